package com.valrotec;

import android.view.View;

final class DialKeypadListener implements View.OnClickListener {
    final VIVOActivity activity;

    DialKeypadListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Delegates to the DialActivity singleton, which must already exist.
     */
    @Override
    public void onClick(View _v) {
        DialActivity.getInstance().addContact();
    }
}
