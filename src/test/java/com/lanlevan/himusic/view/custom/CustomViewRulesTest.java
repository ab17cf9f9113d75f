/*
 * Tests two custom views inside a plain activity whose content is an empty FrameLayout: the
 * explore classify chip and the DslTabLayout with its ViewPager. The chip check drives clicks and
 * the simulated main looper clock to show that repeated taps are dropped for a while. The tab
 * check installs ViewPager1Delegate between a tab layout with one hidden tab and a three-page
 * pager. It then shows that tab clicks and pager moves keep each other in step, counting only
 * visible tabs.
 */
package com.lanlevan.himusic.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.YtmHomePage;
import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.DslTabLayout;
import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.delegate.ViewPager1Delegate;
import com.lanlevan.himusic.view.ui.view.UIExploreClassifyItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The double-tap guard on the program's buttons, and the search tabs with their pager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewRulesTest {
    private Activity mActivity;
    private FrameLayout mRoot;

    @Before
    public void setUp() {
        // Uses the framework Activity rather than an app screen, so only the views under test are
        // on screen.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test adds its own views to this root, so the views are attached to a window before
        // they are clicked.
        mRoot = new FrameLayout(mActivity);
        mActivity.setContentView(mRoot);
    }

    @Test
    public void classifyChipTakesOneTapPerSecond() {
        List<Integer> picked = new ArrayList<>();
        // The int passed in is what the click callback hands back, so each accepted tap adds 3 to
        // the list.
        UIExploreClassifyItem chip = new UIExploreClassifyItem(mActivity,
                new YtmHomePage.ChipsData("Chill", "p", "b"), false, 3, picked::add);
        mRoot.addView(chip);
        View title = chip.findViewById(R.id.view_title);
        // Two taps at the same instant give one callback; the one at 500 ms is still dropped, and
        // the one at 1100 ms counts again, so the guard window is longer than 500 ms and no longer
        // than 1100 ms.
        title.performClick();
        title.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        title.performClick();
        assertEquals(Arrays.asList(3), picked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        title.performClick();
        assertEquals(Arrays.asList(3, 3), picked);
    }

    @Test
    public void searchTabsAndPagerFollowEachOtherOverTheVisibleTabs() {
        DslTabLayout tabLayout = new DslTabLayout(mActivity);
        List<TextView> tabs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TextView tab = new TextView(mActivity);
            tabs.add(tab);
            tabLayout.addView(tab);
        }
        // With tab 1 gone, the visible tabs 0, 2 and 3 stand for pages 0, 1 and 2.
        tabs.get(1).setVisibility(View.GONE);
        ViewPager pager = new ViewPager(mActivity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(mActivity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mRoot.addView(tabLayout);
        mRoot.addView(pager);
        // Links both ways: tab clicks move the pager, and pager moves select tabs.
        ViewPager1Delegate.Companion.install(pager, tabLayout);

        tabs.get(2).performClick();        // the second visible tab
        assertEquals(1, pager.getCurrentItem());
        // Page 2 maps to the third visible tab, which is child 3, so children 2 and 0 must lose
        // their selection.
        pager.setCurrentItem(2);
        assertTrue(tabs.get(3).isSelected());
        assertTrue(!tabs.get(2).isSelected() && !tabs.get(0).isSelected());
    }
}
