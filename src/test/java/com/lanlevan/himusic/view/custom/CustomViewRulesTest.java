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

import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.DslTabLayout;
import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.delegate.ViewPager1Delegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the guarded buttons and the search tabs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewRulesTest {
    private Activity mActivity;
    private FrameLayout mRoot;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mRoot = new FrameLayout(mActivity);
        mActivity.setContentView(mRoot);
    }

    @Test
    public void guardedButtonTakesOneClickPerSecond() {
        TextView button = new TextView(mActivity);
        final int[] clicks = {0};
        button.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        });
        button.performClick();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        button.performClick();
        assertEquals(1, clicks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        button.performClick();
        assertEquals(2, clicks[0]);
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
        ViewPager1Delegate.Companion.install(pager, tabLayout);

        tabs.get(2).performClick();        // the second visible tab
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(tabs.get(3).isSelected());
        assertTrue(!tabs.get(2).isSelected() && !tabs.get(0).isSelected());
    }
}
