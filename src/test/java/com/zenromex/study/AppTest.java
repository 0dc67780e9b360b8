package com.zenromex.study;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenromex.study.Activities.BaseActivity;
import com.zenromex.study.Activities.Favorites;
import com.zenromex.study.Activities.MainActivity;
import com.zenromex.study.Activities.Second_Activity;
import com.zenromex.study.Activities.Splash;
import com.zenromex.study.Activities.ThirdActivity;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ConfigServer;

/**
 * Starts the stand-in config server and the app from its launcher activity, as the host does;
 * the app's singletons start afresh, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected Path config;
    protected Path ranges;
    protected ConfigServer server;
    /** The controller of the activity the last follow() started. */
    protected static ActivityController<? extends Activity> controller;
    /** The instance of each activity class made last (recreate() makes a new one). */
    protected static final Map<Class<?>, Activity> latest = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        newProcess();
        latest.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { latest.put(activity.getClass(), activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        Path dir = Files.createTempDirectory("server");
        config = Files.copy(Path.of("stubs/server/config.json"), dir.resolve("config.json"));
        ranges = Files.copy(Path.of("stubs/server/ip_ranges.txt"), dir.resolve("ip_ranges.txt"));
        server = new ConfigServer(config, ranges);
        System.setProperty("study.server", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets fields of the server's config for the app's package, e.g. "{\"timeout\": 5}". */
    protected void configure(String fields) throws Exception {
        JsonObject all = new Gson().fromJson(Files.readString(config), JsonObject.class);
        JsonObject ad = all.getAsJsonObject("com.zenromex.study");
        new Gson().fromJson(fields, JsonObject.class).entrySet().forEach(e -> ad.add(e.getKey(), e.getValue()));
        Files.writeString(config, all.toString());
    }

    /** Forgets the app's static state, as a new process would. */
    protected static void newProcess() throws Exception {
        DBHandler.resetInstance();
        AppUpdateManagerFactory.setUpdateAvailable(false);
        Object[][] fields = {
                {PreferenceManager.class, "mInstance", null}, {AdMobManager.class, "mInstance", null},
                {AdMobManager.class, "isShowingAppOpen", false}, {AppBrainManager.class, "mInstance", null},
                {AppBrainManager.class, "isLoaded", false}, {Constants.class, "IS_GOOGLE_ADMOB", false},
                {Constants.class, "IS_GOOGLE_APPBRAIN", false}, {Constants.class, "BTN_AD_LOADED", false},
                {BaseActivity.class, "adMobManager", null}, {BaseActivity.class, "appBrainManager", null},
                {Second_Activity.class, "secondInstance", null}, {Favorites.class, "favoritesInstance", null},
                {ThirdActivity.class, "thirdIns", null}, {MainActivity.class, "mainActivityIns", null}};
        for (Object[] f : fields) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
    }

    /** Runs the main looper, with the clock, until the condition holds (10 s of real time at most). */
    protected static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and starts it as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> expected) throws Exception {
        Intent[] intent = new Intent[1];
        runUntil(() -> (intent[0] = started()) != null);
        org.junit.Assert.assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(expected, intent[0]).setup();
        controller = started;
        return started.get();
    }

    /** Starts the launcher activity on a later run, with the language stored, and follows the app to home. */
    protected static MainActivity launchHome(String language) throws Exception {
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentLanguage(language);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        MainActivity home = follow(MainActivity.class);
        splash.pause().stop().destroy();
        return home;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A row of the list, once the screen is laid out. */
    protected static View row(ViewGroup list, int index) {
        idle();
        return list.getChildAt(index);
    }
}
