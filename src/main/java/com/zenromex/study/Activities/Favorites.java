/*
 * Shows the user's favourite entries from the database in a list, with a right-side navigation
 * drawer and ad slots. onCreate loads the list once through setFav, styles the texts, and wires
 * the drawer, the ad button and the back button. onResume rebuilds the screen when the stored font
 * or size has changed, and attaches the banner. changeFavRecycler keeps the shown list in step
 * with favourite toggles by editing the list and notifying the adapter, switching to the
 * empty-message view when nothing is left. Tapping an entry runs an interstitial chain (AdMob,
 * then AppBrain, then none) that opens ThirdActivity with the entry id.
 */
package com.zenromex.study.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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

import com.zenromex.study.AdMobManager;
import com.zenromex.study.Adapters.FavoriteAdapter;
import com.zenromex.study.AppBrainManager;
import com.zenromex.study.Constants;
import com.zenromex.study.DBHandler;
import com.zenromex.study.Entity.SubCat;
import com.zenromex.study.FontsAndSizes.BoldSize3;
import com.zenromex.study.FontsAndSizes.BoldSize4;
import com.zenromex.study.FontsAndSizes.BoldSize6;
import com.zenromex.study.FontsAndSizes.RegularSize2;
import com.zenromex.study.FontsAndSizes.RegularSize3;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

import java.util.ArrayList;

public class Favorites extends BaseActivity implements FavoriteAdapter.OnFavouriteItemClickListener {
    /**
     * Rows shown by favoriteAdapter. setFav replaces this list with a fresh database read, and
     * changeFavRecycler edits it in place and then notifies the adapter of the changed position.
     */
    ArrayList<SubCat> favorites = new ArrayList<>();
    /**
     * Static view references, reassigned on each setFav call, so they point at the views of the
     * most recently created screen.
     */
    public static TextView null2;
    ArrayList<SubCat> subCats = new ArrayList<>();
    public static RecyclerView recyclerView;
    DBHandler dbHandler;
    FavoriteAdapter favoriteAdapter;
    DrawerLayout drawerLayout;
    /**
     * Set in onCreate. The AppBrain calls in clickAD pass it as the activity.
     */
    public static Favorites favoritesInstance;
    RelativeLayout adView;
    SharedManager sharedManager;
    /**
     * Font and size copied from SharedManager in onResume and compared there with its current
     * getters to decide whether to recreate.
     */
    String font;
    int size;
    private ImageView mAd_image;
    private LinearLayout mLayout_ad_type;
    private boolean is_first_load = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        favoritesInstance = this;
        sharedManager = new SharedManager(this);
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        mAd_image = findViewById(R.id.ad_image);
        adView = findViewById(R.id.adView);

        // The ad image is hidden only when neither ad network is enabled.
        if (!Constants.IS_GOOGLE_ADMOB) {
            if (!Constants.IS_GOOGLE_APPBRAIN) {
                mAd_image.setVisibility(View.INVISIBLE);
            }
        }
        // setFav assigns null2, recyclerView and favoriteAdapter, and changeFavRecycler relies on
        // all three afterwards.
        setFav();
        setTextView();
        clickNavigation();
        clickAD();
        ReturnHome();
        is_first_load = true;

