/*
 * Callback contract between LetterIndexView and the code that scrolls the contact list.
 */
package com.valrotec.contacts;

/**
 * Callback of the letter index bar (LetterIndexView): called with the letter under the finger.
 */
public interface ContactSearchListener {
	void onLetterChanged(String letter);
}
