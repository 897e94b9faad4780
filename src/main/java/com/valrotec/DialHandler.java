package com.valrotec;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mimi8127.R;

import com.valrotec.sip.SipConfig;

import org.pjsip.pjsua.pjsua;

final class DialHandler extends Handler {
	final DialActivity activity;
	
	DialHandler(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Codes 1 to 3 set the network status text. Code 1 opens the network settings only while idleCount
		// is 0 or less, and code 3 resets idleCount. So after each connect, that call runs at most
		// once.
		switch(message.what) {
		case 1:
			activity.isOnlineText.setText(R.string.network_no_connect);
			if (activity.idleCount <= 0) {
				DialActivity.openNetworkSettings(activity);
				activity.idleCount++;
			} 
			break;
		case 2:
			activity.isOnlineText.setText(R.string.network_connecting);
			break;
		case 3:
			activity.isOnlineText.setText(R.string.network_connected);
			activity.idleCount = 0;
			break;
		case 4:
			DialActivity.setupAdPager(activity);
			break;
		case 5:
			// advance the ad pager, wrapping to the first page after the last
			if (activity.adPager == null || activity.circleViews == null 
					|| activity.circleImages.length == 0) {
				break;
			} else if (activity.adPager.getCurrentItem() == activity.circleViews.size() - 1) {
				activity.adPager.setCurrentItem(0);
				break;
			} else {
				activity.adPager.setCurrentItem(activity.adPager.getCurrentItem() + 1);
			}
			break;
		case 6:
			// obj must be an Integer or null; null is ignored.
			Integer index = (Integer) message.obj;
			if (index != null) {
				DialActivity.playTone(activity, index);
			}
			break;
		case 7:
		{
			Log.e("test", "77777777777777777777");
			
			activity.callLogAdapter= new CallLogAdapter(activity.callLogs, activity);
			activity.callLogList.setAdapter(activity.callLogAdapter);
			break;
		}
		case 8:
			// A null or empty notice shows nothing.
			if (activity.serverNotice != null && !activity.serverNotice.equals("")) {
				activity.rollText.showText(activity.serverNotice);
			}
			break;
		case 9:
			DialActivity.checkValidity(activity);
			break;
		case 10:
			// The SIP stack is destroyed every time; reinit runs only when not registered.
			pjsua.pjsuaDestroy();
			if (!SipConfig.registered) {
				Log.e("test","handler reInit");
				DialActivity.noOp();
			}
			break;
		}
		
	}

}
