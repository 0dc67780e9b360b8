/*
 * Runs a settings screen where the user picks a typeface (offered only when the language is "fa")
 * and a text size, opens app rating or the privacy page, moves between screens through a
 * right-side drawer, and sees AdMob or AppBrain ads. Each choice is saved through SharedManager.
 * onCreate records the saved font prefix and size, and onResume compares them with the stored
 * values and recreates the activity when they differ, so the screen is rebuilt in the new style.
 * The dialog handlers call onResume themselves right after saving, so that check runs at once
 * instead of on the next resume.
 */
package com.zenromex.study.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenromex.study.AdMobManager;
import com.zenromex.study.AppBrainManager;
import com.zenromex.study.Constants;
import com.zenromex.study.FontsAndSizes.BoldSize1;
import com.zenromex.study.FontsAndSizes.BoldSize3;
import com.zenromex.study.FontsAndSizes.BoldSize4;
import com.zenromex.study.FontsAndSizes.BoldSize5;
import com.zenromex.study.FontsAndSizes.BoldSize6;
import com.zenromex.study.FontsAndSizes.RegularSize2;
import com.zenromex.study.FontsAndSizes.RegularSize3;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

public class Setting extends BaseActivity {
    /**
     * Last size picked in the size dialog (1, 2 or 3). It is written to SharedManager right away;
     * only createdSize is used for comparison.
     */
    int size;
    /**
     * Size saved at the time onCreate ran. onResume compares it with SharedManager.getSize() to
     * detect a change and recreate the screen.
     */
    int createdSize;
    private DrawerLayout drawerLayout;
    String[] fonts = new String[2];
    private LinearLayout mLayout_ad_type;
    private ImageView mAd_image;
    private String selectedFontR, selectedFontB;
    /**
     * Set in onCreate and replaced with a new instance by every dialog handler before it writes,
     * so setTextView and onResume read through the most recent one.
     */
    SharedManager sharedManager;
    private Context mContext;
    /**
     * The font this instance was built with. onCreate overwrites it with the saved font before
     * onResume compares against it.
     */
    private String font = "IRANShar";
    private RelativeLayout adView;
    private boolean is_first_load = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        mContext = this;
        mAd_image = findViewById(R.id.ad_image);
        adView = findViewById(R.id.adView);

