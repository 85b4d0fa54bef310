/*
 * A plain serializable bean for one consultation message. It holds ids that link it to its
 * consultation, its user and a lawyer, plus display text, picture strings, a time value, and price
 * and payment ints. Each field has a getter and setter pair that stores and returns the value
 * unchanged, without checks.
 */
package com.dc.ent;

import java.io.Serializable;

/**
 * One consultation message: with idfather 0 it opens a consultation, otherwise it belongs to consultation idfather; pisfaqi 1 marks a lawyer's message.
 */
public class entzixun implements Serializable {

	/**
	 * Other messages of the same consultation carry this id in their idfather.
	 */
	long id=0L;
	long idfather=0L;
	long iduser=0L;
	long idlawuser=0L;
	int idlaytype=0;
	/**
	 * String fields start as "", so they read as empty rather than null unless a setter is given
	 * null.
	 */
	String pdesc="";
	String pnickname="";
	/**
	 * Three separate picture strings are kept, one each for the user, the message and the lawyer;
	 * none is derived from another.
	 */
	String pimguser="";
	String pimg="";
	String pimglawer="";
	String plawusername="";
	String paddress="";
	long pltime=0L;
	/**
	 * price and payok are plain ints; nothing here limits their range or links payok to price.
	 */
	int price=0;
	int payok=0;
	/**
	 * Starts at 0, so a message built without setting this field counts as not a lawyer's.
	 */
	int pisfaqi=0;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getIdfather() {
		return idfather;
	}
	public void setIdfather(long idfather) {
		this.idfather = idfather;
	}
	public long getIduser() {
		return iduser;
	}
	public void setIduser(long iduser) {
		this.iduser = iduser;
	}
	public long getIdlawuser() {
		return idlawuser;
	}
	public void setIdlawuser(long idlawuser) {
		this.idlawuser = idlawuser;
	}
	public int getIdlaytype() {
		return idlaytype;
	}
	public void setIdlaytype(int idlaytype) {
		this.idlaytype = idlaytype;
	}
	public String getPdesc() {
		return pdesc;
	}
	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}
	public String getPnickname() {
		return pnickname;
	}
	public void setPnickname(String pnickname) {
		this.pnickname = pnickname;
	}
	public String getPimguser() {
		return pimguser;
	}
	public void setPimguser(String pimguser) {
		this.pimguser = pimguser;
	}
	public String getPimg() {
		return pimg;
	}
	public void setPimg(String pimg) {
		this.pimg = pimg;
	}
	public String getPimglawer() {
		return pimglawer;
	}
	public void setPimglawer(String pimglawer) {
		this.pimglawer = pimglawer;
	}
	public String getPlawusername() {
		return plawusername;
	}
	public void setPlawusername(String plawusername) {
		this.plawusername = plawusername;
	}
	public String getPaddress() {
		return paddress;
	}
	public void setPaddress(String paddress) {
		this.paddress = paddress;
	}
	public long getPltime() {
		return pltime;
	}
	public void setPltime(long pltime) {
		this.pltime = pltime;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPayok() {
		return payok;
	}
	public void setPayok(int payok) {
		this.payok = payok;
	}
	public int getPisfaqi() {
		return pisfaqi;
	}
	public void setPisfaqi(int pisfaqi) {
		this.pisfaqi = pisfaqi;
	}
}
