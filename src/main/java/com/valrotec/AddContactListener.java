/*
 * Forwards a click to addContact on the instance returned by DialActivity.getInstance(); the
 * VIVOActivity passed to the constructor is stored in activity.
 */
package com.valrotec;

import android.view.View;

final class AddContactListener implements View.OnClickListener {
    final VIVOActivity activity;

    AddContactListener(VIVOActivity activity)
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
