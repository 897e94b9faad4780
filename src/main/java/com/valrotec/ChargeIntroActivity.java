/*
 * Shows the tariff explanation. onCreate first displays any copy cached in the message database
 * under messageType 2, then shows a progress dialog and posts a signed "getmsg" request. onResult
 * dismisses the dialog and, on a "1|text" reply, replaces the shown text and writes it back to the
 * cache by updating the existing row or inserting one. Literal "\n" sequences in cached or
 * received text become real line breaks before display.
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
 * @ClassName: ChargeIntroActivity
 * @Description: 资费说明界面
 * 
 */
public class ChargeIntroActivity extends Activity implements ResultCallback
{
	private TextView titleText; //标题文本
	private View leftButton; //返回按钮
	private Button closeButton; //关闭按钮
	private TextView messageText; //资费说明文本
	private ProgressDialog progressDialog;
	private String cachedIntro=""; //数据库中缓存的资费说明
	private ProgressDialog loadingDialog = null;
	private String introText; //系统服务器中的资费说明文本
	/**
	 * The request's "type" value and the "2" inside its signature are hard-coded and must stay in
	 * step with this field.
	 */
	private int messageType = 2; //表示获取资费说明
	/**
	 * Keeps "1.0" when no cached row exists; otherwise the cached version is reused unchanged when
	 * the row is rewritten.
	 */
	private String version="1.0"; //数据库中的资费说明版本
	private String tag="ChargeIntroActivity"; //Log.i(tag,string)打印消息时使用的标记
	
	@Override
	public final void onResult(String reply, int flag) 
	{
		// The dialog is dismissed first, so it closes on every reply, including null.
		if (progressDialog != null)
			progressDialog.dismiss();
		if (reply != null) 
		{
			Log.i("资费说明", reply);
			String[] fields = AppConfig.split(reply, "|");
			// Example: "1|Rates ..." shows "Rates ..." and caches it; a first field other than
			// "1", or an empty second field, leaves the cached text shown.
			if ((fields[0].equals("1"))&&(fields[1].length()!= 0)) 
			{
				//获取1，表示成功
				introText=fields[1]; //服务器端的系统资费说明
				if(introText!=null && introText.length()>0)
				{
					messageText.setText(introText.replace("\\n", "\n"));
				}
				MessageDb mdb = new MessageDb(this, "msg_db");//消息数据库
				Cursor cursor = mdb.query(messageType);
				if (cursor != null) 
				{
					if (cursor.getCount() > 0) 
					{
						// An existing row is updated in place, so the cache never holds more than
						// the single row this code writes.
						mdb.update(messageType, version, introText);
					} else {
						mdb.insert(messageType, version, introText);
					}
				}
				cursor.close();
				mdb.close();
			}
		}
	}

	//将当前Activity第1次创建时调用
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chargeintro); //为当前Activity设置布局
		//初始化UI
		titleText = (TextView)findViewById(R.id.app_title_center);
		titleText.setText(R.string.app_chargeintro); //设定顶部标题文本
        messageText = (TextView)findViewById(R.id.chargeintro_msg);//资费说明文本
        
        //从数据库获取本地存储的系统资费说明
		MessageDb mdb = new MessageDb(this, "msg_db");// 消息数据库
		// The same query type that onResult later updates or inserts.
		Cursor cursor = mdb.query(this.messageType); // 查询为2，表示资费说明
		String intro;
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			// The cached version is kept so onResult writes it back unchanged.
			version=cursor.getString(cursor.getColumnIndex("version"));
			intro=cursor.getString(cursor.getColumnIndex("string"));
			cursor.close();
			mdb.close();
		} 
		else 
		{
			cursor.close();
			mdb.close();
			intro = "";
		}
		
		cachedIntro = intro;
		// With no cached text, the layout's default message stays until the server replies.
		if(cachedIntro!=null && cachedIntro.length()>0)
		{
			messageText.setText(cachedIntro.replace("\\n", "\n"));
		}
        
        leftButton = findViewById(R.id.title_btn1);//设置顶部标题返回按钮
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new ChargeIntroBackListener(this));
        
        closeButton = (Button)findViewById(R.id.title_btn4);
        closeButton.setVisibility(View.GONE);//按钮不可见，也不显示空白区
        closeButton.setText(R.string.app_close_tip);
        closeButton.setOnClickListener(new ChargeIntroCloseListener(this));
        closeButton.setVisibility(View.GONE);
        
        //显示提示对话框
        progressDialog = ProgressDialog.show(this, getString(R.string.app_progress_title), getString(R.string.app_progress_tip), true, false);
        progressDialog.setCancelable(true);//对话框可取消
		
        //构造新的URL请求并提交执行
    	String str = AppConfig.getMsgUrl();
    	Map localHashMap = new HashMap();
    	localHashMap.put("mobile", AppConfig.mobile);
		localHashMap.put("softid", AppConfig.softId);
		localHashMap.put("type", "2");
		localHashMap.put("platform", "android");
		localHashMap.put("multiAgent", AppConfig.multiAgent);
		try {
			// Signature order here is mobile + "2" + softId + a fixed suffix, which differs from
			// the call request's order.
			localHashMap.put("md5", Md5Util.md5(AppConfig.mobile + "2" + AppConfig.softId + "ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    	// Passing this as the callback routes the reply to onResult, which also dismisses the
    	// dialog.
    	ServerRequestTask task = new ServerRequestTask(ChargeIntroActivity.this, str, localHashMap, "POST", this, 0, "getmsg");
    	task.execute(new String[] { str }); 
    	Log.i(tag, " submitGetMsg send ==== " + localHashMap);
		Log.i(tag, " submitGetMsg url ==== " + str);
	}
}
