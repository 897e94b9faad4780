/*
 * Builds the "more" screen: four rounded lists are filled from parallel title and icon resource
 * arrays, and a call-service button appears only for a long enough service number. A back-key
 * handler needs a second press within 1.5 seconds before it finishes the VIVOActivity instance.
 * The activity also takes part in the update flow. updateStage chooses how onResult reads its
 * string: stage 1 treats it as a version-check reply and stage 2 as a downloaded APK path.
 * showDownloadDialog and startDownload store progressBar and updateDialog, which onProgress and
 * onResult use later.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.MessageDb;
import com.valrotec.net.DownloadApkTask;
import com.valrotec.net.ProgressCallback;
import com.valrotec.net.ResultCallback;
import com.valrotec.setting.ResponseParser;
import com.mimi8127.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreActivity extends Activity implements ResultCallback, ProgressCallback {
    /**
     * Time in milliseconds of the last press that showed the exit hint; zero means no press has
     * been recorded yet.
     */
    private long lastBackPressTime = 0;
    private TextView titleText;
    private TextView callServiceText;
    private LinearLayout callButtonLayout;
    private LinearLayout otherLayout;
    
    private CornerListView featureList;
    private CornerListView serviceList;
    private CornerListView hotlineList;
    private CornerListView settingsList;
    ProgressBar progressBar;
    AlertDialog updateDialog;

    /**
     * Each icon array is read by index next to the title array of its group in createAdapter. The
     * pairs are featureIcons/featureTitles, serviceIcons/serviceTitles and so on, so each pair
     * must keep the same length and order.
     */
    int[] featureIcons = new int[]{
        R.drawable.more_new_info, // 0
        R.drawable.more_share
    };
   
    int[] serviceIcons = new int[]{
        R.drawable.more_balance_inquiry,// 0
        R.drawable.more_bindcall,// 1
        R.drawable.more_calldisp,//2
    };
    int[] hotlineIcons = new int[]{
        R.drawable.more_hotline,// 0
    };
    /**
     * otherIcons and otherTitles form the one-row menu that settingsList shows when
     * AppConfig.moreMenuFlag is "0" or empty.
     */
    int[] otherIcons = new int[]{
        R.drawable.more_other,// 0
    };
    /**
     * Six rows used when moreMenuFlag holds any other value; the last row reuses the about icon
     * with its own title.
     */
    int[] settingsIcons = new int[]{
        R.drawable.more_tariff,
        R.drawable.more_upgrade,
        R.drawable.more_official_website,
        R.drawable.more_about,
        R.drawable.more_help,
        R.drawable.more_about,// 5 关于
    };
    int[] featureTitles = {
        R.string.more_title_1,
        R.string.more_title_17,
    };
 
    int[] serviceTitles = {
        R.string.more_title_3,
        R.string.more_title_6,
        R.string.more_title_15,
    };
    int[] hotlineTitles = {
        R.string.more_hjsz,
    };
    int[] otherTitles = {
        R.string.more_other,
    };
    
    int[] settingsTitles = {
            R.string.more_title_8,
            R.string.more_title_11,
            R.string.more_title_10,
            R.string.more_title_13,
            R.string.more_title_14,
            R.string.more_title_19,
        };
    /**
     * Download address taken from the "url" field of a reply whose code is "0"; startDownload
     * starts nothing while it is empty.
     */
    String updateUrl = "";
    /**
     * 0 before any update step, 1 for a version-check reply, 2 once a download was requested;
     * onResult ignores results in any other stage.
     */
    int updateStage = 0;

	@Override
	public final void onProgress(int i) {
		// progressBar is assigned only in showDownloadDialog, so this relies on that dialog being
		// built before the download reports progress.
		progressBar.setProgress(i);
	}
    
	@Override
	public final void onResult(String response, int requestType)
	  {
	    // Stage 1: a null or empty reply, or code "-1", shows the failure toast. Code "0" offers
	    // the update, and any other code, or none at all, ends with no message.
	    if (this.updateStage == 1)
	    {
	      if (this.updateDialog != null)
	        this.updateDialog.dismiss();
	      if ((response == null) || (response.length() == 0))
	      {
	        Toast.makeText(this, R.string.app_update_tip1, 3000).show();
	      }
	      else
	      {
	        String code = ResponseParser.getValue(response, "code");
	        if ((code == null) || (!code.equals("-1")))
	        {
	          if ((code != null) && (code.equals("0")))
	          {
	            // Stored before the dialog appears; startDownload reads it later and skips the
	            // download if it is still empty.
	            this.updateUrl = ResponseParser.getValue(response, "url");
	            new AlertDialog.Builder(this).setTitle(R.string.soft_update_tip).setMessage(R.string.soft_update_msg).setPositiveButton(R.string.update_yes, new MoreUpdateConfirmListener(this)).setNegativeButton(R.string.update_no, new MoreDialogCancelListener(this)).show();
	          }
	        }
	        else
	        {
	          Toast.makeText(this, R.string.app_update_tip1, 3000).show();
	        }
	      }
	    }
	    else if (this.updateStage == 2)
	    {
	      // Stage 2: the response is the local path of the saved APK; null ends the handling right
	      // after the dialog closes.
	      if (this.updateDialog != null)
	        this.updateDialog.dismiss();
	      String apkPath = response;
	      if (apkPath == null)// 下载失败
	        return;
	      File apkFile = new File(apkPath);
	      Intent installIntent = new Intent("android.intent.action.VIEW");
	      installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
	      startActivity(installIntent);
	    }
	  }

    // 显示下载进度对话框
    static void showDownloadDialog(MoreActivity activity) {
        // The inflated bar and the created dialog are kept on the activity so onProgress can
        // advance the bar and onResult stage 2 can dismiss the dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.update_probar, null);
        activity.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.updateing).setView(view);
        activity.updateDialog = builder.create();
        activity.updateDialog.show();
    }

    // 开始下载新版本
    static void startDownload(MoreActivity activity) {
        // The stage becomes 2 before the task starts, so its result is read as an APK path; it
        // stays 2 even when no URL is stored and no task runs.
        activity.updateStage = 2;
        if (activity.updateUrl.length() > 0) {
            // The activity is passed as context, result callback and progress callback; the
            // trailing 2 is a request type that onResult does not inspect.
            new DownloadApkTask(activity, activity.updateUrl, activity, activity, 2).execute(new String[0]);
        }
    }

    /**
     * Builds one row map per title with keys "title" (the resolved string) and "img" (the drawable
     * id), bound to R.id.title and R.id.img of more_list_item. arrayIcon must be at least as long
     * as arrayTitle. For example, featureTitles with 2 entries gives 2 rows.
     */
    private SimpleAdapter createAdapter(int []arrayTitle, int[]arrayIcon){
        // 数据
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < arrayTitle.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // 菜单标题
            map.put("title", this.getApplicationContext().getString(arrayTitle[i]));
            // 菜单图片
            map.put("img", arrayIcon[i]);
            data.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(MoreActivity.this, data,
                R.layout.more_list_item, new String[] { "title", "img" },
                new int[] { R.id.title, R.id.img });

        return adapter;
    }
    /**
     * Set from the first row of the message query in onCreate; it stays empty when that query
     * returns no rows.
     */
    String recentMessage = "";
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        this.titleText = ((TextView)findViewById(R.id.index_center_tx));
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.bar_more);
        this.callServiceText = ((TextView)findViewById(R.id.index_btn_tx));
        this.callServiceText.setVisibility(View.VISIBLE);
        this.callServiceText.setText(R.string.index_call_kf);
        
        this.callButtonLayout = ((LinearLayout)findViewById(R.id.index_btn_ly));
        // The button is shown only when servicePhone has more than 7 characters, so a null, empty
        // or 7-character number hides it; the click listener is attached either way.
        if((AppConfig.servicePhone == null) || (AppConfig.servicePhone.length() <= 7))
            this.callButtonLayout.setVisibility(View.GONE);
        else
            this.callButtonLayout.setVisibility(View.VISIBLE);
        this.callButtonLayout.setOnClickListener(new MoreCallClickListener(this));
        
        this.otherLayout = ((LinearLayout)findViewById(R.id.more_other));
        
        featureList = (CornerListView) findViewById(R.id.more_list1);
        featureList.setAdapter(createAdapter(featureTitles, featureIcons));
        featureList.setOnItemClickListener(new MoreMenuItemClickListener(this));
        
        // 账号
        serviceList = (CornerListView) findViewById(R.id.more_list2);
        serviceList.setAdapter(createAdapter(serviceTitles, serviceIcons));   
        serviceList.setOnItemClickListener(new MoreAccountItemClickListener(this));
        
        hotlineList = (CornerListView) findViewById(R.id.more_list3);
        hotlineList.setAdapter(createAdapter(hotlineTitles, hotlineIcons));   
        hotlineList.setOnItemClickListener(new MoreCallSettingClickListener(this));
        
        // 其他
        settingsList = (CornerListView) findViewById(R.id.more_list5);
        // equals is called before the length check, so moreMenuFlag has to be non-null here. "0"
        // or empty selects the one-row "other" menu, and any other value selects the six-row
        // settings menu.
        if(AppConfig.moreMenuFlag.equals("0")||AppConfig.moreMenuFlag.length() == 0){
        	settingsList.setAdapter(createAdapter(otherTitles, otherIcons));
        }
        else{
        	settingsList.setAdapter(createAdapter(settingsTitles, settingsIcons)); 
        }          
        // One listener serves both menus, so the positions it receives depend on which adapter was
        // chosen above.
        settingsList.setOnItemClickListener(new MoreOtherOpenClickListener(this));
        MessageDb db = new MessageDb(this, "msg_db");
        // Only the first row of query(10) is read, and its "string" column becomes recentMessage.
        Cursor cursor = db.query(10);
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            recentMessage = cursor.getString(cursor.getColumnIndex("string"));
        }
        cursor.close();
        db.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

      if (keyCode == KeyEvent.KEYCODE_BACK) {
        // A first press, or one more than 1500 ms after the recorded time, shows the hint and
        // records the time; a press within 1500 ms finishes the VIVOActivity instance. For
        // example, presses at 0 and 1200 ms exit, while presses at 0 and 2000 ms only show the
        // hint again.
        if((this.lastBackPressTime == 0) || (System.currentTimeMillis() - this.lastBackPressTime > 1500L))
        {
          Toast.makeText(this, R.string.exit_tip, 1500).show();
          this.lastBackPressTime = System.currentTimeMillis();
        }
        else if (System.currentTimeMillis() - this.lastBackPressTime <= 1500L)
        {
          VIVOActivity.getInstance().finish();
        }
        // Back is always consumed here, so the default handling that would finish this activity
        // never runs.
        return true;
      }

      return super.onKeyDown(keyCode, event);

    }    
}
