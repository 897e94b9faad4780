/*
 * A plain data holder with public, mutable fields.
 */
package com.valrotec.contacts;

/**
 * One token of a name as ContactManager.search splits it: a Chinese character with its pinyin
 * (type 2), a run of Latin letters or digits (type 1), or any other character (type 3). For types
 * 1 and 3 pinyin is the text itself.
 */
public class ContactEntry {
	public static final int LATIN = 1;
	public static final int PINYIN = 2;
	public static final int UNKNOWN = 3;

	/**
	 * One of LATIN, PINYIN or UNKNOWN; the constructor does not check it.
	 */
	public int type;
	/** the text of the name this token stands for */
	public String name;
	/**
	 * For a PINYIN token, this is ICU's ASCII pinyin of the character, with spaces removed.
	 */
	public String pinyin;

	public ContactEntry(int type, String name, String pinyin) {
		this.type = type;
		this.name = name;
		this.pinyin = pinyin;
	}
}
