/*
 * Runs one HTTP POST off the UI thread and hands the reply to an IuiChange callback. The
 * constructor stores the URL, a list of parameter names and the callback, and records where "cmd"
 * sits among the names. doInBackground reads the value at that position as the command number and
 * sends names and values through OkHttpUtil. onPreExecute and onPostExecute forward to the
 * callback with the reply and that command.
 */
package com.dc.http;

import android.os.AsyncTask;
import android.util.Log;

import com.dc.globle.UitlTran;

import java.util.List;

public class Http_syn_post extends AsyncTask<String, Integer, String> {
    protected IuiChange mUiChange;
    String m_url;
    List<String> m_params;
    int mcmd=-1;
    int idesk=-1;
    public Http_syn_post(String url,List<String> params, IuiChange iUiChange){
        super();
         m_url=url;
         m_params=params;
         mUiChange=iUiChange;
        int ilen=params.size();
        for (int i=0;i<ilen;i++) {
            if (params.get(i).equals("cmd")) {
                idesk=i;
                break;
            }
        }
        Log.w("outtt",idesk+"idesk");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mUiChange!=null)
             mUiChange.preUiChange();
    }
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (mUiChange!=null)
            mUiChange.lateUiChange(s,mcmd);
    }


    String GetErrmsg(String msg)
    {
        // Shaped like a server reply with count -1, so callers that read count see a failed
        // request as an empty result.
        return "{\"count\": \"-1\",\"msg\": \""+msg+"\"}";
    }
    @Override
    protected String doInBackground(String... params) {
        try{

            if (idesk>=0)
            {
                mcmd=UitlTran.str2int(params[idesk],-1);
            }
            return  OkHttpUtil.PostStringFromserver(m_url,  m_params, params);
        }catch (Exception ex)
        {
            return  GetErrmsg("网络故障"+ex.getMessage());
        }
    }
}