        // With neither ad network enabled, the ad image stays in the layout but is hidden, so the
        // layout does not shift.
        if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN) {
            mAd_image.setVisibility(View.INVISIBLE);
        }
        // setting() only registers listeners, and each listener builds its own SharedManager, so
        // it can run before sharedManager is assigned.
        setting();
        drawerLayout = findViewById(R.id.drawer_setting);
        sharedManager = new SharedManager(Setting.this);
        // Must run before setTextView, which reads sharedManager.font and sharedManager.size, and
        // before any onResume, which compares against these two captured values.
        font = sharedManager.font;
        createdSize = sharedManager.size;
        setTextView();
        clickNavigation();
        clickAD();
        ReturnHome();
        is_first_load = true;
        if (Constants.IS_GOOGLE_APPBRAIN) {
            setAppBrainBanner(findViewById(R.id.adView));
        }
    }

    /**
     * Hides the extra ad-type row together with whatever the base class hides for the AppBrain ad
     * button.
     */
    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.GONE);
    }

    /**
     * Shows the ad-type row again alongside the base class's AppBrain button.
     */
    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the ad icon. While AdMob is enabled and no interstitial has been closed yet
     * (BTN_AD_LOADED false), it tries AdMob first and falls back to AppBrain when AdMob has
     * nothing loaded. After an AdMob ad is closed, BTN_AD_LOADED becomes true, so later taps go
     * straight to AppBrain if it is enabled and do nothing otherwise.
     */
    public void clickAD() {
        findViewById(R.id.IC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.IS_GOOGLE_ADMOB && !Constants.BTN_AD_LOADED) {
                    adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                        @Override
                        public void onAdNotLoaded() {
                            Constants.BTN_AD_LOADED = false;
                            if (Constants.IS_GOOGLE_APPBRAIN) {
                                // The AppBrain manager is created here only on the fallback path,
                                // and only if it does not exist yet.
                                if (appBrainManager == null) {
                                    appBrainManager = AppBrainManager.getInstance(mContext);
                                }
                                appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                                    @Override
                                    public void onAdNotLoaded() {

                                    }

                                    @Override
                                    public void onAdClosed() {

                                    }
                                }, mContext);
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            // This flag is shared through Constants, so once it is set, other
                            // screens that check it also skip the AdMob interstitial.
                            Constants.BTN_AD_LOADED = true;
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
                    }, mContext);

                }
            }
        });
    }

    /**
     * Sets up the four settings rows: font, size, rating and privacy. The font row is shown only
     * when the current language is "fa", because the offered typefaces are Persian ones.
     */
    private void setting() {
        fonts = new String[]{"IRANSansMobile(FaNum)", "IRANSansMobile(FaNum)_Bold", "IRANSharp(FaNum)Mobile_Bold", "IRANSharp(FaNum)Mobile_Regular", "Vazir-FD"};
        if (preferenceManager.getCurrentLanguage().equals("fa")) {
            findViewById(R.id.fontLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fontLayout).setVisibility(View.GONE);

        }
        findViewById(R.id.fontLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);

                // The content view is passed only as the parent for layout parameters. Because
                // attachToRoot is false, the dialog view is not added to it.
                ViewGroup viewGroup =  findViewById(android.R.id.content);

                final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.custom_view_fonts, viewGroup, false);


                TextView f1 =  dialogView.findViewById(R.id.f1);
                TextView f2 = dialogView.findViewById(R.id.f2);
                TextView f3 = dialogView.findViewById(R.id.f3);

                // Each option in the dialog is drawn in its own typeface, so the user sees a
                // preview. f1 is IRANSharp, f2 is IRANSans and f3 is Vazir-FD, which matches
                // button1 to button3 in clickButtonFont.
                Typeface TypefaceF1 = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");
                Typeface TypefaceF2 = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum).ttf");
                Typeface TypefaceF3 = Typeface.createFromAsset(getAssets(), "fonts/Vazir-FD.ttf");

                f1.setTypeface(TypefaceF1);
                f2.setTypeface(TypefaceF2);
                f3.setTypeface(TypefaceF3);

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // Listeners are attached before show() so they need the dialog only to cancel it
                // once a choice is made.
                clickButtonFont(dialogView,alertDialog);
                alertDialog.show();


            }
        });

        findViewById(R.id.sizeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);

                ViewGroup viewGroup =  findViewById(android.R.id.content);

                final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.custom_view_size_font, viewGroup, false);

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // Size options size1 to size3 store sizes 1 to 3, and the dialog closes on the
                // first pick.
                clickButtonSize(dialogView,alertDialog);
                alertDialog.show();

            }
        });

        findViewById(R.id.rateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUtils.openAppRating(Setting.this);
            }
        });

        findViewById(R.id.privacyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is trimmed because stray whitespace would make the link fail to open.
                mUtils.openSpecificUrl(Setting.this, getPrivacyUrl().trim());
            }
        });


    }

    /**
     * Each button greys itself and resets the other two to the accent colour, closes the dialog,
     * then saves a regular and a bold font name. The saved bold name is what onResume checks: its
     * first 8 characters are "IRANShar", "IRANSans" or "Vazir-FD". If that prefix differs from the
     * font captured in onCreate, the screen is recreated.
     */
    public void clickButtonFont(View dialogView,AlertDialog alertDialog) {
        dialogView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.findViewById(R.id.button1).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.button2).setBackgroundColor(Color.parseColor("#FFFA7369"));
                dialogView.findViewById(R.id.button3).setBackgroundColor(Color.parseColor("#FFFA7369"));
                alertDialog.cancel();
                selectedFontR = "IRANSharp(FaNum)Mobile_Regular";
                selectedFontB = "IRANSharp(FaNum)Mobile_Bold";
                sharedManager = new SharedManager(Setting.this);

                sharedManager.setFontR(selectedFontR);
                sharedManager.setFontB(selectedFontB);
                // Calling onResume directly runs the change check now. For example, with
                // "IRANSans" captured and IRANSharp picked, "IRANSharp(FaNum)Mobile_Bold" gives
                // "IRANShar", they differ, and recreate() follows.
                onResume();
            }

        });
        dialogView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.findViewById(R.id.button2).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.button1).setBackgroundColor(Color.parseColor("#FFFA7369"));
                dialogView.findViewById(R.id.button3).setBackgroundColor(Color.parseColor("#FFFA7369"));

                alertDialog.cancel();
                selectedFontR = "IRANSansMobile(FaNum)";
                selectedFontB = "IRANSansMobile(FaNum)_Bold";
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setFontR(selectedFontR);
                sharedManager.setFontB(selectedFontB);
                onResume();
            }
        });
        dialogView.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.findViewById(R.id.button3).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.button1).setBackgroundColor(Color.parseColor("#FFFA7369"));
                dialogView.findViewById(R.id.button2).setBackgroundColor(Color.parseColor("#FFFA7369"));

                alertDialog.cancel();
                // Vazir-FD has a single face, so the same name is stored as both the regular and
                // the bold font. Its 8-character prefix is the whole name.
                selectedFontR = "Vazir-FD";
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setFontR(selectedFontR);
                sharedManager.setFontB(selectedFontR);
                onResume();
            }
        });


    }

    /**
     * Same pattern as clickButtonFont, but it stores 1, 2 or 3 as the size. onResume recreates the
     * screen when the value differs from createdSize, so picking the current size again changes
     * nothing.
     */
    public void clickButtonSize(View dialogView,AlertDialog alertDialog){


        dialogView.findViewById(R.id.size1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.findViewById(R.id.size1).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.size2).setBackgroundColor(Color.parseColor("#FFFA7369"));
                dialogView.findViewById(R.id.size3).setBackgroundColor(Color.parseColor("#FFFA7369"));

                alertDialog.cancel();
                size = 1;
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setSize(size);
                onResume();
            }
        });
        dialogView.findViewById(R.id.size2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.findViewById(R.id.size2).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.size1).setBackgroundColor(Color.parseColor("#FFFA7369"));
                dialogView.findViewById(R.id.size3).setBackgroundColor(Color.parseColor("#FFFA7369"));
                alertDialog.cancel();
                size = 2;
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setSize(size);
                onResume();
            }
        });
        dialogView.findViewById(R.id.size3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.findViewById(R.id.size3).setBackgroundColor(Color.GRAY);
                dialogView.findViewById(R.id.size2).setBackgroundColor(Color.parseColor("#FFFA7369"));
                dialogView.findViewById(R.id.size1).setBackgroundColor(Color.parseColor("#FFFA7369"));

                alertDialog.cancel();
                size = 3;
                sharedManager = new SharedManager(Setting.this);
                sharedManager.setSize(size);
                onResume();
            }
        });
    }

    /**
     * Applies the app's size-and-weight text styles to each label, then shows the current font and
     * size in readable form. The font labels match the same 8-character prefixes onResume
     * compares. A font value outside those three, or a size outside 1 to 3, leaves the value text
     * as the layout defines it.
     */
    private void setTextView() {
        BoldSize5 boldSize5 = new BoldSize5(this);
        BoldSize4 boldSize4 = new BoldSize4(this);
        BoldSize1 boldSize1 = new BoldSize1(this);
        TextView title = findViewById(R.id.toolbar_title_setting);
        TextView font = findViewById(R.id.font);
        TextView size = findViewById(R.id.size);
        TextView rate = findViewById(R.id.rateType);
        TextView privacy = findViewById(R.id.privacyType);
        TextView fontValue = findViewById(R.id.font_name);
        TextView sizeValue = findViewById(R.id.size_numb);

        boldSize5.setText1(this, title);
        boldSize4.setText1(this, font);
        boldSize4.setText1(this, size);
        boldSize4.setText1(this, rate);
        boldSize4.setText1(this, privacy);
        boldSize1.setText1(this, fontValue);
        boldSize1.setText1(this, sizeValue);

        BoldSize6 boldSize6 = new BoldSize6(this);
        TextView title_navigation = findViewById(R.id.title_navigation);
        boldSize6.setText1(this, title_navigation);

        RegularSize2 regularSize2 = new RegularSize2(this);
        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);
        regularSize2.setText1(this, title_navigation_2);

        if (sharedManager.font.equalsIgnoreCase("IRANSans")){
            fontValue.setText(getString(R.string.iransans));
        }
        else if (sharedManager.font.equalsIgnoreCase("IRANShar")){
            fontValue.setText(getString(R.string.iransharp));
        }
        else if (sharedManager.font.equalsIgnoreCase("Vazir-FD")){
            fontValue.setText(getString(R.string.tanha));
        }

        if (sharedManager.size == 1){
            sizeValue.setText(getString(R.string.small));
        }
        else if (sharedManager.size == 2){
            sizeValue.setText(getString(R.string.medium));
        }
        else if (sharedManager.size == 3){
            sizeValue.setText(getString(R.string.large));
        }

        // SRC_ATOP tints only the opaque pixels of the icon with the primary colour, so the icon
        // keeps its shape.
        ImageView s = findViewById(R.id.s);
        int primary = getResources().getColor(R.color.colorPrimary);
        s.setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);

    }


    /**
     * The back button calls the base class's onBackPressed directly, skipping this class's
     * override, so it leaves the screen even while the drawer is open.
     */
    public void ReturnHome() {
        final RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Setting.super.onBackPressed();

            }
        });
    }



    @Override
    public void onBackPressed() {

        // The drawer opens from the right, so a back press closes it first, and only a press with
        // the drawer closed leaves the screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);

        else
            super.onBackPressed();
    }

    /**
     * Runs on every resume and also on demand from the dialog handlers. recreate() rebuilds the
     * activity, so the new onCreate captures the saved values and the next comparison matches.
     * getFontB() must return at least 8 characters, because substring(0, 8) throws on anything
     * shorter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || createdSize != sharedManager.getSize())

            recreate();


        // Closes without animation so a drawer left open when the screen was left is already shut
        // when it returns.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT, false);

        checkSplashAd();
        // The banner container is set again on each resume. An already-loaded banner is placed
        // directly, and otherwise one is requested and placed in the callback, which also records
        // whether placing it succeeded.
        adMobManager.set_banner_layout(findViewById(R.id.adView));
        if (adMobManager.isBannerLoaded) {
            adMobManager.isBannerLoaded = adMobManager.setAdMobBanner();
        } else {
            adMobManager.requestAdMobBanner(() -> adMobManager.isBannerLoaded = adMobManager.setAdMobBanner());
        }

    }

    /**
     * Styles the drawer entries and wires them. The header titles always use IRANSharp assets
     * whatever font is saved, and the menu control toggles the right-side drawer.
     */
    private void clickNavigation() {
        RegularSize3 regularSize3 = new RegularSize3(this);
        BoldSize3 boldSize3 = new BoldSize3(this);

        TextView nav1 = findViewById(R.id.nav1);
        TextView nav2 = findViewById(R.id.nav2);
        TextView nav3 = findViewById(R.id.nav3);
        TextView nav4 = findViewById(R.id.nav4);
        TextView nav5 = findViewById(R.id.nav5);

        boldSize3.setText1(this, nav1);
        regularSize3.setText1(this, nav2);
        regularSize3.setText1(this, nav3);
        regularSize3.setText1(this, nav4);
        regularSize3.setText1(this, nav5);

        TextView title_navigation = findViewById(R.id.title_navigation);
        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);

        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Bold.ttf");
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/IRANSharp(FaNum)Mobile_Regular.ttf");

        title_navigation.setTypeface(bold);
        title_navigation_2.setTypeface(regular);


        RelativeLayout menu = findViewById(R.id.AD1);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                // Opens a fresh Setting instance on top of this one. The "item" extra (0 here, 1
                // for home, 2 for favorites) tells the target which drawer entry was chosen.
                Intent intent = new Intent(Setting.this, Setting.class);
                intent.putExtra("item", 0);

                startActivity(intent);


            }
        });

        RelativeLayout home = findViewById(R.id.homee);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting.this, MainActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
            }
        });

        RelativeLayout fav = findViewById(R.id.favorite);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting.this, Favorites.class);
                intent.putExtra("item", 2);
                startActivity(intent);
            }
        });

        RelativeLayout rank = findViewById(R.id.rank);
        rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openAppRating(Setting.this);
            }
        });

        RelativeLayout privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.openSpecificUrl(Setting.this, getPrivacyUrl().trim());
            }
        });

        RelativeLayout select_language = findViewById(R.id.select_language);
        ImageView flag = findViewById(R.id.flag);
        // The flag reflects the current language: the "fa" flag for Persian and the English flag
        // for anything else. The click handler then opens the language picker.
        if (preferenceManager.getCurrentLanguage().equals("fa")) {
            flag.setImageResource(R.drawable.flag_fa);
        } else {
            flag.setImageResource(R.drawable.flag_en);
        }

        select_language.setOnClickListener(view -> showLanguageDialog());


    }


}
