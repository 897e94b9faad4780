/*
 * Feeds a list of CallLogEntry objects to a list view, one latest_list_item row each. getView
 * inflates a row only when it is given no recycled view, caches the row's children in a
 * CallLogViewHolder stored as the view's tag, and then fills in name or number with a repeat
 * count, area, relative time, call-type icon and text sizes from AppConfig.textSizeLevel. The mail
 * button gets a fresh MailButtonClickListener on each bind.
 */
package com.valrotec;

import android.content.Context;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimi8127.R;

import java.util.ArrayList;

public final class CallLogAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the caller's list itself, not a copy. Elements must be CallLogEntry, and null reads as
     * an empty list in getCount and getItem.
     */
    private ArrayList items;
    private String TAG = "CallLogAdapter";

    public CallLogAdapter(ArrayList callContacts, Context context) {
        this.context = context;
        items = callContacts;
    }

    @Override
    public final int getCount() {
        if (null == items) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        if (null == items) {
            return null;
        } else {
            return items.get(position);
        }

    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CallLogEntry callContact = (CallLogEntry) items.get(position);
        CallLogViewHolder viewHolder;
        // A null convertView means a new row, so its children are looked up once here. Recycled
        // rows take the holder back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.latest_list_item, null);
            viewHolder = new CallLogViewHolder(this);
            viewHolder.numberView = (TextView) convertView
                    .findViewById(R.id.TextNumber);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.TextName);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.TextDuration);
            viewHolder.callTypeIcon = (ImageView) convertView
                    .findViewById(R.id.call_type_icon);
            viewHolder.mailButton = (ImageView) convertView
                    .findViewById(R.id.MailButton);
            viewHolder.areaView = (TextView) convertView
                    .findViewById(R.id.tv_area);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CallLogViewHolder) convertView.getTag();
        }

        // 设定展示姓名或者名字
        if (callContact.name == null || callContact.name.equals("")) {
            // count - 1 is shown, so an entry with count 3 and number 12345 reads "12345(2)",
            // while count 1 shows the bare number.
            if (callContact.count > 1) {
                viewHolder.nameView.setText(callContact.number + "("
                        + (callContact.count - 1) + ")");
            } else {
                viewHolder.nameView.setText(callContact.number);
            }
            // This flag is read back below and handed to the mail button's listener.
            viewHolder.nameFallback = true;
        } else {
            viewHolder.nameFallback = false;
            if (callContact.count > 1) {
                viewHolder.nameView.setText(callContact.name + "("
                        + (callContact.count - 1) + ")");
            } else {
                viewHolder.nameView.setText(callContact.name);
            }
        }

        // 设定城市显示
        if (callContact.area != null && callContact.area.length() > 0) {
            // Set to empty rather than left alone, so a recycled row drops the previous entry's
            // area.
            viewHolder.areaView.setText(callContact.area);
        } else {
            viewHolder.areaView.setText("");
        }

        // date must be a decimal count of epoch milliseconds, or Long.parseLong throws. With
        // minute resolution the text never counts in seconds.
        if (callContact.date != null && !callContact.date.equals("")) {
            Long date = Long.parseLong(callContact.date);
            viewHolder.timeView.setText(DateUtils.getRelativeTimeSpanString(
                    date, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE));
        } else {
            // Cleared so a recycled row does not keep the previous entry's time.
            viewHolder.timeView.setText("");
        }

        if (callContact.type != null && !callContact.type.equals("")) {
            viewHolder.callTypeIcon.setVisibility(View.VISIBLE);
            // type must be an integer string. Any value other than incoming, outgoing or missed
            // leaves the icon visible with the image it already had.
            if (Integer.parseInt(callContact.type) == CallLog.Calls.INCOMING_TYPE) {
                viewHolder.callTypeIcon
                        .setImageResource(R.drawable.listitem_history_callin);
            } else if (Integer.parseInt(callContact.type) == CallLog.Calls.OUTGOING_TYPE) {
                viewHolder.callTypeIcon
                        .setImageResource(R.drawable.listitem_history_callout);
            } else if (Integer.parseInt(callContact.type) == CallLog.Calls.MISSED_TYPE) {
                viewHolder.callTypeIcon
                        .setImageResource(R.drawable.listitem_history_misscall);
            }
        } else {
            // INVISIBLE keeps the icon's space in the layout.
            viewHolder.callTypeIcon.setVisibility(View.INVISIBLE);
        }

        // Levels 0, 1 and 2 set sizes in sp. Any other level leaves whatever sizes the layout or
        // an earlier bind set.
        if (0 == AppConfig.textSizeLevel) {
            viewHolder.numberView.setTextSize(12);
            viewHolder.nameView.setTextSize(18);
        }

        if (1 == AppConfig.textSizeLevel) {
            viewHolder.numberView.setTextSize(18);
            viewHolder.nameView.setTextSize(24);
        }

        if (2 == AppConfig.textSizeLevel) {
            viewHolder.numberView.setTextSize(25);
            viewHolder.nameView.setTextSize(30);
        }
        viewHolder.numberView.setText(callContact.number);
        // numberToCall is the formatted number with every '-' and ' ' removed, so "12-345 678"
        // becomes "12345678".
        String phoneNumber = AppConfig.formatNumber(callContact.number);
        phoneNumber = phoneNumber.replace("-", "");
        phoneNumber = phoneNumber.replace(" ", "");
        final String numberToCall = phoneNumber;
        // Falls back to the number when the name is null or empty, which matches the row text
        // above.
        String name = (callContact.name != null
                && callContact.name.length() != 0 ? callContact.name
                : callContact.number);
        final boolean nameFallback = viewHolder.nameFallback;
        // The listener is replaced on every bind, so the button always opens the detail of the row
        // now shown.
        viewHolder.mailButton.setOnClickListener(new MailButtonClickListener(this, numberToCall, name, nameFallback));

        return convertView;
    }

}
