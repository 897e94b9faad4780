/*
 * Static forwarder to BangDingActivity.parseXmlValue, so both share one parsing rule.
 */
package com.valrotec.setting;

/**
 * 服务器XML回复的解析: 取 <ret> 下某个节点的文本, 没有时为null. 与绑定页用的是同一个方法.
 */
public class ResponseParser {

	public static String getValue(String xml, String tag) {
		return BangDingActivity.parseXmlValue(xml, tag);
	}
}
