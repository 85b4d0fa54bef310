/*
 * Runs a background poll that asks a web endpoint every five seconds for new consultation messages
 * for one user id. It tracks the highest message id seen in maxid. On a start command it reloads
 * maxid and the user id and starts a single polling thread. Each round, getmsg parses the JSON
 * reply into entzixun objects, raises maxid and passes the batch to sendbro. sendbro broadcasts
 * the batch and persists maxid when the app is running and in front, and otherwise posts a
 * notification. onDestroy ends the loop through the shared stop flag.
 */
package com.dc.myserver;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dc.acitity.Frmmaindesk;
import com.dc.ent.entzixun;
import com.dc.ent.lawuser;
import com.dc.globle.Sharexml;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class msgService extends Service {
    public msgService() {
    }
    /**
     * Read by the polling loop before every round; set only in onDestroy.
     */
    public volatile Boolean stop = false;
    /**
     * User id sent as the "uid" parameter; a value below 1 means no polling thread is started.
     */
    long idlay = 0;
    /**
     * Sent as "idmax" on each request and raised in the reply callback; volatile because the
     * polling thread and the callback both read it.
     */
    volatile long maxid = 0;
    /**
     * Kept so a repeated start command can see whether a poll is already alive and onDestroy can
     * interrupt it.
     */
    Thread mpoll = null;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // maxid is written to storage only on the broadcast path, so a new start command rolls
        // maxid back to the last broadcast batch, even if a later batch was only shown as a
        // notification.
        maxid = Sharexml.getInstance(getApplicationContext()).GetMaxid();
        if (intent != null) {
            idlay = intent.getLongExtra("uid", 0);
        } else {
            // A sticky restart brings no intent: poll for the stored user.
            lawuser u = Sharexml.getInstance(getApplicationContext()).Getuser();
            if (u != null) {
                idlay = u.getId();
            }
        }
        Log.w("sserver", "faefinin"+idlay);
        // With no "uid" extra and no stored user, idlay stays 0 and the service returns without
        // polling.
        if(idlay<1)
        {
            Log.w("sserver", "faefno");
            return super.onStartCommand(intent, flags, startId);
        }
        // One polling thread at a time; it reads idlay and maxid afresh on every round.
        if (mpoll != null && mpoll.isAlive()) {
            return super.onStartCommand(intent, flags, startId);
        }
        mpoll = new Thread(new Runnable() {
            @Override
            public void run() {
                // When sleep is interrupted the exception is caught and the loop re-checks stop;
                // onDestroy sets stop before it interrupts, so the thread ends after that round.
                while (!stop)
                {
                    try {
                        Log.w("sserver", "faef"+idlay);
                        getmsg();
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mpoll.start();
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Nothing is delivered when the package lookup fails (uid -1): no broadcast and no
     * notification.
     */
    void sendbro(List<entzixun> objs)
    {
        String pName = "com.dc.ltbqt";
        int uid = getPackageUid(getApplicationContext(),pName);

        if(uid > 0) {
            boolean rstA = isAppRunning(getApplicationContext(),pName);
            boolean rstC = isForeground(getApplicationContext());
            boolean rstB = isProcessRunning(getApplicationContext(), uid);
            Log.w("nono", "no" + rstA + rstC + rstB);
            // The broadcast needs all three checks to pass: a task whose base activity is in the
            // package, a running service with that uid, and this process at foreground importance.
            if (rstA && rstB && rstC) {
                Intent intent=new Intent("com.msg");
                // The list built in getmsg is an ArrayList, which satisfies the Serializable cast.
                intent.putExtra("msgs",(Serializable) objs);
                sendBroadcast(intent);
                Sharexml.getInstance(getApplicationContext()).SetMaxid(maxid);
                Log.w("nono", "yes");
            } else {
            //appplication is not at front
                sendNotice(objs);
                Log.w("nono", "no");
            }
        }
    }
    /**
     * From API 16 it asks KeyguardManager whether a secure lock is set; on older releases it falls
     * back to reflection.
     */
    private boolean checkPasswordToUnLock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.isKeyguardSecure();
        }
        return isSecured();
    }

    /**
     * Any failure in the reflective lookup or call is swallowed and reported as not secured.
     */
    private boolean isSecured() {

        String classPath = "com.android.internal.widget.LockPatternUtils";
        boolean isSecured = false;
        try {
            Class<?> lockPatternClass = Class.forName(classPath);
            Object lockPatternObject = lockPatternClass.getConstructor(Context.class)
                    .newInstance(getApplicationContext());
            Method method = lockPatternClass.getMethod("isSecure");
            isSecured = (Boolean) method.invoke(lockPatternObject);
        } catch (Exception e) {
        }
        return isSecured;
    }
    /**
     * An empty batch posts nothing.
     */
    void sendNotice(List<entzixun> objs)
    {
        if(objs.size()>0) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Intent intent2 = new Intent(getApplicationContext(), Frmmaindesk.class);
            intent2.putExtra("int_data", 100);
            intent2.putExtra("notice",(Serializable)objs);
            // The first message's id, cast to int, is both the request code and the notification
            // id, so a later batch that starts with the same id replaces this notification.
            // FLAG_UPDATE_CURRENT swaps in the new extras. An id above the int range wraps, for
            // example 4294967297 becomes 1.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            getApplicationContext(),
                            (int) objs.get(0).getId(),
                            intent2,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            Notification notify = new android.support.v4.app.NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(objs.get(0).getPdesc())
                    .setContentTitle("律通宝有咨询请查看")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(objs.get(0).getPdesc()))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setNumber(objs.size())
                    .build();
            manager.notify((int) objs.get(0).getId(), notify);
        }
    }
    @Override
    public void onDestroy() {
        // stop must be set before the interrupt so the woken loop exits instead of polling again.
        stop = true;
        if (mpoll != null) {
            mpoll.interrupt();
        }
    }
    /**
     * The three parameter names pair in order with the trailing values: cmd with "208", idmax with
     * maxid, and uid with idlay.
     */
    void getmsg()
    {
        Log.w("afterget",""+maxid);
        List<String> strparms = new ArrayList<>();
        strparms.add("cmd");
        strparms.add("idmax");
        strparms.add("uid");
        Webapi.getInstance(strparms).doLinkWeb(new IuiChange() {
            @Override
            public void preUiChange() {

            }

            @Override
            public void lateUiChange(Object result, int icmd) {
                Log.w("afterget",""+maxid+icmd);
                if(result==null)return;
                String strv = result.toString();
                // Replies shorter than ten characters are dropped before parsing.
                if(strv.length()<10)return;
                Log.w("afterget",strv);
                {
                    JsonObject js = (new JsonParser()).parse(strv).getAsJsonObject();
                    // The loop trusts "count", so the "data" array must hold at least that many
                    // entries, or get(i) throws.
                    int ilen = js.get("count").getAsInt();
                    if(ilen>0)
                    {
                        List<entzixun> msgobjs = new ArrayList<entzixun>();
                        entzixun objmsg = null;
                        JsonArray datajsons = js.getAsJsonArray("data");
                        for(int i = 0;i<ilen;i++) {
                            objmsg = new Gson().fromJson(datajsons.get(i), entzixun.class);
                            // maxid becomes the largest id in the batch, whatever the order: with
                            // maxid 40 and ids 41, 43, 42 it ends at 43.
                            if(objmsg.getId()>maxid)
                                maxid=objmsg.getId();
                            msgobjs.add(objmsg);
                        }
                        sendbro(msgobjs);
                    }
                }
            }
        }, "208", ""+maxid,""+idlay);
    }
    /**
     * Scans at most 100 running tasks and matches on the package of each task's base activity.
     */
    public static boolean isAppRunning(final Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);

        if (tasks.size() <= 0) {
            return false;
        }

        for (final ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
    /* get packageUid */
    public static int getPackageUid(Context context ,String pName) {
        // Returns the installed package's uid, or -1 when the lookup throws, for example when the
        // package is not installed.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pName, 0);
            if (ai != null) {
                return ai.uid;
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }
    /*  ActivityManager.RunningServiceInfo */
    public static boolean isProcessRunning(Context context,int uId) {
        // True when any of up to 200 running services belongs to that uid.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(200);
        if (runningServiceInfos.size() > 0) {
            for (ActivityManager.RunningServiceInfo appProcess : runningServiceInfos) {
                if (uId == appProcess.uid) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Only a process whose name equals this app's package name counts, and only at
     * IMPORTANCE_FOREGROUND.
     */
    private boolean isForeground(Context mContext){
        if (mContext != null){
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processes){
                if (processInfo.processName.equals(mContext.getPackageName())){
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
