/*
 * Shows SubCat rows in a RecyclerView with a title, a short description, an image and a favourite
 * icon, and reads both images from app assets by the file names each SubCat holds. Each holder's
 * constructor sets the fonts once and wires two clicks. A row tap sends the item's id to the
 * registered OnSubCatClickListener. A tap on the favourite area flips the item's fav asset name
 * between "0.jpg" and "1.jpg", redraws the icon and writes the change through DBHandler. The
 * adapter keeps the caller's list rather than a copy, so a toggled state stays in that list when
 * rows are rebound.
 */
package com.zenromex.study.Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.study.DBHandler;
import com.zenromex.study.Entity.SubCat;
import com.zenromex.study.FontsAndSizes.BoldSize2;
import com.zenromex.study.FontsAndSizes.RegularSize1;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;

public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.MyViewHolder> {

   private Context context;
   private ArrayList<SubCat> subCats;
   private OnSubCatClickListener listener;
   /**
    * Holds the item from the most recent onBindViewHolder call; every bind overwrites it.
    */
   private SubCat subCat;
   SharedManager sharedManager;
   DBHandler dbHandler;
   /**
    * Holds the holder from the most recent bind; like subCat, each bind replaces it.
    */
   MyViewHolder holder;

    /**
     * Receives the tapped SubCat's id, not its list position.
     */
    public interface OnSubCatClickListener {
        void onSubCatClicked(int catId);
    }

    public SubCatAdapter(Context context, ArrayList<SubCat> subCats) {
        this.context = context;
        this.subCats = subCats;
        sharedManager = new SharedManager(context);
    }

    @Override
    public SubCatAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView adds the row view to the list itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_subcats, parent, false);
        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(SubCatAdapter.MyViewHolder holder, int position) {
        // Holders are recycled, so the margin is set on every bind. The last row gets a 60 pixel
        // bottom margin and every other row is reset to 0; without the reset, a holder once used
        // for the last row would carry the gap to another position. For example, with 5 items only
        // position 4 gets the gap.
        if (position == getItemCount() - 1) {
            holder.params.setMargins(0, 0, 0, 60);
            // The margin params are changed in place, so a layout request is needed before the new
            // margin shows.
            holder.relativeLayout.requestLayout();
        } else {
            holder.params.setMargins(0, 0, 0, 0);
            holder.relativeLayout.requestLayout();
        }

        this.holder = holder;
        subCat = subCats.get(position);
        holder.title.setText(subCat.getTitle());
        holder.desc.setText(subCat.getShortDesc());
        AssetManager am = context.getAssets();
        // Loads the row image from assets by the name from getImage(). If opening or decoding
        // fails, the exception is swallowed and the view keeps its previous drawable.
        try {
            InputStream is = am.open(subCat.getImage());
            Drawable drawable = Drawable.createFromStream(is, null);
            is.close();
            holder.image.setImageDrawable(drawable);
        } catch (Exception ignored) {
        }


        AssetManager am1 = context.getAssets();
        try {
            // Decodes the icon to a Bitmap and wraps it with the app Resources, which gives the
            // drawable the screen density.
            InputStream is = am1.open(subCat.getFav());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            holder.fav.setImageDrawable(drawable);
        } catch (Exception ignored) {
        }

    }
    @Override
    public int getItemCount() {
        return subCats.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title ,desc;
        public ImageView image , fav;
        public Toolbar toolbar ;
        public ViewGroup.MarginLayoutParams params;
        public RelativeLayout relativeLayout;

        /**
         * Runs once for each created holder, so fonts and listeners are set here and not on every
         * bind.
         */
        public MyViewHolder(View itemView)  {
            super(itemView);
            title = itemView.findViewById(R.id.SubCatTitle);
            desc  = itemView.findViewById(R.id.SubCatDesc);
            image = itemView.findViewById(R.id.imageSubCatRow);
            fav = itemView.findViewById(R.id.subCat_fav);

            // One view supplies both the margin params that onBindViewHolder edits and the layout
            // it asks to relayout. The cast requires that view's parent to give it margin params.
            params = (ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.fragments).getLayoutParams();
            relativeLayout = itemView.findViewById(R.id.fragments);
            setTextView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because the holder may since have been
                    // rebound to another item. The tap is ignored when no listener is set.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onSubCatClicked(subCats.get(position).getId());
                    }
                }
            });
            LinearLayout favLayout = itemView.findViewById(R.id.fav);
            ImageView pic = itemView.findViewById(R.id.subCat_fav);

            favLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The database is opened, updated and closed within each favourite tap.
                    dbHandler = DBHandler.getInstance(context);
                    dbHandler.onOpen();
                    // Toggles the fav asset name on the list item itself. "0.jpg" becomes "1.jpg"
                    // and the database is given 0; any other value becomes "0.jpg" and the
                    // database is given 1.
                    if (subCats.get(getAdapterPosition()).getFav().equalsIgnoreCase("0.jpg")) {
                        subCats.get(getAdapterPosition()).setFav("1.jpg");
                        AssetManager am = context.getAssets();
                        try {
                            // Reloads the icon from the new asset name at once, without waiting
                            // for a rebind.
                            InputStream is = am.open(subCats.get(getAdapterPosition()).getFav());
                            Drawable drawable = Drawable.createFromStream(is, null);
                            is.close();
                            pic.setImageDrawable(drawable);
                        } catch (Exception ignored) {
                        }
                        dbHandler.fav(subCats.get(getAdapterPosition()).getId() , 0);
                    } else {
                        subCats.get(getAdapterPosition()).setFav("0.jpg");
                        AssetManager am = context.getAssets();
                        try {
                            InputStream is = am.open(subCats.get(getAdapterPosition()).getFav());
                            Drawable drawable = Drawable.createFromStream(is, null);
                            is.close();
                            pic.setImageDrawable(drawable);
                        } catch (Exception ignored) {
                        }
                        dbHandler.fav(subCats.get(getAdapterPosition()).getId() , 1);

                    }
                    dbHandler.close();
                }
            });

        }
    }


    /**
     * Styles the title and description from user settings. It uses throwaway BoldSize2 and
     * RegularSize1 views, whose setText1 applies the font and size to the given TextViews. For
     * example, with size level 2 the title gets 16 and the description 14.
     */
    public void setTextView(View view){
        BoldSize2 txt_Title = new BoldSize2(context);
        RegularSize1 txt_desc = new RegularSize1(context);

        TextView title = view.findViewById(R.id.SubCatTitle);
        TextView desc = view.findViewById(R.id.SubCatDesc);

        txt_Title.setText1(context,title) ;
        txt_desc.setText1(context,desc );
    }

    /**
     * Every holder reads this field when tapped, so replacing the listener affects all rows at
     * once, and null stops taps from being forwarded.
     */
    public void setOnSubCatClickListener(OnSubCatClickListener listener) {
        this.listener = listener;
    }

}
