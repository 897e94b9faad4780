/*
 * STAND-IN, not the original library (see com/a/a/a_2.java).
 *
 * f: the body parameters of a request, in the order added. a(name, String) adds a text field,
 * a(name, File) a file; with a file among them the request is sent as multipart/form-data,
 * otherwise as an url-encoded form.
 */
package com.a.a.c;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class f {

	/** name and value (a String or a File) of each parameter */
	final List<Object[]> params = new ArrayList<Object[]>();

	public void a(String name, String value) {
		params.add(new Object[] { name, value });
	}

	public void a(String name, File file) {
		params.add(new Object[] { name, file });
	}

	final boolean hasFile() {
		for (Object[] param : params) {
			if (param[1] instanceof File) {
				return true;
			}
		}
		return false;
	}
}