        // The AppBrain banner is set up here only when that network is enabled; the AdMob banner
        // is handled in onResume.
        if (Constants.IS_GOOGLE_APPBRAIN) {
            setAppBrainBanner(findViewById(R.id.adView));
        }
    }

    public void clickAD() {
        findViewById(R.id.IC).setOnClickListener(v1 -> {
            // BTN_AD_LOADED becomes true once an AdMob interstitial from this button has been
            // closed. While it stays true, later clicks skip AdMob and take the AppBrain branch if
            // that network is enabled. When AdMob has nothing loaded, the flag is reset and
            // AppBrain is tried instead.
            if (Constants.IS_GOOGLE_ADMOB && !Constants.BTN_AD_LOADED) {
                adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        Constants.BTN_AD_LOADED = true;
                    }

                    @Override
                    public void onAdNotLoaded() {
                        Constants.BTN_AD_LOADED = false;
                        if (Constants.IS_GOOGLE_APPBRAIN) {
                            // The AppBrain manager is created on first need if it is still null.
                            if (appBrainManager == null) {
                                appBrainManager = AppBrainManager.getInstance(favoritesInstance);
                            }

                            appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                                @Override
                                public void onAdNotLoaded() {

                                }

                                @Override
                                public void onAdClosed() {

                                }
                            }, favoritesInstance);
                        }
                    }
                });
            } else if (Constants.IS_GOOGLE_APPBRAIN) {
                appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                    @Override
                    public void onAdNotLoaded() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                }, favoritesInstance);
            }
        });
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.GONE);
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    /**
     * Styles the drawer texts, with nav3 bold and the other items regular. It tints the icon with
     * the primary colour and binds each drawer row to its action.
     */
    private void clickNavigation() {
        RegularSize3 regularSize3 = new RegularSize3(this);
        BoldSize3 boldSize3 = new BoldSize3(this);
        TextView nav1, nav2, nav3, nav4, nav5;

        nav1 = findViewById(R.id.nav1);
        nav2 = findViewById(R.id.nav2);
        nav3 = findViewById(R.id.nav3);
        nav4 = findViewById(R.id.nav4);
        nav5 = findViewById(R.id.nav5);

        TextView title_navigation, title_navigation2;
        title_navigation = findViewById(R.id.title_navigation);
        title_navigation2 = findViewById(R.id.title_navigation_2);

        regularSize3.setText1(this, nav1);
        regularSize3.setText1(this, nav2);
        boldSize3.setText1(this, nav3);
        regularSize3.setText1(this, nav4);
        regularSize3.setText1(this, nav5);

        Typeface T_title_navigation = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        Typeface T_title_navigation2 = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
        title_navigation.setTypeface(T_title_navigation);
        title_navigation2.setTypeface(T_title_navigation2);

        ImageView f = findViewById(R.id.f);
        int newColor = getResources().getColor(R.color.colorPrimary);
        f.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
        LinearLayout menu = findViewById(R.id.AD1);

        // The drawer is looked up on each tap and toggled from the right edge.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout = findViewById(R.id.drawer_favorite);
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);

                }
            }
        });
        RelativeLayout setting = findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Favorites.this, Setting.class);
                // Each drawer target gets an item extra: 0 for Setting, 1 for MainActivity and 2
                // for Favorites.
                intent.putExtra("item", 0);
                startActivity(intent);
            }
        });
        RelativeLayout home = findViewById(R.id.homee);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Favorites.this, MainActivity.class);
                intent.putExtra("item", 1);

                startActivity(intent);
            }
        });
        RelativeLayout fav = findViewById(R.id.favorite);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new Favorites on top of this one. The item extra is not read.
                Intent intent = new Intent(Favorites.this, Favorites.class);
                intent.putExtra("item", 2);

                startActivity(intent);
            }
        });
        RelativeLayout rank = findViewById(R.id.rank);
        rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openAppRating(Favorites.this);
            }
        });

        RelativeLayout privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy URL is trimmed so stray whitespace does not reach the URL opener.
                mUtils.openSpecificUrl(Favorites.this, getPrivacyUrl().trim());
            }
        });

        RelativeLayout select_language = findViewById(R.id.select_language);
        ImageView flag = findViewById(R.id.flag);
        // The flag_fa image is shown only for the language code "fa"; any other code shows
        // flag_en.
        if (preferenceManager.getCurrentLanguage().equals("fa")) {
            flag.setImageResource(R.drawable.flag_fa);
        } else {
            flag.setImageResource(R.drawable.flag_en);
        }
        select_language.setOnClickListener(v -> showLanguageDialog());
    }

    /**
     * Reads every favourite and closes the database handle right after the read, so the list lives
     * only in memory. An empty result hides the list and shows the empty-message text. The adapter
     * is still attached in that case, so later insertions through changeFavRecycler can show rows
     * again.
     */
    public void setFav() {

        dbHandler = DBHandler.getInstance(this);
        dbHandler.onOpen();
        favorites = dbHandler.getFav();

        dbHandler.close();
        null2 = findViewById(R.id.null2);

        recyclerView = findViewById(R.id.recyclerFav);
        if (favorites.size() == 0) {
            null2.setText(getString(R.string.empty_favourite));

            recyclerView.setVisibility(View.GONE);
            null2.setVisibility(View.VISIBLE);
        }
        favoriteAdapter = new FavoriteAdapter(this, favorites);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(favoriteAdapter);
        favoriteAdapter.setOnFavouriteItemClickListener(this);
    }

    /**
     * Applies the size and weight helpers to the toolbar title, the drawer titles and the
     * empty-message text.
     */
    private void setTextView() {
        BoldSize4 boldSize4 = new BoldSize4(this);
        TextView favorite_bottom = findViewById(R.id.toolbar_title_favorite);
        boldSize4.setText1(this, favorite_bottom);

        BoldSize6 boldSize6 = new BoldSize6(this);
        TextView navigation = findViewById(R.id.title_navigation);
        boldSize6.setText1(this, navigation);

        RegularSize2 regularSize2 = new RegularSize2(this);
        TextView navigation_sub = findViewById(R.id.title_navigation_2);
        regularSize2.setText1(this, navigation_sub);

        TextView fav = findViewById(R.id.null2);
        regularSize2.setText1(this, fav);
    }

    /**
     * The back row calls the base onBackPressed directly. Unlike the override below, it leaves the
     * screen even while the drawer is open.
     */
    public void ReturnHome() {
        RelativeLayout rb = findViewById(R.id.back);
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Favorites.super.onBackPressed();
            }
        });

    }

    /**
     * Back first closes an open drawer; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        drawerLayout = findViewById(R.id.drawer_favorite);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        font = sharedManager.font;
        size = sharedManager.size;

        // The font field is compared case-insensitively with the first eight characters of
        // getFontB(), and the size field with getSize(). Any mismatch rebuilds the screen so
        // onCreate styles every text again. getFontB() must return at least eight characters, or
        // substring throws.
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || (size != sharedManager.getSize())) {
            recreate();
        }
        drawerLayout = findViewById(R.id.drawer_favorite);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {

            // The drawer is closed without animation so the screen resumes already settled.
            drawerLayout.closeDrawer(Gravity.RIGHT, false);
        }
        // load ads
        checkSplashAd();

        // The banner container is bound again on each resume. If a banner is already loaded, it is
        // placed right away. Otherwise a request is made and the banner is placed in its callback.
        // isBannerLoaded records whether placing succeeded.
        adMobManager.set_banner_layout(findViewById(R.id.adView));
        if (adMobManager.isBannerLoaded) {
            adMobManager.isBannerLoaded = adMobManager.setAdMobBanner();
        } else {
            adMobManager.requestAdMobBanner(() -> adMobManager.isBannerLoaded = adMobManager.setAdMobBanner());
        }
    }

    public void changeFavRecycler(SubCat subCat) {
        // Only the first entry with a matching id is handled, and then the method returns.
        // Example: favourites with ids [3, 7] and an update for id 7 with fav "0.jpg". The fav
        // value is copied, index 1 is removed and notifyItemRemoved(1) runs. One row is left, so
        // the empty view stays hidden.
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == subCat.getId()) {
                if (!favorites.get(i).getFav().equalsIgnoreCase(subCat.getFav())) {
                    favorites.get(i).setFav(subCat.getFav());
                }

                if (favorites.get(i).getFav().equalsIgnoreCase("0.jpg")) {
                    favorites.remove(i);
                    favoriteAdapter.notifyItemRemoved(i);
                    if (favorites.size() == 0) {
                        null2.setText(getString(R.string.empty_favourite));
                        recyclerView.setVisibility(View.GONE);
                        null2.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
        // No match means a new favourite is appended. With two rows, it lands at index 2 and
        // notifyItemInserted(2) runs. The list is shown again in case it had been emptied.
        favorites.add(subCat);
        favoriteAdapter.notifyItemInserted(favorites.size() - 1);
        recyclerView.setVisibility(View.VISIBLE);
        null2.setVisibility(View.GONE);
    }

    @Override
    public void onFavouriteItemClicked(int id) {
        // Opening an entry always passes through the interstitial chain first.
        showInterstitialAdBeforeThirdAct(id);
    }

    private void goToThirdActivity(int id) {
        Intent intent = new Intent(Favorites.this, ThirdActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Every branch ends in goToThirdActivity. The activity opens after the AdMob ad closes, or
     * through AppBrain when AdMob has nothing loaded. It opens directly when no network is enabled
     * or when AppBrain has no ad either. Each manager is fetched lazily when it is still null.
     */
    private void showInterstitialAdBeforeThirdAct(int id) {
        if (Constants.IS_GOOGLE_ADMOB) {
            if (adMobManager == null) {
                adMobManager = AdMobManager.getInstance(this);
            }
            adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    if (Constants.IS_GOOGLE_APPBRAIN) {
                        if (appBrainManager == null) {
                            appBrainManager = AppBrainManager.getInstance(Favorites.this);
                        }
                        appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                            @Override
                            public void onAdClosed() {
                                goToThirdActivity(id);
                            }

                            @Override
                            public void onAdNotLoaded() {
                                goToThirdActivity(id);
                            }
                        }, Favorites.this);
                    } else {
                        goToThirdActivity(id);
                    }
                }
            });
        } else if (Constants.IS_GOOGLE_APPBRAIN) {
            if (appBrainManager == null) {
                appBrainManager = AppBrainManager.getInstance(this);
            }
            appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    goToThirdActivity(id);
                }
            }, Favorites.this);
        } else {
            goToThirdActivity(id);
        }

    }
}
