package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread, then onPostExecute on the main thread. When the task was
 * started by an activity that is destroyed meanwhile, onPostExecute is skipped.
 */
public abstract class BackgroundTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context mContext;

    public BackgroundTask(Context context) {
        mContext = context;
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public void execute() {
        EXECUTOR.execute(() -> {
            doInBackground();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                    return;
                }
                onPostExecute();
            });
        });
    }
}
