/*
 * Shows the sub-categories of a chosen category as swipeable pages. onCreate reads every category
 * from DBHandler and builds one FragmentSubCats page per category, in reverse order, inside a
 * ViewPager bound to a TabLayout. It then opens the page that matches the "id" intent extra and
 * keeps the toolbar title in step with the selected tab. A right-side drawer links to settings,
 * home, favorites, rating, privacy and language, and an ad button shows interstitials from AdMob
 * with AppBrain as the fallback. onResume recreates the screen when font or size settings change
 * and attaches the banner ad, while the public static secondInstance and update() let a SubCat be
 * pushed into the visible page.
 */
package com.zenromex.study.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenromex.study.AdMobManager;
import com.zenromex.study.Adapters.PagerAdapter;
import com.zenromex.study.AppBrainManager;
import com.zenromex.study.Constants;
import com.zenromex.study.DBHandler;
import com.zenromex.study.Entity.CategoryItems;
import com.zenromex.study.Entity.SubCat;
import com.zenromex.study.FontsAndSizes.BoldSize2;
import com.zenromex.study.FontsAndSizes.BoldSize5;
import com.zenromex.study.FontsAndSizes.BoldSize6;
import com.zenromex.study.FontsAndSizes.RegularSize2;
import com.zenromex.study.FontsAndSizes.RegularSize3;
import com.zenromex.study.FragmentSubCats;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

import java.util.ArrayList;

public class Second_Activity extends BaseActivity {

