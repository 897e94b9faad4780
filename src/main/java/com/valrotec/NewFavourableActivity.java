/*
 * Shows a promotional message for new members, first from the local message database and then from
 * the server. onCreate displays the text cached for msgType, opens a progress dialog and posts a
 * signed request. onResult gets the reply through ResultCallback, shows the new body and writes it
 * back to the same row. msgType and msgVersion are shared by the cache read and the write-back.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrotec.db.MessageDb;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 新会员优惠
 * 
 */
public class NewFavourableActivity extends Activity implements ResultCallback {

	private TextView titleView;
	private TextView msgView;
	private Button closeButton;
	private ProgressDialog progressDialog;

	/**
	 * Set to null when no cached row exists, which skips the initial display.
	 */
	private String msgContent = "";
	private ProgressDialog mProgressDialog = null;
	
	private String msgBody = "";
	/**
	 * Read from the cached row and written back unchanged with the new body; stays "1.0" when
	 * nothing was cached.
	 */
	private String msgVersion = "1.0";
	/**
	 * Key for both the database query and the write-back; the request's "type" parameter and
	 * signature use the same value as a string.
	 */
	private int msgType = 7;
	private View titleBtn1;
	
	private String logTag = "NewFavourableActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newfavourable);

		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.app_newfavourable_title);

		msgView = (TextView) findViewById(R.id.newfavourable_msg);

		MessageDb messageDb = new MessageDb(NewFavourableActivity.this,
				"msg_db");
		Cursor noteCursor = messageDb.query(msgType);
		if (noteCursor != null && noteCursor.getCount() > 0) {
			noteCursor.moveToFirst();
			msgVersion = noteCursor.getString(noteCursor
					.getColumnIndex("version"));
			msgContent = noteCursor.getString(noteCursor
					.getColumnIndex("string"));
			noteCursor.close();
			messageDb.close();
		} else {
			noteCursor.close();
			messageDb.close();
			msgContent = null;
		}

		if (msgContent != null) {
			if (msgContent.length() > 0) {
				// Escaped "\n" sequences in the text become real line breaks before display.
				msgView.setText(msgContent.replace("\\n", "\n"));
			}
		}

		titleBtn1 = findViewById(R.id.title_btn1);
		
		titleBtn1.setVisibility(1);

		titleBtn1.setOnClickListener(new FavourableBackListener(this));

		closeButton = (Button) findViewById(R.id.title_btn4);
		closeButton.setVisibility(1);
		closeButton.setText(R.string.app_close_tip);
		closeButton.setOnClickListener(new FavourableCloseListener(this));

		// The close button is set up but then hidden.
		closeButton.setVisibility(View.GONE);
		
		progressDialog = ProgressDialog.show(this,
				getString(R.string.app_progress_title),
				getString(R.string.app_progress_tip), true, false);
		progressDialog.setCancelable(true);
		
		submitGetMsg();
	}

	private void submitGetMsg()
	{
		String submitUrl = AppConfig.getMsgUrl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", AppConfig.mobile);
		params.put("softid", AppConfig.softId);		
		params.put("type", "7");
		params.put("platform", "android");
		params.put("multiAgent", AppConfig.multiAgent);
		try {
			// Signature is the MD5 of mobile, "7", soft id and a fixed suffix, joined in that
			// order; if MD5 is unavailable the request goes without the md5 parameter.
			String encode = AppConfig.mobile + "7" + AppConfig.softId + "YOUR_SALT";
			String key = Md5Util.md5(encode);
			params.put("md5", key);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// The reply is delivered to onResult on this activity.
		ServerRequestTask serverRequestTask = new ServerRequestTask(this,
				submitUrl, params, "POST", this,
				0, "getmsg");
		serverRequestTask.execute(submitUrl);
		Log.i(logTag, " submitGetMsg send ==== " + params);
		Log.i(logTag, " submitGetMsg url ==== " + submitUrl);
	}	
		
	@Override
	public final void onResult(String result, int resultCode) {

		// Dismissed before parsing, so the dialog closes even when the reply is rejected.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (result != null) {

			Log.i("NewFavourable", result);
		   
			// Reply is a status and a body, e.g. "1|Welcome" yields body "Welcome"; any other
			// status or an empty body returns and keeps the cached text.
			String[] split = AppConfig.split(result, "|");
			if(split[0].equals("1")){
				if(split[1].length() != 0)
					 msgBody = split[1];
				else 
					return;
			}
			else{
				return;
			}
			   
			if(msgBody != null)
			   {
				   if (msgBody.length() > 0) {
					   msgView.setText(msgBody.replace("\\n", "\n"));
			     }
			   }
			   MessageDb db = new MessageDb(NewFavourableActivity.this, "msg_db");
			   Cursor cursor = db.query(msgType);
			   // Updates the row for this type if one exists, otherwise inserts one.
			   if(cursor != null)
			   {
				   if(cursor.getCount() > 0)
				   {
					   db.update(msgType, msgVersion, msgBody);
					   Log.i("newFAV", "update");
				   }
				   else
				   {
					   db.insert(msgType, msgVersion, msgBody);
					   Log.i("newFAV", "insert");
				   }
			   }
			   cursor.close();
			   db.close();
		}

	}
}
