/*
 * Click handler that asks the shared DialActivity instance to dial, whatever view was clicked.
 * DialActivity.getInstance must not return null here.
 */
package com.valrotec;

import android.view.View;

final class DialButtonListener implements View.OnClickListener {

    final VIVOActivity activity;

    DialButtonListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialActivity.getInstance().dialNumber();
    }

}
