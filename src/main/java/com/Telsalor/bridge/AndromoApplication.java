package com.Telsalor.bridge;

import android.app.Application;

/**
 * The app's Application; classes without a Context of their own reach it through getInstance.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    /**
     * Null until the application has been created.
     */
    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
