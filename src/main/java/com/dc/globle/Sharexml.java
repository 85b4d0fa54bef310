/*
 * Keeps app settings in one private SharedPreferences file: the user as a JSON string, the
 * law-type list as a JSON array, a max id, and a first-launch flag. Every getter and setter
 * reopens the file through the single shared instance. Writes use commit, so they finish before
 * the method returns.
 */
package com.dc.globle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.dc.ent.entlaytype;
import com.dc.ent.lawuser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * the class use for get and save something constant
 * */
public class Sharexml {

	/**
	 * Name of the preference file that holds every key below.
	 */
	static String xmlname = "jxdl";
	Context mc;
	static Sharexml s_Sharexml;

	private Sharexml(Context mc) {
		this.mc = mc;
	}

	/**
	 * Creates the single instance lazily; the context from the first call is the one kept, and
	 * later arguments are ignored.
	 */
	public static Sharexml getInstance(Context mcc) {
		if (null == s_Sharexml) {
			s_Sharexml = new Sharexml(mcc);
		}
		return s_Sharexml;
	}

	/**
	 * 存储用户信息
	 */
	public void Setuser(String Strlawuser) {
		SharedPreferences sp = mc.getSharedPreferences(xmlname,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("Strlawuser", Strlawuser);
		editor.commit();
	}

	/**
	 * 从sharedpreference获取用户信息
	 */
	public lawuser Getuser() {
		lawuser msj = new lawuser();
		SharedPreferences sp = mc.getSharedPreferences(xmlname,
				Activity.MODE_PRIVATE);
		String Strlawuser = sp.getString("Strlawuser", "");
		Log.w("sserver", Strlawuser + "uu");
		// Strings shorter than 40 characters count as no user and give null, which is how the
		// logout value reads back; longer ones are parsed by Gson into lawuser.
		if (Strlawuser.length() < 40) {
			return null;
		}
		Gson json = new Gson();
		msj = json.fromJson(Strlawuser, lawuser.class);
		return msj;
	}

	/**
	 * 存储法律类型
	 */
	public void SetlayType(String retjsons) {
		SharedPreferences sp = mc.getSharedPreferences(xmlname,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("strlaytype", retjsons);
		editor.commit();
	}

	/**
	 * 从sharedpreference获取法律类型
	 */
	public List<entlaytype> Getlaytype() {
		SharedPreferences sp = mc.getSharedPreferences(xmlname,
				Activity.MODE_PRIVATE);
		String strlaytype = sp.getString("strlaytype", "");
		Gson json = new Gson();
		JsonParser parse = new JsonParser();
		// Expects SetlayType to have stored a JSON array; each element is mapped to an entlaytype
		// in stored order.
		JsonArray jarrs = parse.parse(strlaytype).getAsJsonArray();
		List<entlaytype> mds = new ArrayList<entlaytype>();
		for (JsonElement obj : jarrs) {
			entlaytype cse = json.fromJson(obj, entlaytype.class);
			mds.add(cse);
		}
		return mds;
	}

	public long GetMaxid() {
		SharedPreferences sp = mc.getSharedPreferences(xmlname,
				Activity.MODE_PRIVATE);
		// Gives 0 until SetMaxid has been called.
		long maxid = sp.getLong("maxid", 0);
		return maxid;
	}

	public void SetMaxid(long maxid) {
		SharedPreferences sp = mc.getSharedPreferences(xmlname,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong("maxid", maxid);
		editor.commit();
	}

	/**
	 * 
	 * @return 0 表示第一次登陆
	 */
	public long Fristlog() {
		SharedPreferences sp = mc.getSharedPreferences(xmlname,
				Activity.MODE_PRIVATE);
		// Returns the value read before the write: 0 on the first call and 1 on later calls, since
		// any value below 1 is replaced with 1.
		long first = sp.getLong("first", 0);
		if (first < 1) {
			Editor editor = sp.edit();
			editor.putLong("first", 1);
			editor.commit();
		}
		return first;
	}

}
