/*
 * Holds one serializable record in private fields, each reached through a getter and setter pair
 * that stores and returns the value unchanged. Most numeric fields start at zero and every String
 * at empty. ptzx, pkoubei and pzjia instead start at 30, 50 and 80, so a new object already
 * reports those values. The accessors come before most field declarations, and that placement has
 * no effect on behaviour.
 */
package com.dc.ent;

import java.io.Serializable;

public class lawuser implements Serializable {
	/**
	 * Getters return the field directly; for String fields this is the stored reference, which is
	 * non-null until a setter is given null.
	 */
	public long getId() {
		return id;
	}
	/**
	 * No setter in this class validates its argument, so a negative, zero or duplicate id is
	 * stored as given, and any check has to happen in the caller.
	 */
	public void setId(long id) {
		this.id = id;
	}
	public long getIdcmp() {
		return idcmp;
	}
	public void setIdcmp(long idcmp) {
		this.idcmp = idcmp;
	}
	public long getPltime() {
		return pltime;
	}
	public void setPltime(long pltime) {
		this.pltime = pltime;
	}
	public long getPltimeend() {
		return pltimeend;
	}
	public void setPltimeend(long pltimeend) {
		this.pltimeend = pltimeend;
	}
	public long getIdfather() {
		return idfather;
	}
	public void setIdfather(long idfather) {
		this.idfather = idfather;
	}
	/**
	 * pjifen and the other int fields hold only values in the int range; a sum that a caller
	 * computes beyond that range has already wrapped before it is passed in here.
	 */
	public int getPjifen() {
		return pjifen;
	}
	public void setPjifen(int pjifen) {
		this.pjifen = pjifen;
	}
	public int getPye() {
		return pye;
	}
	public void setPye(int pye) {
		this.pye = pye;
	}
	public int getPstate() {
		return pstate;
	}
	public void setPstate(int pstate) {
		this.pstate = pstate;
	}
	public int getPclass() {
		return pclass;
	}
	public void setPclass(int pclass) {
		this.pclass = pclass;
	}
	public String getPcmpbank() {
		return pcmpbank;
	}
	public void setPcmpbank(String pcmpbank) {
		this.pcmpbank = pcmpbank;
	}
	public String getPcmpbankcode() {
		return pcmpbankcode;
	}
	public void setPcmpbankcode(String pcmpbankcode) {
		this.pcmpbankcode = pcmpbankcode;
	}
	public String getPnickname() {
		return pnickname;
	}
	public void setPnickname(String pnickname) {
		this.pnickname = pnickname;
	}
	public String getPpwd() {
		return ppwd;
	}
	public void setPpwd(String ppwd) {
		this.ppwd = ppwd;
	}
	public String getPdesc() {
		return pdesc;
	}
	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}
	public String getPaddress() {
		return paddress;
	}
	public void setPaddress(String paddress) {
		this.paddress = paddress;
	}
	public String getPcmpname() {
		return pcmpname;
	}
	public void setPcmpname(String pcmpname) {
		this.pcmpname = pcmpname;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public long getPtel() {
		return ptel;
	}
	public void setPtel(long ptel) {
		this.ptel = ptel;
	}
	public String getPsex() {
		return psex;
	}
	public void setPsex(String psex) {
		this.psex = psex;
	}
	public String getPsfz() {
		return psfz;
	}
	public void setPsfz(String psfz) {
		this.psfz = psfz;
	}
	public String getPlink() {
		return plink;
	}
	public void setPlink(String plink) {
		this.plink = plink;
	}
	public String getPlinktel() {
		return plinktel;
	}
	public void setPlinktel(String plinktel) {
		this.plinktel = plinktel;
	}
	/**
	 * lat and lng are doubles that default to 0, so an object whose coordinates were never set
	 * reports 0 for both rather than an absent value.
	 */
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public String getPimg1() {
		return pimg1;
	}
	public void setPimg1(String pimg1) {
		this.pimg1 = pimg1;
	}
	public String getPimg2() {
		return pimg2;
	}
	public void setPimg2(String pimg2) {
		this.pimg2 = pimg2;
	}
	public String getPimg3() {
		return pimg3;
	}
	public void setPimg3(String pimg3) {
		this.pimg3 = pimg3;
	}
	public String getPimg4() {
		return pimg4;
	}
	public void setPimg4(String pimg4) {
		this.pimg4 = pimg4;
	}
	public String getPimg5() {
		return pimg5;
	}
	public void setPimg5(String pimg5) {
		this.pimg5 = pimg5;
	}
	public int getPmonthgood() {
		return pmonthgood;
	}
	public void setPmonthgood(int pmonthgood) {
		this.pmonthgood = pmonthgood;
	}
	public int getPservmonth() {
		return pservmonth;
	}
	public void setPservmonth(int pservmonth) {
		this.pservmonth = pservmonth;
	}
	public int getPsumserv() {
		return psumserv;
	}
	public void setPsumserv(int psumserv) {
		this.psumserv = psumserv;
	}
	/**
	 * idlawt1, idlawt2 and idlawt3 are int, while id and idfather are long, so a long value must
	 * be cast to fit, and a value outside the int range cannot be stored in them.
	 */
	public int getIdlawt3() {
		return idlawt3;
	}
	public void setIdlawt3(int idlawt3) {
		this.idlawt3 = idlawt3;
	}
	public int getIdlawt2() {
		return idlawt2;
	}
	public void setIdlawt2(int idlawt2) {
		this.idlawt2 = idlawt2;
	}
	public int getIdlawt1() {
		return idlawt1;
	}
	public void setIdlawt1(int idlawt1) {
		this.idlawt1 = idlawt1;
	}
	public int getPzjyuey() {
		return pzjyuey;
	}
	public void setPzjyuey(int pzjyuey) {
		this.pzjyuey = pzjyuey;
	}
	public int getPgufen() {
		return pgufen;
	}
	public void setPgufen(int pgufen) {
		this.pgufen = pgufen;
	}
	public int getPttelzx() {
		return pttelzx;
	}
	public void setPttelzx(int pttelzx) {
		this.pttelzx = pttelzx;
	}
	public int getPtzx() {
		return ptzx;
	}
	public void setPtzx(int ptzx) {
		this.ptzx = ptzx;
	}
	public int getPkoubei() {
		return pkoubei;
	}
	public void setPkoubei(int pkoubei) {
		this.pkoubei = pkoubei;
	}
	public int getPzjia() {
		return pzjia;
	}
	public void setPzjia(int pzjia) {
		this.pzjia = pzjia;
	}
	public int getPsort() {
		return psort;
	}
	public void setPsort(int psort) {
		this.psort = psort;
	}
	public int getPshow() {
		return pshow;
	}
	public void setPshow(int pshow) {
		this.pshow = pshow;
	}
	/**
	 * These fields are private, so, unlike the fields of entfalvyz and entjitiwq, other classes in
	 * com.dc.ent must go through the accessors.
	 */
	private long id=0L;
	private long idcmp=0L;

	private long pltime=0L;
	private long pltimeend=0L;
	private long idfather=0L;

	private long ptel=0L;
	private int pjifen=0;
	private int pye=0;
	private int pstate=0;
	private int pclass=0;

	private int pmonthgood=0;
	private int pservmonth=0;
	private int psumserv=0;
	private int idlawt3=0;
	private int idlawt2=0;
	private int idlawt1=0;
	private int pzjyuey=0;

	private int pgufen=0;
	private int pttelzx=0;
	/**
	 * These three non-zero defaults apply to every new object, even one whose data has not been
	 * loaded yet; calling the setter with 0 is the only way to clear them.
	 */
	private int ptzx=30;
	private int pkoubei=50;
	private int pzjia=80;
	private int psort=0;
	private int pshow=0;

	private double lat=0;
	private double lng=0;

	private String pcmpbank="";
	private String pcmpbankcode="";
	private String pnickname="";
	private String ppwd="";
	private String pdesc="";
	private String paddress="";
	private String pcmpname="";
	private String pname="";
	private String psex="";
	private String psfz="";
	private String plink="";
	private String plinktel="";
	private String pimg1="";
	private String pimg2="";
	private String pimg3="";
	private String pimg4="";
	private String pimg5="";
	/**
	 * pcity, ptown and plawerno are declared last, with their accessors after the declarations,
	 * and they default to empty like the other strings.
	 */
	private String pcity="";
	private String ptown="";
	private String plawerno="";
	public String getPlawerno() {
		return plawerno;
	}
	public void setPlawerno(String plawerno) {
		this.plawerno = plawerno;
	}
	public String getPcity() {
		return pcity;
	}
	public void setPcity(String pcity) {
		this.pcity = pcity;
	}
	public String getPtown() {
		return ptown;
	}
	public void setPtown(String ptown) {
		this.ptown = ptown;
	}
}
