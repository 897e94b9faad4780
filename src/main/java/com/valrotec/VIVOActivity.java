/*
 * Hosts the app's main tabbed screen and drives its startup exchange with the server. onCreate
 * builds six tabs backed by other activities and keeps them in step with a row of radio buttons
 * through onCheckedChanged. It then loads AppConfig, starts services and, when getNetworkState
 * returns 3, sends the type 7 init request. Every reply comes back through onResult, which
 * branches on the request type and chains the next call: 7 leads to type 1, whose reply leads to
 * type 4 or a new login, and type 4 ends in submitLogin, which sends types 3 and 5. A type 5 reply
 * can lead to the type 6 download, and shared state lives in static AppConfig fields that are
 * saved after changes.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.valrotec.db.MessageDb;
import com.valrotec.net.DownloadApkTask;
import com.valrotec.net.HttpTask;
import com.valrotec.net.ProgressCallback;
import com.valrotec.net.RequestManager;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.find.FindActivity;
import com.valrotec.service.FloatWindowService;
import com.valrotec.service.GetAdertService;
import com.valrotec.setting.ResponseParser;
import com.valrotec.utils.Logger;
import com.valrotec.utils.Md5Util;
import com.valrotec.utils.PrefStore;
import com.mimi8127.R;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity implements the check listener and both callback interfaces itself, so every tab
 * change, request result and download progress report lands in one of the methods below.
 */
public class VIVOActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener ,ResultCallback,ProgressCallback{
	/**
	 * Set to the live activity in onCreate and never cleared in this class, so getInstance returns
	 * null only before the first onCreate.
	 */
	private static VIVOActivity instance = null;
	/** Add contact button */
    public ImageButton addContactButton;
	/** Whether to show the call interface */
	public boolean dialTabPending = true; 
	TabHost tabHost;
	public ImageButton dialButton;
	public LinearLayout tabGroup;
	public LinearLayout showCallLayout;
	public LinearLayout dialCallLayout;
	
    /** Dial tab button */
	public RadioButton dialTab;
	private String tipMessage="";
	private String pendingText="";
	private FrameLayout weishopLayout;
	private RadioButton weishopTab;
	ProgressBar progressBar;
	private ProgressDialog progressDialog=null;
	private int stepCount =0;
	private PopupWindow optionsPopup;
	/**
	 * Each intent backs one tab; they are built in onCreate before the tab specs that use them.
	 */
	private Intent findIntent,moreIntent,contactsIntent,dialIntent,weishopIntent,callLogIntent;
	
	public static VIVOActivity getInstance(){
		return instance;
	}
	/**
	 * Holds the last request type set before a send. The int is copied into each task at
	 * construction, so changing it afterwards, as submitLogin does from 3 to 5, doesn't affect a
	 * task already created.
	 */
	int requestType = 1;
	private TimerTask refreshTask = null;
	private Timer timer = null;
	private DisplayMetrics displayMetrics;
	
	/** Message ID */ 		
	private int messageId = 6;
	/** Message Version */
	private String messageVersion = "1.0";

