package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import androidx.appcompat.app.AppCompatActivity;

public class Show_Network_Info_Activity extends AppCompatActivity {
}
