/*
 * Adapter over a plain List. Row views come from ListViewHolder.getHolder, which is handed
 * convertView, and subclasses only fill in fields in bindItem. Every row uses
 * R.layout.flow_list_item, so a different layout cannot be chosen from a subclass.
 */
package com.valrotec.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimi8127.R;

import java.util.List;

/**
 * 列表适配器: item布局由ListViewHolder缓存, 子类在bindItem中填入数据
 */
public abstract class BaseListAdapter extends BaseAdapter {
	private final Context context;
	private final List list;

	public BaseListAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 将一条数据填入item布局
	 */
	public abstract void bindItem(ListViewHolder viewHolder, Object itemData);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder = ListViewHolder.getHolder(context, convertView, parent, R.layout.flow_list_item, 0);
		bindItem(holder, getItem(position));
		return holder.getItemView();
	}
}
