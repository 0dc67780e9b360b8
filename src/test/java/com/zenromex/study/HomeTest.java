/*
 * Drives the home screen under Robolectric and checks what a user would see after each step:
 * snackbar text found by walking the decor view, the message of the latest dialog, and the intents
 * the screen starts. Most tests set the config with configure before launching home, then act
 * through clicks, back presses and dialog buttons. State that outlives a screen, such as the rate
 * counter and the custom dialog's skip count, is read back through PreferenceManager, and
 * newProcess separates launches that a test treats as separate runs.
 */
package com.zenromex.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.zenromex.study.Activities.MainActivity;
import com.zenromex.study.Activities.Second_Activity;
import com.zenromex.study.Activities.Setting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Home: the exit and rate prompt, the drawer's links, settings, the config's dialogs, ads and the
 * update flow.
 */
public class HomeTest extends AppTest {

    /** The text of the snackbar shown under the view, or null. */
    private static String snackbar(View view) {
        // Idles before looking, so a snackbar that the last action only posted is already in the
        // tree.
        idle();
        if (view instanceof Snackbar.SnackbarLayout) {
            return ((TextView) view.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first in child order: the first snackbar found wins, and its
                // text is read from the snackbar_text child.
                String text = snackbar(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        // Null for a leaf that is not a snackbar and for a group with none beneath it; the drawer
        // test relies on this to show that no exit prompt appeared.
        return null;
    }

    private static String dialog() {
        // Concatenating with an empty string turns the message into a String, giving the word null
        // rather than throwing when the text is null; with no dialog shown at all, getLatestDialog
        // returns null and this throws.
        return "" + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText();
    }

    @Test
    public void backClosesTheDrawerThenAsksAgainThenExits() throws Exception {
        MainActivity home = launchHome("en");
        DrawerLayout drawer = home.findViewById(R.id.drawer_main);
        // Opening without animation leaves the drawer fully open at once, so the first back press
        // only closes it, with no snackbar and no finish.
        drawer.openDrawer(Gravity.RIGHT, false);
        home.onBackPressed();
        assertNull(snackbar(home.getWindow().getDecorView()));
        assertFalse(home.isFinishing());
        drawer.closeDrawer(Gravity.RIGHT, false);

        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_app), snackbar(home.getWindow().getDecorView()));
        // After 2100 ms the exit prompt has lapsed, so the next press counts as a first press
        // again and does not finish; only the press right after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(1, PreferenceManager.getInstance(home).getRateState());
    }

    @Test
    public void theRateDialogShowsAtThreeWithItsBannerAndEndsThePrompt() throws Exception {
        // A stored rate state of 3 makes the first back press open the rate dialog, whose banner
        // slot must already hold an AdView.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setRateState(3);
        MainActivity home = launchHome("en");
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.<ViewGroup>findViewById(R.id.adView_rate).getChildAt(0) instanceof AdView);
        // Three stars show the rating_bar snackbar and start no activity, while five stars below
        // open the store page; either way the state ends at -1.
        rate.<RatingBar>findViewById(R.id.mRating).setRating(3);
        assertEquals(home.getString(R.string.rating_bar), snackbar(home.getWindow().getDecorView()));
        assertEquals(-1, PreferenceManager.getInstance(home).getRateState());
        assertNull(started());

        // Stored again before newProcess, so the relaunched home finds 3 and its first back press
        // shows the dialog anew.
        PreferenceManager.getInstance(home).setRateState(3);
        newProcess();
        launchHome("en").onBackPressed();
        ShadowDialog.getLatestDialog().<RatingBar>findViewById(R.id.mRating).setRating(5);
        assertEquals("market://details?id=com.zenromex.study", started().getDataString());
        assertEquals(-1, PreferenceManager.getInstance(home).getRateState());
    }