	/**
	 * Builds a tab whose indicator uses the given string and drawable resources and whose content
	 * is the activity the intent starts; the tag is what setCurrentTabByTag later looks for.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int label, int icon, Intent intent) {
		return tabHost.newTabSpec(tag)
				.setIndicator(getString(label), getResources().getDrawable(icon))
				.setContent(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.main);// LOAD Layout XML file
		
		VIVOActivity.instance = this;

		// A daemon timer can't keep the process alive; onDestroy cancels it.
		timer = new Timer(true);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		AppConfig.screenWidth = displayMetrics.widthPixels;
		AppConfig.screenHeight = displayMetrics.heightPixels;
		weishopTab = (RadioButton) findViewById(R.id.main_tab_weishop);
		weishopLayout = (FrameLayout) findViewById(R.id.flay_weishop);
		
		// The shop tab is shown only with a non-empty weishopUrl and is labelled with
		// weishopTitle; the type 7 reply in onResult can show, relabel or hide it later.
		if( AppConfig.weishopUrl !=null && AppConfig.weishopUrl.length()!=0){
			weishopLayout.setVisibility(View.VISIBLE);
			weishopTab.setText(AppConfig.weishopTitle);
		}else{
			weishopLayout.setVisibility(View.GONE);
		}
	
		findIntent = new Intent(this,FindActivity.class);
		contactsIntent = new Intent(this,ContactsActivity.class);
		moreIntent = new Intent(this,MoreActivity.class);
		dialIntent = new Intent(this,DialActivity.class);
		weishopIntent = new Intent(this,WeishopActivity.class);
		callLogIntent =new Intent(this,CallLogActivity.class);

		tabGroup = (LinearLayout)findViewById(R.id.main_tab_group);
		showCallLayout = (LinearLayout)findViewById(R.id.lay_show_call);
		dialCallLayout = (LinearLayout)findViewById(R.id.dialcall);
		dialCallLayout.setOnClickListener(new DialButtonListener(this));

		dialButton  = (ImageButton)findViewById(R.id.ibtn_dial);//Phone
		dialButton.setOnClickListener(new ShowDialTabListener(this));

		addContactButton = (ImageButton)findViewById(R.id.ibtn_add_contact);//add Contacts
		addContactButton.setOnClickListener(new AddContactListener(this));
	
		dialTab = (RadioButton)findViewById(R.id.main_tab_dial);
		// Add listeners
		((RadioButton)findViewById(R.id.main_tab_grsc)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.main_tab_txl)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.main_tab_weishop)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.main_tab_more)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.main_tab_dial)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.main_tab_calllog)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.main_tab_dial)).setOnClickListener(new DialTabToggleListener(this));
		
		tabHost = this.getTabHost();
		
		// Tabs are added in this order, but only the tag strings matter for switching; the last
		// three reuse the same drawable.
		tabHost.addTab(createTabSpec("mgrsc_tab",R.string.bar_grsc,R.drawable.grsc, this.findIntent));
		tabHost.addTab(createTabSpec("mtxl_tab",R.string.bar_txl,R.drawable.txl, this.contactsIntent));
		tabHost.addTab(createTabSpec("more_tab",R.string.bar_more,R.drawable.more, this.moreIntent));
			
		tabHost.addTab(createTabSpec("dial_tab",R.string.agent_tab,R.drawable.more,this.dialIntent));
		tabHost.addTab(createTabSpec("weishop_tab",R.string.weishop_tab,R.drawable.more,this.weishopIntent));
		tabHost.addTab(createTabSpec("calllog_tab",R.string.calllog_tab,R.drawable.more,this.callLogIntent));
		
        // Opens on the dial tab and syncs the radio buttons to match; if the dial button wasn't
        // checked yet, checking it also runs onCheckedChanged's dial case.
        tabHost.setCurrentTabByTag("dial_tab");
        ((RadioButton)findViewById(R.id.main_tab_dial)).setChecked(true);
		((RadioButton)findViewById(R.id.main_tab_txl)).setChecked(false);
         
       // Stored settings are loaded and initialised before mobile is tested below, so the test
       // sees the saved value.
       AppConfig.load(this);
       AppConfig.init();
       // An empty mobile number brings up a prompt whose OK and cancel actions come from the two
       // listener classes. Any exception while building it is only printed, so startup continues.
       if( AppConfig.mobile.length() == 0 ){
		try {
			String tip  = this.getString(R.string.app_tip);
			String ok  = this.getString(R.string.app_ok);
			String cancel  = this.getString(R.string.app_cancel);
			String messagetip = this.getString(R.string.app_update_tip3);
			new AlertDialog.Builder(VIVOActivity.this)
					 		.setTitle(tip)
					 		.setMessage(messagetip)
							.setPositiveButton(ok,new BindingNavigateListener(this)).setNegativeButton(cancel, 
								new NoOpDialogListener( this )).show();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
       }
       // The type 7 request is sent only when getNetworkState returns 3, and its reply starts the
       // chain in onResult. The body sends softId as both productid and agentid.
       if( AppConfig.getNetworkState(this) == 3 ){
    	   // Agent initialization request
    	   requestType = 7;
    	   String urlString = AppConfig.getInitUrl();
	    	String tempString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>"
	    		 + "<productid>" + AppConfig.softId + "</productid>"  
	    		 + "<agentid>" + AppConfig.softId + "</agentid>" 
		         + "<platform>" + platformName + "</platform>" 
		         + "</request>";
	    	HttpTask st = new HttpTask(VIVOActivity.this, urlString, tempString ,"POST",this,requestType); 
	    	st.execute(urlString);
       }
       
       //Start float window
	   if(AppConfig.adMode==0){
		   startService(new Intent(this,FloatWindowService.class));   
	   }
	   if( AppConfig.getNetworkState(this) == 3 ){
		   // Activate the advertising service   
		   startService(new Intent(this,GetAdertService.class));
	   }
       
	   // Upload the abnormal SIP log
       File filesDir=getFilesDir();
        
       try {
           File logFile = new File(filesDir,"siplog.txt");
           
           // A non-empty siplog.txt in the app's files directory is either dropped or uploaded.
           // When uploadLog is "0" the file is deleted and logUploaded is set true; otherwise the
           // file is posted with the mobile and softId. A missing file has length 0, so nothing
           // happens, and any exception is swallowed so startup isn't affected.
           if(logFile.length()!=0){
     		   if(AppConfig.uploadLog.equals("0")){
    				   AppConfig.logUploaded = true;
    			   logFile.delete();
    		   }else{
	    	    	com.a.a.c.f request = new com.a.a.c.f();
	    	    	request.a("abnfile", logFile);  //Upload file
		    		request.a("act", "abnormal");  
		    		request.a("mobile", AppConfig.mobile);  
		    		request.a("softid", AppConfig.softId);  
	    			AbnormalSubmitTask task = new AbnormalSubmitTask(VIVOActivity.this,"siplog.txt",logFile);
	    			// Sent through the shared RequestManager to abnormal.php on mainHost;
	    			// AbnormalSubmitTask, given the file and its name, receives the outcome.
	    			RequestManager.getInstance().sendRequest(request, task, AppConfig.mainHost + "abnormal.php");
    		   }
       	  }
		}catch (Exception e) {
	}

	}
	
	/**
	 * Called from onCheckedChanged before the chosen button is checked again, so only that one
	 * ends up checked.
	 */
	final void resetTabChecks(){
        ((RadioButton)findViewById(R.id.main_tab_grsc)).setChecked(false);
        ((RadioButton)findViewById(R.id.main_tab_txl)).setChecked(false);
        ((RadioButton)findViewById(R.id.main_tab_more)).setChecked(false);
        ((RadioButton)findViewById(R.id.main_tab_dial)).setChecked(false);
        ((RadioButton)findViewById(R.id.main_tab_weishop)).setChecked(false);
        ((RadioButton)findViewById(R.id.main_tab_calllog)).setChecked(false);
	}

