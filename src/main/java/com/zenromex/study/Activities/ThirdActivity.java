/*
 * Shows one content row, looked up by the "id" intent extra, with its title, body text, top image
 * and a favorite button, above a horizontal list of the other entries in the same category.
 * Tapping an entry in that list, through either adapter's listener, runs an interstitial chain
 * (AdMob first, then AppBrain) and then opens a new instance of this activity for that entry.
 * Favorite toggles are written through DBHandler and pushed to Second_Activity and Favorites
 * through their static instance fields. Those screens can call back into changeThirdActivity and
 * changeRecycler through the static thirdIns fields. onCreate must call showContent before the
 * click wiring, because setFave relies on the content and subCat it fills. onResume rebuilds the
 * activity when the font or size setting has changed.
 */
package com.zenromex.study.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenromex.study.AdMobManager;
import com.zenromex.study.Adapters.ContentAdapter;
import com.zenromex.study.Adapters.FavoriteAdapter;
import com.zenromex.study.Adapters.SubCatAdapter;
import com.zenromex.study.AppBrainManager;
import com.zenromex.study.Constants;
import com.zenromex.study.DBHandler;
import com.zenromex.study.Entity.Content;
import com.zenromex.study.Entity.SubCat;
import com.zenromex.study.FontsAndSizes.BoldSize5;
import com.zenromex.study.FontsAndSizes.BoldSize6;
import com.zenromex.study.FontsAndSizes.RegularSize3;
import com.zenromex.study.FragmentSubCats;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;

public class ThirdActivity extends BaseActivity implements ContentAdapter.OnContentClickListener, SubCatAdapter.OnSubCatClickListener {

