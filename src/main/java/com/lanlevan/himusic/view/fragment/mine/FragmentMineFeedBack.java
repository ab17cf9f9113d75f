/*
 * Runs a feedback screen where the user types a suggestion and an optional contact, then sends
 * both through a fragment-scoped view model. The confirm button is enabled only while the trimmed
 * suggestion is non-empty, and a text watcher keeps it in step. The button and the keyboard's send
 * action both go through onSend, which clears the fields before handing the text to the view
 * model. A success observer closes the screen, and the keyboard is shown shortly after opening and
 * hidden on destroy.
 */
package com.lanlevan.himusic.view.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.databinding.FragmentMineFeedbackBinding;
import com.lanlevan.himusic.utils.SoftKeyBoardUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.model.FeedbackViewModel;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;

public class FragmentMineFeedBack extends BaseFragment {

    private FragmentMineFeedbackBinding mBinding;
    private UIAppHeader mUIAppHeader;

    private FeedbackViewModel mViewModel;

    /**
     * Opens this screen by passing a new instance to the parent fragment's Jump2Fragment.
     */
    public static void startFragment(BaseFragment fatherFragment) {
        fatherFragment.Jump2Fragment(new FragmentMineFeedBack());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before init, because the header, the resources lookup and the send
        // call all use it.
        mContext = getActivity();
        mBinding = FragmentMineFeedbackBinding.inflate(inflater);
        mViewModel = ViewModelProviders.of(this).get(FeedbackViewModel.class);
        init();
        return mBinding.getRoot();
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }

    private void init() {
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead, mContext.getResources().getString(R.string.feedback), this);
        // Starts disabled because the suggestion field starts empty; the text watcher enables it
        // once text appears.
        mBinding.tvConfirm.setEnabled(false);
        mBinding.tvConfirm.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onSend();
            }
        });
        initObserve();
        initEdit();
    }

    private void initEdit() {
        // The 500 ms delay runs the focus and keyboard request after the view is laid out. The
        // check inside returns early if the screen was closed by then.
        mBinding.etSuggestion.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBinding == null || mBinding.getRoot() == null || !isAdded()) return;
                mBinding.etSuggestion.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mBinding.getRoot(), InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
        mBinding.etSuggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself and trims it, so text made only of spaces keeps the
                // button disabled.
                String content = mBinding.etSuggestion.getText().toString().trim();
                mBinding.tvConfirm.setEnabled(!TextUtils.isEmpty(content));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBinding.etSuggestion.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action triggers a send. Returning false leaves the event to the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSend();
                }
                return false;
            }
        });
    }

    private void onSend() {
        // With a blank device id, nothing is sent and no message is shown.
        if (UserUtils.getInstance().getDeviceId().trim().isEmpty()) return;
        String content = mBinding.etSuggestion.getText().toString().trim();
        String email = mBinding.etContact.getText().toString().trim();
        // Still needed because the keyboard send action skips the disabled button and can arrive
        // with empty text; the error is shown on the field.
        if (content.isEmpty()) {
            mBinding.etSuggestion.setError(getString(R.string.msg_no_content));
            return;
        }
        // Content and email are already held in locals, so clearing the fields here does not
        // change what gets sent.
        mBinding.etSuggestion.setText("");
        mBinding.etContact.setText("");
        // Moves focus to the title so that neither input field keeps it after sending.
        mBinding.tvTitle.setFocusable(true);
        mBinding.tvTitle.setFocusableInTouchMode(true);
        mBinding.tvTitle.requestFocus();
        mBinding.tvConfirm.setEnabled(false);

        // The result comes back through getIsSuccess, which initObserve watches.
        mViewModel.sentSuggestions(mContext, content, email);
    }

    private void initObserve() {
        mViewModel.getIsSuccess().observe(getViewLifecycleOwner(), isSuccess -> {
            // A false result leaves the screen open with the fields already cleared.
            if (isSuccess) {
                BackFragment();
            }
        });
    }

    @Override
    public void onDestroy() {
        SoftKeyBoardUtils.hideSoftKeyBoard(getActivity());
        super.onDestroy();
    }
}
