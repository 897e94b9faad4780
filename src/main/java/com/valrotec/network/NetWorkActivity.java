/*
 * Screen with switches for WiFi and mobile data and a close button. Each switch's listener calls
 * back into toggleWifi or enableMobileData/disableMobileData. The listener then updates the
 * matching icon and shows a hint through showHint. Mobile data is read and set by calling
 * ConnectivityManager methods by name through reflection.
 */
package com.valrotec.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.mimi8127.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetWorkActivity extends Activity {

    //声明控件对象
    private UISwitchButton wifiSwitch,dataSwitch;
    ImageView gprsIcon, wifiIcon;
    Button closeButton;
    ConnectivityManager connectivityManager;
    /**
     * Static, so one hint toast is shared by every instance of this activity and outlives each
     * one.
     */
    private static TipsToast hintToast = null;
    
    Intent intent;
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_network);
         
        wifiSwitch = (UISwitchButton) findViewById(R.id.switch_wifi);
        dataSwitch =  (UISwitchButton) findViewById(R.id.switch_liuliang);
 
        gprsIcon = (ImageView) findViewById(R.id.img_gprs);
        wifiIcon = (ImageView) findViewById(R.id.img_wifi);
        
        closeButton = (Button) findViewById(R.id.but_close);
        wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this));
        dataSwitch.setOnCheckedChangeListener(new MobileDataSwitchListener(this));
        closeButton.setOnClickListener(new CloseButtonListener(this));
	}

	/*设置参数与方法名*/
	private Object invokeConnectivityMethod(String methodName, boolean value)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks the method up by name with a single boolean parameter. It throws
		// NoSuchMethodException if the running platform lacks that method.
		Method method = cm.getClass().getMethod(methodName, new Class[] { Boolean.TYPE });
		return method.invoke(cm, new Object[] { Boolean.valueOf(value) });
	}

	/**通过反射读取ConnectivityManager的布尔状态**/
	private boolean getConnectivityFlag(String methodName)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Method method = cm.getClass().getMethod(methodName, new Class[0]);
		// The named method must return a Boolean, which is unboxed here.
		return ((Boolean) method.invoke(cm, new Object[0])).booleanValue();
	}

	public final void showHint(String text) {
		if (hintToast != null) {
			// Below SDK level 14, an existing toast is cancelled before it is shown again. On
			// newer levels it is reused as is.
			if (Build.VERSION.SDK_INT < 14)
				hintToast.cancel();
		} else {
			hintToast = TipsToast.makeTips(getApplication().getBaseContext(),
					text);
		}
		// On later calls, the new text reaches the reused toast only through the setText below.
		hintToast.show();
		hintToast.showSmileIcon();
		hintToast.setText(text);
	}

	public final void toggleWifi(boolean enable) {
		WifiManager wifiManager= (WifiManager)getSystemService(Context.WIFI_SERVICE);
		// setWifiEnabled is called only when the current state differs from the requested one.
		if(enable){
			if(!wifiManager.isWifiEnabled())
				wifiManager.setWifiEnabled(true);
		}else{
			if(wifiManager.isWifiEnabled())
				wifiManager.setWifiEnabled(false);
		}
	}

    public final void disableMobileData() {
		this.connectivityManager = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));

        try {
        	// Any reflection failure is printed and swallowed, so the switch and icon still change
        	// even when mobile data does not.
        	if(this.getConnectivityFlag("getMobileDataEnabled"))
        		this.invokeConnectivityMethod("setMobileDataEnabled", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     
    public final void enableMobileData() {
		this.connectivityManager = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));

		try {
			if (!this.getConnectivityFlag("getMobileDataEnabled"))
				this.invokeConnectivityMethod("setMobileDataEnabled", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
  
}
