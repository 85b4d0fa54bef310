package com.dc.ent;

import java.io.Serializable;

/**
 * A user's request for a lawyer: where (province-city) and what (command 508, read back by 241).
 */
public class entuserlog implements Serializable {

	long iduser=0L;
	String pnickname="";
	String paddress="";
	String pdesc="";

	public long getIduser() {
		return iduser;
	}
	public void setIduser(long iduser) {
		this.iduser = iduser;
	}
	public String getPnickname() {
		return pnickname;
	}
	public void setPnickname(String pnickname) {
		this.pnickname = pnickname;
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
