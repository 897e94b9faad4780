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
    private static TipsToast hintToast = null;
    
    Intent intent;
     
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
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
	private Object invokeConnectivityMethod(String method, boolean paramValue)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Method method1 = cm.getClass().getMethod(method, new Class[] { Boolean.TYPE });
		return method1.invoke(cm, new Object[] { Boolean.valueOf(paramValue) });
	}

	/**通过反射读取ConnectivityManager的布尔状态**/
	private boolean getConnectivityFlag(String method)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Method method1 = cm.getClass().getMethod(method, new Class[0]);
		return ((Boolean) method1.invoke(cm, new Object[0])).booleanValue();
	}

	public final void showHint(String paramString) {
		if (hintToast != null) {
			if (Build.VERSION.SDK_INT < 14)
				hintToast.cancel();
		} else {
			hintToast = TipsToast.makeTips(getApplication().getBaseContext(),
					paramString);
		}
		hintToast.show();
		hintToast.showSmileIcon();
		hintToast.setText(paramString);
	}

	public final void toggleWifi(boolean paramBoolean) {
		WifiManager wifiManager= (WifiManager)((NetWorkActivity)this).getSystemService(Context.WIFI_SERVICE);
		if(paramBoolean){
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
		} catch (Exception localException) {
			localException.printStackTrace();
		}
    }
  
}
