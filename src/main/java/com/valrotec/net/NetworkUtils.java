/*
 * Builds a short label for the active network. Wi-Fi gives "wifi", and mobile data gives the
 * lowercased extra info plus "|" and a generation. The label is an empty string when no network is
 * active or the network is of another type.
 */
package com.valrotec.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.valrotec.utils.Logger;

public final class NetworkUtils {
	public static String getNetType(Context context) {
		String netType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which leaves the empty
		// label.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			final int networkType = networkInfo.getType();
			if (networkType == ConnectivityManager.TYPE_MOBILE) {
				// Example: extra info "Web" on HSPA gives "web|3G"; with no extra info the label
				// starts with the bar, as in "|4G".
				netType += (networkInfo.getExtraInfo() != null ? networkInfo.getExtraInfo().toLowerCase() : "") + "|";
				final int subType = networkInfo.getSubtype();
				switch (subType) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN: {
						netType += "2G";
						break;
					}
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP: {
						netType += "3G";
						break;
					}
					case TelephonyManager.NETWORK_TYPE_LTE: {
						netType += "4G";
						break;
					}
					// Any subtype not listed above, including an unknown one, yields UN.
					default: {
						netType += "UN";
						break;
					}
				}
			} else if (networkType == ConnectivityManager.TYPE_WIFI) {
				netType += "wifi";
			}
			Logger.info();
		}
		return netType;
	}
}
