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

	private SimpleAdapter createAdapter(int[] paramArrayOfInt1, int[] paramArrayOfInt2) {
		ArrayList<Map<String, Object>> localArrayList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < paramArrayOfInt1.length; i++) {
			HashMap<String, Object> localHashMap = new HashMap<String, Object>();
			localHashMap.put("title", getString(paramArrayOfInt2[i]));
			localHashMap.put("img", Integer.valueOf(paramArrayOfInt1[i]));
			localArrayList.add(localHashMap);
		}
		return new SimpleAdapter(this, localArrayList, R.layout.more_list_item, new String[] { "title", "img" }, new int[] { R.id.title, R.id.img });
	}

	private void refreshList() {
		if (AppConfig.payMode == 1) {
			int[] arrayOfInt = new int[4];
			arrayOfInt[0] = R.drawable.ka_icon_14;
			arrayOfInt[1] = R.drawable.ka_icon_15;
			arrayOfInt[2] = R.drawable.ka_icon_3;
			arrayOfInt[3] = R.drawable.yaloeka;
			int[] arrayOfInt2 = new int[4];
			arrayOfInt2[0] = R.string.app_chongzhika_1;
			arrayOfInt2[1] = R.string.app_chongzhika_2;
			arrayOfInt2[2] = R.string.app_chongzhika_4;
			arrayOfInt2[3] = R.string.app_chongzhika_3;
			this.listView.setAdapter(createAdapter(arrayOfInt, arrayOfInt2));
		} else {
			int[] arrayOfInt = new int[1];
			arrayOfInt[0] = R.drawable.yaloeka;
			int[] arrayOfInt2 = new int[1];
			arrayOfInt2[0] = R.string.app_chongzhika_3;
			this.listView.setAdapter(createAdapter(arrayOfInt, arrayOfInt2));
		}
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.chongzhilist);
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
