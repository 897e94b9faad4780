/*
 * Click handler that finishes NewFavourableActivity, returning to the screen below it.
 */
package com.valrotec;

import android.view.View;

final class FavourableBackListener implements View.OnClickListener {

    final NewFavourableActivity activity;

    FavourableBackListener(NewFavourableActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
