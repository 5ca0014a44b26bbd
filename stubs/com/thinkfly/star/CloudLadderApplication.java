// Stand-in for the game application framework's Application (outside code): it keeps whether the
// game is in the foreground and tells each registered ITaskLife when that changes.
package com.thinkfly.star;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.thinkfly.star.event.ITaskLife;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudLadderApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static boolean isForgroundSate;

    private static CloudLadderApplication instance;

    /** One process has one Application, so the registered callbacks are the process's. */
    private static final List<ITaskLife> taskLives = new CopyOnWriteArrayList<>();

    private int startedActivities;

    public static CloudLadderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public void registerTaskLife(ITaskLife taskLife) {
        if (!taskLives.contains(taskLife)) {
            taskLives.add(taskLife);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            isForgroundSate = true;
            for (ITaskLife taskLife : taskLives) {
                taskLife.onStart();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            isForgroundSate = false;
            for (ITaskLife taskLife : taskLives) {
                taskLife.onStop();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
