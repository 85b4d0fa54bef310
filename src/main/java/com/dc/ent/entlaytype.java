/*
 * Serializable record with public fields and two constructors; the second constructor sets only
 * pname and id, and every other field keeps its default of zero or empty.
 */
package com.dc.ent;

import java.io.Serializable;

public class entlaytype implements Serializable {

	public int psort = 0;
	public int pishow = 0;
	public int psel = 0;
	public String pname = "";
	public String pyin = "";
	public int id = 0;

	public entlaytype() {

	}

	public entlaytype(String type, int id) {
		this.pname = type;
		this.id = id;
	}

}
