/*
 * Forwards a click to callContact on the ContactDetail passed to the constructor.
 */
package com.valrotec;

import android.view.View;

/**
 * A click calls callContact on the detail screen.
 */
final class ContactDetailCallListener implements View.OnClickListener {
	final ContactDetail detail;
	
	ContactDetailCallListener(ContactDetail contactdetail) {
		detail = contactdetail;
	}

	@Override
	public final void onClick(View view) {
		detail.callContact();
	}

	

}
