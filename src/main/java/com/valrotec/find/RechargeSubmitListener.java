/*
 * Implemented by the host activity to receive the card number and password submitted from
 * RechargeFragment.
 */
package com.valrotec.find;

public interface RechargeSubmitListener {

	void onRechargeSubmit(String cardNumber, String cardPwd);
}
