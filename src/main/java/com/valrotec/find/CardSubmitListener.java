/*
 * Implemented by the host activity to receive the card number and password entered in
 * CardRechargeFragment.
 */
package com.valrotec.find;

public interface CardSubmitListener {

	void onCardSubmit(String cardNumber, String cardPwd);
}
