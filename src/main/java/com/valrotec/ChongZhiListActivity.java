/*
 * Shows the list of recharge-card kinds. AppConfig is loaded in onCreate before the list is built,
 * because refreshList chooses its rows from AppConfig.payMode. refreshList runs again on every
 * resume, so a payMode change made elsewhere shows up when the user returns. Row taps go to
 * ChongZhiListItemClickListener, which therefore depends on the row order set here.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mimi8127.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChongZhiListActivity extends Activity {
	private Button backButton;
	private CornerListView listView;
	private Button rightButton;
	private TextView titleView;

	/**
	 * Builds one row per index, pairing icons[i] with the string of titles[i]. The loop follows
	 * icons.length, so titles must be at least as long. The keys "title" and "img" feed R.id.title
	 * and R.id.img in more_list_item.
	 */
	private SimpleAdapter createAdapter(int[] icons, int[] titles) {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < icons.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", getString(titles[i]));
			map.put("img", icons[i]);
			data.add(map);
		}
		return new SimpleAdapter(this, data, R.layout.more_list_item, new String[] { "title", "img" }, new int[] { R.id.title, R.id.img });
	}

	private void refreshList() {
		// payMode 1 shows four card kinds, and any other value shows only the app_chongzhika_3
		// entry. In the four-row case, position 2 holds app_chongzhika_4 and position 3 holds
		// app_chongzhika_3, so row positions do not follow the resource numbering.
		if (AppConfig.payMode == 1) {
			int[] icons = new int[4];
			icons[0] = R.drawable.ka_icon_14;
			icons[1] = R.drawable.ka_icon_15;
			icons[2] = R.drawable.ka_icon_3;
			icons[3] = R.drawable.yaloeka;
			int[] titles = new int[4];
			titles[0] = R.string.app_chongzhika_1;
			titles[1] = R.string.app_chongzhika_2;
			titles[2] = R.string.app_chongzhika_4;
			titles[3] = R.string.app_chongzhika_3;
			this.listView.setAdapter(createAdapter(icons, titles));
		} else {
			int[] icons = new int[1];
			icons[0] = R.drawable.yaloeka;
			int[] titles = new int[1];
			titles[0] = R.string.app_chongzhika_3;
			this.listView.setAdapter(createAdapter(icons, titles));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhilist);
		// Must run before refreshList, which reads AppConfig.payMode.
		AppConfig.load(this);
		this.titleView = ((TextView)findViewById(R.id.app_title_center));
		this.titleView.setText(R.string.chongzhi_zhcz);
		this.titleView.setVisibility(View.VISIBLE);
		this.listView = ((CornerListView)findViewById(R.id.chongzhi_list));
		this.rightButton = ((Button)findViewById(R.id.title_btn4));
		this.rightButton.setVisibility(View.INVISIBLE);
		this.backButton = ((Button)findViewById(R.id.title_btn1));
		this.backButton.setVisibility(1);
		this.backButton.setText(R.string.app_back_tip);
		this.backButton.setOnClickListener(new ChongZhiListCloseListener(this));
		refreshList();
		this.listView.setOnItemClickListener(new ChongZhiListItemClickListener(this));
	}

	protected void onResume() {
		super.onResume();
		refreshList();
	}
}
