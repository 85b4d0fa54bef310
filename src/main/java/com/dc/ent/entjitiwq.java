/*
 * Holds one serializable record with the same fields and accessors as entfalvyz, plus idfather and
 * pcount and without uids. Each setter stores its argument unchanged and each getter returns it.
 */
package com.dc.ent;

import java.io.Serializable;

public class entjitiwq implements Serializable {

	/**
	 * These fields have package access and zero defaults, so code in com.dc.ent may set them
	 * directly and bypass the setters.
	 */
	long id = 0L;
	long pltime = 0L;
	long iduser = 0L;
	long ptel = 0L;
	long idfather = 0L;
	int pmoney = 0;
	int pmoneybzj = 0;

	int paytype = 0;
	int pispay = 0;
	/**
	 * Strings default to empty, not null, so on a new object every String getter returns non-null
	 * text.
	 */
	String pname = "";

	String pcode = "";
	String paddress = "";
	String ptitle = "";
	String pdesc = "";
	String pimgs = "";
	String ptoname = "";
	long iduserlaw = 0L;
	public long getIduserlaw() {
		return iduserlaw;
	}

	public void setIduserlaw(long iduserlaw) {
		this.iduserlaw = iduserlaw;
	}

	/**
	 * Reads pcount, which is declared further down; Java lets a method use a field declared later
	 * in the class, so the order of declarations does not change the result.
	 */
	public int getPcount() {
		return pcount;
	}

	/**
	 * Any int is accepted here, including zero or a negative value.
	 */
	public void setPcount(int pcount) {
		this.pcount = pcount;
	}

	int pcount = 0;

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

	public long getIdfather() {
		return idfather;
	}

	/**
	 * idfather is a long, like id, so it can hold any id value this class stores.
	 */
	public void setIdfather(long idfather) {
		this.idfather = idfather;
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

}
