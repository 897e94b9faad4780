/*
 * Dials the service number: AppConfig.servicePhone is put into a tel: URI for ACTION_CALL, which
 * places the call directly rather than opening the dialer.
 */
package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MoreCallClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreCallClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		Uri uri = Uri.parse((new StringBuilder("tel:"))
				.append(AppConfig.servicePhone).toString());
		activity.startActivity(new Intent("android.intent.action.CALL", uri));
	}
}
