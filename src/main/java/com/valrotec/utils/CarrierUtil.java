/*
 * Maps a phone number to a carrier code by looking up its first three characters in three fixed
 * prefix lists, and maps a code back to a display name.
 */
package com.valrotec.utils;

/**
 * 由手机号码的前三位判断运营商.
 * 运营商类型 0: 中国移动, 1: 中国电信, 2: 中国联通, -1: 未知(与流量包列表的类型一致)
 */
public class CarrierUtil {
	private static final String[] MOBILE = { "134", "135", "136", "137", "138", "139", "147", "150", "151",
			"152", "157", "158", "159", "172", "178", "182", "183", "184", "187", "188", "195", "197", "198" };
	private static final String[] TELECOM = { "133", "149", "153", "173", "177", "180", "181", "189", "190",
			"191", "193", "199" };
	private static final String[] UNICOM = { "130", "131", "132", "145", "155", "156", "166", "171", "175",
			"176", "185", "186", "196" };

	public static int getCarrierType(String mobile) {
		// Null, or fewer than three characters, returns -1 before substring could throw.
		if (mobile == null || mobile.length() < 3)
			return -1;
		// Only the first three characters count: "13800138000" gives "138", which is in MOBILE, so
		// 0; "+8613800138000" gives "+86", which is in no list, so -1.
		String prefix = mobile.substring(0, 3);
		if (contains(MOBILE, prefix))
			return 0;
		if (contains(TELECOM, prefix))
			return 1;
		if (contains(UNICOM, prefix))
			return 2;
		return -1;
	}

	public static String getCarrierName(int type) {
		switch (type) {
		case 0:
			return "中国移动";
		case 1:
			return "中国电信";
		case 2:
			return "中国联通";
		default:
			return "未知";
		}
	}

	private static boolean contains(String[] prefixes, String prefix) {
		for (String p : prefixes) {
			if (p.equals(prefix))
				return true;
		}
		return false;
	}
}
