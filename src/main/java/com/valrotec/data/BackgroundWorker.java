/*
 * Handler that runs contact loading on the looper of the thread that constructs it, since the
 * no-argument Handler constructor binds to the current thread's Looper. start() queues
 * LOAD_CONTACTS, handleMessage then calls VIVOApplication.loadContacts, and notifyContactsLoaded
 * sends the refresh broadcast once loading is done.
 */
package com.valrotec.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valrotec.VIVOApplication;

/**
 * 初始化线程上的Handler(该线程须先Looper.prepare, 之后Looper.loop):
 * start后在该线程读取联系人, 读完发出"fresh_contact_ui"广播让联系人页刷新.
 */
public class BackgroundWorker extends Handler {
	private static final int LOAD_CONTACTS = 1;
	private final VIVOApplication application;

	public BackgroundWorker(VIVOApplication application) {
		super();
		this.application = application;
	}

	/**
	 * 排入读取联系人的任务
	 */
	public void start() {
		sendEmptyMessage(LOAD_CONTACTS);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == LOAD_CONTACTS)
			VIVOApplication.loadContacts(application);
	}

	/**
	 * 联系人读取完毕
	 */
	public void notifyContactsLoaded() {
		application.sendBroadcast(new Intent("fresh_contact_ui"));
	}
}
