/*
 * Toggles the dial tab on each click, using activity.dialTabPending as its state. The first click
 * checks the tab and shows the dial pad, the next unchecks it and hides the pad, and so on.
 */
package com.valrotec;

import android.view.View;
import android.widget.RadioButton;

import com.mimi8127.R;

final class DialTabToggleListener implements View.OnClickListener {

    final VIVOActivity activity;

    DialTabToggleListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View _v) {
        // Length of the typed digits. Only when nothing is typed does this listener also swap the
        // call-log list and the ad container.
        int inputSize = DialActivity.getInstance().inputText.getText().toString().length();
        if (!activity.dialTabPending) {
            RadioButton dialTab = (RadioButton) activity.findViewById(R.id.main_tab_dial);
            dialTab.setChecked(true);
            activity.dialTabPending = true;
            if (inputSize > 0) {
                DialActivity.getInstance().dialLayout.setVisibility(View.VISIBLE);
            } else {
                DialActivity.getInstance().dialLayout.setVisibility(View.VISIBLE);
                // With adEnabled false, only the pad is shown, and the list and ad container keep
                // their visibility.
                if (AppConfig.adEnabled) {
                    DialActivity.getInstance().callLogList.setVisibility(View.GONE);
                    DialActivity.getInstance().adContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            RadioButton dialTab = (RadioButton) activity.findViewById(R.id.main_tab_dial);
            dialTab.setChecked(false);
            activity.dialTabPending = false;
            if (inputSize > 0) {
                DialActivity.getInstance().dialLayout.setVisibility(View.GONE);
            } else {
                DialActivity.getInstance().dialLayout.setVisibility(View.GONE);
                DialActivity.getInstance().callLogList.setVisibility(View.VISIBLE);
                DialActivity.getInstance().adContainer.setVisibility(View.GONE);
            }
        }
    }
}
