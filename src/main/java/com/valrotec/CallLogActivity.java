/*
 * Lists the phone's call log and reloads it on a background thread each time the tab resumes.
 * refresh shows a loading dialog unless one is already up and then starts CallLogLoadRunnable.
 * loadCallLogs replaces callLogs with the result of CallLogEntry.read and sends message 7 to
 * CallLogHandler on the UI thread. The context menu deletes one number's calls or, after a
 * confirmation dialog, all calls; both paths call refresh again.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mimi8127.R;

import java.util.ArrayList;

/**
 * 通话记录 tab: the phone's call log, one row per number. A row calls its number, the row's
 * button opens CallLogDetail, and the row's menu deletes the number's calls or clears all.
 */
public class CallLogActivity extends Activity {
	/** 通话记录列表的适配器 */
	CallLogAdapter adapter;
	/** 通话记录 (CallLogEntry) */
	ArrayList callLogs = new ArrayList();
	ListView listView;
	/** 读取通话记录时显示 */
	ProgressDialog loadingDialog;
	/**
	 * A CallLogHandler created in onCreate on the UI thread, so messages sent from the loader
	 * thread are handled there.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog);
		handler = new CallLogHandler(this);
		listView = (ListView) findViewById(R.id.calllog_list);
		// A cache color hint of 0 makes the list draw without a solid fill while scrolling, so the
		// background shows through.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new CallLogItemClickListener(this));
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次显示时重新读取，其他界面可能已拨打或删除
		refresh();
	}

	/**
	 * 在后台读取通话记录，读完后消息 7 显示列表并关闭进度框
	 */
	final void refresh() {
		// A dialog still showing from an earlier load is kept; message 7 closes it.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = ProgressDialog.show(this, null, getString(R.string.calllog_loading));
		}
		new Thread(new CallLogLoadRunnable(this)).start();
	}

	/**
	 * 读取终端通话记录；号码去掉"-"和空格，3 位及以下的号码不列出，同一号码只列最近的一条并计数
	 */
	void loadCallLogs(String condition) {
		// The whole list is swapped in with one assignment before the handler is told, so message
		// 7 finds the new list in callLogs.
		callLogs = CallLogEntry.read(this, condition);
		handler.sendEmptyMessage(7);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 and 2 are the cases handled in onContextItemSelected.
		menu.add(0, 1, 0, getString(R.string.callLog_delete_entry));
		menu.add(0, 2, 0, getString(R.string.callLog_delete_all));
	}

	/**
	 * 1: 删除该号码的通话记录, 2: 确认后清空全部通话记录
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// info.position indexes the adapter's rows, which are CallLogEntry objects, one per
			// number.
			CallLogEntry entry = (CallLogEntry) listView.getAdapter().getItem(info.position);
			// Deletes by the entry's normalized number. On success the list reloads; on failure it
			// is left as it was.
			if (CallLogDeleter.deleteCallLogsByNumber(this, entry.number)) {
				Toast.makeText(getApplicationContext(), getString(R.string.callLog_delete_success), 3000).show();
				refresh();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.callLog_delete_fail), 3000).show();
			}
			return true;
		case 2:
			new AlertDialog.Builder(this).setTitle(R.string.callLog_delDialog_title)
					.setMessage(R.string.callLog_delDialog_message)
					.setNeutralButton(R.string.callLog_delDialog_no, null)
					.setPositiveButton(R.string.callLog_delDialog_yes, new CallLogClearListener(this))
					.show();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
}