    static boolean isChange = false;
    static int isChanged = 0;
    /**
     * Static handles that onCreate sets to the newest instance so other screens can reach it.
     * setTextView also uses thirdIns as the context when styling the drawer title.
     */
    public static ThirdActivity thirdIns;
    public static ThirdActivity thirdIns2;
    public Object object;
    /**
     * The entry from subCats whose id equals the shown id. setFave changes its fav string and
     * passes it to other screens, and changeThirdActivity compares ids against it.
     */
    public SubCat subCat;
    DBHandler dbHandler;
    Second_Activity second_activity = new Second_Activity();
    Favorites favorites = new Favorites();
    ContentAdapter contentAdapter;
    FavoriteAdapter favoriteAdapter;
    FloatingActionButton floatButton;
    FragmentSubCats fragmentSubCats;
    SubCatAdapter subCatAdapter;
    RelativeLayout adView;
    /**
     * The row loaded in showContent. Its fav flag (0 or anything else) decides which icon asset is
     * shown and which way setFave and changeThirdActivity flip it.
     */
    private Content content = new Content();
    private View view;
    private Context mContext;
    /**
     * Every entry of the shown content's category, handed to both adapters. changeRecycler edits
     * these entries in place and notifies contentAdapter at the matching index.
     */
    private ArrayList<SubCat> subCats = new ArrayList<>();
    private ArrayList<SubCat> favs = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager linearLayoutManager;
    private int id;
    /**
     * Snapshot of the SharedManager font and size fields, taken in onResume and compared with the
     * stored settings to decide whether to recreate.
     */
    String font;
    int size;
    SharedManager sharedManager;
    private ImageView mAd_image;
    private boolean is_first_load = false;
    LinearLayout mLayout_ad_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_scroll);
        thirdIns = this;
        thirdIns2 = this;

        sharedManager = new SharedManager(this);
        // A stored 0 becomes 1 and any other value becomes 2, so the counter only records whether
        // this screen has opened before and never exceeds 2.
        if (sharedManager.getCountThirdActivity() == 0)
            sharedManager.setCountThirdActivity(1);
        else
            sharedManager.setCountThirdActivity(2);

        mAd_image = findViewById(R.id.ad_image);
        adView = findViewById(R.id.adView);
        // With both ad networks disabled the ad image is hidden; INVISIBLE rather than GONE keeps
        // its space in the layout.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN) {
            mAd_image.setVisibility(View.INVISIBLE);
        }
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        mContext = this;

        drawerLayout = findViewById(R.id.drawer_third);
        floatButton = findViewById(R.id.content_fav);
        // Default icon; showContent may then replace it with the asset image that matches the
        // favorite flag.
        floatButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_fave));
        // A missing "id" extra falls back to 0, which is then used as a content id in showContent().
        id = getIntent().getIntExtra("id", 0);

        object = new Object();

        // Must run before the other setup calls because it fills content, subCat, subCats and the
        // adapters that the handlers below use.
        showContent(id);

        clickNavigation();
        setTextView();
        clickAD();
        ReturnHome();

        is_first_load = true;

        // The AppBrain banner goes into the same adView container that onResume later hands to the
        // AdMob manager.
        if (Constants.IS_GOOGLE_APPBRAIN) {
            setAppBrainBanner(findViewById(R.id.adView));
        }

    }

    /**
     * Wires the IC view to show an interstitial without navigating anywhere. AdMob is tried only
     * while BTN_AD_LOADED is false. Closing that ad sets the flag to true, so later taps go to the
     * AppBrain branch if AppBrain is enabled, and otherwise do nothing. If AdMob has no ad, the
     * flag stays false and AppBrain is tried, with its manager fetched lazily. The outcome of the
     * AppBrain ad is ignored.
     */
    public void clickAD() {
        findViewById(R.id.IC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.IS_GOOGLE_ADMOB && !Constants.BTN_AD_LOADED) {
                    adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                        @Override
                        public void onAdClosed() {
                            Constants.BTN_AD_LOADED = true;
                        }

                        @Override
                        public void onAdNotLoaded() {
                            Constants.BTN_AD_LOADED = false;

                            // try to show AppBrain ad
                            if (Constants.IS_GOOGLE_APPBRAIN) {
                                if (appBrainManager == null)
                                    appBrainManager = AppBrainManager.getInstance(mContext);
                                appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                                    @Override
                                    public void onAdClosed() {

                                    }

                                    @Override
                                    public void onAdNotLoaded() {
                                    }
                                }, mContext);
                            }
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
                    }, mContext);
                }
            }
        });
    }

    /**
     * Styles the drawer labels and titles, then attaches a click handler to each drawer item.
     */
    private void clickNavigation() {
        RegularSize3 regularSize3 = new RegularSize3(this);
        TextView nav1 = findViewById(R.id.nav1);
        TextView nav2 = findViewById(R.id.nav2);
        TextView nav3 = findViewById(R.id.nav3);
        TextView nav4 = findViewById(R.id.nav4);
        TextView nav5 = findViewById(R.id.nav5);

        regularSize3.setText1(this, nav1);
        regularSize3.setText1(this, nav2);
        regularSize3.setText1(this, nav3);
        regularSize3.setText1(this, nav4);
        regularSize3.setText1(this, nav5);

        TextView title = findViewById(R.id.title_navigation);
        TextView title2 = findViewById(R.id.title_navigation_2);
        Typeface fontb = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        Typeface fontr = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
        title.setTypeface(fontb);
        title2.setTypeface(fontr);

        // The AD1 view toggles the drawer anchored to the right edge, opening it if closed and
        // closing it if open.
        LinearLayout menu = findViewById(R.id.AD1);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        RelativeLayout setting_item = findViewById(R.id.setting);
        setting_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThirdActivity.this, Setting.class);
                // Each drawer target gets its own "item" extra: 0 for Setting, 1 for MainActivity
                // and 2 for Favorites.
                intent.putExtra("item", 0);
                startActivity(intent);
            }
        });

        RelativeLayout home_item = findViewById(R.id.homee);
        home_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThirdActivity.this, MainActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
            }
        });

        RelativeLayout fav_item = findViewById(R.id.favorite);
        fav_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThirdActivity.this, Favorites.class);
                intent.putExtra("item", 2);
                startActivity(intent);
            }
        });

        RelativeLayout rank_item = findViewById(R.id.rank);
        rank_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUtils.openAppRating(ThirdActivity.this);
            }
        });

        RelativeLayout privacy_item = findViewById(R.id.privacy);
        privacy_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUtils.openSpecificUrl(ThirdActivity.this, getPrivacyUrl().trim());
            }
        });

        RelativeLayout select_language = findViewById(R.id.select_language);
        ImageView flag = findViewById(R.id.flag);
        // Only the language code "fa" shows the fa flag; every other code shows the en flag.
        if (preferenceManager.getCurrentLanguage().equals("fa"))
            flag.setImageResource(R.drawable.flag_fa);
        else
            flag.setImageResource(R.drawable.flag_en);

        select_language.setOnClickListener(view -> showLanguageDialog());
    }

    private void showContent(int ID) {
        // The handler is opened for the reads below and closed as soon as they finish, before any
        // view work.
        dbHandler = DBHandler.getInstance(this);
        dbHandler.onOpen();
        content = dbHandler.getContents(ID);
        // A row with null text is treated as missing. The app returns to MainActivity, sets the
        // flag that tells the main page to rebuild, and finishes this screen.
        if (content.getTextOfContent() == null) {
            startActivity(new Intent(this, MainActivity.class));
            preferenceManager.setReCreateMainPageFlag(true);
            finish();
        }
        // favs feeds favoriteAdapter, which changeThirdActivity updates when a different entry's
        // favorite changes.
        subCats = dbHandler.getArrayOfSubCat(content.getCatId());
        favs = dbHandler.getFav();
        dbHandler.close();

        favoriteAdapter = new FavoriteAdapter(this, favs);

        // Scans the category list for the shown id. If several entries match, the last one wins;
        // if none match, subCat keeps its earlier value.
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == ID)
                subCat = subCats.get(i);
        }
        contentAdapter = new ContentAdapter(subCats, this);
        subCatAdapter = new SubCatAdapter(this, subCats);
        // Horizontal with reverseLayout true, so the first entry sits at the right end of the
        // strip.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);

        recyclerView = findViewById(R.id.recyclerContent);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(contentAdapter);
        contentAdapter.setOnContentClickListener(this);
        subCatAdapter.setOnSubCatClickListener(this);

        // Drops the shown item from the related strip so the screen doesn't offer the content it
        // is already showing.
        contentAdapter.removeItemWithId(ID);

        TextView titleToolbar = findViewById(R.id.title_third_toolbar);
        titleToolbar.setText(content.getTitleOfContent());

        TextView contentText = findViewById(R.id.content);
        contentText.setText(content.getTextOfContent());

        TextView titleContent = findViewById(R.id.title_content);
        titleContent.setText(content.getTitleOfContent());

        AssetManager assetsTop = getAssets();
        InputStream photoTop;
        Drawable drawableTop;
        try {
            // The top image path comes from the row. Any failure, such as a missing asset, leaves
            // the layout's default image.
            photoTop = assetsTop.open(content.getTopImage());
            drawableTop = Drawable.createFromStream(photoTop, null);
            photoTop.close();
            ImageView image = findViewById(R.id.image_top);
            image.setImageDrawable(drawableTop);
        } catch (Exception ignored) {
        }

        AssetManager assetsFav = getAssets();
        InputStream photoFav;
        Drawable drawableFav;
        try {
            // A fav flag of 0 loads f00.jpg and any other value loads f11.jpg. If the drawable is
            // null, the icon set in onCreate stays.
            if (content.getFav() == 0)
                photoFav = assetsFav.open("f00.jpg");
            else
                photoFav = assetsFav.open("f11.jpg");
            drawableFav = Drawable.createFromStream(photoFav, null);
            photoFav.close();
            FloatingActionButton image = findViewById(R.id.content_fav);
            if (drawableFav != null) {
                image.setImageDrawable(drawableFav);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Applies the BoldSize5, BoldSize6 and RegularSize3 styles to the toolbar title, content
     * title, body, related label and both drawer titles. onCreate calls this after
     * clickNavigation, so these styles are applied last.
     */
    public void setTextView() {

        BoldSize5 boldSize5 = new BoldSize5(this);
        BoldSize6 boldSize6 = new BoldSize6(this);
        RegularSize3 regularSize3 = new RegularSize3(this);


        TextView titleToolbar = findViewById(R.id.title_third_toolbar);
        TextView titleContent = findViewById(R.id.title_content);
        TextView contentText = findViewById(R.id.content);
        TextView relative_post = findViewById(R.id.relative);

        boldSize5.setText1(this, titleToolbar);
        boldSize6.setText1(this, titleContent);
        regularSize3.setText1(this, contentText);
        boldSize5.setText1(this, relative_post);

        TextView title = findViewById(R.id.title_navigation);
        boldSize6.setText1(thirdIns, title);

        TextView title2 = findViewById(R.id.title_navigation_2);
        regularSize3.setText1(this, title2);


    }

    /**
     * Takes a View, as a click handler does, but never reads it. Both icons are decoded before
     * anything changes, so a failed asset read throws before the database write and leaves the
     * stored flag untouched. The exception is then swallowed.
     */
    public void setFave(View view) {
        AssetManager assets = getAssets();
        InputStream photo1;
        InputStream photo2;
        Drawable drawable1;
        Drawable drawable2;


        try {
            photo1 = assets.open("f00.jpg");
            photo2 = assets.open("f11.jpg");
            drawable1 = Drawable.createFromStream(photo1, null);
            drawable2 = Drawable.createFromStream(photo2, null);
            photo1.close();
            photo2.close();


            dbHandler = DBHandler.getInstance(this);
            dbHandler.onOpen();

            // Example: with fav 0, content becomes 1, subCat becomes "1.jpg", the handler gets
            // fav(id, 0) and the button shows f11.jpg. The other branch mirrors this, calling
            // fav(id, 1) and showing f00.jpg.
            if (content.getFav() == 0) {
                content.setFav(1);
                subCat.setFav("1.jpg");
                dbHandler.fav(id, 0);
                floatButton.setImageDrawable(drawable2);

            } else {
                content.setFav(0);
                subCat.setFav("0.jpg");
                dbHandler.fav(id, 1);
                floatButton.setImageDrawable(drawable1);

            }

            dbHandler.close();
            // The other screens are told only if their static instances exist, so they update
            // without a reload.
            if (Second_Activity.secondInstance != null)
                Second_Activity.secondInstance.update(subCat);
            if (Favorites.favoritesInstance != null)
                Favorites.favoritesInstance.changeFavRecycler(subCat);

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        font = sharedManager.font;
        size = sharedManager.size;
        // Rebuilds the screen if the snapshot font differs, ignoring case, from the first eight
        // characters of getFontB(), or if the size differs from getSize(). Recreating runs
        // onCreate again, which reapplies setTextView with the new settings.
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || size != sharedManager.getSize()) {
            recreate();
        }
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Closes the drawer without animation, so coming back from a drawer destination shows
            // the content directly.
            drawerLayout.closeDrawer(Gravity.RIGHT, false);
        }
        checkSplashAd();

        // load banner ad
        adMobManager.set_banner_layout(findViewById(R.id.adView));
        // If a banner is already loaded, it is reattached to this screen's container right away.
        // Otherwise one is requested and attached in the callback. In both cases isBannerLoaded
        // takes the result of setAdMobBanner.
        if (adMobManager.isBannerLoaded) {
            adMobManager.isBannerLoaded = adMobManager.setAdMobBanner();
        } else {
            adMobManager.requestAdMobBanner(() -> {
                adMobManager.isBannerLoaded = adMobManager.setAdMobBanner();
            });
        }
    }

    public void ReturnHome() {
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Only a second back press leaves the screen. When
        // getInterTurn() is false, leaving also calls showSplashAd after the default back
        // handling.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            if (preferenceManager.getInterTurn()) {
                super.onBackPressed();
            } else {
                super.onBackPressed();
                showSplashAd();
            }
        }
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        // Hides this screen's ad-type layout in addition to what the base class does.
        mLayout_ad_type.setVisibility(View.GONE);
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    /**
     * Called from another screen with an entry whose favorite state changed. If it is the shown
     * entry, the local flag, the passed entry's fav string and the button icon are flipped from
     * the current content flag, without a database write. Any other entry is forwarded to
     * favoriteAdapter.
     */
    public void changeThirdActivity(SubCat subCat) {
        if (this.subCat.getId() == subCat.getId()) {
            AssetManager assets = getAssets();
            InputStream photo1;
            InputStream photo2;
            Drawable drawable1;
            Drawable drawable2;

            try {
                photo1 = assets.open("f00.jpg");
                photo2 = assets.open("f11.jpg");
                drawable1 = Drawable.createFromStream(photo1, null);
                drawable2 = Drawable.createFromStream(photo2, null);
                photo1.close();
                photo2.close();
                if (content.getFav() == 0) {
                    content.setFav(1);
                    subCat.setFav("1.jpg");
                    floatButton.setImageDrawable(drawable2);

                } else {
                    content.setFav(0);
                    subCat.setFav("0.jpg");
                    floatButton.setImageDrawable(drawable1);

                }

            } catch (Exception e) {
            }
        } else {
            favoriteAdapter.updateFavRecycler(subCat);
        }


    }


    public void changeRecycler(SubCat s) {
        // Stops at the first entry with the same id. It copies the fav string over only when it
        // differs, ignoring case, and notifies that index in both cases. If no id matches, nothing
        // happens.
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == s.getId())
                if (!subCats.get(i).getFav().equalsIgnoreCase(s.getFav())) {
                    subCats.get(i).setFav(s.getFav());
                    contentAdapter.notifyItemChanged(i);
                    return;
                } else {
                    contentAdapter.notifyItemChanged(i);
                    return;
                }
        }
    }

    /**
     * Starts a new instance on top of this one without finishing it, so back returns to the
     * previous content.
     */
    private void goToThirdActivity(int id) {
        Intent intent = new Intent(this, ThirdActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Every route ends in one goToThirdActivity call once a listener fires: after AdMob closes;
     * after AppBrain closes or has no ad when AdMob had none; or at once when no network is
     * enabled. Managers missing at this point are fetched here first.
     */
    private void showInterstitialAdBeforeThirdAct(int id) {
        if (Constants.IS_GOOGLE_ADMOB) {
            // try to show AdMob ad
            if (adMobManager == null)
                adMobManager = AdMobManager.getInstance(this);
            adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    // try to show AppBrain ad
                    if (Constants.IS_GOOGLE_APPBRAIN) {
                        if (appBrainManager == null)
                            appBrainManager = AppBrainManager.getInstance(ThirdActivity.this);
                        appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                            @Override
                            public void onAdClosed() {
                                goToThirdActivity(id);
                            }

                            @Override
                            public void onAdNotLoaded() {
                                goToThirdActivity(id);
                            }
                        }, ThirdActivity.this);
                    } else {
                        goToThirdActivity(id);
                    }
                }
            });
        } else if (Constants.IS_GOOGLE_APPBRAIN) {
            // try to show AppBrain ad
            if (appBrainManager == null)
                appBrainManager = AppBrainManager.getInstance(this);
            appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    goToThirdActivity(id);
                }
            }, this);
        } else {
            goToThirdActivity(id);
        }

    }

    @Override
    public void onContentClicked(int id) {
        showInterstitialAdBeforeThirdAct(id);
    }

    @Override
    public void onSubCatClicked(int id) {
        showInterstitialAdBeforeThirdAct(id);
    }
}
