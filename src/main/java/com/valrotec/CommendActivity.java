/*
 * Shows a recommendation message. onCreate first displays the copy cached in MessageDb under type
 * 8, then posts a request for the current text. onResult displays the fresh text and writes it
 * back to the cache, updating the existing row or inserting a new one. The text is stored with
 * literal "\n" sequences, which are turned into real line breaks only for display.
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

public class CommendActivity extends Activity implements ResultCallback {
	private ProgressDialog progressDialog;
	private Button rightButton;
	private View backButton;
	private TextView msgView;	
	private String msg;
	private TextView titleView;
	private String extraText = "";
	private String extraTitle = "";
	private ProgressDialog loadingDialog = null;
	private String cachedMsgText = "";
	/**
	 * Defaults to "1.0" unless a cached row supplies a version. It is written back together with
	 * the refreshed message.
	 */
	private String version = "1.0";
	/**
	 * Keys the cache row. The request separately posts the literal "8" and hashes it, so all three
	 * must change together.
	 */
	private int msgType=8;
	private String tag = "CommendActivity";

	@Override
	public final void onResult(String server_result, int resultCode) {
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		if(server_result!=null){
			Log.i("推荐好友",server_result);
			String[] result = AppConfig.split(server_result, "|");
			if ((result[0].equals("1")) && result.length > 1 && (result[1].length() != 0)) {
				msg = result[1];
				if((msg!=null)&&(msg.length()>0)){
					msgView.setText(msg.replace("\\n", "\n"));
				}
				MessageDb db = new MessageDb(this,"msg_db");
				// Whether a type-8 row already exists decides between update and insert.
				Cursor cursor = db.query(msgType);
				if(cursor!=null){
					if(cursor.getCount()>0){
						//数据库中存有内容，更新
						db.update(msgType, version, msg);
					}else{
						//无内容，插入
						db.insert(msgType,version, msg);
					}
				}				
				cursor.close();
				db.close();
			}
			
		}
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commend);
		titleView = ((TextView)findViewById(R.id.app_title_center));
		titleView.setText(R.string.app_commend_3);
		msgView = ((TextView)findViewById(R.id.commend_msg));
		MessageDb db = new MessageDb(this,"msg_db");
		String msgString = "";
		Cursor cursor = db.query(msgType);
		// Only the first row is read; its version is kept so a later update or insert reuses it.
		if((cursor!=null)&&(cursor.getCount()>0)){
			cursor.moveToFirst();
			version = cursor.getString(cursor.getColumnIndex("version"));
			msgString = cursor.getString(cursor.getColumnIndex("string"));
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
		}
		cachedMsgText = msgString;
		if((cachedMsgText!=null)&&(cachedMsgText.length()>0)){
			msgView.setText(cachedMsgText.replace("\\n", "\n"));
		}
		backButton = findViewById(R.id.title_btn1);
		backButton.setVisibility(1);
		backButton.setOnClickListener(new CommendCloseListener(this));
		rightButton = ((Button)findViewById(R.id.title_btn4));
		rightButton.setVisibility(1);
		rightButton.setText(R.string.app_commend_1);
		rightButton.setOnClickListener(new CommendNowClickListener(this));
		// The listener was attached above, but the button is now GONE, so it cannot be tapped
		// while it stays hidden.
		rightButton.setVisibility(View.GONE);
		
		// Cancelable; onResult dismisses it when the reply comes in.
		progressDialog = ProgressDialog.show(this, getString(R.string.app_progress_title), getString(R.string.app_progress_tip), true, false);
		progressDialog.setCancelable(true);
		String url = AppConfig.getMsgUrl();
		
		Map<String, String> POSTMAP = new HashMap<String, String>();
		POSTMAP.put("mobile", AppConfig.mobile);
		POSTMAP.put("softid", AppConfig.softId);
		POSTMAP.put("type", "8");
		POSTMAP.put("platform", "android");
		POSTMAP.put("multiAgent", AppConfig.multiAgent);
		try {
			// The digest covers mobile, "8", softId and a fixed suffix, concatenated in that
			// order.
			POSTMAP.put("md5",Md5Util.md5(AppConfig.mobile+"8"+AppConfig.softId+"ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		ServerRequestTask task = new ServerRequestTask(this,url, POSTMAP, "POST", this, 0, "getmsg");
		task.execute(new String[]{url});
		
		Log.i(tag, " submitGetMsg send ==== "+POSTMAP);
		Log.i(tag," submitGetMsg url ==== "+url);
		
	}
}