    DBHandler dbHandler;
    ArrayList<CategoryItems> categoryItems = new ArrayList<>();
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Reassigned for each page built in addTabs, so after setup it holds the last page added,
     * which is the first category of the database list.
     */
    static FragmentSubCats fragmentSubCats = new FragmentSubCats();
    private ArrayList<Integer> catsAndCurrentCat = new ArrayList<>();
    DrawerLayout drawerLayout;
    SharedManager sharedManager;
    /**
     * Read from the "id" intent extra and used as a one-based position: categoryItems.get(id - 1)
     * is the category that was opened.
     */
    int id;
    /**
     * Filled by addTabs and later used for tab titles and for looking up the fragment of the
     * current page in update().
     */
    PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
    String font;
    int size;
    public static Second_Activity secondInstance;
    /**
     * Index of the opened category within the reversed page order; addTabs sets it before
     * setupTabs moves the pager to it.
     */
    int selectedPos = 0;
    private TextView title_toolbar;
    private ProgressDialog progressDialog;
    private boolean is_first_load = false;
    private LinearLayout mLayout_ad_type;
    private ImageView mAd_image;
    private RelativeLayout adLay, adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);

        // Must run before setupTabs, which relies on dbHandler, id and title_toolbar being set
        // here.
        this.initial();

        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        adView = findViewById(R.id.adView);
        mAd_image = findViewById(R.id.IC2);

        // With no ad network enabled the ad button image is hidden; INVISIBLE keeps the space it
        // takes in the layout.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN) {
            mAd_image.setVisibility(View.INVISIBLE);
        }

        // setupTabs() assigns tabLayout and builds the tabs, so it must run before changeTabsFont().
        this.setupTabs();
        this.clickNavigation();
        this.setTextView();
        this.changeTabsFont();
        this.clickAD();
        this.ReturnHome();

        is_first_load = true;

        if (Constants.IS_GOOGLE_APPBRAIN) {
            setAppBrainBanner(findViewById(R.id.adView));
        }

        // Runs the resume steps (font check, drawer close, banner setup) directly as the last step
        // of creation.
        this.onResume();
    }


    private void showProgressDialogWithTitle(String substring) {
        //show the progress dialog with the given message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key cannot dismiss it; only hideProgressDialogWithTitle
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(substring);
        progressDialog.show();
    }

    private void hideProgressDialogWithTitle() {
        //dismiss the progress dialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.dismiss();
    }

    private void initial() {
        // Published statically so the AppBrain calls in clickAD, and code holding the static
        // field, can reach the live activity.
        Second_Activity.secondInstance = this;
        dbHandler = DBHandler.getInstance(Second_Activity.this);
        sharedManager = new SharedManager(this);
        id = getIntent().getIntExtra("id", 0);
        this.drawerLayout = findViewById(R.id.drawer_second);
        this.title_toolbar = findViewById(R.id.toolbar_title);
    }

    public void clickAD() {
        findViewById(R.id.IC2).setOnClickListener(view -> {
            // AdMob is tried only while BTN_AD_LOADED is false. For example, on a first tap AdMob
            // shows an ad and closing it sets the flag true, so a second tap skips AdMob and goes
            // to the AppBrain branch if AppBrain is enabled.
            if (Constants.IS_GOOGLE_ADMOB && !Constants.BTN_AD_LOADED) {
                adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                    @Override
                    public void onAdNotLoaded() {
                        // No AdMob ad was available, so the flag stays false and the AppBrain
                        // interstitial is tried instead, creating the manager first if it does not
                        // exist yet.
                        Constants.BTN_AD_LOADED = false;
                        if (Constants.IS_GOOGLE_APPBRAIN) {
                            if (appBrainManager == null) {
                                appBrainManager = AppBrainManager.getInstance(secondInstance);
                            }
                            appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                                @Override
                                public void onAdClosed() {

                                }

                                @Override
                                public void onAdNotLoaded() {

                                }
                            }, secondInstance);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Constants.BTN_AD_LOADED = true;
                    }
                });
            } else if (Constants.IS_GOOGLE_APPBRAIN) {
                appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdNotLoaded() {

                    }
                }, secondInstance);
            }
        });
    }

    private void clickNavigation() {
        //set size for textView_fonts
        RegularSize3 regularSize3 = new RegularSize3(this);
        TextView setting_list = findViewById(R.id.nav1);
        TextView favorite_list = findViewById(R.id.nav2);
        TextView home_list = findViewById(R.id.nav3);
        TextView rate_list = findViewById(R.id.nav4);
        TextView privacy_policy = findViewById(R.id.nav5);

        regularSize3.setText1(this, setting_list);
        regularSize3.setText1(this, favorite_list);
        regularSize3.setText1(this, home_list);
        regularSize3.setText1(this, rate_list);
        regularSize3.setText1(this, privacy_policy);

        TextView setting_txt = findViewById(R.id.title_navigation);
        TextView favorite_txt = findViewById(R.id.title_navigation_2);

        //set fonts for navigation_txt
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        Typeface regular = Typeface.createFromAsset(getAssets(),
                "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
        setting_txt.setTypeface(bold);
        favorite_txt.setTypeface(regular);

        // The AD1 layout toggles the drawer attached to the right edge, opening it when closed and
        // closing it when open.
        LinearLayout menu = findViewById(R.id.AD1);
        menu.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        //event for when we select setting button on navigation
        RelativeLayout setting_item = findViewById(R.id.setting);
        setting_item.setOnClickListener(view -> {
            Intent i2 = new Intent(Second_Activity.this, Setting.class);
            i2.putExtra("item", 0);
            startActivity(i2);
        });

        //event for when we select home button on navigation
        RelativeLayout home_item = findViewById(R.id.homee);
        home_item.setOnClickListener(view -> {
            Intent i3 = new Intent(Second_Activity.this, MainActivity.class);
            i3.putExtra("item", 1);
            startActivity(i3);
        });
        //event for when we select favorite button on navigation
        RelativeLayout fav_item = findViewById(R.id.favorite);
        fav_item.setOnClickListener(view -> {
            Intent i4 = new Intent(Second_Activity.this, Favorites.class);
            i4.putExtra("item", 2);
            startActivity(i4);
        });
        //event for when we select rank button on navigation
        RelativeLayout rank_item = findViewById(R.id.rank);
        rank_item.setOnClickListener(view -> mUtils.openAppRating(Second_Activity.this));

        //event for when we select privacy button on navigation
        RelativeLayout privacy_item = findViewById(R.id.privacy);
        // The privacy URL is trimmed before opening, so stray spaces around it do not reach the
        // URL handler.
        privacy_item.setOnClickListener(view -> mUtils.openSpecificUrl(Second_Activity.this,
                getPrivacyUrl().trim()));
        //event for when we select language button on navigation
        RelativeLayout select_language = findViewById(R.id.select_language);
        ImageView flag = findViewById(R.id.flag);

        // flag_fa is shown only for the exact code "fa"; any other language shows flag_en.
        if (preferenceManager.getCurrentLanguage().equals("fa")) {
            flag.setImageResource(R.drawable.flag_fa);
        } else {
            flag.setImageResource(R.drawable.flag_en);
        }

        select_language.setOnClickListener(view -> {
            showLanguageDialog();
        });

    }

    private void setupTabs() {
        //get data from database
        dbHandler.onOpen();
        categoryItems = dbHandler.getArrayOfCat(dbHandler);
        dbHandler.close();
        //set title of the selected category on toolbar
        title_toolbar.setText(categoryItems.get(id - 1).getTitle());
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        addTabs(viewPager);
        // The pager is moved to the opened page before setupWithViewPager, so the tab row starts
        // with that tab selected.
        viewPager.setCurrentItem(selectedPos);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //when change tab update title of selected cat on toolbar
                // The toolbar title follows the selected tab, using the adapter's page title for
                // that position.
                title_toolbar.setText(pagerAdapter.getPageTitle(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //initialize tabs
    private void addTabs(ViewPager viewPager) {
        // add cats in reverse order and find the one that was clicked
        ArrayList<CategoryItems> reversedItems = new ArrayList<>();
        // Pages run in reverse database order. For example, categories [A, B, C] give pages C, B,
        // A, and opening A (id 1) yields selectedPos 2.
        for (int i = categoryItems.size() - 1; i > -1; i--) {
            reversedItems.add(categoryItems.get(i));
        }
        for (int i = 0; i < reversedItems.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page gets its category id through the "id" argument, and the same id is also
            // registered with the adapter.
            bundle.putInt("id", reversedItems.get(i).getId());
            fragmentSubCats = new FragmentSubCats();
            fragmentSubCats.setArguments(bundle);
            pagerAdapter.addFragment(fragmentSubCats, reversedItems.get(i).getTitle(), reversedItems.get(i).getId());
            getFragmentManager().beginTransaction().commit();
        }
        for (int i = 0; i < reversedItems.size(); i++) {
            // Categories are matched by title ignoring case; if several titles match, the last
            // matching index wins.
            if (reversedItems.get(i).getTitle().equalsIgnoreCase(categoryItems.get(id - 1).getTitle())) {
                selectedPos = i;
            }
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of size - 1 keeps every page alive once created; for example, 5 categories give
        // a limit of 4, so all 5 pages stay in memory. ViewPager raises values below 1 to 1, so a
        // single category still works.
        viewPager.setOffscreenPageLimit((categoryItems.size() - 1));
    }

    /**
     * Applies the bold and regular font-size helpers to the toolbar title and the two drawer
     * headers.
     */
    public void setTextView() {
        //set font and size for toolbar_txt
        BoldSize5 boldSize5 = new BoldSize5(this);
        TextView bar_txt = findViewById(R.id.toolbar_title);
        boldSize5.setText1(this, bar_txt);

        //set font and size for navigation_txt
        BoldSize6 boldSize6 = new BoldSize6(this);
        TextView title_navigation = findViewById(R.id.title_navigation);
        boldSize6.setText1(this, title_navigation);

        //set font and size for navigation_txt
        RegularSize2 regularSize2 = new RegularSize2(this);
        TextView favorite_txt = findViewById(R.id.title_navigation_2);
        regularSize2.setText1(this, favorite_txt);
    }

    private void changeTabsFont() {
        BoldSize2 boldSize2 = new BoldSize2(this);
        // Walks TabLayout's internal views: its first child holds one view per tab, and every
        // TextView inside a tab gets BoldSize2. The tabs must already exist, which is why this
        // runs after setupTabs.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    boldSize2.setText1(this, (TextView) tabViewChild);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sharedManager font and size fields are compared with what getFontB() and getSize()
        // return now. Only the first 8 characters of getFontB() are compared, so that string must
        // be at least 8 long or substring throws.
        font = sharedManager.font;
        size = sharedManager.size;
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || size != sharedManager.getSize()) {
            // Rebuilding the activity reapplies the new font and size to every view set up in
            // onCreate.
            recreate();
        }
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Closed without animation, so returning from another screen shows the drawer already
            // shut.
            drawerLayout.closeDrawer(Gravity.RIGHT, false);
        }
        checkSplashAd();
        adMobManager.set_banner_layout(findViewById(R.id.adView));

        // A banner already loaded is simply reattached; otherwise one is requested and attached in
        // the callback. In both cases isBannerLoaded records the result of setAdMobBanner.
        if (adMobManager.isBannerLoaded) {
            adMobManager.isBannerLoaded = adMobManager.setAdMobBanner();
        } else {
            adMobManager.requestAdMobBanner(() ->
                    adMobManager.isBannerLoaded = adMobManager.setAdMobBanner());
        }

    }

    public void update(SubCat subCat) {
        // Sends the SubCat to the fragment of the page now on screen, found through the adapter by
        // the pager's current index.
        FragmentSubCats fragmentSubCats = (FragmentSubCats) pagerAdapter.getItem(viewPager.getCurrentItem());
        fragmentSubCats.change(subCat);
    }

    public void ReturnHome() {
        //go back when the toolbar back button is pressed
        final RelativeLayout imageView = findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Calls the base back behaviour directly, skipping this class's onBackPressed, so
                // the drawer check and the setInterTurn(false) call do not run for the toolbar
                // button.
                Second_Activity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            // Sets the inter-turn preference to false only when the drawer is closed and the
            // screen is actually being left.
            preferenceManager.setInterTurn(false);
            Second_Activity.super.onBackPressed();
        }
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        // Besides the base class behaviour, shows the ad type layout next to the AppBrain ad
        // button.
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        // GONE removes the ad type layout from the layout entirely, unlike the INVISIBLE used for
        // the ad image in onCreate.
        mLayout_ad_type.setVisibility(View.GONE);
    }


}
