/*
 * Runs the app's home screen. It loads the category list from the database into a RecyclerView,
 * sets up a right-side navigation drawer, and shows AdMob or AppBrain banners and interstitials
 * depending on the Constants flags. When online at startup, it checks for a server-configured
 * custom dialog and for a newer app version. The version check takes one of three paths: the Play
 * Core in-app update flow, comparing the installed versionCode with a version carried by the
 * inherited adObj, or reading the store page in an AsyncTask when adObj is null. Back presses go
 * through a rate-state counter kept in preferences, which chooses between a double-press exit and
 * a rating dialog.
 */
package com.zenromex.study.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.zenromex.study.AdMobManager;
import com.zenromex.study.Adapters.CategoryAdapter;
import com.zenromex.study.AppBrainManager;
import com.zenromex.study.ConnectionUtils;
import com.zenromex.study.Constants;
import com.zenromex.study.DBHandler;
import com.zenromex.study.Entity.CategoryItems;
import com.zenromex.study.FontsAndSizes.BoldSize3;
import com.zenromex.study.FontsAndSizes.BoldSize5;
import com.zenromex.study.FontsAndSizes.BoldSize6;
import com.zenromex.study.FontsAndSizes.RegularSize2;
import com.zenromex.study.FontsAndSizes.RegularSize3;
import com.zenromex.study.PreferenceManager;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements RatingDialogListener with empty callbacks; the rating prompt actually shown here is
 * the custom dialog built in showRateDialog.
 */
public class MainActivity extends BaseActivity implements RatingDialogListener {
    /**
     * Request code handed to startUpdateFlowForResult for both the immediate and the flexible
     * update flows.
     */
    private final static int REQ_CODE_VERSION_UPDATE = 100;
    /**
     * Static handle to the most recently created instance, assigned in initViews. setupAds passes
     * it as the context to AdMobManager, so initViews must run first.
     */
    public static MainActivity mainActivityIns;
    private ArrayList<CategoryItems> arrayOfCats = new ArrayList<>();
    private LinearLayout mLayout_ad_type;
    private View rootLayoutHome;
    private RegularSize3 regularSize3;
    private BoldSize3 boldSize3;
    private TextView nav1, nav2, nav3, nav4, nav5, title_navigation, title_navigation_2;
    private Typeface boldFont, regularFont;
    private SharedManager sharedManager;
    private boolean is_first_load = false;
    private Context context;
    private ImageView mAd_image;
    private CategoryAdapter categoryAdapter;
    private DBHandler dbHandler;
    /**
     * Snapshot of the font and size values, taken on each onResume and compared with
     * SharedManager's getters to decide whether to recreate the screen.
     */
    private String font;
    private int size;
    private RecyclerView recyclerView;
    private String TAG = "AdBanner : ";
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    private DrawerLayout drawerLayout;
    /**
     * Installed versionCode, filled by checkNewVersion just before the store-page task starts, so
     * onPostExecute has a value to compare against.
     */
    private int versionCode;
    RelativeLayout adView, layout_ad_rate;
    /**
     * True for the 2000 ms after the first back press; a second press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * The order of steps matters: initViews sets context, mainActivityIns, sharedManager and the
     * views that every later step uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // INVISIBLE rather than GONE keeps the ad image's space in the layout when neither ad
        // network is enabled.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN) {
            mAd_image.setVisibility(View.INVISIBLE);
        }
        initialCat();
        clickNavigation();
        setTextView();
        clickAD();
        setupAds();
        // check for any update on app update and custom dialogs
        if (ConnectionUtils.isInternetAvailable(this)) {
            // Both checks read adObj. The custom dialog is evaluated first, so its dialog is shown
            // before any update dialog.
            checkForCustomDialog();
            checkForNewVersion();
        }
    }

    /**
     * Gets the AdMobManager singleton only if it is not already set. It must run after initViews
     * because it uses mainActivityIns.
     */
    private void setupAds() {
        if (adMobManager == null) {
            adMobManager = AdMobManager.getInstance(mainActivityIns);
        }
        // RATE_COUNT is the state that makes setupBack open the rate dialog, so the rate banner is
        // requested up front and can be shown inside that dialog.
        if (preferenceManager.getRateState() == Constants.RATE_COUNT) {
            adMobManager.requestRateBanner(mainActivityIns);
        }
        is_first_load = true;
        // The AppBrain banner goes into the same adView container that onResume later hands to
        // AdMob.
        if (Constants.IS_GOOGLE_APPBRAIN) {
            setAppBrainBanner(findViewById(R.id.adView));
        }
    }


