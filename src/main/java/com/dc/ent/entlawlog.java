/*
 * A plain serializable bean for one lawyer record, holding an id, a name, an address and a
 * description, each with a getter and setter pair.
 */
package com.dc.ent;

import java.io.Serializable;

/**
 * A lawyer found near a request (command 242).
 */
public class entlawlog implements Serializable {

	/**
	 * Defaults of 0 and "" mean that fields never set read as empty rather than null.
	 */
	long idlaw=0L;
	String lawname="";
	String paddress="";
	String pdesc="";

	public long getIdlaw() {
		return idlaw;
	}
	public void setIdlaw(long idlaw) {
		this.idlaw = idlaw;
	}
	public String getLawname() {
		return lawname;
	}
	public void setLawname(String lawname) {
		this.lawname = lawname;
	}
	public String getPaddress() {
		return paddress;
	}
	public void setPaddress(String paddress) {
		this.paddress = paddress;
	}
	public String getPdesc() {
		return pdesc;
	}
	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}
}
