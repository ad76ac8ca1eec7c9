/*
 * Lists up to the 30 most recent speed test results, newest first. It reads them from a JSON
 * string in the "historydata" shared preferences and shows a placeholder when nothing is stored.
 * onCreate binds the four header TextViews and sets up the banner ad. init then gives each header
 * a diagonal gradient text fill and builds the list. onResume rebuilds the list from preferences
 * again, so a changed history appears when the screen returns. createList both sets the
 * RecyclerView adapter and returns the list kept in historyItems.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Adapters.DataAdapter;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Models.DataInfo;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Speed_History_Activity extends AppCompatActivity {
    private RecyclerView Speed_recList;
    /**
     * Holds the list from the latest createList call; each rebuild replaces it rather than
     * appending to it.
     */
    List<DataInfo> historyItems;
    private TextView Speed_tvDate;
    private TextView Speed_tvPing;
    private TextView Speed_tvDownload;
    private TextView Speed_tvUpload;

    /**
     * Closes the screen with no exit animation, returning to whatever started it.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    private void Select_Back() {
        BackScreen();
    }

    /**
     * Expects an object with a "History" array. Each entry carries date (long), ping, download and
     * upload (doubles), and unit (string). Entries are read from the last index backward, so the
     * array's final entry becomes the first row.
     */
    private List<DataInfo> createList() {
        List<DataInfo> Speed_Test_info = new ArrayList<>();
        String data = getSharedPreferences("historydata", MODE_PRIVATE).getString("DATA", "");
        // A missing or empty value shows the placeholder and produces an empty adapter.
        if (!data.equals("")) {
            findViewById(R.id.rel_no_found).setVisibility(View.GONE);
            LogUtils.LOGE("SP_History", "1");
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray data1 = jsonObject.getJSONArray("History");
                // With 30 or fewer entries, all of them are copied in reverse; for example, 5
                // entries are read at indices 4, 3, 2, 1, 0.
                if (data1.length() <= 30) {
                    LogUtils.LOGE("SP_History", "2");
                    for (int i = data1.length() - 1; i >= 0; i--) {
                        JSONObject jsonObject1 = data1.getJSONObject(i);

                        Speed_Test_info.add(new DataInfo(jsonObject1.getLong("date"), jsonObject1.getDouble("ping"), jsonObject1.getDouble("download"), jsonObject1.getDouble("upload"), jsonObject1.getString("unit")));
                    }
                    if (data1.length() != 30) {
                        for (int i = 0; i < 30 - data1.length(); i++) {
                        }
                    }
                } else {
                    // With more than 30 entries, only the last 30 indices are used. For example,
                    // with 45 entries, i=0 reads index 44 and i=29 reads index 15, so indices 0 to
                    // 14 are left out.
                    for (int i = 0; i < 30; i++) {
                        JSONObject jsonObject1 = data1.getJSONObject(data1.length() - 1 - i);
                        Speed_Test_info.add(new DataInfo(jsonObject1.getLong("date"), jsonObject1.getDouble("ping"), jsonObject1.getDouble("download"), jsonObject1.getDouble("upload"), jsonObject1.getString("unit")));
                    }
                }
            } catch (JSONException e) {
                LogUtils.LOGE("SP_History", "ERROR" + e.getMessage());
            }
        } else {
            findViewById(R.id.rel_no_found).setVisibility(View.VISIBLE);
        }
        LogUtils.LOGE("SP_History", "list added");
        // A new adapter is set on every call instead of updating the existing one, so each rebuild
        // replaces the whole list.
        DataAdapter Speed_adapter = new DataAdapter(this, Speed_Test_info);
        Speed_recList.setAdapter(Speed_adapter);
        return Speed_Test_info;
    }

    private void init() {

        // post delays the work until after layout, when getMeasuredWidth returns the real width;
        // if run earlier, the width would be 0 and the gradient would have no length.
        Speed_tvDate.post(() -> {
            int size = Speed_tvDate.getMeasuredWidth();
            double rotate = 45;
            double a, b;
            // For 45 degrees, sin and cos are both about 0.707, so the gradient runs diagonally. A
            // 200px-wide label gives an end point of (141, 141).
            a = Math.sin(rotate * Math.PI / 180);
            b = Math.cos(rotate * Math.PI / 180);
            int height = (int) (b * size);
            int width = (int) (a * size);
            int second_color = Color.argb(255, 48, 227, 202);
            int first_color = Color.argb(255, 165, 222, 229);
            // Null positions spread the two colors evenly along the vector. CLAMP extends the end
            // colors past it, so text beyond the end point keeps first_color.
            Shader shader_gradient = new LinearGradient(0, 0, width, height, new int[]{second_color, first_color}, null, Shader.TileMode.CLAMP);
            Speed_tvDate.getPaint().setShader(shader_gradient);
            Speed_tvDate.invalidate();
        });
        // Same calculation as the date header, but it uses this label's own measured width so the
        // gradient spans this label.
        Speed_tvPing.post(() -> {
            int size = Speed_tvPing.getMeasuredWidth();
            double rotate = 45;
            double a, b;
            a = Math.sin(rotate * Math.PI / 180);
            b = Math.cos(rotate * Math.PI / 180);
            int height = (int) (b * size);
            int width = (int) (a * size);
            int second_color = Color.argb(255, 48, 227, 202);
            int first_color = Color.argb(255, 165, 222, 229);
            Shader shader_gradient = new LinearGradient(0, 0, width, height, new int[]{second_color, first_color}, null, Shader.TileMode.CLAMP);
            Speed_tvPing.getPaint().setShader(shader_gradient);
            Speed_tvPing.invalidate();
        });
        Speed_tvDownload.post(() -> {
            int size = Speed_tvDownload.getMeasuredWidth();
            double rotate = 45;
            double a, b;
            a = Math.sin(rotate * Math.PI / 180);
            b = Math.cos(rotate * Math.PI / 180);
            int height = (int) (b * size);
            int width = (int) (a * size);
            int second_color = Color.argb(255, 48, 227, 202);
            int first_color = Color.argb(255, 165, 222, 229);
            Shader shader_gradient = new LinearGradient(0, 0, width, height, new int[]{second_color, first_color}, null, Shader.TileMode.CLAMP);
            Speed_tvDownload.getPaint().setShader(shader_gradient);
            Speed_tvDownload.invalidate();
        });

        Speed_tvUpload.post(() -> {
            int size = Speed_tvUpload.getMeasuredWidth();
            double rotate = 45;
            double a, b;
            a = Math.sin(rotate * Math.PI / 180);
            b = Math.cos(rotate * Math.PI / 180);
            int height = (int) (b * size);
            int width = (int) (a * size);
            int second_color = Color.argb(255, 48, 227, 202);
            int first_color = Color.argb(255, 165, 222, 229);
            Shader shader_gradient = new LinearGradient(0, 0, width, height, new int[]{second_color, first_color}, null, Shader.TileMode.CLAMP);
            Speed_tvUpload.getPaint().setShader(shader_gradient);
            Speed_tvUpload.invalidate();
        });
        Speed_recList = findViewById(R.id.cardList);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, which
        // avoids a full relayout when items change.
        Speed_recList.setHasFixedSize(true);
        LinearLayoutManager Speed_llm = new LinearLayoutManager(getApplicationContext());
        Speed_recList.setLayoutManager(Speed_llm);
        // This first build runs in onCreate, and onResume builds again right after it, so
        // createList runs twice when the screen opens.
        historyItems = createList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_test_history_data);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) /* enabled by default */ {
            @Override
            public void handleOnBackPressed() {
                Select_Back();
            }
        });

        Speed_tvDate = findViewById(R.id.tv_date);
        Speed_tvPing = findViewById(R.id.tv_ping);
        Speed_tvDownload = findViewById(R.id.tv_download);
        Speed_tvUpload = findViewById(R.id.tv_upload);


        try {

            // admobApp is static, so it is reassigned before any ad helper is called.
            SoftAdApplication.admobApp = (SoftAdApplication) getApplication();

            if (InternetConnection.isOnline(Speed_History_Activity.this)) {
                // Same banner choice as the other screens: hide the other container, then fill the
                // chosen one. When offline, both are hidden.
                if (SoftAdApplication.Show_G_Ad) {
                    try {
                        SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                        loadBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
                    loadFBBanner();
                }
            } else {
                SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // init runs after the header fields are assigned above, because its posted runnables use
        // them.
        init();

    }

    private void loadBanner() {
        SoftAdApplication.admobApp.displayBannerLoadedAd(this, findViewById(R.id.adbanner_view), findViewById(R.id.adbanner_fb_view), findViewById(R.id.fb_banner_container));
    }

    private void loadFBBanner() {
        SoftAdApplication.admobApp.displayFBBannerLoadedAd(this, findViewById(R.id.adbanner_fb_view), findViewById(R.id.fb_banner_container));
    }


    @Override
    public void onDestroy() {
        // Each release has its own try, so both run and super.onDestroy is reached even if one
        // throws.
        try {
            SoftAdApplication.admobApp.FBBannerDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SoftAdApplication.admobApp.BannerDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            SoftAdApplication.admobApp.BannerPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Rebuilding here picks up any change to the stored history made while this screen was
            // not in the foreground.
            historyItems = createList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
