/*
 * Lists favorite entries with an image, a title, a description and a favorite icon, and passes a
 * clicked row's id to an optional listener. Tapping the icon writes the flipped favorite state
 * through DBHandler and tells the open Second_Activity and ThirdActivity screens through their
 * static instance fields. It then drops the row. When a tap empties the list, the Favorites
 * screen's static views replace the list with an empty-list message. updateFavRecycler lets other
 * screens keep this list in step by adding or removing an entry by id.
 */
package com.zenromex.study.Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.study.Activities.Favorites;
import com.zenromex.study.Activities.Second_Activity;
import com.zenromex.study.Activities.ThirdActivity;
import com.zenromex.study.DBHandler;
import com.zenromex.study.Entity.SubCat;
import com.zenromex.study.FontsAndSizes.BoldSize2;
import com.zenromex.study.FontsAndSizes.RegularSize1;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {
    /**
     * The list passed in is kept by reference and changed in place, so removals and additions here
     * also show in the caller's list.
     */
    private final ArrayList<SubCat> favorites;
    private ArrayList<SubCat> subCats = new ArrayList<>();
    /**
     * Holds only the item of the most recent bind; each onBindViewHolder call overwrites it.
     */
    private SubCat subCatFav = new SubCat();
    /**
     * Holds the entry changed by the latest icon tap, which is what ThirdActivity receives.
     */
    private SubCat subCatFavChanged;
    SharedManager sharedManager;
    DBHandler dbHandler;
    Second_Activity second_activity= new Second_Activity();
    Favorites favoritesInstance = new Favorites();
    ThirdActivity thirdInstance = new ThirdActivity();

    private final Context context;
    public FavoriteAdapter(Context context, ArrayList<SubCat> favorites){

        this.context = context;
        this.favorites = favorites;
        sharedManager = new SharedManager(this.context);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView desc;
        public TextView null2;
        public ImageView fav;
        public RelativeLayout relativeLayout;
        public ViewGroup.MarginLayoutParams params;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageFavRow);
            title = view.findViewById(R.id.FavTitle);
            desc = view.findViewById(R.id.favDesc);
            fav = view.findViewById(R.id._fav);

            // The favRecy layout params are kept so that onBindViewHolder can set the bottom
            // margin for each position without looking them up again.
            params = (ViewGroup.MarginLayoutParams)
                    view.findViewById(R.id.favRecy).getLayoutParams();

            relativeLayout = view.findViewById(R.id.favRecy);

            setTextView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    int position = getAdapterPosition();
                    // The NO_POSITION check skips a tap on a row that is being removed, where the
                    // position is -1 and get would throw.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onFavouriteItemClicked(favorites.get(position).getId());
                    }
                }
            });

            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // A row whose removal is still animating has no position any more.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    dbHandler=DBHandler.getInstance(context);
                    dbHandler.onOpen();
                    // Both branches flip the fav value, write it through DBHandler, notify other
                    // screens and then remove the row; DBHandler.fav gets 0 when the value was
                    // "0.jpg" and 1 otherwise.
                    if(favorites.get(getAdapterPosition()).getFav().equalsIgnoreCase("0.jpg"))
                    {
                        dbHandler.fav(favorites.get(getAdapterPosition()).getId(),0);
                        favorites.get(getAdapterPosition()).setFav("1.jpg");
                        if (second_activity.secondInstance != null) {
                            second_activity.secondInstance.update(favorites.get(getAdapterPosition()));
                        }
                        // setFav ran first, so changeThirdActivity and changeRecycler receive the
                        // entry with its new value.
                        subCatFavChanged = favorites.get(getAdapterPosition());

                        if(thirdInstance.thirdIns!=null){
                            thirdInstance.thirdIns.changeThirdActivity(subCatFavChanged);
                            thirdInstance.thirdIns.changeRecycler(subCatFavChanged);
                        }
                        // The entry is read and handed on before removal, because removal shifts
                        // later indices; the adapter is not yet notified at this point, so
                        // getAdapterPosition still gives the index just removed.
                        favorites.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());

                    }else
                    {
                        dbHandler.fav(favorites.get(getAdapterPosition()).getId(),1);
                        favorites.get(getAdapterPosition()).setFav("0.jpg");
                        subCatFavChanged = favorites.get(getAdapterPosition());
                        if(second_activity.secondInstance!=null){
                            second_activity.secondInstance.update(favorites.get(getAdapterPosition()));
                        }
                        if(thirdInstance.thirdIns!=null){
                            thirdInstance.thirdIns.changeThirdActivity(subCatFavChanged);
                            thirdInstance.thirdIns.changeRecycler(subCatFavChanged);
                        }

                        favorites.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                    }
                    dbHandler.close();
                    // Only a tap that empties the list switches the Favorites screen, through its
                    // static null2 and recyclerView fields, to the empty_favourite message.
                    if(favorites.size()==0){
                        Favorites.null2.setText(context.getString(R.string.empty_favourite));
                        Favorites.recyclerView.setVisibility(View.GONE);
                        Favorites.null2.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }


    @Override
    public FavoriteAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(context)
                .inflate(R.layout.favorite_recycler, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {

        // Example: with 5 favorites, position 4 gets a 120 pixel bottom margin and positions 0 to
        // 3 get 0. The reset matters because holders are reused, and a holder last bound to the
        // final row would otherwise keep the gap.
        if(position == getItemCount()-1){
            holder.params.setMargins(0,0,0,120);
            holder.relativeLayout.requestLayout();
        }else {
            holder.params.setMargins(0,0,0,0);
            holder.relativeLayout.requestLayout();
        }
        subCatFav = favorites.get(position);
        holder.title.setText(subCatFav.getTitle());
        holder.desc.setText(subCatFav.getDesc());
        AssetManager assetManager = context.getAssets(); // from pictures for subcats
        InputStream inputStream = null; //get pictures from assets
        try{
            inputStream = assetManager.open(subCatFav.getImage());
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            holder.image.setImageDrawable(drawable);
        }catch (Exception e){}

        AssetManager assetManager2 = context.getAssets(); // favorite icon comes from assets
        InputStream inputStream2 = null;
        try{
            // The fav value doubles as the asset file name of the icon, so "0.jpg" or "1.jpg" is
            // loaded exactly as stored; a failed load is swallowed and leaves the previous icon.
            inputStream2 = assetManager2.open(subCatFav.getFav());
            Drawable drawable = Drawable.createFromStream(inputStream2, null);
            inputStream2.close();
            holder.fav.setImageDrawable(drawable);
        }catch (Exception E){}

    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    /**
     * Hands the title view to BoldSize2 and the description view to RegularSize1; it runs once for
     * each created holder.
     */
    public void setTextView(View view){

        BoldSize2 boldSize2 = new BoldSize2(context );
        RegularSize1 regularSize1 = new RegularSize1(context);

        TextView FavTitle = view.findViewById(R.id.FavTitle);
        TextView favDesc = view.findViewById(R.id.favDesc);

        boldSize2.setText1(context , FavTitle);
        regularSize1.setText1(context , favDesc);

    }
    /**
     * Toggles membership by id. With ids [3, 7], passing id 7 removes index 1 and notifies that
     * removal; passing id 9 appends it at index 2 and notifies the insert. Only the first match is
     * removed.
     */
    public void updateFavRecycler(SubCat subCat) {
        boolean isRemoved=false;
        for (int j=0;j<this.favorites.size();j++){
            if (this.favorites.get(j).getId() == subCat.getId()){
                this.favorites.remove(j);
                notifyItemRemoved(j);
                isRemoved = true;
                break;
            }
        }
        if (!isRemoved){
            this.favorites.add(subCat);
            notifyItemInserted(this.favorites.size()-1);
        }
    }

    /**
     * Callback for row taps; it receives the entry id.
     */
    public interface OnFavouriteItemClickListener{
        void onFavouriteItemClicked(int id);
    }
    private OnFavouriteItemClickListener listener;
    public void setOnFavouriteItemClickListener(OnFavouriteItemClickListener listener){
        this.listener = listener;
    }

}
