package com.lanlevan.himusic.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.DslTabLayout;
import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.delegate.ViewPager1Delegate;
import com.lanlevan.himusic.view.custom.lyricView.LrcRow;
import com.lanlevan.himusic.view.custom.lyricView.LyricView;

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

/** The rules the player's lyric, the guarded buttons and the search tabs rest on. */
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

    private LyricView lyricView(List<String> changes, List<Integer> plays) {
        LyricView view = new LyricView(mActivity);
        mRoot.addView(view, new FrameLayout.LayoutParams(480, 800));
        view.setOnLyricLineChangeListener(row -> changes.add(row.getContent()));
        view.setOnPlayClickListener(plays::add);
        view.setLrcRows(new ArrayList<>(Arrays.asList(
                new LrcRow("00:03", 3000, 2000L, "one"),
                new LrcRow("00:05", 5000, 7500L, "two"),
                new LrcRow("00:12", 12500, 7500L, "three"),
                new LrcRow("00:20", 20000, 1000L, "four"))));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, view.getWidth() - 10f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void lyricLineIsTheLastOneStartedAtThePositionInSeconds() {
        List<String> changes = new ArrayList<>();
        LyricView view = lyricView(changes, new ArrayList<>());
        view.setProgress(1, false);   // before any line: the first one
        view.setProgress(12, false);  // 12 s: "three" starts at 12.5 s, so still "two"
        view.setProgress(12, false);  // same line: no second change
        view.setProgress(13, false);
        view.setProgress(600, false); // past the end: the last line
        assertEquals(Arrays.asList("one", "two", "three", "four"), changes);
    }

    @Test
    public void draggedLinePlaysFromItsStartAndOtherwiseTheViewReturns() {
        List<Integer> plays = new ArrayList<>();
        LyricView view = lyricView(new ArrayList<>(), plays);
        final int[] viewClicks = {0};
        view.setOnViewClickListener(() -> viewClicks[0]++);
        view.setProgress(4, false);
        float middle = view.getHeight() / 2f;
        // Drag far up: the lines stop at the last one, which then sits in the middle.
        touch(view, MotionEvent.ACTION_DOWN, middle);
        touch(view, MotionEvent.ACTION_MOVE, middle - 2000f);
        touch(view, MotionEvent.ACTION_UP, middle - 2000f);
        touch(view, MotionEvent.ACTION_DOWN, middle);
        touch(view, MotionEvent.ACTION_UP, middle);
        assertEquals(Arrays.asList(20), plays);
        assertEquals(0, viewClicks[0]);

        // Without a tap on play the drag ends after 3 s, and a tap is a plain click again.
        touch(view, MotionEvent.ACTION_DOWN, middle);
        touch(view, MotionEvent.ACTION_MOVE, middle - 2000f);
        touch(view, MotionEvent.ACTION_UP, middle - 2000f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        touch(view, MotionEvent.ACTION_DOWN, middle);
        touch(view, MotionEvent.ACTION_UP, middle);
        assertEquals(Arrays.asList(20), plays);
        assertEquals(1, viewClicks[0]);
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
