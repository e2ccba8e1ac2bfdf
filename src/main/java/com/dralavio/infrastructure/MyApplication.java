/*
 * Keeps the running Application in a static field from onCreate on, so getContext returns null
 * before that and the same object afterwards.
 */
package com.dralavio.infrastructure;

import android.app.Application;
import android.content.Context;

/**
 * Hands the application context to Util and MyVolley, whose calls take none.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
