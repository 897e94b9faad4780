/*
 * Shows the about text stored as message type 5. onCreate first fills the view from the copy
 * cached in the msg_db message table, then posts a signed request for the latest text. onResult
 * receives the pipe-separated reply, shows the new text and writes it back to the cache. It
 * updates the row for this type when one exists and inserts one otherwise. The progress dialog
 * that onCreate opens stays up until the reply arrives in onResult.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrotec.AppConfig;
import com.valrotec.db.MessageDb;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AbountIntroActivity extends Activity implements ResultCallback {
    private TextView titleView;
    // 回退按钮
    private View backButton;
    private Button rightButton;

    private TextView aboutMsgView;
    private String message = "";
    private ProgressDialog dialog = null;
    /**
     * Message type sent as the type parameter and also used as the key of the cached row in
     * msg_db.
     */
    int requestType = 5;
    int titleId = R.string.app_about;
    /**
     * Replaced in onCreate by the cached row's version column and stored again with each refreshed
     * text.
     */
    private String version = "1.0";
 private String logTag="AbountIntroActivity";
 private String msgText;
 private ProgressDialog progressDialog;


 @Override
 public void onResult(String responseText, int request_type)
 {
  if(progressDialog != null)
  {
   progressDialog.dismiss();
  }
  if (responseText != null)
  {
   Log.i("TAG", "关于我们" + responseText);
   // Only a reply whose first field is 1 and whose second field is non-empty changes the screen or
   // the cache; a reply like 0|anything is ignored without a message.
   String[] tmp = AppConfig.split(responseText, "|");
   if (tmp[0].equals("1"))
   {
    if (tmp[1].length() != 0)
    {
     msgText = tmp[1];

     if (msgText != null && msgText.length() > 0)
     {
      // Literal backslash-n pairs from the server or the cache become real line breaks, so
      // Hello\nWorld shows on two lines.
      aboutMsgView.setText(msgText.replace("\\n", "\n"));
     }

     MessageDb msg = new MessageDb(AbountIntroActivity.this,"msg_db");
     Cursor cursor = msg.query(requestType);

     if (cursor != null)
     {
      // The existing row count decides between update and insert, so repeated refreshes rewrite
      // the row for this type instead of adding another.
      if (cursor.getCount() > 0)
      {
       // 存在这条记录则更新
       msg.update(requestType, version, msgText);
      } else
      {
       msg.insert(requestType, version, msgText);
      }
     }
     cursor.close();
     msg.close();
    }
   }
  }
 }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        titleView = (TextView) findViewById(R.id.app_title_center);
        titleView.setText(titleId);

        aboutMsgView = (TextView) findViewById(R.id.about_msg);

        String msgString = "";

        MessageDb msg = new MessageDb(AbountIntroActivity.this,"msg_db");
        Cursor cursor = msg.query(requestType);
        // With no cached row the text stays empty and the view is left untouched until the server
        // reply arrives.
        if (cursor != null && cursor.getCount() > 0)
        {
         cursor.moveToFirst();
         // The cached version replaces the 1.0 default and is written back unchanged when onResult
         // refreshes the row.
         version = cursor.getString(cursor.getColumnIndex("version"));
         msgString = cursor.getString(cursor.getColumnIndex("string"));

         cursor.close();
         msg.close();
        } else {
         cursor.close();
         msg.close();
         msgString = "";
        }

        message = msgString;
        if (message != null && message.length() > 0)
        {
         aboutMsgView.setText(message.replace("\\n", "\n"));
        }

        backButton = findViewById(R.id.title_btn1);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton = (Button) findViewById(R.id.title_btn4);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.app_close_tip);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button is wired up but then hidden, so only the back button closes the screen.
        rightButton.setVisibility(View.GONE);

        progressDialog = ProgressDialog.show(this,getString(R.string.app_progress_title),getString(R.string.app_progress_tip), true,false);
        // Cancelable so the user can leave the wait with back; otherwise onResult dismisses it.
        progressDialog.setCancelable(true);
        // 执行http请求 获取最新的关于我们
        String url = AppConfig.getMsgUrl();
        Map params = new HashMap();
        params.put("mobile", AppConfig.mobile);
        params.put("softid", AppConfig.softId);
        params.put("type", String.valueOf(requestType));
        params.put("platform", "android");
        params.put("multiAgent", AppConfig.multiAgent);
        try {
         // The signature hashes mobile, request type, soft id and a fixed suffix, in that order;
         // if MD5 is unavailable the request goes out without an md5 field.
         params.put("md5",
           Md5Util
           .md5((AppConfig.mobile + requestType + AppConfig.softId + "YOUR_SALT")));
  } catch (NoSuchAlgorithmException e) {
   e.printStackTrace();
  }
        // This activity is passed as the ResultCallback, so the reply comes back through onResult.
        ServerRequestTask getMsg = new ServerRequestTask(this,url, params, "POST", this, 0,"getmsg");
        getMsg.execute(url);
        Log.i(logTag, " submitGetMsg send ==== " + params);
        Log.i(logTag, " submitGetMsg url ==== " + url);
    }
}
