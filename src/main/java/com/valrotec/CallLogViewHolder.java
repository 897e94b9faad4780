package com.valrotec;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views. nameFallback is true while the row shows a number in place of a
 * name.
 */
public final class CallLogViewHolder {
    public ImageView mailButton;
    public ImageView callTypeIcon;
    public TextView nameView;
    public TextView numberView;
    public TextView timeView;
    public TextView areaView;
    public boolean nameFallback;
    final CallLogAdapter adapter;

    public CallLogViewHolder(CallLogAdapter adapter) {
        this.adapter = adapter;
        this.nameFallback = false;
    }
}
