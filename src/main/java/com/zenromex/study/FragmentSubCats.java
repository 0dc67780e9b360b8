/*
 * Loads one category's items from the database each time its view is made, shows them in a list
 * built in code, and opens the content screen for a tapped item. change keeps the favourite icons
 * in step when another screen changes an item.
 */
package com.zenromex.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.study.Activities.ThirdActivity;
import com.zenromex.study.Adapters.SubCatAdapter;
import com.zenromex.study.Entity.SubCat;

import java.util.ArrayList;

/**
 * One tab of the category screen: the items of the category whose id is in the arguments ("id").
 */
public class FragmentSubCats extends Fragment implements SubCatAdapter.OnSubCatClickListener {
    private ArrayList<SubCat> subCats = new ArrayList<>();
    private SubCatAdapter subCatAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DBHandler dbHandler = DBHandler.getInstance(getContext());
        // onOpen sets the database the queries use, so it must run before getArrayOfSubCat;
        // closing afterwards does no harm because the list is already in memory.
        dbHandler.onOpen();
        // The arguments must be set; a missing "id" key reads as 0.
        subCats = dbHandler.getArrayOfSubCat(getArguments().getInt("id"));
        dbHandler.close();

        subCatAdapter = new SubCatAdapter(getContext(), subCats);
        subCatAdapter.setOnSubCatClickListener(this);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(subCatAdapter);
        return recyclerView;
    }

    @Override
    public void onSubCatClicked(int id) {
        Intent intent = new Intent(getContext(), ThirdActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Shows the item's new favourite state, when the item is in this tab.
     */
    public void change(SubCat subCat) {
        // Before onCreateView the list is empty and nothing is touched. The loop does not stop at
        // the first match, so every row with that id is updated.
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == subCat.getId()) {
                subCats.get(i).setFav(subCat.getFav());
                subCatAdapter.notifyItemChanged(i);
            }
        }
    }
}
