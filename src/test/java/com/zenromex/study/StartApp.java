/*
 * Walks a first run from Splash to home, choosing English, and prints each step, the toolbar title
 * and every category title. It then draws the home window into target/home.png; NATIVE graphics
 * mode gives the canvas real pixels, and the qualifiers fix a 411 by 731 dp screen at xhdpi, 2 px
 * per dp.
 */
package com.zenromex.study;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.study.Activities.MainActivity;
import com.zenromex.study.Activities.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): the app from its launcher activity to home, on a first run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("started: " + splash.getClass().getSimpleName());
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("language chooser shown; choosing English");
        chooser.findViewById(R.id.mLayout_en).performClick();
        chooser.findViewById(R.id.save_button).performClick();
        MainActivity home = follow(MainActivity.class);
        System.out.println("reached: " + home.getClass().getSimpleName());
        System.out.println("toolbar: " + ((TextView) home.findViewById(R.id.title_Toolbar_Main)).getText());
        idle();
        RecyclerView categories = home.findViewById(R.id.recyclerCat);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            TextView title = row(categories, i).findViewById(R.id.topicOfCat);
            System.out.println("category: " + title.getText());
        }
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it fails if the target folder
        // is missing.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // For PNG the quality 100 is ignored, as the format is lossless.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("wrote target/home.png");
    }
}
