/*
 * Click handler that closes NewFavourableActivity by finishing it, the same as
 * FavourableBackListener.
 */
package com.valrotec;

import android.view.View;

final class FavourableCloseListener implements View.OnClickListener {

    final NewFavourableActivity activity;

    FavourableCloseListener(NewFavourableActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
