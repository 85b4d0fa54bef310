package com.dc.globle;

import android.app.Application;

public class Myapplication extends Application {
    /**
     * Id of the logged-in user, 0 while nobody is logged in.
     */
    public long uid = 0;
}
