/*
 * A lazily created singleton that holds one ICU Transliterator. search splits a name into
 * ContactEntry tokens: runs of ASCII letters and digits are grouped, and each Han character
 * becomes its own pinyin token. getInstance and search are both synchronized, so one thread at a
 * time uses the shared transliterator.
 */
package com.valrotec.contacts;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Turns a contact name into tokens with the pinyin of its Chinese characters, for the sort keys
 * of the contact list and the dial pad's T9 search.
 */
public class ContactManager {
	private static ContactManager instance = null;
	/** ICU's Han to pinyin rules, tone marks removed */
	private Transliterator transliterator;

	private ContactManager() {
		// Han-Latin gives pinyin with tone marks and Latin-ASCII folds them away, so 张 becomes
		// zhang rather than zhāng.
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	/**
	 * Splits a name into tokens: each Chinese character gives a pinyin token, e.g. "张三abc"
	 * gives zhang, san and abc. Spaces are dropped.
	 */
	public synchronized ArrayList<ContactEntry> search(String name) {
		ArrayList<ContactEntry> tokens = new ArrayList<ContactEntry>();
		// null gives an empty list, and so does an empty string, because the loop never runs.
		if (name == null) {
			return tokens;
		}
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Only ASCII letters and digits join a run; a letter such as é ends the run and
			// becomes an UNKNOWN token of its own.
			if (c < 128 && Character.isLetterOrDigit(c)) {
				latin.append(c);
				continue;
			}
			// A pending run is flushed before the current character is handled, so the tokens keep
			// the name's order: ab张 gives ab, then zhang.
			if (latin.length() > 0) {
				tokens.add(new ContactEntry(ContactEntry.LATIN, latin.toString(), latin.toString()));
				latin.setLength(0);
			}
			String s = String.valueOf(c);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				tokens.add(new ContactEntry(ContactEntry.PINYIN, s,
						transliterator.transliterate(s).replace(" ", "")));
			} else if (!Character.isWhitespace(c)) {
				tokens.add(new ContactEntry(ContactEntry.UNKNOWN, s, s));
			}
		}
		// A run at the end of the name has no later character to flush it, so it is added here.
		if (latin.length() > 0) {
			tokens.add(new ContactEntry(ContactEntry.LATIN, latin.toString(), latin.toString()));
		}
		return tokens;
	}
}
