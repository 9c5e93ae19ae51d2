/*
 * Supplies the two main pages to a pager: position 0 is the file explorer and position 1 is the
 * recent-files list. Each fragment is created on first request, and the same instance is returned
 * after that.
 */
package com.project.jjan.supersimpleviewer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.project.jjan.supersimpleviewer.fragment.ExplorerFragment;
import com.project.jjan.supersimpleviewer.fragment.RecentFileFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count comes from the caller. getItem returns null for any position above 1, so the
     * count should not exceed 2.
     */
    int count;
    ExplorerFragment explorerFragment;
    RecentFileFragment recentFileFragment;

    public MainPagerAdapter(FragmentManager fragmentManager, int behavior, int count) {
        super(fragmentManager, behavior);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (explorerFragment == null)
                    explorerFragment = new ExplorerFragment();
                return explorerFragment;
            case 1:
                if (recentFileFragment == null)
                    recentFileFragment = new RecentFileFragment();
                return recentFileFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
