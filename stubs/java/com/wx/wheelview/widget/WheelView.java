// Stand-in for WheelView's WheelView (com.wx.wheelview, not served here): a list showing
// wheelSize rows whose middle row is the selection; a scroll settles with one item in the middle,
// drawn in the selected style, between two lines with the Holo skin, with the extra text beside it.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = -1;
        public int selectedTextSize = -1;
        /**
         * This stub never reads textAlpha, unlike WheelView, which applies it to the rows outside
         * the middle.
         */
        public float textAlpha = -1;
        public float selectedTextZoom = -1;
    }

    private final int itemHeight;
    private ArrayWheelAdapter<T> adapter;
    private List<T> data;
    private int wheelSize = 3;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private String extraText;
    private int extraMargin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) return;
                View first = getChildAt(0);
                int top = first.getTop();
                if (top == 0) return;
                smoothScrollBy(-top > itemHeight / 2 ? itemHeight + top : top, 200);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshItems();
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        updateAdapter();
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        // An even size is raised to the next odd number here, where WheelView instead throws a
        // WheelViewException saying that the size must be odd; for example, 4 becomes 5.
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        updateAdapter();
        requestLayout();
    }

    public void setWheelData(List<T> data) {
        this.data = data;
        updateAdapter();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (style.backgroundColor != -1) setBackgroundColor(style.backgroundColor);
        refreshItems();
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        extraMargin = margin;
        invalidate();
    }

    /** Puts the item at this index in the middle row; an index past either end goes to that end. */
    @Override
    public void setSelection(int index) {
        int count = adapter == null ? 0 : adapter.getDataCount();
        super.setSelection(Math.max(0, Math.min(index, count - 1)));
    }

    /** The index of the item in the middle row. */
    public int getCurrentPosition() {
        if (adapter == null || adapter.getDataCount() == 0) return -1;
        int position = getFirstVisiblePosition();
        if (getChildCount() > 0 && -getChildAt(0).getTop() > itemHeight / 2) position++;
        return Math.max(0, Math.min(position, adapter.getDataCount() - 1));
    }

    private void updateAdapter() {
        if (adapter != null) adapter.setData(data, wheelSize, itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        refreshItems();
    }

    private void refreshItems() {
        int middle = getFirstVisiblePosition() == AbsListView.INVALID_POSITION ? -1
                : getCurrentPosition() + wheelSize / 2 - getFirstVisiblePosition();
        float size = style.textSize > 0 ? style.textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        float selectedSize = style.selectedTextSize > 0 ? style.selectedTextSize : size;
        if (style.selectedTextZoom > 0) selectedSize *= style.selectedTextZoom;
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof TextView)) continue;
            TextView view = (TextView) getChildAt(i);
            boolean selected = i == middle;
            view.setTextColor(selected ? style.selectedTextColor : style.textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedSize : size);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = itemHeight * (wheelSize / 2);
        // This stub draws only the Holo skin's lines, so Common looks the same as None here,
        // unlike WheelView, which gives the Common skin its own framed background.
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : Color.GRAY);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
        }
        if (extraText != null) {
            float baseline = top + itemHeight / 2f - (extraPaint.descent() + extraPaint.ascent()) / 2;
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, baseline, extraPaint);
        }
    }
}
