/*
 * Holds one person's contact details as plain mutable fields. Name, company and department can be
 * changed after creation, while phone, title and remark are fixed by the constructor. Equality and
 * hashing both use only the phone number, so the class behaves as a phone-keyed value in sets and
 * maps.
 */
package com.valrotec.contacts;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class Contact implements Serializable {
    private String name;
    private String phone;
    private String company;
    private String title;
    private String department;
    private Bitmap avatar;
    private String remark;

    public Contact() {
    }

    /**
     * Avatar starts null, and nothing in this class assigns it afterwards.
     */
    public Contact(String name, String phone, String company, String title, String department, String remark) {
        this.name = name;
        this.phone = phone;
        this.company = company;
        this.title = title;
        this.department = department;
        this.avatar = null;
        this.remark = remark;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getCompany() {
        return company;
    }

    public final void setDepartment(String department) {
        this.department = department;
    }

    public final String getDepartment() {
        return department;
    }

    public final String getTitle() {
        return title;
    }

    public final String getPhone() {
        return phone;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two contacts with the same phone are equal even if every other field differs. Two with
        // null phones are equal too, because Objects.equals treats null against null as equal.
        return obj instanceof Contact && java.util.Objects.equals(this.phone, ((Contact) obj).phone);
    }

    @Override
    public final int hashCode() {
        // Must stay in step with equals: hashing only the phone keeps equal contacts in the same
        // bucket, and a null phone hashes to 0.
        return java.util.Objects.hashCode(phone);
    }
}
