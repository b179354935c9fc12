/*
 * A fixed two-tab pager for the main screen: position 0 is HomeFragment and any other position is
 * PdfManagerFragment, with titles taken from string resources.
 */
package com.ixletra.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braromex.hungdh.fragment.HomeFragment;
import com.braromex.hungdh.fragment.PdfManagerFragment;
import com.project.scanezy.R;

/**
 * The main screen's two tabs: the documents list, then the PDFs.
 */
public class DocsPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public DocsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on each call; FragmentPagerAdapter only asks when that page has no
        // fragment yet.
        return position == 0 ? new HomeFragment() : new PdfManagerFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.documents : R.string.pdfs);
    }
}
