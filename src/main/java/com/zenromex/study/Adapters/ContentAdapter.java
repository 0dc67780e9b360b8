/*
 * Lists the entries of one category, each with a title, an asset image and a favorite icon, and
 * reports a row click to an optional listener as the entry id. Tapping the favorite area flips the
 * entry's fav value between "0.jpg" and "1.jpg" and swaps the icon. The tap also writes the change
 * through DBHandler and pushes the changed entry to the open Second_Activity and Favorites screens
 * through their static instance fields. The database is opened and closed around each read and
 * each write rather than held open.
 */
package com.zenromex.study.Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.study.Activities.Favorites;
import com.zenromex.study.Activities.Second_Activity;
import com.zenromex.study.DBHandler;
import com.zenromex.study.Entity.SubCat;
import com.zenromex.study.FontsAndSizes.BoldSize5;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.MyViewHolder> {

    private ArrayList<SubCat> subCats;
    Context context;

    Second_Activity second_activity = new Second_Activity();
    Favorites favorites = new Favorites();

    ArrayList<SubCat> favs;
    private SubCat subCat;
    DBHandler dbHandler;
    SharedManager sharedManager;
    FavoriteAdapter favoriteAdapter;


    /**
     * Favorites are read from the database once here, with DBHandler opened just before the query
     * and closed just after, and the list is handed to a new FavoriteAdapter.
     */
    public ContentAdapter( ArrayList<SubCat> subCats , Context context) {
        this.subCats = subCats;
        this.context = context;
        dbHandler = DBHandler.getInstance(context);
        dbHandler.onOpen();
        favs = dbHandler.getFav();
        dbHandler.close();
        favoriteAdapter = new FavoriteAdapter(context , favs);
        sharedManager = new SharedManager(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public ImageView fav;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_relative);
            image = view.findViewById(R.id.image_relative);
            fav = view.findViewById(R.id.fav_relative);

            setTextView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the entry id rather than the position; with no listener
                    // set, row clicks do nothing.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onContentClicked(subCats.get(position).getId());
                    }

                }
            });

            // The favorite toggle hangs on the fav2 container rather than on the fav icon, so a
            // tap anywhere in that area flips the state.
            LinearLayout fav2 = view.findViewById(R.id.fav2);
            fav2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dbHandler = DBHandler.getInstance(context);
                    dbHandler.onOpen();
                    // Example: an entry with fav "0.jpg" becomes "1.jpg", shows the asset "1.jpg",
                    // and DBHandler.fav receives the id and 0; the other branch sets "0.jpg",
                    // shows "f00.jpg" and passes 1, so the number matches the state before the
                    // tap.
                    if (subCats.get(getAdapterPosition()).getFav().equalsIgnoreCase("0.jpg")) {
                        subCats.get(getAdapterPosition()).setFav("1.jpg");
                        AssetManager assetManager = context.getAssets(); // favorite icon comes from assets
                        InputStream inputStream = null;
                        try {
                            inputStream = assetManager.open("1.jpg");
                            Drawable drawable = Drawable.createFromStream(inputStream, null);
                            inputStream.close();
                            fav.setImageDrawable(drawable);
                        } catch (Exception e) {
                        }
                        dbHandler.fav(subCats.get(getAdapterPosition()).getId(), 0);
                        // setFav already ran above, so each screen reached through its static
                        // field gets the entry with its new value; a screen whose field is null is
                        // skipped.
                        if (Second_Activity.secondInstance != null) {
                            Second_Activity.secondInstance.update(subCats.get(getAdapterPosition()));
                        }
                        if (Favorites.favoritesInstance != null) {
                            Favorites.favoritesInstance.changeFavRecycler(subCats.get(getAdapterPosition()));
                        }
                    } else {
                        subCats.get(getAdapterPosition()).setFav("0.jpg");
                        AssetManager assetManager = context.getAssets(); // favorite icon comes from assets
                        InputStream inputStream = null;
                        try {
                            inputStream = assetManager.open("f00.jpg");
                            Drawable drawable = Drawable.createFromStream(inputStream, null);
                            inputStream.close();
                            fav.setImageDrawable(drawable);
                        } catch (Exception e) {
                        }
                        dbHandler.fav(subCats.get(getAdapterPosition()).getId(), 1);
                        if (Second_Activity.secondInstance != null) {
                            Second_Activity.secondInstance.update(subCats.get(getAdapterPosition()));
                        }
                        if (Favorites.favoritesInstance != null) {
                            Favorites.favoritesInstance.changeFavRecycler(subCats.get(getAdapterPosition()));
                        }
                    }
                    // Closing here covers both branches, so each tap opens and closes the database
                    // exactly once.
                    dbHandler.close();
                }
            });
        }
    }


    @Override
    public ContentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(context)
                .inflate(R.layout.relative_recycler, parent, false);
        return new ContentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContentAdapter.MyViewHolder holder, int position) {
        // subCat keeps only the item of the latest bind.
        subCat = subCats.get(position);
        holder.title.setText(subCat.getTitle());
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            // Exceptions from the image load are swallowed, so a reused holder keeps its previous
            // drawable when an asset fails to open.
            inputStream = assetManager.open(subCat.getImage());
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            holder.image.setImageDrawable(drawable);
        } catch (Exception e) {

        }
        try {
            // The stored fav value picks the icon: "0.jpg" shows the asset "f00.jpg" and any other
            // value shows "1.jpg", matching what a tap sets.
            if (subCat.getFav().equalsIgnoreCase("0.jpg")) {
                inputStream = assetManager.open("f00.jpg");
            } else {
                inputStream = assetManager.open("1.jpg");
            }
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            holder.fav.setImageDrawable(drawable);

        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return subCats.size();
    }

    /**
     * No notify call is made here.
     */
    public void removeItemWithId(int id) {
        // Matches entries by id and removes them from the list this adapter shares with its
        // caller; the caller must notify the adapter afterwards so the RecyclerView redraws.
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == id) {
                subCats.remove(i);
            }
        }
    }

    /**
     * Hands the title view to BoldSize5; it runs once for each created holder.
     */
    public void setTextView(View view) {
        BoldSize5 boldSize5 = new BoldSize5(context);
        TextView title_relative = view.findViewById(R.id.title_relative);
        boldSize5.setText1(context, title_relative);
    }

    /**
     * Callback for row clicks; it receives the entry id.
     */
    public interface OnContentClickListener {
        void onContentClicked(int id);
    }

    private OnContentClickListener listener;

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.listener = listener;
    }
}