    @Test
    public void theRateBannerMovesToALaterRateDialog() throws Exception {
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setRateState(3);
        MainActivity home = launchHome("en");
        home.onBackPressed();
        ShadowDialog.getLatestDialog().dismiss();
        click(home, R.id.homee);
        MainActivity later = follow(MainActivity.class);
        later.onBackPressed();
        later.onBackPressed();
        assertTrue(later.isFinishing());
        // On the first home screen a press brings the rate dialog up again, and its banner slot
        // still holds an AdView after a second home screen came and finished in between.
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().<ViewGroup>findViewById(R.id.adView_rate).getChildAt(0) instanceof AdView);
    }

    /** The toolbar's menu button closes the open drawer. */
    private static void menuClosesTheDrawer(Activity screen, int drawerId) {
        DrawerLayout drawer = screen.findViewById(drawerId);
        drawer.openDrawer(Gravity.RIGHT, false);
        idle();
        click(screen, R.id.AD1);
        // the frames that draw the drawer sliding shut
        for (int frame = 0; frame < 60; frame++) {
            // Sixty steps of 16 ms give the close about 960 ms; calling computeScroll by hand
            // advances the drawer's settle at each step, so it can reach its closed state before
            // the assertion.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void theMenuButtonClosesTheOpenDrawer() throws Exception {
        MainActivity home = launchHome("en");
        click(home, R.id.setting);
        // The same check runs on the settings screen and then on a category screen opened from the
        // first list row, each with its own drawer id.
        menuClosesTheDrawer(follow(Setting.class), R.id.drawer_setting);
        row(home.findViewById(R.id.recyclerCat), 0).performClick();
        menuClosesTheDrawer(follow(Second_Activity.class), R.id.drawer_second);
    }

    @Test
    public void drawerLinksOpenTheStorePageAndThePrivacyPolicy() throws Exception {
        // An empty privacy_google makes the privacy link fall back to the ppg string resource;
        // LaunchTest shows a configured address used instead.
        configure("{\"privacy_google\": \"\"}");
        MainActivity home = launchHome("en");
        click(home, R.id.rank);
        assertEquals("market://details?id=com.zenromex.study", started().getDataString());
        click(home, R.id.privacy);
        assertEquals(home.getString(R.string.ppg), started().getDataString());
    }

    @Test
    public void settingsChangeTheFontAndSizeOnEveryScreen() throws Exception {
        MainActivity home = launchHome("fa");
        ActivityController<? extends Activity> homeController = controller;
        click(home, R.id.setting);
        follow(Setting.class);
        // Each step fetches the settings screen through latest rather than reusing one instance,
        // so a screen rebuilt after a choice is still the one clicked and read.
        click(latest.get(Setting.class), R.id.fontLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        idle();
        click(latest.get(Setting.class), R.id.sizeLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.size3).performClick();
        idle();
        Activity setting = latest.get(Setting.class);
        assertEquals(setting.getString(R.string.iransans), ((TextView) setting.findViewById(R.id.font_name)).getText().toString());
        assertEquals(setting.getString(R.string.large), ((TextView) setting.findViewById(R.id.size_numb)).getText().toString());

        homeController.pause().resume();
        idle();
        TextView title = latest.get(MainActivity.class).findViewById(R.id.title_Toolbar_Main);
        // Dividing the pixel size by scaledDensity turns it back into sp, so 24 holds at any
        // screen density, with 0.01 allowed for rounding.
        assertEquals(24, title.getTextSize() / home.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals("IRANSansMobile(FaNum)_Bold", new SharedManager(home).getFontB());
    }

    @Test
    public void customDialogOfType1OpensItsUrlAndType2SendsItsSms() throws Exception {
        // With skip_count 0 the dialog shows on the first launch; the positive button of type 1
        // opens intent_uri.
        configure("{\"dialog\": {\"type\": \"1\", \"title\": \"News\", \"description\": \"Read our news\", \"button_text_ok\": \"Open\", \"button_text_cancel\": \"Close\", \"intent_uri\": \"https://example.com/news\", \"intent_body\": \"\", \"skip_count\": 0, \"force\": false}}");
        launchHome("en");
        assertEquals("Read our news", dialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.com/news", started().getDataString());

        newProcess();
        configure("{\"dialog\": {\"type\": \"2\", \"title\": \"Join\", \"description\": \"Send us a message\", \"button_text_ok\": \"Send\", \"button_text_cancel\": \"Close\", \"intent_uri\": \"\", \"intent_body\": \"JOIN\", \"skip_count\": 0, \"force\": false}}");
        launchHome("en");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent sms = started();
        // For type 2 the started intent is ACTION_SENDTO on smsto:, carrying intent_body as its
        // sms_body extra.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("JOIN", sms.getStringExtra("sms_body"));
    }

    @Test
    public void theCustomDialogWaitsOutItsSkipCount() throws Exception {
        configure("{\"dialog\": {\"type\": \"1\", \"title\": \"News\", \"description\": \"Read our news\", \"button_text_ok\": \"Open\", \"button_text_cancel\": \"Close\", \"intent_uri\": \"https://example.com/news\", \"intent_body\": \"\", \"skip_count\": 1, \"force\": false}}");
        launchHome("en");
        // With skip_count 1 the first launch shows no dialog; the next launch shows it and leaves
        // the stored skip count at 0.
        assertNull(ShadowDialog.getLatestDialog());
        newProcess();
        launchHome("en");
        assertEquals("Read our news", dialog());
        assertEquals(0, PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).getCustomDialogSkipCount());
    }

    @Test
    public void aHigherVersionShowsTheUpdateDialogWhoseForcedCancelClosesTheApp() throws Exception {
        // With force true, the negative button of this type 2 update dialog finishes home.
        configure("{\"autoUpdate\": {\"type\": \"2\", \"last_playstore_version\": \"3\", \"dialog_title\": \"Update\", \"dialog_description\": \"Version 3 is out\", \"button_ok_text\": \"Update\", \"button_cancel_text\": \"Exit\", \"force\": true}}");
        MainActivity home = launchHome("en");
        assertEquals("Version 3 is out", dialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anInterstitialShowsBeforeTheCategoryOpensUnlessItsIdIsEmpty() throws Exception {
        MainActivity home = launchHome("en");
        RecyclerView list = home.findViewById(R.id.recyclerCat);
        // the app-open ad was the last ad, so this tap opens the category at once
        row(list, 0).performClick();
        follow(Second_Activity.class);
        row(list, 0).performClick();
        // The second tap starts nothing right away, as an interstitial comes first; the category
        // screen is reached only after it.
        assertNull(started());
        Second_Activity second = follow(Second_Activity.class);
        assertTrue(second.<ViewGroup>findViewById(R.id.adView).getChildAt(0) instanceof AdView);
        click(second, R.id.IC2);
        assertTrue(Constants.BTN_AD_LOADED);

        configure("{\"inter_id\": \"\"}");
        newProcess();
        launchHome("en");
        newProcess();
        list = launchHome("en").findViewById(R.id.recyclerCat);
        row(list, 0).performClick();
        row(list, 0).performClick();
        started();
        // With an empty inter_id, the last intent started after the second tap is the category
        // screen's, with no ad in between.
        assertEquals(Second_Activity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void appBrainBannerShowsWhenTheConfigAsksForIt() throws Exception {
        // Turning AdMob off and AppBrain on in the config puts an AppBrainBanner in the banner
        // slot.
        configure("{\"google_admob\": false, \"google_apbrain\": true}");
        MainActivity home = launchHome("en");
        idle();
        assertTrue(home.<ViewGroup>findViewById(R.id.adView).getChildAt(0) instanceof AppBrainBanner);
    }

    @Test
    public void anAvailableUpdateRunsTheFlexibleFlowToTheInstallSnackbar() throws Exception {
        // Config type 1 with an available update runs the flexible flow to the update_done
        // snackbar, whose action completes the install.
        AppUpdateManagerFactory.setUpdateAvailable(true);
        configure("{\"autoUpdate\": {\"type\": \"1\", \"last_playstore_version\": \"3\", \"dialog_title\": \"\", \"dialog_description\": \"\", \"button_ok_text\": \"\", \"button_cancel_text\": \"\", \"force\": false}}");
        MainActivity home = launchHome("en");
        idle();
        assertEquals(home.getString(R.string.update_done), snackbar(home.getWindow().getDecorView()));
        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(AppUpdateManagerFactory.isUpdateCompleted());
    }
}
