package com.lanlevan.himusic.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The main screen's tab pages: one fragment per tab, titled for the TabLayout that follows the
 * ViewPager. It takes the titles first.
 */
public class TitleTabFragmentAdapter extends FragmentPagerAdapter {

    public TitleTabFragmentAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
        super(fm, fragmentList, titleList);
    }
}
