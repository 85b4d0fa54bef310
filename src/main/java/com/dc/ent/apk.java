package com.dc.ent;

import java.io.Serializable;

/**
 * A version of the app that the server offers (command 108).
 */
public class apk implements Serializable {

	String version="";

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