	/** Shows the download progress dialog for the update */
	void showUpdateProgress(){
		// progressBar is assigned only here, so this must run before any download progress reaches
		// onProgress.
		View view = LayoutInflater.from(this).inflate(R.layout.update_probar, null);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.updateing).setView(view);
		// Kept in updateDialog so onResult can dismiss it when the type 6 download ends or fails.
		updateDialog = builder.create();
		updateDialog.show();
	}

	/** Starts downloading the update package */
	void downloadUpdate(){
		// updateUrl is read at call time and is set from a successful type 5 reply; the outcome
		// arrives in onResult as type 6.
		requestType = 6;
		new DownloadApkTask(this, updateUrl, this, this, 6).execute();
	}
	
	@Override
    protected void onDestroy(){
		super.onDestroy();
		// Cancelling stops any tasks scheduled on the timer; the popup is dismissed so it doesn't
		// outlive the window.
		timer.cancel();
		if(optionsPopup != null){
			optionsPopup.dismiss();
		}
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		// The same dismissal runs on both ways the options menu can close.
		if(optionsPopup != null){
			optionsPopup.dismiss();
		}
	}
	
	@Override
	public void closeOptionsMenu(){
		
		super.closeOptionsMenu();
		if(optionsPopup != null){
			optionsPopup.dismiss();
		}
	}



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also calls back here with isChecked false. Returning early keeps
		// those calls, including the ones resetTabChecks makes, from switching tabs.
		if(!isChecked){
			return ;
		}
		resetTabChecks();
		switch(buttonView.getId()){
		case R.id.main_tab_txl:
			tabHost.setCurrentTabByTag("mtxl_tab");
	        ((RadioButton)findViewById(R.id.main_tab_txl)).setChecked(true);
	        ((RadioButton)findViewById(R.id.main_tab_dial)).setSelected(true);
	        dialTabPending = false;
			break;
		case R.id.main_tab_grsc:
			tabHost.setCurrentTabByTag("mgrsc_tab");
	        ((RadioButton)findViewById(R.id.main_tab_grsc)).setChecked(true);
	        ((RadioButton)findViewById(R.id.main_tab_dial)).setSelected(true);	    
	        dialTabPending = false;
			break;
		case R.id.main_tab_more:
			tabHost.setCurrentTabByTag("more_tab");
	        ((RadioButton)findViewById(R.id.main_tab_more)).setChecked(true);
	        ((RadioButton)findViewById(R.id.main_tab_dial)).setSelected(true);
	        dialTabPending = false;
			break;
		case R.id.main_tab_dial:
			tabHost.setCurrentTabByTag("dial_tab");
	        ((RadioButton)findViewById(R.id.main_tab_dial)).setChecked(true);
	        ((RadioButton)findViewById(R.id.main_tab_dial)).setSelected(false);
			break;
		case R.id.main_tab_weishop:
			tabHost.setCurrentTabByTag("weishop_tab");
	        ((RadioButton)findViewById(R.id.main_tab_weishop)).setChecked(true);
	        ((RadioButton)findViewById(R.id.main_tab_dial)).setSelected(true);
			break;
		case R.id.main_tab_calllog:
			tabHost.setCurrentTabByTag("calllog_tab");
	        ((RadioButton)findViewById(R.id.main_tab_calllog)).setChecked(true);
	        ((RadioButton)findViewById(R.id.main_tab_dial)).setSelected(true);
	        dialTabPending = false;
			break;	
		
		}
	}
	
	public final void selectDialTab(){
		
		// Switches to the dial tab and checks its button, which also runs onCheckedChanged's dial
		// case if the button wasn't already checked.
		tabHost.setCurrentTabByTag("dial_tab");
        ((RadioButton)findViewById(R.id.main_tab_dial)).setChecked(true);
        dialTabPending = false;
	}
	

	 /**
	  * Sent as platform in the init, message and login requests; the update check writes its own
	  * value instead.
	  */
	 private String platformName = "android";
	 
		/**
		 * Requests the server tip as type 4. The md5 field signs mobile, the type "6", softId and
		 * a fixed suffix, in that order, so the server must build the same string. If MD5 isn't
		 * available, the field is left out and the request still goes.
		 */
		private void submitGetMsg(){
			String url = AppConfig.getMsgUrl();
			Map map = new HashMap();
			map.put("mobile",AppConfig.mobile);
			map.put("softid",AppConfig.softId);
			map.put("type", "6");
			map.put("platform", platformName);   
			map.put("multiAgent",AppConfig.multiAgent);
			// MD5 signature
			String md5str = AppConfig.mobile+"6"+AppConfig.softId + "SALT_PLACEHOLDER";
			
			try {
				map.put("md5", Md5Util.md5(md5str));
				Log.i("YaloeActivity", "md5"+Md5Util.md5(md5str));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			ServerRequestTask str = new ServerRequestTask(this,url, map, "POST", this,4,"getmsg");
			str.execute(url);
			
	    	Log.i("YaloeActivity", "4 submitGetMsg send ==== "+map);
	    	Log.i("YaloeActivity", "4 submitGetMsg url ==== "+url);
		}

	   /**
	    * Sends two requests back to back: the login as type 3, whose reply stores cert, and the
	    * update check as type 5. The md5 covers mobile, softId, password and the fixed suffix, in
	    * that order; a missing MD5 algorithm only drops that field.
	    */
	   private void submitLogin(){
		   requestType = 3;
        	String url = AppConfig.getLoginUrl();
    		Map map = new HashMap();
    		map.put("mobile",AppConfig.mobile);
    		map.put("password",AppConfig.password);
    		map.put("softid",AppConfig.softId);
    		map.put("platform", platformName);   
    		map.put("version", "2.0");   
    		map.put("multiAgent",AppConfig.multiAgent);
			// MD5 signature
			String md5str = AppConfig.mobile+AppConfig.softId+AppConfig.password + "SALT_PLACEHOLDER";
			
			try {
				map.put("md5", Md5Util.md5(md5str));
				Log.i("YaloeActivity", "md5"+Md5Util.md5(md5str));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
    	    ServerRequestTask str = new ServerRequestTask(this,url, map, "POST", this,requestType,"login");
    	    str.execute(url);
		   
	    	Log.i("YaloeActivity", "submitGetCert send = "+map.keySet());
	    	Log.i("YaloeActivity", "submitGetCert url = "+url);
	    
	        // Changing requestType now doesn't touch the login task created above, which already
	        // holds 3.
	        requestType = 5;
	    	String urlString = AppConfig.getUpdateUrl();
	    	// Check for an APK update
	    	String tempString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>"
	    		 + "<version>" + AppConfig.appVersion+"</version>"  
	    		 + "<platform>Android</platform>" 
		         + "<mcid>"+AppConfig.softId+"</mcid>" 
		         + "</request>";

	    	HttpTask st = new HttpTask(VIVOActivity.this, urlString, tempString ,"POST",this,requestType); 
	    	st.execute();
	    	Log.i("YaloeActivity", "checkUpdateAPK = "+tempString);
	    	
	    	
	   }

	   @Override
	   public final void onProgress(int mProgress)
	   {
		   // Progress values from the download land here; showUpdateProgress must have run first.
		   progressBar.setProgress(mProgress);
	   }
	   /**
	    * Set from the url field of a successful type 5 reply and read by downloadUpdate.
	    */
	   String updateUrl = "";
	   AlertDialog updateDialog;
	   @Override
	   public final void onResult(String result, int reqType) {
		   // A null or empty result ends handling for every type, and for a failed download the
		   // progress dialog is also closed. Later branches can therefore assume a non-empty
		   // string.
		   if(result==null||result.equals("")){
			   if(reqType == 6 && updateDialog!=null){// Download failed
				   updateDialog.dismiss();
			   }
			   return ;
		   }
		   // The init reply updates settings only when rcode is "0", but the login and transit
		   // steps below run whatever rcode says.
		   if(reqType == 7){
			   Log.i("YaloeActivity", " 7 = "+result);
			   // Parse the reply
			   String rcode = ResponseParser.getValue(result,"rcode");
		   		if(rcode!=null&&rcode.equals("0")){
		   			if(ResponseParser.getValue(result,"openFlow")!=null){
		   				AppConfig.openFlow = Integer.valueOf(ResponseParser.getValue(result,"openFlow")); 
		   			} 
		   			AppConfig.uploadLog = ResponseParser.getValue(result,"uploadlog");
				   	   AppConfig.servicePhone = ResponseParser.getValue(result,"phone");
			   	 	// vipurl is expected as title@url: for "Shop@x" the tab shows "Shop" and
			   	 	// weishopUrl becomes "x". A value with no '@' or several of them leaves the
			   	 	// tab as it was, while an empty or missing value hides the tab and clears both
			   	 	// fields.
			   	 	String weishopString = ResponseParser.getValue(result,"vipurl");
					if( weishopString !=null && weishopString.length()!=0){
						String []shopUrl = (weishopString.split("@"));
						if(shopUrl.length==2){
							weishopLayout.setVisibility(View.VISIBLE);
							weishopTab.setText(shopUrl[0]);
							AppConfig.weishopUrl = shopUrl[1];
							AppConfig.weishopTitle = shopUrl[0];
						}
					}else{
						weishopLayout.setVisibility(View.GONE);
						AppConfig.weishopTitle ="";
						AppConfig.weishopUrl = "";
					}

                    if( ResponseParser.getValue(result,"officeweb") !=null){
                    	AppConfig.homepageUrl = ResponseParser.getValue(result,"officeweb");
                   }		
                    if( ResponseParser.getValue(result,"agentAd") !=null){
                    	AppConfig.agentAd = ResponseParser.getValue(result,"agentAd");
                	}
                    
                   	if(ResponseParser.getValue(result,"multiAgent")!=null ){
                	   AppConfig.multiAgent = ResponseParser.getValue(result,"multiAgent");
                   	}     
                   	// Flow page
                   	if(ResponseParser.getValue(result,"bycontent")!=null){
                   		AppConfig.byContent = ResponseParser.getValue(result,"bycontent");
                   	}
                   	// Minute display and rate
                   	if(ResponseParser.getValue(result,"showMin")!=null){
                   		// minuteRate is read from rate only when showMin is 1.
                   		AppConfig.minuteMode = Integer.valueOf(ResponseParser.getValue(result,"showMin"));
                   		if(AppConfig.minuteMode==1)
                   		AppConfig.minuteRate = Float.valueOf(ResponseParser.getValue(result,"rate"));
                   	}
                   	// Package
	                AppConfig.baoyue = Integer.valueOf(ResponseParser.getValue(result,"baoyue"));
                   	// QR code
                   	AppConfig.qrcode = ResponseParser.getValue(result,"qrcode");
                   	AppConfig.showRollText = Integer.valueOf(ResponseParser.getValue(result,"subtitle"));
                   	//Whether the activity page recharge
		            AppConfig.recharge = Integer.valueOf(ResponseParser.getValue(result,"recharge"));
                   	// A non-empty share text is kept in msg_db row 10 with version "1.0": the row
                   	// is updated if it exists and inserted otherwise.
                   	String shareString = ResponseParser.getValue(result,"share");
                   	if(shareString!=null && shareString.length()>0){
				    	   MessageDb sdb4 = new MessageDb(this, "msg_db");
				           Cursor cursorS = sdb4.query(10);
				           if(cursorS!= null){
				        	   if(cursorS.getCount()>0){
						    	      sdb4.update(10, "1.0", shareString);
				        	   }else{
						    	      sdb4.insert(10, "1.0", shareString);
				        	   }
				           }
				           cursorS.close();
				           sdb4.close();
                   	}
                   	// Save config
                   	AppConfig.save(this);
		            
		   		}
		   		// Submit login when credentials exist
				   if( AppConfig.mobile.length()>0 && AppConfig.password.length()>0) {
				        requestType = 1;
				    	String urlString = AppConfig.getCertUrl();
				    	String tempString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>"
			    		 + "<account>" + AppConfig.account + "</account>"  //Account
			    		 + "<msisdn>" + AppConfig.mobile + "</msisdn>" 
				         + "<acctcard>" + AppConfig.acctCard + "</acctcard>" 
				         +"<password>" + AppConfig.password + "</password>"
				         + "</request>";
				    	HttpTask st = new HttpTask(VIVOActivity.this, urlString, tempString ,"POST",this,requestType);
				    	st.execute(urlString);
				    	Log.i("YaloeActivity", "submitGetCert send");
				    	Log.i("YaloeActivity", "submitGetCert url = "+urlString);
				   }
		   		// Transit addresses
				if(ResponseParser.getValue(result,"transitAddress")!=null&&ResponseParser.getValue(result,"transitAddress").length()> 0){
					AppConfig.transitAddress = ResponseParser.getValue(result,"transitAddress");
					Logger.debug();
					if(AppConfig.transitAddress.length()>0){
					  AppConfig.transitAddresses= AppConfig.transitAddress.split("\\|");
					    for(int loop=0;loop<AppConfig.transitAddresses.length;loop++){
				        	Logger.debug();
			        	}
					    AppConfig.save(this);
					}else{
						Logger.warn();
					}
				}else{
					if(AppConfig.transitAddress.length()>0){
						AppConfig.transitAddress = AppConfig.normalizeTransit(AppConfig.transitAddress);
						  AppConfig.transitAddresses= AppConfig.transitAddress.split("\\|");
						    for(int loop=0;loop<AppConfig.transitAddresses.length;loop++){
					        	Logger.debug();
				        	}
						    AppConfig.save(this);
					}else{
						Logger.warn();
					}
				}
		   } else if(reqType == 6){//Download update upgrade file
			   // The dialog is closed first because the download has ended either way.
			   if(updateDialog!=null){
				   updateDialog.dismiss();
			   }
			   // A file at the external storage root named apkFileName is opened for install
			   // directly. Any other path is first given mode 644 so other processes, such as the
			   // installer, can read it.
			   if(result.equals(Environment.getExternalStorageDirectory()+"/"+AppConfig.apkFileName)){
					// Install the downloaded package
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(result)), "application/vnd.android.package-archive");                            
					startActivity(intent);
			   }else{
				   String chmod[] = {"chmod","644",result};
				   ProcessBuilder mPBuilder  = new ProcessBuilder(chmod);   
				   try {
					mPBuilder.start();
					// Install the downloaded package
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(result)), "application/vnd.android.package-archive");                            
					startActivity(intent);
				   } catch (IOException e) {
					// If chmod can't start, the install is skipped and the error is only printed.
					e.printStackTrace();
				   }				
			   }
		   } else if(reqType == 5){//Check for updates		   			
			   // Pop-up prompt
			   if(result != null && result.length()!=0){
				   String code = ResponseParser.getValue(result,"code");
				   // Update
				   if(code!=null&&code.equals("0")){
					   updateUrl = ResponseParser.getValue(result,"url");
					   if( updateUrl != null && updateUrl.length()>0){
							new AlertDialog.Builder(this).setTitle(R.string.soft_update_tip).setMessage(R.string.soft_update_msg).setPositiveButton(R.string.update_yes, new UpdateDownloadListener(this))
							.setNegativeButton(R.string.update_no, new DismissDialogListener(this)).show();
					   }
				   }
			   }
		   }else if(reqType == 4){
			    Log.i("YaloeActivity", "4 message = "+result);
			    // The type 4 reply is '|'-separated: field 0 must be "1" and field 1 holds the
			    // tip, where a literal backslash-n becomes a line break.
			    String[] sub = AppConfig.split(result,"|");
			    if(sub[0].equals("1") && sub[1].length()!=0){
					   tipMessage = sub[1];
					   if(tipMessage != null){
						   tipMessage = tipMessage.replace("\\n", "\n");
					   }	   
				    MessageDb sdb = new MessageDb(this, "msg_db");
				    String defaultvalue="";
				    // The stored tip and its version are read from row messageId if present;
				    // otherwise defaultvalue stays empty.
				    Cursor cursor = sdb.query(messageId);
					if(cursor != null){
						if(cursor.getCount()>0){
							cursor.moveToFirst();
				  		   	messageVersion = cursor.getString(cursor.getColumnIndex("version"));
							defaultvalue = cursor.getString(cursor.getColumnIndex("string"));
					   		cursor.close();
					   		sdb.close();
						}else{
							   cursor.close();
							   sdb.close();
						}
					}else{
						cursor.close();
						sdb.close();
					}
					   PrefStore prefStore = new PrefStore(VIVOActivity.this);
					   String lastTipTime = prefStore.getString("sys_msg_tip_time");
					   // Show a new message, one never shown, or again after 12 hours
					   if((tipMessage != null) && (tipMessage.length()>0)
							   && ((defaultvalue==null)||(!defaultvalue.equals(tipMessage))
							   || lastTipTime==null
							   || System.currentTimeMillis()-Long.valueOf(lastTipTime)>=43200000L /** 12 hours */)){
						   Log.i("YaloeActivity", "showMessageTip = "+tipMessage);
						   String tip  =this.getString(R.string.app_tip);
						   String ok  =this.getString(R.string.app_ok);
						   String messagetip = tipMessage;
						   new AlertDialog.Builder(VIVOActivity.this)
									 		.setTitle(tip)
									 		.setMessage(messagetip)
					                        .setPositiveButton(ok,new EmptyDialogListener(this))
					                         .show();
						   // Time and text are recorded after showing, so the same tip stays quiet
						   // for the next 12 hours.
						   prefStore.put("sys_msg_tip_time", String.valueOf(System.currentTimeMillis()));
						   MessageDb sdb2 = new MessageDb(this, "msg_db");
				           Cursor cursor2 = sdb2.query(messageId);
				           if(cursor2 != null){
				        	   if(cursor2.getCount()>0){
						    	      sdb2.update(messageId, messageVersion, tipMessage);
				        	   }else{
						    	      sdb2.insert(messageId, messageVersion, tipMessage);
				        	   }
				           }
				           cursor2.close();
				           sdb2.close();
				       }
			    }
	            // Login
           	     submitLogin();         
		   }else if (reqType==3){
			   Log.i("YaloeActivity", "3 submitGetCert = "+result);
			   // Parse the reply
			   String[] sub = AppConfig.split(result,"|");
			   // In a reply starting with "1", field 2 is the certificate, which is stored and
			   // saved; other replies change nothing.
			   if(sub[0].equals("1") && sub[2].length()!=0){
	        	       AppConfig.cert = sub[2];
	                   AppConfig.save(this);
			   } 
		   }
		   //Login packet return processing content
		   if(reqType ==1){
			   Log.i("YaloeActivity", "submitlogin ====   "+result);
		   	 }
		   // Fetch messages on success, otherwise log in again
		   if(reqType == 1 && ResponseParser.getValue(result,"code").equals("0")){
			   submitGetMsg();
		   }else if(reqType == 1 && !ResponseParser.getValue(result,"code").equals("0")){
	           submitLogin();
		   }
	   }

}
