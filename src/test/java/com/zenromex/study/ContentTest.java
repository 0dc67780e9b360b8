/*
 * Drives the app screen by screen from launch and checks the lists, texts and navigation each
 * screen shows for the "en" and "fa" data. Most tests begin with launchHome, which gets past the
 * splash, then start each activity the app asks for as the host would. Favourites and the language
 * choice survive newProcess, because it resets only static state and leaves the database and
 * preferences files in place.
 */
package com.zenromex.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenromex.study.Activities.Favorites;
import com.zenromex.study.Activities.MainActivity;
import com.zenromex.study.Activities.Navigation;
import com.zenromex.study.Activities.Second_Activity;
import com.zenromex.study.Activities.ThirdActivity;
import com.zenromex.study.Adapters.PagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Home, the category and content screens, favourites, the Navigation activity and the database of
 * each language.
 */
public class ContentTest extends AppTest {

    /**
     * Reads the text of a TextView below the given view; the cast fails if the id names another
     * kind of view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so views in the toolbar are found as well.
     */
    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The items list of the category screen's tab. */
    private static RecyclerView tab(Second_Activity second, int position) {
        ViewPager pager = second.findViewById(R.id.viewPager);
        // The pager's fragment for that tab supplies the list, because FragmentSubCats returns a
        // RecyclerView as its whole view.
        return (RecyclerView) ((PagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static Second_Activity openCategory(MainActivity home, int index) throws Exception {
        // Taps the home row at that index, then starts the category screen the app asked for.
        row(home.findViewById(R.id.recyclerCat), index).performClick();
        return follow(Second_Activity.class);
    }

    @Test
    public void homeListsTheCategoriesWithTheirImages() throws Exception {
        RecyclerView list = launchHome("en").findViewById(R.id.recyclerCat);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Study techniques", text(row, R.id.topicOfCat));
        assertEquals("Ways to learn more in less time.", text(row, R.id.description));
        // A BitmapDrawable background shows that the row's category image was loaded.
        assertTrue(row.findViewById(R.id.recyclerview_row1).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void categoryScreenHasTabsInReverseWithTheTappedOneSelected() throws Exception {
        // Tapping home row 1 selects tab 1. With three categories in reverse order, tab 0 holds
        // the last category and tab 2 the first, so the middle one stays at position 1.
        Second_Activity second = openCategory(launchHome("en"), 1);
        TabLayout tabs = second.findViewById(R.id.tabs);
        assertEquals("Time management", tabs.getTabAt(0).getText().toString());
        assertEquals("Study techniques", tabs.getTabAt(2).getText().toString());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Memory", text(second, R.id.toolbar_title));
        assertEquals("Spaced repetition", text(row(tab(second, 1), 0), R.id.SubCatTitle));
        assertEquals(3, tab(second, 0).getAdapter().getItemCount());

        // Selecting another tab switches the toolbar title to that tab's category.
        tabs.getTabAt(0).select();
        idle();
        assertEquals("Time management", text(second, R.id.toolbar_title));
        click(second, R.id.back);
        assertTrue(second.isFinishing());
    }

    @Test
    public void itemOpensItsContentAndTheCategorysOtherItems() throws Exception {
        Second_Activity second = openCategory(launchHome("en"), 1);
        row(tab(second, 1), 0).performClick();
        ThirdActivity third = follow(ThirdActivity.class);
        assertEquals("Spaced repetition", text(third, R.id.title_content));
        assertTrue(text(third, R.id.content).length() > 100);
        RecyclerView related = third.findViewById(R.id.recyclerContent);
        // The related list holds the category's two other items and leaves out the opened one.
        assertEquals(2, related.getAdapter().getItemCount());

        String other = text(row(related, 0), R.id.title_relative);
        row(related, 0).performClick();
        // Tapping a related item opens a new content screen whose title matches that row.
        assertEquals(other, text(follow(ThirdActivity.class), R.id.title_content));
    }

    @Test
    public void anItemWithNoContentReturnsHome() throws Exception {
        launchHome("en");
        // No item has id 99, so DBHandler.getContents returns a Content with null text, and the
        // screen finishes and sends the user home.
        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirdActivity.class).putExtra("id", 99)).setup().get();
        assertTrue(third.isFinishing());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void favouritesFollowTheMarksAndOutliveARestart() throws Exception {
        // Home row 2 is the third category, which sits at tab 0. Tab 2 is the first home category:
        // its first row is marked from the list and its second row from the content screen.
        Second_Activity second = openCategory(launchHome("en"), 2);
        View first = row(tab(second, 2), 0);
        first.findViewById(R.id.fav).performClick();
        row(tab(second, 2), 1).performClick();
        ThirdActivity third = follow(ThirdActivity.class);
        click(third, R.id.content_fav);
        // the content screen's own list of favourites follows a removal on the Favorites screen
        Field thirdsFavourites = ThirdActivity.class.getDeclaredField("favoriteAdapter");
        thirdsFavourites.setAccessible(true);
        // Reflection reads the private favoriteAdapter field, so renaming that field breaks this
        // test.
        assertEquals(1, ((RecyclerView.Adapter<?>) thirdsFavourites.get(third)).getItemCount());
        click(third, R.id.favorite);
        RecyclerView list = follow(Favorites.class).findViewById(R.id.recyclerFav);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Active recall", text(row(list, 0), R.id.FavTitle));
        // Unmarking "Active recall" leaves a single favourite.
        row(list, 0).findViewById(R.id._fav).performClick();
        assertEquals(0, ((RecyclerView.Adapter<?>) thirdsFavourites.get(third)).getItemCount());

        // newProcess resets the singletons but not the database file, so the remaining favourite
        // has to come back after a fresh launch.
        newProcess();
        MainActivity home = launchHome("en");
        click(home, R.id.favorite);
        Favorites favorites = follow(Favorites.class);
        list = favorites.findViewById(R.id.recyclerFav);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Summarizing", text(row(list, 0), R.id.FavTitle));
        // a second tap while the row is animating out is ignored
        View heart = row(list, 0).findViewById(R.id._fav);
        heart.performClick();
        heart.performClick();
        // Once the last favourite is gone, the empty-state text replaces the list.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.null2).getVisibility());
        assertEquals("You have no favourites yet.", text(favorites, R.id.null2));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void languageSwitchOpensTheOtherLanguagesDatabase() throws Exception {
        MainActivity home = launchHome("en");
        // Choosing "fa" in the language dialog and saving stores the choice and recreates home;
        // MainActivity.mainActivityIns then points at the new instance.
        click(home, R.id.select_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mLayout_fa).performClick();
        dialog.findViewById(R.id.save_button).performClick();
        idle();
        assertEquals("fa", PreferenceManager.getInstance(home).getCurrentLanguage());
        MainActivity recreated = MainActivity.mainActivityIns;
        assertTrue(recreated != home);
        RecyclerView list = recreated.findViewById(R.id.recyclerCat);
        // The fa database supplies the Persian title, and the "fa" locale lays the screen out
        // right to left.
        assertEquals("روش‌های مطالعه", text(row(list, 0), R.id.topicOfCat));
        assertEquals(View.LAYOUT_DIRECTION_RTL, recreated.getResources().getConfiguration().getLayoutDirection());
        assertEquals(recreated.getString(R.string.app_name), text(recreated, R.id.title_Toolbar_Main));
        ImageView flag = recreated.findViewById(R.id.flag);
        // Once the language is fa, the flag icon comes from flag_fa.
        assertEquals(R.drawable.flag_fa, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void navigationForwardsItemsZeroToTwoToFavorites() throws Exception {
        // Navigation is started directly, without launching home first.
        ActivityController<Navigation> navigation = Robolectric.buildActivity(Navigation.class,
                new Intent(RuntimeEnvironment.getApplication(), Navigation.class).putExtra("item", 2)).setup();
        Intent intent = started();
        assertEquals(Favorites.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("item", -1));
        // Recreating the activity must not forward a second time.
        navigation.recreate();
        assertNull(started());
        // Item 5 lies outside 0 to 2, so nothing is forwarded.
        Robolectric.buildActivity(Navigation.class,
                new Intent(RuntimeEnvironment.getApplication(), Navigation.class).putExtra("item", 5)).setup();
        assertNull(started());
    }
}
