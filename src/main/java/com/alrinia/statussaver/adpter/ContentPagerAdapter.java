/*
 * Supplies a two-tab fragment-state pager from one saved flag given at construction. Position 0
 * builds an image fragment and position 1 a content fragment, and both get that flag. The page
 * count is whatever number the constructor receives, and tab titles come from a fixed two-entry
 * array.
 */
package com.alrinia.statussaver.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belritro.photoframe.dto.ContentDto;
import com.alrinia.statussaver.fragment.ContentFragment;
import com.alrinia.statussaver.fragment.ContentImageFragment;

import java.util.ArrayList;

public class ContentPagerAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    private ArrayList<ContentDto>list;
    private String[] tabTitles = new String[]{"Images","Video"};
    private boolean isSaved;

    public ContentPagerAdapter(FragmentManager fm, int NumOfTabs, boolean isSaved) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.list = list;
        this.isSaved=isSaved;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ContentImageFragment.newInstance(isSaved);
            case 1:
                return ContentFragment.newInstance(isSaved);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
