/*
 * Installs MultiDex once the base context is attached, so classes in secondary dex files can load
 * before anything else runs.
 */
package com.zenromex.study.Activities;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class Apps extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
