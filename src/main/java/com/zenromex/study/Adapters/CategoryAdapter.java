/*
 * Shows a list of categories in a RecyclerView. Each row has a title, a description and a
 * background image loaded from the app's assets by file name. A row click may first show an
 * interstitial ad and then opens Second_Activity with the category id. The ad network is chosen by
 * the AdMob and AppBrain flags in Constants, and AppBrain is the fallback when AdMob has nothing
 * loaded. A flag kept in PreferenceManager makes AdMob ads alternate: after an AdMob ad is closed,
 * the next click skips ads and clears the flag.
 */
package com.zenromex.study.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.study.Activities.Second_Activity;
import com.zenromex.study.AdMobManager;
import com.zenromex.study.AppBrainManager;
import com.zenromex.study.Constants;
import com.zenromex.study.Entity.CategoryItems;
import com.zenromex.study.FontsAndSizes.BoldSize3;
import com.zenromex.study.FontsAndSizes.RegularSize2;
import com.zenromex.study.PreferenceManager;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private List<CategoryItems> categoryList;
    /**
     * Category ids are appended here on every bind and every row click, so the same id can appear
     * many times; nothing in this class removes entries.
     */
    private ArrayList<Integer> catItemsCurrentId = new ArrayList<>();
    /**
     * Holds only the item of the most recent bind; each onBindViewHolder call overwrites it.
     */
    CategoryItems categoryItems;
    Context context;
    PreferenceManager preferenceManager;
    SharedManager sharedManager;

    /**
     * PreferenceManager comes from the shared getInstance, while each adapter builds its own
     * SharedManager.
     */
    public CategoryAdapter( Context context ,List<CategoryItems> categoryList) {
        this.categoryList = categoryList;
        this.context = context;
        sharedManager = new SharedManager(context);
        preferenceManager = PreferenceManager.getInstance(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public int id;
        public TextView description;
        public ConstraintLayout layout;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.topicOfCat);
            description = view.findViewById(R.id.description);
            layout = view.findViewById(R.id.recyclerview_row1);

            // Fonts are applied once when the holder is created, not on every bind, because the
            // same views are reused for each item bound to this holder.
            setTextView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    catItemsCurrentId.add(
                        categoryList.get((
                            getAdapterPosition())
                        ).getId());

                    // Worked example with AdMob on: click 1 sees the flag false, shows an ad, and
                    // onAdClosed sets the flag true and opens the screen; click 2 sees true,
                    // clears it and opens directly; click 3 shows an ad again. The AppBrain paths
                    // never set the flag, so with AppBrain every click tries an ad.
                    if(!preferenceManager.getInterTurn()){ //show an interstitial ad before opening the category

                        if (Constants.IS_GOOGLE_ADMOB) {
                            AdMobManager.getInstance(context).showInterstitialAd(new AdMobManager.IInterstitialListener() {
                                @Override
                                public void onAdClosed() {
                                    preferenceManager.setInterTurn(true);
                                    startNewActivity();
                                }
                                @Override
                                public void onAdNotLoaded() {
                                    preferenceManager.setInterTurn(false);
                                    if (Constants.IS_GOOGLE_APPBRAIN) {
                                        AppBrainManager.getInstance(context).showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                                            @Override
                                            public void onAdClosed() {
                                                startNewActivity();
                                            }

                                            @Override
                                            public void onAdNotLoaded() {
                                                startNewActivity();
                                            }
                                        }, context);
                                    } else {
                                        preferenceManager.setInterTurn(false);
                                        startNewActivity();
                                    }
                                }
                            });
                        } else if (Constants.IS_GOOGLE_APPBRAIN) {
                            preferenceManager.setInterTurn(false);
                            AppBrainManager.getInstance(context).showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                                @Override
                                public void onAdClosed() {
                                    startNewActivity();
                                }

                                @Override
                                public void onAdNotLoaded() {
                                    startNewActivity();
                                }
                            }, context);
                        } else {
                            preferenceManager.setInterTurn(false);
                            startNewActivity();
                        }
                    }else{
                        preferenceManager.setInterTurn(false);
                        startNewActivity();
                    }
                }
                // The position is read when this runs, after any ad has closed, and the category
                // id reaches Second_Activity under the "id" extra.
                private void startNewActivity(){
                    Intent intent = new Intent(context , Second_Activity.class);
                    intent.putExtra("id" , categoryList.get(getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            });

        }
    }


    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView ;
        itemView = LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_row, parent, false);
        return new CategoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.MyViewHolder holder, int position) {
        categoryItems = categoryList.get(position);
        catItemsCurrentId.add(categoryItems.getId());
        holder.title.setText(categoryItems.getTitle());
        holder.description.setText(categoryItems.getDescription());

        AssetManager assetManager = context.getAssets(); // category background images come from assets
        InputStream inputStream = null;
        try {
            // The image name is a path inside the assets folder; a missing file throws
            // IOException, which is only logged, so a reused row keeps the background it had
            // before.
            inputStream = assetManager.open(categoryItems.getImageOfCategory());
            Drawable drawable = Drawable.createFromStream(inputStream , null);
            inputStream.close();
            holder.layout.setBackground(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    /**
     * Looks the title and description up again from the row view and hands the title to BoldSize3
     * and the description to RegularSize2.
     */
    private void setTextView(View view){
        BoldSize3 boldSize3 = new BoldSize3(context);
        RegularSize2 regularSize2 = new RegularSize2(context);

        TextView topicOfCat = view.findViewById(R.id.topicOfCat);
        boldSize3.setText1(context , topicOfCat);

        TextView description = view.findViewById(R.id.description);
        regularSize2.setText1(context , description);
    }
}
