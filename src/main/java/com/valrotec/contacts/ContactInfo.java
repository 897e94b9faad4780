/*
 * Holds one contact-and-number pair with its two sort keys and the number's location. Only name,
 * sortKey and number can change after construction, and id, sortKeyPrimary and location have no
 * getter here.
 */
package com.valrotec.contacts;

/**
 * A contact as VIVOApplication.loadContacts keeps it: one entry per phone number.
 */
public class ContactInfo {
	/**
	 * Several ContactInfo objects can share a name and id when a contact has more than one number.
	 */
	private String name;
	private String id;
	private String number;
	/** the provider's sort_key column */
	private String sortKeyPrimary;
	/** the lower-case pinyin of the name (VIVOApplication.getSortKey) */
	private String sortKey;
	/** where the number is from (NumberLocation) */
	private String location;

	/**
	 * Leaves every field null until the setters run.
	 */
	public ContactInfo() {
	}

	public ContactInfo(String name, String id, String number, String sortKeyPrimary, String sortKey, String location) {
		this.name = name;
		this.id = id;
		this.number = number;
		this.sortKeyPrimary = sortKeyPrimary;
		this.sortKey = sortKey;
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public String getLocation() {
		return location;
	}
}
