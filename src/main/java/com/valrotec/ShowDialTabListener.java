/*
 * Brings back the tab bar and switches the tab host to the dial tab, hiding showCallLayout and
 * checking the dial radio button.
 */
package com.valrotec;

import android.view.View;
import android.widget.RadioButton;

import com.mimi8127.R;

final class ShowDialTabListener implements View.OnClickListener {

    final VIVOActivity activity;

    ShowDialTabListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View _v) {
        activity.showCallLayout.setVisibility(View.GONE);
        activity.tabGroup.setVisibility(View.VISIBLE);
        // The reset runs before the dial button is checked, so it cannot clear that final check.
        activity.resetTabChecks();
        activity.tabHost.setCurrentTabByTag("dial_tab");
        RadioButton dialTab = (RadioButton) activity.findViewById(R.id.main_tab_dial);
        dialTab.setChecked(true);
    }
}
