/*
 * Shows a short "onClick" toast whenever the attached view is clicked, using the owning FxService
 * as the toast's context.
 */
package com.valrotec.service;

import android.view.View;
import android.widget.Toast;

final class FxClickListener implements View.OnClickListener {

	private final FxService service;

	FxClickListener(FxService fxService) {
		service = fxService;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(service, "onClick", Toast.LENGTH_SHORT).show();
	}

}
