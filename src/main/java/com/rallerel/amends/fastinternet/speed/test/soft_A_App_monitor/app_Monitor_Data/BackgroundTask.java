package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

import android.content.Context;

public abstract class BackgroundTask {
    public BackgroundTask(Context context) { }
    public abstract void doInBackground();
    public abstract void onPostExecute();
    public void execute() { }
}
