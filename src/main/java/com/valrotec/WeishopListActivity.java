/*
 * Lists four shop tiles. A tap stores the tile's address in AppConfig.weishopUrl and opens
 * WeishopActivity, which reads that static field in its onCreate.
 */
package com.valrotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimi8127.R;

public class WeishopListActivity extends Activity implements View.OnClickListener{

	private LinearLayout taobaoLayout;
	private LinearLayout ganjiLayout;
	private LinearLayout suningLayout;
	private LinearLayout weidianLayout;
	
	/**
	 * The URL must be written before startActivity, because WeishopActivity reads it only when it
	 * is created. Clicks from views without a matching id are ignored.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		
			case R.id.lay_taobao:
				AppConfig.weishopUrl = "http://www.taobao.com/";
				this.startActivity(new Intent(this, WeishopActivity.class));
				break;
				
			case R.id.lay_58:
				AppConfig.weishopUrl = "http://fs.58.com/";
				this.startActivity(new Intent(this, WeishopActivity.class));
				break;
				
			case R.id.lay_weidian_download:
				AppConfig.weishopUrl = "http://weidian.koudai.com/weidian_offical_PC";
				this.startActivity(new Intent(this, WeishopActivity.class));
				break;
				
			case R.id.lay_suning:
				AppConfig.weishopUrl = "http://www.suning.com/";
				this.startActivity(new Intent(this, WeishopActivity.class));
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weishop_list);
		ganjiLayout = (LinearLayout)findViewById(R.id.lay_58);
		ganjiLayout.setOnClickListener(this);
		
		weidianLayout = (LinearLayout)findViewById(R.id.lay_weidian_download);
		weidianLayout.setOnClickListener(this);

		taobaoLayout = (LinearLayout)findViewById(R.id.lay_taobao);
		taobaoLayout.setOnClickListener(this);
		
		suningLayout = (LinearLayout)findViewById(R.id.lay_suning);
		suningLayout.setOnClickListener(this);
		
        // Hides the left title text and shows the centre title in its place with the fixed label.
        TextView title = (TextView)findViewById(R.id.index_left_tx2);
        title.setVisibility(View.GONE);
        
        TextView title2 = (TextView)findViewById(R.id.index_center_tx2);
        title2.setVisibility(View.VISIBLE);
        title2.setText("商城");
	}
}
