/*
 * Receives a task's result string, possibly null, with its request code.
 */
package com.valrotec.net;

/**
 * 请求反馈内容接口
 * 
 */
public interface ResultCallback {
	public void onResult(String result, int requestCode);
}
