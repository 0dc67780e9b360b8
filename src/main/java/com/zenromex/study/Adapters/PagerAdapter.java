/*
 * Feeds a ViewPager from three parallel lists that addFragment fills: the page fragment, its tab
 * title and a category id. The pager reads pages and titles by position, and getCatIdByIndex maps
 * the same position back to the id, so the three lists must keep the same length and order.
 */
package com.zenromex.study.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenromex.study.FragmentSubCats;

import java.util.ArrayList;

public class PagerAdapter  extends FragmentPagerAdapter {

    private final ArrayList<FragmentSubCats> fragmentSubCats = new ArrayList<>();
    private final ArrayList<String> titleOfFragments = new ArrayList<>();
    private final ArrayList<Integer> ids = new ArrayList<>();


    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    /**
     * This is the only place the lists grow, and it appends to all three together so that index i
     * always pairs a fragment with its title and id.
     */
    public void addFragment(FragmentSubCats fragmentSubCat, String titleFragment , int catId) {
        fragmentSubCats.add(fragmentSubCat);
        titleOfFragments.add(titleFragment);
        ids.add(catId);
    }



    @Override
    public Fragment getItem(int position) {
        return fragmentSubCats.get(position);
    }


    @Override
    public int getCount() {
        return fragmentSubCats.size();
    }

    @Override
    public String getPageTitle(int position) {
        return titleOfFragments.get(position);
    }

    /**
     * The stored Integer is unboxed on return, and a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public int getCatIdByIndex(int pos) {
        return ids.get(pos);
    }
}
