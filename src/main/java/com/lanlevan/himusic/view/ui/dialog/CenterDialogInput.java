/*
 * Centered popup for entering one piece of text. The constructor only stores the title, hint,
 * initial text, length limit, input type and callback; onCreate looks up the layout's views and
 * applies those values to them. Confirm trims the input, rejects blank text with a toast, passes
 * the result to the callback, then clears the field and closes. Cancel reports OnCancel and
 * closes. A clear button empties the field and shows only while text is present.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterDialogInput extends CenterPopupView {
    private Context mContext;
    private int mMaxLength;
    private String mTitle;
    private String mHint;
    private String mContent;
    private int mInputType;
    /**
     * May be null; then both buttons only close the dialog without reporting.
     */
    private MessageEditCallback mMessageEditCallback;

    private TextView mViewCloseBtn;
    private EditText mViewEditText;
    private ImageView mViewCleanBtn;
    private TextView mViewTitle;
    private TextView mViewBtn;

    public CenterDialogInput(Context context,
                             int maxLength,
                             String title,
                             String hint,
                             String content,
                             int inputType,
                             MessageEditCallback messageEditCallback) {
        // Views are not touched here because findViewById is first called in onCreate.
        super(context);

        mContext = context;
        mMaxLength = maxLength;
        mTitle = title;
        mHint = hint;
        mContent = content;
        mMessageEditCallback = messageEditCallback;
        mInputType = inputType;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_comm_input;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mViewCloseBtn = findViewById(R.id.tv_cancel);
        mViewEditText = findViewById(R.id.view_et);
        mViewCleanBtn = findViewById(R.id.view_clean);
        mViewTitle = findViewById(R.id.tv_title);
        mViewBtn = findViewById(R.id.tv_confirm);

        //取消
        mViewCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //输入框类型
        mViewEditText.setInputType(mInputType);
        // The multi-line flag is combined with the caller's type, and single-line and horizontal
        // scrolling are turned off, so long text wraps onto new lines instead of scrolling
        // sideways.
        mViewEditText.setInputType(mInputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mViewEditText.setSingleLine(false);
        mViewEditText.setHorizontallyScrolling(false);

        //按钮点击事件
        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click other than confirm, or any click when there is no callback, dismisses
                // first. Confirm with a callback stays open so that blank input can be rejected
                // without closing.
                if (v.getId() != R.id.tv_confirm || mMessageEditCallback == null) dismiss();
                switch (v.getId()){
                    case R.id.tv_cancel:
                        // With a callback, cancel reports OnCancel before dismissing.
                        if(mMessageEditCallback == null) return;
                        mMessageEditCallback.OnCancel();
                        dismiss();
                        break;

                    case R.id.tv_confirm:
                        if(mMessageEditCallback == null) return;
                        // Whitespace-only input counts as empty: '   ' trims to '' and shows the
                        // not_empty toast, leaving the dialog open.
                        if(mViewEditText.getText().toString().trim().equals("")){
                            ToastUtils.showToast(mContext.getResources()
                                    .getString(R.string.not_empty));
                            return;
                        }
                        // The callback gets the trimmed text, so '  Chill ' is passed as 'Chill'.
                        // The field is cleared only afterwards.
                        mMessageEditCallback.OnEditSuccess(mViewEditText.getText().toString().trim());
                        mViewEditText.setText("");
                        dismiss();
                        break;
                }
            }
        };
        mViewBtn.setOnClickListener(clickListener);
        mViewCloseBtn.setOnClickListener(clickListener);

        // The field starts blank, is pre-filled only with non-empty content, and the cursor moves
        // to the end of that text.
        mViewEditText.setText("");
        mViewTitle.setText(mTitle);
        mViewEditText.setHint(mHint);
        if(mContent != null && mContent.length() != 0){
            mViewEditText.setText(mContent);
            mViewEditText.setSelection(mViewEditText.getText().length());
        }
        //最大限制
        mViewEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        //设置成可编辑模式
        mViewEditText.setFocusableInTouchMode(true);
        //使EditText获得焦点
        mViewEditText.requestFocus();
         //清空按钮
        mViewCleanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewEditText.setText("");
            }
        });
        // On every text change, the clear button is shown when any character remains and hidden
        // once the field is empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start > 0) {
                    mViewCleanBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    mViewCleanBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() != R.id.view_et) {
                    return;
                }
                // On a focus change, the button shows only when the field both has focus and holds
                // text, so it hides when focus leaves.
                mViewCleanBtn.setVisibility((mViewEditText.getText().length() > 0 &&
                        hasFocus) ? View.VISIBLE : View.GONE);
            }
        };

        mViewEditText.addTextChangedListener(textWatcher);
        mViewEditText.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * OnEditSuccess receives trimmed, non-empty text; OnCancel is called only from the cancel
     * button's click.
     */
    public interface MessageEditCallback{
        void OnEditSuccess(String content);
        void OnCancel();
    }

}
