package com.valrotec.net;

/**
 * 下载进度反馈接口
 * 
 */
public interface ProgressCallback {
	/**
	 * 下载进度
	 * 
	 * @param progress
	 *            进度值
	 */
	public void onProgress(int progress);
}
