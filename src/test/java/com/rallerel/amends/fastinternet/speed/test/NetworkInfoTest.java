/*
 * Checks the network-info tile of the main menu under Robolectric. The first test grants the six
 * permissions, fakes an active, connected Wi-Fi network and its connection info through shadows,
 * and taps the tile. It then follows the started Show_Network_Info_Activity and checks the texts
 * under info_rows for the faked values. The second test leaves one permission denied and expects a
 * rationale dialog instead of a new screen. Both start from the splash screen through
 * StartTest.launch.
 */
package com.rallerel.amends.fastinternet.speed.test;

import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.click;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.follow;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.MainActivity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Show_Network_Info_Activity;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The network tile, through TedPermission, to the connection's details. */
@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {
    /**
     * Granted before each launch; the second test then denies one of them again.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Gathers texts depth first, putting a newline after each TextView's text, so a check such as
     * contains("HomeNet\n") matches only a text that ends with that value; a view that is neither
     * a TextView nor a group adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void grantedPermissionsOpenTheScreenWithTheWifiDetails() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network of type Wi-Fi in the CONNECTED state is what the screen is expected to
        // name as "Wi-Fi".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        // A literal address needs no name lookup, so getByName returns it at once; the screen is
        // expected to show it as 192.168.1.10.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.10"));
        shadowOf(wifi).setLinkSpeed(144);
        shadowOf(wifi).setRssi(-55);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        MainActivity main = StartTest.launch();
        click(main, R.id.network_info_sur);
        String shown = texts(follow(main, Show_Network_Info_Activity.class).get().findViewById(R.id.info_rows));
        assertTrue(shown, shown.contains("Wi-Fi\n"));
        assertTrue(shown, shown.contains("HomeNet\n"));
        assertTrue(shown, shown.contains("192.168.1.10\n"));
        // Link speed 144 is expected as "144 Mbps" and the RSSI of -55 as "-55 dBm"; the last
        // check is a plain substring match with no newline after it.
        assertTrue(shown, shown.contains("144 Mbps\n"));
        assertTrue(shown, shown.contains("-55 dBm"));
    }

    @Test
    public void aMissingPermissionShowsTheRationaleAndDoesNotOpenTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Only READ_PHONE_STATE is missing, and that one gap is enough for the rationale to show.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = StartTest.launch();
        click(main, R.id.network_info_sur);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing());
        assertTrue(shadowOf(rationale).getMessage().toString().contains("enable access location permission"));
        // click cleared earlier starts before tapping, so null means the tap itself opened no
        // screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
