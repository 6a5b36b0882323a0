/*
 * Sets the image base URL and installs LeakCanary when the process starts, and hands out a single
 * Tracker created on first request.
 */
package com.dradenia.neybers;

import android.app.Application;
import android.content.Context;

import com.dradenia.neybers.Image.ImageProvider;
import com.google.android.gms.analytics.Tracker;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: holds the analytics tracker that screens report to and LeakCanary's watcher.
 */
public class NeybersApplication extends Application {

    private Tracker mTracker;
    /** LeakCanary installs once per process. */
    private static RefWatcher refWatcher = RefWatcher.DISABLED;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so ImageProvider is configured before any screen
        // can use it.
        ImageProvider.setBaseUrl(getString(R.string.image_base_url));
        // Skipped in LeakCanary's own analyzer process, where the watcher stays
        // RefWatcher.DISABLED.
        if (refWatcher == RefWatcher.DISABLED && !LeakCanary.isInAnalyzerProcess(this)) {
            refWatcher = LeakCanary.install(this);
        }
    }

    public static RefWatcher getRefWatcher(Context context) {
        return refWatcher;
    }

    synchronized public Tracker getDefaultTracker() {
        // synchronized makes two first calls from different threads share one Tracker.
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
