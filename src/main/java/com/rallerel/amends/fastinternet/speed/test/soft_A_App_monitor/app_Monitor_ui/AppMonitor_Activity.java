package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui;

import androidx.appcompat.app.AppCompatActivity;

public class AppMonitor_Activity extends AppCompatActivity {
}
