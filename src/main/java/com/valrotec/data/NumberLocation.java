package com.valrotec.data;

import com.valrotec.utils.CarrierUtil;

/**
 * 手机号码归属.
 * 本地没有号码归属地数据库, 能由号码本身推出的只有号段所属的运营商, 所以这里给出运营商名称, 不给城市.
 */
public class NumberLocation {

	/**
	 * Returns only the carrier name that CarrierUtil resolves from the number's prefix, never a
	 * region.
	 */
	public static String lookup(String number) {
		return CarrierUtil.getCarrierName(CarrierUtil.getCarrierType(number));
	}
}
