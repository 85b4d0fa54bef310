/*
 * Keeps one shared instance whose parameter-name list is replaced on every getInstance call.
 * doLinkWeb starts a new Http_syn_post to the fixed API address, pairing those names with the
 * given values by position.
 */
package com.dc.http;

import java.util.List;

//手机接口发送
public class Webapi {
    private static Webapi s_Webapi=null;
    List<String> mparm;
    public   static final  String s_url="http://www.api.example:8080/gltb/wapi";
    public   static final  String s_urlimg="http://img.example/";
    private  Webapi(List<String> parm)
    {
        mparm=parm;
    }
    private void setParm(List<String> parm)
    {
        mparm=parm;
    }
    public static Webapi getInstance(List<String> parm)
    {
        if (s_Webapi==null)
        {
            s_Webapi=new Webapi(parm);
        }else
            s_Webapi.setParm(parm);
        return s_Webapi;
    }
    public void doLinkWeb(IuiChange iUiChange,String ...params)
    {
        Http_syn_post pm=new Http_syn_post(s_url,mparm,iUiChange);
        pm.execute(params);
    }

}
