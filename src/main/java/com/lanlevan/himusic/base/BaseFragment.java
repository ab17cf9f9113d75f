/*
 * Base for the app's fragments that navigates by stacking fragments rather than replacing them.
 * Jump2Fragment hides the current fragment and adds the new one to the act_fragments container on
 * the back stack, optionally with shared-element transitions, while BackFragment and
 * BackMainFragment pop that stack. Each jump calls AppActivityManager.addFragment(), and
 * onDestroyView calls removeFragment() for any fragment not listed in pageFragment. Both the jump
 * and the view teardown post a bottom-controller move event. Subclasses supply
 * onStateHiddenChanged, which runs whenever show or hide toggles this fragment, and can wrap views
 * with getSkeletonLoadSir.
 */
package com.lanlevan.himusic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.bean.support.app.ViewElementData;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.ErrorCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingSkeletonCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 跳转fragment。共享元素来支持。
 */

public abstract class BaseFragment extends Fragment {

    protected final String TAG = "======" + this.getClass().getSimpleName();
    private ArrayList<String> lightClassNames = new ArrayList<>(Arrays.asList(""));
    /**
     * Simple class names that checkIsPage treats as top-level pages; matching is exact and by
     * simple name only, so a subclass of one of these is not matched.
     */
    private ArrayList<String> pageFragment = new ArrayList<>(Arrays.asList(
            "FragmentMainHome",
            "FragmentMainMine",
            "FragmentMainPlaylist",
            "FragmentDownloaded",
            "FragmentDownloading",
            "FragmentSearchResult",
            "FragmentLocalMusicPage"
    ));
    /**
     * Host activity used for every fragment transaction; it is not assigned in this class, and
     * both AddFragment transaction overloads return without doing anything while it is null.
     */
    protected FragmentActivity mContext;
    protected LayoutInflater mLayoutInflater;
    protected LoadService mLoadService;
    protected View mView;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The subclass hook runs before the framework's own handling, so it sees the new hidden
        // state first; it fires when a later Jump2Fragment hides this fragment and again when a
        // pop shows it.
        onStateHiddenChanged(hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns false only when this class's simple name appears in lightClassNames, and true
     * otherwise.
     */
    public boolean checkStatusBarLight() {
        for (String item : lightClassNames) {
            if (item.equals(this.getClass().getSimpleName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Page fragments are skipped here, so only fragments outside pageFragment call
        // removeFragment when their view goes away.
        if (!checkIsPage()) {
            AppActivityManager.getInstance().removeFragment();
        }
        // Posted on every view teardown, mirroring the event sent after each jump.
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_BOTTOM_CONTROLLER_MOVE);
    }

    public boolean checkIsPage() {
        for (String item : pageFragment) {
            if (item.equals(this.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a LoadSir whose default state is the skeleton callback showing layoutId, so a view
     * registered with it starts in the skeleton placeholder until the caller switches to error,
     * empty, timeout, loading or success.
     */
    public LoadSir getSkeletonLoadSir(int layoutId) {
        LoadingSkeletonCallback mCallback = new LoadingSkeletonCallback();
        mCallback.setChild(layoutId);
        return new LoadSir.Builder()
                .addCallback(new ErrorCallback())//添加各种状态页
                .addCallback(new EmptyCallback())
                .addCallback(mCallback)
                .addCallback(new TimeoutCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingSkeletonCallback.class)//设置默认状态页
                .build();
    }

    protected abstract void onStateHiddenChanged(boolean hidden);

    /**
     * Opens fragment in the act_fragments container on top of this one, which stays alive but
     * hidden, and records the step on the back stack.
     */
    public void Jump2Fragment(BaseFragment fragment) {
        this.AddFragment(R.id.act_fragments, fragment);
    }

    public void Jump2Fragment(BaseFragment fragment, ArrayList<ViewElementData> sharedElement) {
        this.AddFragment(R.id.act_fragments, fragment, sharedElement);
    }

    public void BackFragment() {
        // Pops only the latest back-stack entry, which removes the last added fragment and
        // re-shows the one it hid.
        mContext.getSupportFragmentManager().popBackStack();
    }

    public void BackMainFragment() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, returning to the
        // fragments that existed before the first jump.
        mContext.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void AddFragment(int containerViewId, BaseFragment fragment) {
        // addFragment is called before the transaction, so it still runs when the transaction is
        // skipped because mContext is null or throws.
        AppActivityManager.getInstance().addFragment();
        AddFragment(containerViewId, fragment, true);
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_BOTTOM_CONTROLLER_MOVE);
    }

    private void AddFragment(int containerViewId, BaseFragment fragment, ArrayList<ViewElementData> sharedElement) {
        AppActivityManager.getInstance().addFragment();
        AddFragment(containerViewId, fragment, true, sharedElement);
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_BOTTOM_CONTROLLER_MOVE);
    }

    private void AddFragment(int containerViewId, BaseFragment fragment, boolean isAddBackStack) {
        try {
            if (mContext == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = mContext.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fragment_alpha_enter, R.anim.fragment_alpha_exit);
            try {
                // A failure to hide the current fragment is only printed; the new fragment is
                // still added, on top of a fragment that stays visible.
                fragmentTransaction.hide(BaseFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //这里transaction 是把后面的fragment放在前面的fragment之后。而不是替代
            fragmentTransaction.add(containerViewId, fragment, fragment.getClass().getName());
            if (isAddBackStack) {
                // The back-stack entry is named after the fragment's class, the same string used
                // as its tag.
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
            }
            // commitAllowingStateLoss lets a jump go through even after the activity saved its
            // state, where commit would throw, at the cost that the change can be lost if the
            // activity is restored from that state.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void AddFragment(int containerViewId, BaseFragment fragment, boolean isAddBackStack, ArrayList<ViewElementData> sharedElement) {
        try {
            if (mContext == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = mContext.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fragment_alpha_enter, R.anim.fragment_alpha_exit);
            // Each ViewElementData pairs its view with the transition name from getTag, which the
            // entering fragment must give its matching view; a null list just means no shared
            // elements.
            if (sharedElement != null) {
                for (ViewElementData ve : sharedElement) {
                    fragmentTransaction.addSharedElement(ve.getView(), ve.getTag());
                }
            }
            try {
                fragmentTransaction.hide(BaseFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            fragmentTransaction.add(containerViewId, fragment, fragment.getClass().getName());
            if (isAddBackStack) {
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
