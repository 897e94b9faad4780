/*
 * Click handler that queries the balance only when AppConfig.getNetworkState returns 3. Any other
 * value shows the no_network toast instead.
 */
package com.valrotec;

import android.view.View;
import android.widget.Toast;

import com.mimi8127.R;

/**
 * 余额界面的显示
 */
final class BalanceClickListener implements View.OnClickListener {

    final BalanceActivity activity;

    BalanceClickListener(BalanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AppConfig.getNetworkState(activity) == 3) {
            activity.queryBalance();
        } else {
            Toast toast = Toast.makeText(activity, R.string.no_network, 3000);
            toast.show();
        }
    }

}
