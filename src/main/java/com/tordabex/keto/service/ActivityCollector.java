/*
 * Static registry that BaseActivity adds to in onCreate and removes from in onDestroy, so that
 * finishAll can close every recorded screen at once.
 */
package com.tordabex.keto.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open now, in the order they were created.
 */
public class ActivityCollector {

    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Skips screens already finishing; finish() does not destroy synchronously, so the list stays
     * intact while it is iterated.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
