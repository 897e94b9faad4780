/*
 * View holder for list rows. A new row inflates the layout and stores its holder in the view's
 * tag; a recycled row gets its holder back from that tag. Child views are cached by id, so
 * findViewById runs once per row and child.
 */
package com.valrotec.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimi8127.R;

/**
 * 列表item布局作为视图缓存数据
 */
public final class ListViewHolder {
	private final SparseArray viewCache;
	private View itemView;
	@SuppressWarnings("unused")
	private int itemType;

	private ListViewHolder(final Context context, final ViewGroup container, final int layoutId, final int itemType) {
		this.itemType = itemType;
		viewCache = new SparseArray();
		itemView =  LayoutInflater.from(context).inflate(layoutId,container, false);
		itemView.setTag(this);
	}

	/**
	 * 获取item布局
	 * @param reuseView 可复用的view
	 * @param layoutId  item布局id
	 * @param viewType  item布局类型
	 * @return item的视图缓存
	 */
	public static ListViewHolder getHolder(final Context context,final View reuseView,
											final ViewGroup container, final int layoutId,
											final int viewType) {
		ListViewHolder mHolder = null;
		if (reuseView == null) {
			mHolder = new ListViewHolder(context,container, layoutId, viewType);
		} else {
			// On reuse, layoutId and viewType are ignored. The view must carry a ListViewHolder
			// tag, or this cast throws.
			mHolder = (ListViewHolder) reuseView.getTag();
		}
		return mHolder;
	}

	public View getItemView() {
		return this.itemView;
	}
	/**
	 * 获取该item显示的标题
	 */
	public View getTitleView() {
		View titleView = (View) this.viewCache.get(R.id.id_tv_flow_list_item);
		// A missing child is cached as null, so the lookup runs again on the next call.
		if (titleView == null) {
			titleView = this.itemView.findViewById(R.id.id_tv_flow_list_item);
			this.viewCache.put(R.id.id_tv_flow_list_item, titleView);
		}
		return titleView;
	}
}
