/*
 * Sets up the process-wide state when the app starts. It records screen size, operator type, Wi-Fi
 * MAC address and the application context into AppConfig and static fields, loads saved settings,
 * then starts an init thread. loadContacts fills contactList from the service number and the
 * phone's contacts, then tells contactLoader. The static sip methods pass calls on to a shared
 * SipCallManager.
 */
package com.valrotec;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valrotec.contacts.ContactEntry;
import com.valrotec.contacts.ContactInfo;
import com.valrotec.contacts.ContactManager;
import com.valrotec.data.BackgroundWorker;
import com.valrotec.data.NumberLocation;
import com.valrotec.sip.SipCallManager;

import java.util.ArrayList;
import java.util.List;

public class VIVOApplication extends Application {
	/**
	 * Set in onCreate, so getAppContext returns null before the application has been created.
	 */
	public static Context applicationContext;
	public List contactList = null;
	String logTag="YaloeApplication";
	private static volatile VIVOApplication instance = null; 
	private static SipCallManager sipService = null;
	private DisplayMetrics displayMetrics; 
    private Handler handler = null;
    /** Contact constants to load just the data we care about */
    final static String[] contactProjection = {
        Contacts._ID,
        Phone.DISPLAY_NAME,
        Phone.NUMBER,
        Phone.SORT_KEY_PRIMARY,
        Phone.PHOTO_ID,
        Phone.CONTACT_ID };
    /**
     * Receives notifyContactsLoaded after loadContacts has rebuilt the whole list, so it must be
     * assigned before that method runs.
     */
    BackgroundWorker contactLoader;
    
	/**
	 * Called before onCreate, this builds a bare instance with no context. Once onCreate has
	 * stored the system-created object in instance, that object is returned.
	 */
	public static VIVOApplication getInstance() {
		if (instance == null) {
			synchronized(VIVOApplication.class) {
				if (instance == null) {
					instance = new VIVOApplication();
				}
			}
		}
		return instance;
	}
	
	/**
	 * These static wrappers pass calls on to sipService and need it to be set before they are
	 * called.
	 */
	public static void sipSend(String callNum) {
		sipService.makeCall(callNum);
	}
	
	public static Context getAppContext()
    {
		return applicationContext;
    }
	public static void sipDestroy() {
		sipService.destroy();
	}
	
	public static void sipStop() {
		sipService.hangup();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		this.displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
		AppConfig.screenWidth = displayMetrics.widthPixels;
		AppConfig.screenHeight = displayMetrics.heightPixels;
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Operator type comes from the IMSI prefix: 46000 or 46002 gives 1, 46001 gives 2, 46003
		// gives 3, any other prefix gives 100 and a null IMSI gives -1. With no TelephonyManager
		// the value is left unchanged.
		if(telephonyManager != null) {
			AppConfig.imsi = telephonyManager.getSubscriberId();
			if(AppConfig.imsi == null) {
				AppConfig.operatorType = -1;
			} else {
				if(AppConfig.imsi.startsWith("46000") || AppConfig.imsi.startsWith("46002")) {
					AppConfig.operatorType = 1;						
				} else if(AppConfig.imsi.startsWith("46001")) {
						AppConfig.operatorType = 2;
				} else if(AppConfig.imsi.startsWith("46003")) {
						AppConfig.operatorType = 3;
				} else {
					AppConfig.operatorType = 100;
				}
			}
		}
		
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		AppConfig.macAddress = wifiInfo.getMacAddress();
		handler = new Handler();
		applicationContext = this;
		instance = this;
		
        // The saved settings (servicePhone among them) are loaded before the init thread's contact load reads them.
        AppConfig.load(this);
        // The list exists before the init thread starts, so the contact load never finds it null.
        contactList = new ArrayList();
        Thread initThread = new Thread(new AppInitRunnable(this));
        initThread.start();
	}
	
	
	/**
	 * Builds a lowercase search key from every ContactManager match: pinyin for entries of type 2
	 * and the name for the rest. A null input gives null and no matches give an empty string.
	 */
	static String getSortKey(String phoneNumber)
	{
		if (phoneNumber == null)
			return null;

    	ArrayList<ContactEntry> list = ContactManager.getInstance().search(phoneNumber);
    	
    	StringBuilder sb = new StringBuilder();
    	if (list !=null && list.size() >0) {
    		for (ContactEntry entry:list) {
    			if(2 == entry.type) {
    				sb.append(entry.pinyin);
    			} else {
    				sb.append(entry.name);
    			}
    		}
    	}
		return sb.toString().toLowerCase();
	}
	
	/**
	 * Rebuilds contactList in place. The service-number entry goes first when one is configured,
	 * then one entry for each phone-number row in the contacts provider. A contact with two
	 * numbers therefore appears twice.
	 */
	public static void loadContacts(VIVOApplication application)
	{
		application.contactList.clear();
		if (AppConfig.servicePhone != null && AppConfig.servicePhone.length() > 0) {
			ContactInfo serviceContact = new ContactInfo();
			serviceContact.setName("客服电话");
			serviceContact.setSortKey(getSortKey(serviceContact.getName()));
			serviceContact.setNumber(AppConfig.servicePhone);
			application.contactList.add(serviceContact);
		}
		
		// Rows come back sorted by the provider's sort key in locale order, and that order is kept
		// in the list.
		Cursor cursor = application.getContentResolver().query(Phone.CONTENT_URI, contactProjection, null, null,
				"sort_key COLLATE LOCALIZED asc");
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Columns are read by their raw provider names, which match the projection
				// constants, for example data1 for Phone.NUMBER.
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex("display_name"));
				if (name == null) {
					name = "";
				}
				String rawNumber = cursor.getString(cursor.getColumnIndex("data1"));
				String number;
				if (rawNumber != null) {
					// Hyphens and spaces are stripped, so "123-4567 890" becomes "1234567890"
					// before the length check below.
					number = rawNumber.replace("-", "").replace(" ", "");
				} else {
					number = "";
				}
				String sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
				if (sortKey == null) {
					sortKey = "";
				}
				Long photoId = cursor.getLong(cursor.getColumnIndex("photo_id"));
				Long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
				String location = "";
				// only 11-digit mobile numbers are looked up
				if (number.length() == 11 && AppConfig.isMobileNumber(number)) {
					location = NumberLocation.lookup(number);
					Log.i(application.logTag, number + location);
				}
				// Each entry keeps both the provider's sort key and the key getSortKey builds from
				// the name.
				ContactInfo contact = new ContactInfo(name, id, number, sortKey, getSortKey(name), location);
				application.contactList.add(contact);
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		// The loader is told only after the cursor is closed and the list is complete.
		application.contactLoader.notifyContactsLoaded();
		Log.e("test", "applicatioin  contacts");
	}
}
