package com.tordabex.keto.service;

import android.app.Application;
import android.content.Context;

import com.tordabex.keto.util.LogUtil;

import org.litepal.LitePal;

/**
 * Stores the application context in a static field for getContext. At process start it initializes
 * LitePal and calls getDatabase, so the database is opened or created before any activity queries
 * it. getContext returns null until onCreate has run.
 */
public class MyApplication extends Application {
    private static Context context;
    private String TAG = "MyApplication";
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        
        LogUtil.i(TAG, " LitePal.initialize");
        LitePal.initialize(this);
        LogUtil.i(TAG,"LitePal.getDatabase()");
        LitePal.getDatabase();
    }
    public static Context getContext() {
        return context;
    }
}