    private void initViews() {
        context = this;
        mainActivityIns = this;
        sharedManager = new SharedManager(context);
        rootLayoutHome = findViewById(R.id.drawer_main);
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        mAd_image = findViewById(R.id.ad_image);
        adView =  findViewById(R.id.adView);
    }

    /**
     * Shows an interstitial when the IC view is tapped. While AdMob is enabled and BTN_AD_LOADED
     * is false, AdMob is tried first; closing its ad sets the flag true, so later taps fall
     * through to the AppBrain branch. Trace: first tap, AdMob ad closed, flag becomes true; second
     * tap, the first condition is false, so AppBrain is shown if enabled, otherwise nothing
     * happens. If AdMob has no ad, the flag stays false and AppBrain is shown instead.
     */
    public void clickAD() {
        findViewById(R.id.IC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.IS_GOOGLE_ADMOB && !Constants.BTN_AD_LOADED) {
                    adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                        @Override
                        public void onAdNotLoaded() {
                            Constants.BTN_AD_LOADED = false;
                            if (Constants.IS_GOOGLE_APPBRAIN)
                                showAppBrainIS();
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
                    }, context);
                }
            }
        });
    }

    /**
     * Creates the AppBrainManager only when needed. Both listener callbacks are empty, so nothing
     * follows the ad closing or failing to load.
     */
    private void showAppBrainIS() {
        if (appBrainManager == null) {
            appBrainManager = AppBrainManager.getInstance(context);
        }
        appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdNotLoaded() {
            }
        },context);
    }

    /**
     * Wires the drawer and its items. nav2 gets the bold style and the other items the regular
     * one. The drawer opens from the right, matching the Gravity.RIGHT checks in onResume and
     * onBackPressed.
     */
    private void clickNavigation() {
        regularSize3 = new RegularSize3(this);
        boldSize3 = new BoldSize3(this);
        nav1 = findViewById(R.id.nav1);
        nav2 = findViewById(R.id.nav2);
        nav3 = findViewById(R.id.nav3);
        nav4 = findViewById(R.id.nav4);
        nav5 = findViewById(R.id.nav5);

        title_navigation = findViewById(R.id.title_navigation);
        title_navigation_2 = findViewById(R.id.title_navigation_2);

        ImageView imageView = findViewById(R.id.h);
        int newColor = context.getResources().getColor(R.color.colorPrimary);
        // SRC_ATOP tints the visible pixels of the image with the primary color and keeps its
        // transparency.
        imageView.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);

        regularSize3.setText1(MainActivity.this, nav1);
        boldSize3.setText1(MainActivity.this, nav2);
        regularSize3.setText1(MainActivity.this, nav3);
        regularSize3.setText1(MainActivity.this, nav4);
        regularSize3.setText1(MainActivity.this, nav5);

        // The typefaces are loaded from assets each time this method runs. setTextView runs
        // afterwards and applies its size styles to the same two titles.
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
        title_navigation.setTypeface(boldFont);
        title_navigation_2.setTypeface(regularFont);

        LinearLayout menu = findViewById(R.id.AD1);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is looked up again on every tap, and the same open or closed toggle
                // is used.
                drawerLayout = findViewById(R.id.drawer_main);
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) drawerLayout.closeDrawer(Gravity.RIGHT);
                else drawerLayout.openDrawer(Gravity.RIGHT);

            }
        });

        RelativeLayout setting_item = findViewById(R.id.setting);
        setting_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting receives item 0 and a "from" marker of "Main".
                Intent intent = new Intent(MainActivity.this, Setting.class);
                intent.putExtra("item", 0);
                intent.putExtra("from", "Main");
                startActivity(intent);

            }
        });

        RelativeLayout home_item = findViewById(R.id.homee);
        home_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity again with item 1, so the home entry opens another instance
                // of this screen.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
            }
        });

        RelativeLayout fav_item = findViewById(R.id.favorite);
        fav_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Favorites.class);
                intent.putExtra("item", 2);
                startActivity(intent);
            }
        });

        RelativeLayout rank_item = findViewById(R.id.rank);
        rank_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openAppRating(MainActivity.this);
            }
        });

        RelativeLayout privacy_item = findViewById(R.id.privacy);
        privacy_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy URL comes from the inherited getPrivacyUrl and is trimmed before it
                // is opened.
                mUtils.openSpecificUrl(MainActivity.this, getPrivacyUrl().trim());
            }
        });

        RelativeLayout select_language = findViewById(R.id.select_language);
        ImageView flag = findViewById(R.id.flag);
        // Only the exact code "fa" shows the fa flag; any other stored language shows the en flag.
        if (preferenceManager.getCurrentLanguage().equals("fa"))
            flag.setImageResource(R.drawable.flag_fa);
        else
            flag.setImageResource(R.drawable.flag_en);

        select_language.setOnClickListener(v -> showLanguageDialog());
    }

    /**
     * Opens the database, copies the categories and closes the database before building the
     * adapter. The list is read only here, during onCreate, so later database changes show up only
     * after the activity is recreated.
     */
    private void initialCat() {
        {
            dbHandler = DBHandler.getInstance(this);
            dbHandler.onOpen();
            arrayOfCats = dbHandler.getArrayOfCat(dbHandler);
            dbHandler.close();
        }
        categoryAdapter = new CategoryAdapter(this, arrayOfCats);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = this.findViewById(R.id.recyclerCat);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Applies the text-size styles to the toolbar title and both drawer titles. It runs after
     * clickNavigation, so it works on the titles that already have typefaces.
     */
    private void setTextView() {
        BoldSize5 boldSize5 = new BoldSize5(context);
        TextView toolbarTitle = this.findViewById(R.id.title_Toolbar_Main);
        boldSize5.setText1(context, toolbarTitle);

        BoldSize6 boldSize6 = new BoldSize6(context);
        TextView navigationTitle = this.findViewById(R.id.title_navigation);
        boldSize6.setText1(context, navigationTitle);

        RegularSize2 regularSize2 = new RegularSize2(context);
        TextView navigationSubtitle = this.findViewById(R.id.title_navigation_2);
        regularSize2.setText1(context, navigationSubtitle);

    }

    /**
     * If the stored font or size no longer matches the snapshot, the screen is recreated and the
     * main-page recreate flag is set. The font match uses only the first eight characters of
     * getFontB(), ignoring case. recreate() does not stop this call, so the rest of onResume still
     * runs on this instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        font = sharedManager.font;
        size = sharedManager.size;
        if (!(font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8))) || size != sharedManager.getSize()) {
            this.recreate();
            preferenceManager.setReCreateMainPageFlag(true);
        }
        drawerLayout = findViewById(R.id.drawer_main);
        // Passing false closes the drawer without animation, so returning to this screen shows it
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) drawerLayout.closeDrawer(Gravity.RIGHT, false);
        checkSplashAd();
        // The banner container is handed over on every resume. A banner that is already loaded is
        // reattached directly; otherwise one is requested and attached in the callback.
        // isBannerLoaded holds setAdMobBanner's result either way. adMobManager was set in
        // setupAds during onCreate.
        adMobManager.set_banner_layout(findViewById(R.id.adView));
        if (adMobManager.isBannerLoaded) {
            adMobManager.isBannerLoaded = adMobManager.setAdMobBanner();
        } else {
            adMobManager.requestAdMobBanner(() ->
                    adMobManager.isBannerLoaded = adMobManager.setAdMobBanner()
            );
        }
        // Picks up an in-app update that finished downloading or is still in progress while the
        // app was away.
        checkNewAppVersionState();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the flexible-update listener before the activity is destroyed so the manager
        // stops calling back into it.
        unregisterInstallStateUpdListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; only a closed drawer lets it reach the exit and
        // rate logic.
        drawerLayout = findViewById(R.id.drawer_main);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            setupBack();
        }
    }

    @Override
    public void onPositiveButtonClicked(int rate_star, String s) {
    }

    @Override
    public void onNegativeButtonClicked() {
    }

    @Override
    public void onNeutralButtonClicked() {
    }

    /**
     * Builds the rate dialog from dialog_exit. The first rating change closes it for good by
     * setting the state to -1. Only a full 5.0 rating opens the store rating page; for example 4.5
     * shows a snackbar instead.
     */
    private void showRateDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);

        RatingBar mRating = dialogView.findViewById(R.id.mRating);
        final TextView mText_desc = dialogView.findViewById(R.id.mText_desc);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_title))
                .setOnKeyListener((dialog1, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog1.dismiss();
                    }
                    // Returning true consumes every key, including back, so only this listener's
                    // dismiss runs.
                    return true;
                })
                .setView(dialogView)
                .show();
        mRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // -1 is the rated state. The -1 branch of setupBack never writes the state, so the
            // prompt does not return.
            preferenceManager.setRateState(-1);
            dialog.dismiss();
            if (mRating.getRating() == 5.0f) {
                mUtils.openAppRating(MainActivity.this);
            } else {
                mUtils.showSnackBar(rootLayoutHome, R.string.rating_bar, this);
            }
        });
        Typeface faceRegular = ResourcesCompat.getFont(this, R.font.regular);
        mText_desc.setTypeface(faceRegular);
        RelativeLayout adView_rate = dialogView.findViewById(R.id.adView_rate);
        // Kept in a field because setupRateBannerAd hides this layout when AdMob is off.
        layout_ad_rate = dialogView.findViewById(R.id.mLayout_ad);
        ShimmerFrameLayout shimmer = dialogView.findViewById(R.id.shimmer_rate);
        setupRateBannerAd(adView_rate, shimmer);

        // The title view exists only after show(), which is why the lookup happens after the
        // dialog is built.
        TextView mtitle = dialog.findViewById(R.id.alertTitle);
        if (mtitle != null) mtitle.setTypeface(faceRegular);
        if (mtitle != null)
            mtitle.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * With AdMob enabled, the rate banner requested in setupAds is shown here. Otherwise the
     * container and the ad layout are hidden and the shimmer stops. layout_ad_rate must be
     * assigned before this is called.
     */
    private void setupRateBannerAd(RelativeLayout view, ShimmerFrameLayout shimmer) {
        if (Constants.IS_GOOGLE_ADMOB) adMobManager.showRateBanner(view, MainActivity.this, shimmer);
        else {
            view.setVisibility(View.GONE);
            layout_ad_rate.setVisibility(View.GONE);
            shimmer.stopShimmer();
        }
    }

    /**
     * Uses the stored rate state. At -1 (already rated), a double press exits and the state is
     * unchanged. At RATE_COUNT, the state is decremented and the rate dialog opens instead of
     * exiting. Any other value exits on a double press and increments the state. Trace with
     * RATE_COUNT 3: a session starting at 2 exits and stores 3; the next session's first back
     * press shows the dialog and stores 2. So, until the user rates, each later session shows the
     * prompt on its first back press.
     */
    private void setupBack() {
        int rate_count = preferenceManager.getRateState();
        Log.d("RATE_STATE", rate_count + " ");
        if (rate_count == -1) {
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            mUtils.showSnackBar(rootLayoutHome, R.string.exit_app, this);
            // The delayed reset ends the double-press window after 2000 ms, so a later single
            // press shows the snackbar again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else if (rate_count == Constants.RATE_COUNT) {
            preferenceManager.setRateState(--rate_count);
            showRateDialog();
        } else {
            if (doubleBackToExitPressedOnce) {
                // The increment happens only on the exiting press, so it moves the counter back up
                // to RATE_COUNT for the next session.
                preferenceManager.setRateState(++rate_count);
                finish();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            mUtils.showSnackBar(rootLayoutHome, R.string.exit_app, this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Extends the base hook so the ad-type layout appears together with the base class's AppBrain
     * button.
     */
    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showAppBrainAdButton: the ad-type layout is hidden whenever the base class hides the
     * button.
     */
    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.GONE);
    }

    /**
     * Shows a dialog that cannot be cancelled by back or an outside tap. The positive button opens
     * the store page. AlertDialog closes itself after any button handler, so cancel just closes it
     * unless adObj marks the update as forced; then cancel also finishes the activity. On the
     * store-page path, adObj is null, so cancel only closes the dialog.
     */
    private void forceUpdateDialog(String title, String desc, String doUpdate, String cancel) {
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton(doUpdate, (dialogInterface, i) -> {
                    mUtils.openAppRating(MainActivity.this);
                })
                .setNegativeButton(cancel, (dialogInterface, i) -> {
                    if (adObj != null) {
                        // whether the dialog is closable or not
                        if (adObj.getAutoUpdate().isForce()) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }
                })
                .setCancelable(false)
                .show();

        Typeface faceBold = ResourcesCompat.getFont(this, R.font.regular);
        // The message, title and buttons are looked up after show(), because they are created only
        // when the dialog is shown.
        TextView message = dialog.findViewById(android.R.id.message);
        TextView titled = dialog.findViewById(R.id.alertTitle);
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);


        negativeButton.setTextColor(getResources().getColor(R.color.colorTextChooseLanguageDeActive));
        positiveButton.setTextColor(getResources().getColor(R.color.colorAccent));

        if (message != null) {
            message.setTextColor(getResources().getColor(R.color.colorAccent));
            message.setGravity(Gravity.CENTER_HORIZONTAL);
            message.setTypeface(faceBold);
        }
        if (titled != null) {
            titled.setTextColor(getResources().getColor(R.color.colorAccent));
            titled.setTypeface(faceBold);
        }
        positiveButton.setTypeface(faceBold);
        negativeButton.setTypeface(faceBold);
        // One LayoutParams object is shared by both buttons, giving them full width, the same
        // weight and centered gravity.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 8;
        layoutParams.gravity = Gravity.CENTER;
        negativeButton.setLayoutParams(layoutParams);
        positiveButton.setLayoutParams(layoutParams);
    }

    /**
     * Same styling as forceUpdateDialog. The positive action depends on the dialog type: "1" opens
     * intent_uri, "2" sends an SMS with intent_body, and any other type only closes the dialog.
     * adObj is not null-checked here; checkForCustomDialog calls this only when adObj is non-null.
     */
    private void customDialog(String title, String desc, String doUpdate, String cancel) {
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton(doUpdate, (dialogInterface, i) -> {
                    if (adObj.getDialog().getType().equals("1")) {
                        mUtils.openSpecificUrl(this, adObj.getDialog().getIntent_uri());
                    }
                    if (adObj.getDialog().getType().equals("2")) {
                        mUtils.sendSMS(this, adObj.getDialog().getIntent_body());
                    }
                })
                .setNegativeButton(cancel, (dialogInterface, i) -> {
                    if (adObj != null) {
                        // whether the dialog is closable or not
                        if (adObj.getDialog().isForce()) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }
                })
                .setCancelable(false)
                .show();

        Typeface faceBold = ResourcesCompat.getFont(this, R.font.regular);
        TextView message = dialog.findViewById(android.R.id.message);
        TextView titled = dialog.findViewById(R.id.alertTitle);
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);


        negativeButton.setTextColor(getResources().getColor(R.color.colorTextChooseLanguageDeActive));
        positiveButton.setTextColor(getResources().getColor(R.color.colorAccent));

        if (message != null) {
            message.setTextColor(getResources().getColor(R.color.colorAccent));
            message.setGravity(Gravity.CENTER_HORIZONTAL);
            message.setTypeface(faceBold);
        }
        if (titled != null) {
            titled.setTextColor(getResources().getColor(R.color.colorAccent));
            titled.setTypeface(faceBold);
        }
        positiveButton.setTypeface(faceBold);
        negativeButton.setTypeface(faceBold);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 8;
        layoutParams.gravity = Gravity.CENTER;
        negativeButton.setLayoutParams(layoutParams);
        positiveButton.setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 when the package info lookup fails, so then any positive remote version counts as
     * newer.
     */
    private int appVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * With adObj present, its auto-update type decides the path. Type "1" uses the Play Core
     * in-app flow on Lollipop and later, and the version comparison below that. Type "2" always
     * uses the comparison. Other types do nothing. Example: installed 12 and remote "13" shows the
     * dialog; "12" does not. Without adObj, the store page is read instead.
     */
    private void checkForNewVersion() {
        if (adObj != null) {
            if (adObj.getAutoUpdate().getType().equals("1")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkInAppUpdateAvailability();
                } else {
                    if (appVersionCode() < Integer.parseInt(adObj.getAutoUpdate().getLast_playstore_version())) {
                        forceUpdateDialog(adObj.getAutoUpdate().getDialog_title(), adObj.getAutoUpdate().getDialog_description(), adObj.getAutoUpdate().getButton_ok_text(), adObj.getAutoUpdate().getButton_cancel_text());
                    }
                }
            }
            if (adObj.getAutoUpdate().getType().equals("2")) {
                if (appVersionCode() < Integer.parseInt(adObj.getAutoUpdate().getLast_playstore_version())) {
                    forceUpdateDialog(adObj.getAutoUpdate().getDialog_title(), adObj.getAutoUpdate().getDialog_description(), adObj.getAutoUpdate().getButton_ok_text(), adObj.getAutoUpdate().getButton_cancel_text());
                }
            }
        } else {
            try {
                checkNewVersion();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The skip counter in preferences rises by one on each online launch while the dialog type is
     * not "0". The dialog shows once the counter exceeds skip_count, and the counter then resets
     * to 0. With skip_count 2, launches store 1, 2 and then 3, so the third launch shows it,
     * making it every third online launch. Type "0" leaves the counter untouched.
     */
    private void checkForCustomDialog() {
        if (adObj != null) {
            if (!adObj.getDialog().getType().equals("0")) {
                int dialogSkip = PreferenceManager.getInstance(this).getCustomDialogSkipCount();
                PreferenceManager.getInstance(this).setCustomDialogSkipCount(dialogSkip + 1);
                if (PreferenceManager.getInstance(this).getCustomDialogSkipCount() > adObj.getDialog().getSkip_count()) {
                    PreferenceManager.getInstance(this).setCustomDialogSkipCount(0);
                    customDialog(adObj.getDialog().getTitle(), adObj.getDialog().getDescription(), adObj.getDialog().getButton_text_ok(), adObj.getDialog().getButton_text_cancel());
                }
            }
        }
    }

    /**
     * versionCode must be stored before the task starts because onPostExecute reads the field.
     */
    private void checkNewVersion() throws PackageManager.NameNotFoundException {
        versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        new FetchAppVersionFromGooglePlayStore().execute();
    }

    //==============================================================================================
    // IN APP UPDATE
    //==============================================================================================
    private void checkInAppUpdateAvailability() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdateAndUnregister();
                }
            }
        };

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    startAppUpdateFlexible(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });

        appUpdateInfoTask.addOnFailureListener(e -> Log.e(TAG, "checkInAppUpdateAvailability: " + e.getMessage()));
    }

    /**
     * Starts the full-screen update flow; a failure to send the intent is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    MainActivity.this,
                    REQ_CODE_VERSION_UPDATE
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the flow cannot start, no download will report progress, so the listener registered just
     * before is removed.
     */
    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    MainActivity.this,
                    REQ_CODE_VERSION_UPDATE
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallStateUpdListener();
        }
    }

    /**
     * An indefinite snackbar waits for the user. Its action calls completeUpdate, which installs
     * the downloaded update and restarts the app. The listener is removed afterwards because
     * DOWNLOADED needs handling only once. This is reached from both the listener and the resume
     * check.
     */
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        Snackbar snackbar = Snackbar.make(rootLayoutHome, getString(R.string.update_done), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.install), view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
        unregisterInstallStateUpdListener();
    }

    /**
     * Does nothing unless checkInAppUpdateAvailability has created the manager in this instance.
     * On resume, a finished download brings back the install snackbar, and an immediate update
     * that is still in progress is resumed so its flow is shown again.
     */
    private void checkNewAppVersionState() {
        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(appUpdateInfo -> {
                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            popupSnackbarForCompleteUpdateAndUnregister();
                        }
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            startAppUpdateImmediate(appUpdateInfo);
                        }
                    });
        }
    }

    /**
     * Both fields are set only by checkInAppUpdateAvailability, so the guard covers every path
     * where it never ran.
     */
    private void unregisterInstallStateUpdListener() {
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * Runs only when adObj is null. In the background it fetches the store page for this package
     * with a 5 second timeout and reads the version text. It returns "0" when nothing matches or
     * the request throws, and a "0" never exceeds a positive installed versionCode.
     */
    private class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String newVersion = "0";
            String package_name = getPackageName();
            try {
                Document doc =
                        Jsoup.connect("https://play.google.com/store/apps/details?id=" + package_name + "&hl=en").timeout(5000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                if (doc != null) {

                    // The loops overwrite newVersion each time, so the text of the last sibling of
                    // the last matching element wins.
                    Elements element = doc.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }

            return newVersion;

        }

        /**
         * Runs on the main thread, where the dialog can be shown. A text that is not a plain
         * integer, such as "1.2.3", makes parseInt throw; that is caught and logged, and no dialog
         * appears. Example: versionCode 12 and an online "13" show the update dialog built from
         * local strings.
         */
        @Override
        protected void onPostExecute(String onlineVersion) {
            try {
                if (!TextUtils.isEmpty(onlineVersion)) {
                    int onlineVersionCode = Integer.parseInt(onlineVersion);
                    if (versionCode < onlineVersionCode) {
                        forceUpdateDialog(getString(R.string.update_title), getString(R.string.force_update), getString(R.string.update_now), getString(R.string.later));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }
}
