/*
 * Handles OK in the certificate dialog. The typed text is kept on the activity, and then accepted
 * only if it is all digits and exactly four characters long.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class AccountManagerCertificateConfirmListener implements
		DialogInterface.OnClickListener {
	private final EditText input;
	final AccountManagerActivity activity;

	AccountManagerCertificateConfirmListener(
			final AccountManagerActivity activity, final EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public final void onClick(final DialogInterface dialog,
			final int which) {
		// The input is stored in certificate before it is checked, so a rejected value stays set.
		activity.certificate = input.getText().toString();
		// The same test as AppConfig.isValidCertificate: "0420" passes, while "123", "12a4" and an
		// empty entry fail, because isNumeric needs at least one digit.
		if (!AppConfig.isNumeric(activity.certificate)
				|| activity.certificate.length() != 4) {
			Toast.makeText(activity, "请输入正确的四位数字证书", Toast.LENGTH_LONG)
					.show();
			// On rejection the dialog is shown again so the user can enter another value.
			activity.certificateDialog.show();
			return;
		} else {
			// save writes the whole configuration to the shared preferences file, not just cert.
			AppConfig.cert = activity.certificate;
			AppConfig.save(activity);
			return;
		}
	}
}
