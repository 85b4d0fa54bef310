/*
 * Holds one record as a serializable bean. Every field starts at zero or an empty string. Each
 * getter and setter pair reads or writes one field with no checks, so callers fill the object
 * through the setters and read it back through the getters.
 */
package com.dc.ent;

import java.io.Serializable;

public class entfalvyz implements Serializable {
	
	/**
	 * These fields have package access, so any class in com.dc.ent can read or write them directly
	 * and skip the setters.
	 */
	long id=0L;
	long pltime=0L;
	long iduser=0L;
	long iduserlaw=0L;
	public long getIduserlaw() {
		return iduserlaw;
	}
	/**
	 * Stores the value as given; neither this setter nor any other in the class checks range or
	 * sign.
	 */
	public void setIduserlaw(long iduserlaw) {
		this.iduserlaw = iduserlaw;
	}
	long ptel=0L;
	int pmoney=0;
	int pmoneybzj=0;
	 
	int paytype=0; 
	int pispay=0;
	/**
	 * String fields start as empty strings rather than null, so their getters return a non-null
	 * value until a setter is passed null.
	 */
	String pname="";
	
	String pcode="";
	String paddress="";
	String ptitle="";
	String pdesc="";
	String pimgs="";
	String ptoname="";
	String uids="";
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getPltime() {
		return pltime;
	}
	public void setPltime(long pltime) {
		this.pltime = pltime;
	}
	public long getIduser() {
		return iduser;
	}
	public void setIduser(long iduser) {
		this.iduser = iduser;
	}
	public long getPtel() {
		return ptel;
	}
	public void setPtel(long ptel) {
		this.ptel = ptel;
	}
	public int getPmoney() {
		return pmoney;
	}
	public void setPmoney(int pmoney) {
		this.pmoney = pmoney;
	}
	public int getPmoneybzj() {
		return pmoneybzj;
	}
	public void setPmoneybzj(int pmoneybzj) {
		this.pmoneybzj = pmoneybzj;
	}
	public int getPaytype() {
		return paytype;
	}
	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}
	public int getPispay() {
		return pispay;
	}
	public void setPispay(int pispay) {
		this.pispay = pispay;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getPcode() {
		return pcode;
	}
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
	public String getPaddress() {
		return paddress;
	}
	public void setPaddress(String paddress) {
		this.paddress = paddress;
	}
	public String getPtitle() {
		return ptitle;
	}
	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}
	public String getPdesc() {
		return pdesc;
	}
	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}
	public String getPimgs() {
		return pimgs;
	}
	public void setPimgs(String pimgs) {
		this.pimgs = pimgs;
	}
	public String getPtoname() {
		return ptoname;
	}
	public void setPtoname(String ptoname) {
		this.ptoname = ptoname;
	}
	public String getUids() {
		return uids;
	}
	public void setUids(String uids) {
		this.uids = uids;
	}

}
