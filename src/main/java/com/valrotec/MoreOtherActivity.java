/*
 * Shows a five-row settings list and runs the app update flow from this screen. checkUpdate sets
 * updateStage to 1, shows a waiting dialog and posts an XML version request. onResult then reports
 * failure or asks whether to update. startDownload moves to stage 2, so the next onResult opens
 * the downloaded APK for install. showDownloadDialog supplies the progressBar and updateDialog
 * that onProgress and onResult rely on.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.valrotec.net.DownloadApkTask;
import com.valrotec.net.HttpTask;
import com.valrotec.net.ProgressCallback;
import com.valrotec.net.ResultCallback;
import com.valrotec.setting.ResponseParser;
import com.mimi8127.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreOtherActivity extends Activity implements ResultCallback, ProgressCallback {
    private CornerListView listView = null;
    /**
     * icons and titles are paired by index when the list is built in onCreate, so both arrays must
     * keep the same length and order.
     */
    private int[] icons = new int[]{
        R.drawable.more_tariff,// 0
        R.drawable.more_upgrade,
        R.drawable.more_official_website,
        R.drawable.more_about,
        R.drawable.more_help,
        };
    private int[] titles = {
        R.string.more_title_8,
        R.string.more_title_11,
        R.string.more_title_10,
        R.string.more_title_13,
        R.string.more_title_14,
    };
    private ImageButton backButton;
    ProgressBar progressBar;
    AlertDialog updateDialog;

    /**
     * Filled from the "url" field of a reply whose code is "0"; startDownload skips the download
     * while it is empty.
     */
    String updateUrl = "";
    /**
     * 0 idle, 1 while waiting for the version check, 2 after a download was requested; it decides
     * how onResult reads its string.
     */
    int updateStage = 0;

    // 显示下载进度对话框
    static void showDownloadDialog(MoreOtherActivity activity) {
        // Keeps the inflated bar and the dialog on the activity so onProgress can advance the bar
        // and onResult stage 2 can dismiss the dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.update_probar, null);
        activity.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.updateing).setView(view);
        activity.updateDialog = builder.create();
        activity.updateDialog.show();
    }

    // 开始下载新版本
    static void startDownload(MoreOtherActivity activity) {
        // The stage changes to 2 even when no URL is stored and no download task starts.
        activity.updateStage = 2;
        if (activity.updateUrl.length() > 0) {
            new DownloadApkTask(activity, activity.updateUrl, activity, activity, 2).execute(new String[0]);
        }
    }

	protected final void checkUpdate() {
		// The stage must be 1 before the request runs so that its reply is parsed as a version
		// check.
		this.updateStage = 1;
		// The dialog is created indeterminate and not cancelable, then made cancelable; it is
		// stored in updateDialog so onResult can dismiss it.
		this.updateDialog = ProgressDialog.show(this, getString(R.string.app_progress_title), getString(R.string.app_progress_tip), true, false);
		this.updateDialog.setCancelable(true);
		String url = AppConfig.getUpdateUrl();
		// The body carries AppConfig.version, the fixed platform "Android", and AppConfig.softId
		// inside the mcid element.
		String postBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><version>" + AppConfig.version + 
				"</version><platform>" + "Android" + "</platform><mcid>" + AppConfig.softId + "</mcid></request>";
		
		// The activity acts as both context and result callback; request type 1 is not read by
		// onResult.
		HttpTask task = new HttpTask(this, url, postBody, "POST", this, 1);
		task.execute(new String[0]);	
	}
	@Override
	public final void onProgress(int i) {
		progressBar.setProgress(i);
	}
	@Override
	public final void onResult(String response, int requestType)
	  {
	    // Stage 1: a null or empty reply, or code "-1", shows the failure toast. Code "0" stores
	    // the URL and asks the user, and any other code, including none, ends with no message.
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
	            this.updateUrl = ResponseParser.getValue(response, "url");
	            new AlertDialog.Builder(this).setTitle(R.string.soft_update_tip).setMessage(R.string.soft_update_msg).setPositiveButton(R.string.update_yes, new MoreOtherUpdateConfirmListener(this)).setNegativeButton(R.string.update_no, new MoreOtherDialogCancelListener(this)).show();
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
	      if (this.updateDialog != null)
	        this.updateDialog.dismiss();
	      // Stage 2: the response is the saved APK path; null ends the handling once the dialog is
	      // closed.
	      String apkPath = response;
	      if (apkPath == null)// 下载失败
	        return;
	      File apkFile = new File(apkPath);
	      Intent installIntent = new Intent("android.intent.action.VIEW");
	      installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
	      startActivity(installIntent);
	    }
	  }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_settings);
        this.backButton = ((ImageButton)findViewById(R.id.title_btn1));
        this.backButton.setOnClickListener(new MoreOtherBackClickListener(this));
        
        this.listView = (CornerListView) findViewById(R.id.callsetting_list1);
        // 数据
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        // One map per title holds the resolved "title" string and the "img" drawable id, bound to
        // the row layout's title and img views.
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // 菜单标题
            map.put("title", this.getApplicationContext().getString(titles[i]));
            // 菜单图片
            map.put("img", icons[i]);
            data.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(MoreOtherActivity.this, data,
                R.layout.more_list_item, new String[] { "title", "img" },
                new int[] { R.id.title, R.id.img });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreOtherMenuItemClickListener(this));
    }
    
}
