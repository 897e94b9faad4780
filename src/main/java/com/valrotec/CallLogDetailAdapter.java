/*
 * Adapts a list of CallLogEntry records, one per call, to calllog_detail_item rows. getView reuses
 * a recycled row when it gets one and sets all three text views every time. The type comes from
 * the CallLog.Calls constants, the date from the millisecond string formatted as year/month/day
 * hour:minute, and the duration from seconds.
 */
package com.valrotec;

import android.content.Context;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimi8127.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 通话详情的列表：该号码的每一次通话（CallLogEntry），显示呼叫类型、时间和通话时长
 */
public final class CallLogDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only the reference is stored, so changes to the caller's list show up once the list view
	 * asks again.
	 */
	private ArrayList records;

	public CallLogDetailAdapter(Context context, ArrayList records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CallLogEntry record = (CallLogEntry) records.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calllog_detail_item, null);
		}
		TextView typeView = (TextView) convertView.findViewById(R.id.calllog_detail_type);
		// type must be a decimal string; null or non-numeric text throws NumberFormatException
		// here.
		int type = Integer.parseInt(record.type);
		if (type == CallLog.Calls.INCOMING_TYPE) {
			typeView.setText(R.string.calllog_type_incoming);
		} else if (type == CallLog.Calls.OUTGOING_TYPE) {
			typeView.setText(R.string.calllog_type_outgoing);
		} else if (type == CallLog.Calls.MISSED_TYPE) {
			typeView.setText(R.string.calllog_type_missed);
		} else {
			// Other types clear the text, so a recycled row does not keep the label of an earlier
			// call.
			typeView.setText("");
		}
		((TextView) convertView.findViewById(R.id.calllog_detail_date)).setText(
				new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(record.date))));
		// 通话时长，如 75 秒显示 "01:15"
		((TextView) convertView.findViewById(R.id.calllog_detail_duration)).setText(
				DateUtils.formatElapsedTime(record.duration));
		return convertView;
	}
}
