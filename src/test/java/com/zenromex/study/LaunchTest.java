/*
 * Runs the Splash activity from a fresh start and checks where each run ends: the language chooser
 * or its skip, the Ad object saved to preferences from the config, and the start of MainActivity.
 * Tests shape a run through the inherited config and ranges files and server, and wait with
 * runUntil or by advancing the main looper's clock.
 */
package com.zenromex.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenromex.study.Activities.MainActivity;
import com.zenromex.study.Activities.Splash;
import com.zenromex.study.Entity.Ad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;

/**
 * The splash: the first run's language, the config request and its outcomes.
 */
public class LaunchTest extends AppTest {

    private static PreferenceManager preferences() {
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A first run up to the language chooser; Save after checking the row (or none). */
    private static void chooseLanguage(int row) throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        // runUntil polls until any dialog is shown, which is then taken to be the chooser.
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 is the no-choice case: no row is clicked and only Save is pressed, after which
        // savingWithNothingCheckedKeepsTheLanguage expects en.
        if (row != 0) chooser.findViewById(row).performClick();
        chooser.findViewById(R.id.save_button).performClick();
    }

    /** Whether a snackbar with this text is shown in the view tree. */
    private static boolean shows(View view, String text) {
        // Matches any TextView whose whole text equals the given text; the search is depth-first
        // and stops at the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunOutsideTheRangesChoosesThenWaitsTheConfigsTimeout() throws Exception {
        configure("{\"timeout\": 5000, \"privacy_google\": \"https://example.com/our-privacy\"}");
        chooseLanguage(R.id.mLayout_fa);
        assertEquals("fa", preferences().getCurrentLanguage());
        // The Ad is saved before the 5000 ms timeout ends and nothing has started yet; inter_id is
        // absent from this test's configure call, yet the saved Ad carries it.
        runUntil(() -> preferences().getAdObj() != null);
        Ad ad = preferences().getAdObj();
        assertEquals("https://example.com/our-privacy", ad.getPrivacy_google());
        assertEquals("interstitial-unit", ad.getInter_id());
        assertNull(started());

        // Only once the configured 5000 ms have passed does home start, with the configured
        // privacy address behind its privacy link.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        MainActivity home = follow(MainActivity.class);
        assertEquals(2, preferences().getAppVersionCode());
        click(home, R.id.privacy);
        assertEquals("https://example.com/our-privacy", started().getDataString());
    }

    @Test
    public void savingWithNothingCheckedKeepsTheLanguage() throws Exception {
        chooseLanguage(0);
        assertEquals("en", preferences().getCurrentLanguage());
        follow(MainActivity.class);
    }

    @Test
    public void closingTheChooserKeepsTheLanguageAndGoesOn() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().onBackPressed();
        follow(MainActivity.class);
        assertEquals("en", preferences().getCurrentLanguage());
    }

    @Test
    public void firstRunInsideTheRangesBecomesPersianWithoutTheChooser() throws Exception {
        Files.writeString(ranges, "127.0.0.0/8\n");
        Robolectric.buildActivity(Splash.class).setup();
        follow(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("fa", preferences().getCurrentLanguage());
    }

    @Test
    public void anUnknownPackageKeepsTheSplashWithTheError() throws Exception {
        // An empty JSON object replaces the config; the splash then shows the error string, and
        // ten more seconds start nothing and save no Ad.
        Files.writeString(config, "{}");
        preferences().setCurrentLanguage("en");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        String error = splash.getString(R.string.error);
        runUntil(() -> shows(splash.getWindow().getDecorView(), error));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(started());
        assertNull(preferences().getAdObj());
    }

    @Test
    public void withTheServerStoppedAFirstRunStillChoosesAndReachesHome() throws Exception {
        server.stop();
        // offline, so that home doesn't look for the store page's version either
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chooseLanguage(R.id.mLayout_en);
        follow(MainActivity.class);
        assertEquals("en", preferences().getCurrentLanguage());
        // Without server or network, the chooser and home still work; no Ad is saved and
        // Constants.IS_GOOGLE_ADMOB is true.
        assertNull(preferences().getAdObj());
        assertTrue(Constants.IS_GOOGLE_ADMOB);
    }
}
