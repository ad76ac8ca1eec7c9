/*
 * Robolectric tests for the AppInformation screen and the exit screen's rate button. Most tests
 * reach the screen from MainActivity's settings tile, press one card and check the Intent started,
 * the dialog shown, or the billing and purchase state. The consent status is held by the consent
 * information shared across tests, so tearDown resets it. The local server is started only by the
 * test that needs remote settings. Billing counts are compared with their size before the click,
 * so entries left over from earlier tests do not matter.
 */
package com.rallerel.amends.fastinternet.speed.test;

import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.click;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.MyPurchase;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.AppInformation;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.ExitActivity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.MainActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LocalServer;

/** AppInformation as MainActivity's tile opens it, and rate on the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class AppInformationTest {
    /**
     * Built from the application id, so the expected page follows the package being built.
     */
    private static final String STORE_PAGE = "market://details?id=" + BuildConfig.APPLICATION_ID;
    private LocalServer server;

    /**
     * Puts the privacy-options status back to NOT_REQUIRED, which one test changes, and stops the
     * server only if that test started it.
     */
    @After
    public void tearDown() {
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication())
                .setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Launches MainActivity, presses its settings tile and follows the Intent to the
     * AppInformation it starts.
     */
    private static AppInformation open() {
        MainActivity main = StartTest.launch();
        click(main, R.id.rel_setting);
        return follow(main, AppInformation.class).get();
    }

    /**
     * Used by both rate buttons: the click must show an alert dialog, and its positive button must
     * start a VIEW of the store page.
     */
    private static void ratePositively(android.app.Activity activity, int rateButton) {
        click(activity, rateButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper before the next started activity is checked.
        AppTestSupport.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void rateShowsTheDialogAndAPositiveAnswerOpensTheStorePage() {
        AppInformation info = open();
        ratePositively(info, R.id.cv_rate_us);
        // After rating, the back press must finish the screen.
        info.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(info.isFinishing());
    }

    @Test
    public void exitScreenRateOpensTheStorePage() {
        MainActivity main = StartTest.launch();
        // A back press on the main screen leads to ExitActivity, whose rate button is then tested.
        main.getOnBackPressedDispatcher().onBackPressed();
        ratePositively(follow(main, ExitActivity.class).get(), R.id.rel_rate);
    }

    @Test
    public void shareSendsTheStoreLink() {
        AppInformation info = open();
        click(info, R.id.cv_share_us);
        Intent chooser = shadowOf(info).getNextStartedActivity();
        // The share is wrapped in a chooser, so the actual ACTION_SEND Intent is read from
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
    }

    @Test
    public void privacyPolicyOpensItsAddress() {
        AppInformation info = open();
        click(info, R.id.cv_privacy_policy);
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected address is read from the test process environment under that name.
        assertEquals(System.getenv("Stringprivacypolicyid"), intent.getDataString());
    }

    @Test
    public void privacyOptionsCardShowsWhenRequiredAndOpensTheForm() throws Exception {
        // Without the REQUIRED status the privacy-options card must stay hidden.
        assertFalse(open().findViewById(R.id.cv_consent_free).isShown());
        // The form is offered with Google ads on, as the remote settings turn them on.
        server = LocalServer.startForApp();
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication())
                .setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
        AppInformation info = open();
        // Counted before the click, so the click must add exactly one form.
        int shown = UserMessagingPlatform.getPrivacyOptionsFormsShown();
        click(info, R.id.cv_consent_free);
        assertEquals(shown + 1, UserMessagingPlatform.getPrivacyOptionsFormsShown());
    }

    @Test
    public void removeAdsBuyReachesTheBillingFlowAndStaysUnpaid() {
        AppInformation info = open();
        click(info, R.id.cv_ad_free);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView buy = dialog.findViewById(R.id.save);
        assertEquals("BUY", buy.getText().toString());
        // Product ids launched so far; the click must add exactly one, at index launched.
        int launched = BillingClient.getLaunchedProductIds().size();
        buy.performClick();
        AppTestSupport.idle();
        assertEquals(launched + 1, BillingClient.getLaunchedProductIds().size());
        assertEquals("remove_ads", BillingClient.getLaunchedProductIds().get(launched));
        // Starting the billing flow alone records no purchase, so the card stays visible.
        assertFalse(MyPurchase.IsPurchase());
        assertTrue(info.findViewById(R.id.cv_ad_free).isShown());
    }

    @Test
    public void aReportedPurchaseIsAcknowledgedRecordedAndHidesTheCard() throws Exception {
        AppInformation info = open();
        // A purchase built from JSON carrying the product id and the token that the
        // acknowledgement check looks for.
        Purchase purchase = new Purchase("{\"productIds\":[\"remove_ads\"],\"purchaseState\":0,\"purchaseToken\":\"token-1\"}", "");
        // Calls the screen's purchase listener directly, as the billing client would after a
        // purchase.
        info.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        assertTrue(BillingClient.getAcknowledgedTokens().contains("token-1"));
        assertTrue(MyPurchase.IsPurchase());
        assertEquals(View.GONE, info.findViewById(R.id.cv_ad_free).getVisibility());
        // Once bought, the card stays hidden on the next visit.
        assertEquals(View.GONE, open().findViewById(R.id.cv_ad_free).getVisibility());
    }

    @Test
    public void itemAlreadyOwnedIsRecordedAndHidesTheCard() {
        AppInformation info = open();
        // ITEM_ALREADY_OWNED comes with a null purchase list here, yet it still records the
        // purchase and hides the card.
        info.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);
        assertTrue(MyPurchase.IsPurchase());
        assertEquals(View.GONE, info.findViewById(R.id.cv_ad_free).getVisibility());
    }
}
