/*
 * Immutable value for one flow package row. Only title and id have getters, so money, tip and
 * remark are held but cannot be read outside this class.
 */
package com.valrotec.listview;

/**
 * 流量包列表的一项
 */
public class FlowListItem {
	private final String title;
	private final String id;
	private final String money;
	private final String tip;
	private final String remark;

	public FlowListItem(String title, String id, String money, String tip, String remark) {
		this.title = title;
		this.id = id;
		this.money = money;
		this.tip = tip;
		this.remark = remark;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}
}
