/*
 * Backs a ViewPager with a replaceable list of fragments. setFragments removes the old fragments
 * from the FragmentManager, swaps in the new list and notifies. Because getItemPosition always
 * reports POSITION_NONE, the pager then destroys every current page and builds them again from the
 * new list.
 */
package com.fennovik.stocknews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class KDS_TabPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fm;

    public KDS_TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public int getCount() {
        // fragments is null until setFragments runs, so that call must come before the pager asks
        // for a count.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        /**
         * POSITION_UNCHANGED 当fragment还处于position时，不对他进行操作 
POSITION_NONE 当fragment不处于position时，调用destroyItem()方法进行移除
         */
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * 切换fragments
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        if (null != this.fragments) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal at once. FragmentPagerAdapter reattaches a fragment it finds under
            // a page's tag, so an old fragment left in the manager would be shown instead of the
            // new one at that position.
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        System.out.println("taginstantiateItem position =" + position);
        return super.instantiateItem(container, position);
    }
}
