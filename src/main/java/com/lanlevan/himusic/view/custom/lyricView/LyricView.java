/*
 * Keeps a copy of the LrcRow lines, lays each out as a centred StaticLayout and records each
 * line's top in one running content coordinate; scrolling is done by changing mOffset, the content
 * y drawn at the view's middle. setProgress picks a line by time, restarts a linear fill animator
 * over that line's total time and scrolls to the line unless the user is dragging. Touch moves
 * mOffset directly, and mReturnRunnable later ends the drag state. Layouts are rebuilt lazily
 * whenever the width differs from the one they were built for.
 */
package com.lanlevan.himusic.view.custom.lyricView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling lyric view. The line being sung sits in the middle and fills with colour over its
 * total time; setProgress (in seconds) moves to the line that has started by then. Dragging
 * shows the line in the middle with its start time and a play button; the button reports that
 * line's start in seconds. Without a tap on it the view goes back to the sung line after
 * RETURN_DELAY ms.
 */
public class LyricView extends View {
    /**
     * Posted with mReturnRunnable on ACTION_UP or ACTION_CANCEL of a drag; each new ACTION_DOWN
     * removes it, so the countdown restarts with every touch.
     */
    private static final long RETURN_DELAY = 3000L;
    /**
     * Duration in ms of the animated scroll from one line centre to another.
     */
    private static final long SCROLL_DURATION = 300L;

    public interface OnViewClickListener {
        void onClick();
    }

    public interface OnLyricLineChangeListener {
        void onChange(LrcRow row);
    }

    public interface OnPlayClickListener {
        void onClick(int progress);
    }

    private final List<LrcRow> mRows = new ArrayList<>();
    /**
     * Index-parallel with mRows and mTops once built; all three are empty while the view has no
     * width.
     */
    private final List<StaticLayout> mLayouts = new ArrayList<>();
    // Content y of each line's top; the line gap is mLineSpace.
    private final List<Float> mTops = new ArrayList<>();
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPlayPath = new Path();
    private final RectF mPlayRect = new RectF();

    private int mNormalColor;
    private int mCurrentColor;
    private int mSungColor;
    private float mLineSpace;
    /**
     * Width of the empty strip on each side of the text; the right strip also holds the play
     * button.
     */
    private float mSideWidth;
    private int mTouchSlop;

    /**
     * -1 until setProgress chooses a line; setLrcRows and showLoading reset it.
     */
    private int mCurrentIndex = -1;
    // The content y shown at the vertical middle of the view.
    private float mOffset;
    /**
     * 0..1 share of the current line drawn in the sung colour, driven by mSungAnimator.
     */
    private float mSungFraction;
    private boolean mIsLoading;
    private boolean mIsDraging;
    private boolean mIsPaused;
    /**
     * True once the finger has moved past the touch slop in the current gesture, which tells a
     * drag from a tap.
     */
    private boolean mMoved;
    private float mDownY;
    private float mDownOffset;
    /**
     * Width the layouts were built for; -1 makes the next buildLayouts call rebuild them.
     */
    private int mLayoutWidth = -1;

    private ValueAnimator mScrollAnimator;
    private ValueAnimator mSungAnimator;
    private OnViewClickListener mOnViewClickListener;
    private OnLyricLineChangeListener mOnLyricLineChangeListener;
    private OnPlayClickListener mOnPlayClickListener;

    private final Runnable mReturnRunnable = new Runnable() {
        @Override
        public void run() {
            setIsDragingLrc(false);
        }
    };

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextSize(dp(16));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mLinePaint.setStrokeWidth(dp(1));
        mLineSpace = dp(16);
        mSideWidth = dp(48);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mNormalColor = themeColor(context, R.attr.my_desc_color, Color.GRAY);
        mCurrentColor = themeColor(context, R.attr.my_title_color, Color.WHITE);
        mSungColor = themeColor(context, R.attr.my_primary_color, Color.RED);
    }

    private static int themeColor(Context context, int attr, int fallback) {
        int color = ColorUtils.getColorByAttributeId(context, attr);
        // A 0 from the theme lookup means no colour, so the fallback is used.
        return color == 0 ? fallback : color;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    public void setOnLyricLineChangeListener(OnLyricLineChangeListener listener) {
        mOnLyricLineChangeListener = listener;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        mOnPlayClickListener = listener;
    }

    /**
     * Replaces the lines (a copy is kept: callers refill their list later) and ends the loading
     * state. An empty list leaves the view blank.
     */
    public void setLrcRows(List<LrcRow> rows) {
        mRows.clear();
        if (rows != null) {
            mRows.addAll(rows);
        }
        mIsLoading = false;
        mCurrentIndex = -1;
        mSungFraction = 0f;
        cancelAnimators();
        // Forces buildLayouts to rebuild for the new rows even when the width is unchanged.
        mLayoutWidth = -1;
        buildLayouts();
        // Puts the first line at the middle; if the view has no width yet, mTops is empty and
        // onSizeChanged sets the offset later.
        mOffset = mTops.isEmpty() ? 0f : centerOf(0);
        invalidate();
    }

    /**
     * Clears the lines and shows the loading text until setLrcRows.
     */
    public void showLoading() {
        mRows.clear();
        mLayouts.clear();
        mTops.clear();
        mCurrentIndex = -1;
        cancelAnimators();
        mIsLoading = true;
        invalidate();
    }

    /**
     * @param progress the play position in seconds
     * @param fromUser true when the position comes from a seek: the view jumps to the line
     *                 instead of scrolling to it
     */
    public void setProgress(int progress, boolean fromUser) {
        // No line to map a time onto; this also covers the loading state, since showLoading clears
        // mRows.
        if (mRows.isEmpty()) return;
        // Seconds to milliseconds, the unit of LrcRow.getTime; e.g. 75 s becomes 75000 ms.
        int index = indexForTime(progress * 1000L);
        // Only a change of line restarts the fill and calls the listener, so repeated calls within
        // one line cost nothing.
        if (index == mCurrentIndex) return;
        mCurrentIndex = index;
        startSung(mRows.get(index));
        if (mOnLyricLineChangeListener != null) {
            mOnLyricLineChangeListener.onChange(mRows.get(index));
        }
        if (!mIsDraging) {
            // A seek jumps without animation; normal playback scrolls over SCROLL_DURATION. While
            // dragging, the line still changes but the view stays where the user put it.
            scrollToLine(index, !fromUser);
        }
        invalidate();
    }

    /**
     * The last line that has started at the given time, or the first line before any has.
     */
    private int indexForTime(long timeMillis) {
        // Keeps the highest index whose time has passed; e.g. rows at 0, 5000 and 9000 ms with
        // 7000 ms give index 1, and a time before all rows gives 0.
        int index = 0;
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).getTime() <= timeMillis) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Ends (false) or starts (true) the drag state; ending it goes back to the sung line.
     */
    public void setIsDragingLrc(boolean isDraging) {
        mIsDraging = isDraging;
        // Any pending return is cancelled so it cannot fire again after this call.
        removeCallbacks(mReturnRunnable);
        // With no current line there is nothing to return to, so the offset stays where the drag
        // left it.
        if (!isDraging && mCurrentIndex >= 0) {
            scrollToLine(mCurrentIndex, true);
        }
        invalidate();
    }

    /**
     * Playback paused: the fill of the sung line stops where it is.
     */
    public void onPause() {
        mIsPaused = true;
        // Only a running animator can be paused; if none is running, mIsPaused makes startSung
        // pause the next one at once.
        if (mSungAnimator != null && mSungAnimator.isRunning()) {
            mSungAnimator.pause();
        }
    }

    /**
     * Playback goes on: the fill of the sung line goes on.
     */
    public void onContinue() {
        mIsPaused = false;
        if (mSungAnimator != null && mSungAnimator.isPaused()) {
            mSungAnimator.resume();
        }
    }

    private void startSung(LrcRow row) {
        if (mSungAnimator != null) {
            mSungAnimator.cancel();
        }
        mSungFraction = 0f;
        mSungAnimator = ValueAnimator.ofFloat(0f, 1f);
        // ValueAnimator rejects negative durations, so the total time is clamped to at least 1 ms.
        mSungAnimator.setDuration(Math.max(row.getTotalTime(), 1L));
        mSungAnimator.setInterpolator(new LinearInterpolator());
        mSungAnimator.addUpdateListener(animation -> {
            mSungFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSungAnimator.start();
        // Started and then paused, so a line reached while playback is paused shows no fill until
        // onContinue resumes it.
        if (mIsPaused) {
            mSungAnimator.pause();
        }
    }

    private void scrollToLine(int index, boolean animate) {
        // mTops is empty before the first layout, so the index may be out of range here.
        if (index < 0 || index >= mTops.size()) return;
        float target = centerOf(index);
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (!animate) {
            mOffset = target;
            invalidate();
            return;
        }
        // Starts from the current offset, so a scroll that cuts into another continues from where
        // the text is.
        mScrollAnimator = ValueAnimator.ofFloat(mOffset, target);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(animation -> {
            mOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        mScrollAnimator.start();
    }

    private void cancelAnimators() {
        if (mScrollAnimator != null) mScrollAnimator.cancel();
        if (mSungAnimator != null) mSungAnimator.cancel();
        mScrollAnimator = null;
        mSungAnimator = null;
    }

    private float centerOf(int index) {
        // Content y of a line's vertical centre: its top plus half its height.
        return mTops.get(index) + mLayouts.get(index).getHeight() / 2f;
    }

    private int textWidth() {
        // Width between the two side strips, never below 40dp, so StaticLayout always gets a
        // positive width on narrow views.
        return (int) Math.max(getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mSideWidth, dp(40));
    }

    @SuppressWarnings("deprecation")
    private void buildLayouts() {
        // No width yet means nothing to lay out; the same width means the layouts are current.
        if (getWidth() == 0 || mLayoutWidth == getWidth()) return;
        mLayoutWidth = getWidth();
        mLayouts.clear();
        mTops.clear();
        float top = 0f;
        for (LrcRow row : mRows) {
            String content = row.getContent() == null ? "" : row.getContent();
            StaticLayout layout = new StaticLayout(content, mTextPaint, textWidth(),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            mLayouts.add(layout);
            mTops.add(top);
            top += layout.getHeight() + mLineSpace;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The play button: the right side strip, at the middle line.
        mPlayRect.set(w - mSideWidth, h / 2f - mSideWidth / 2f, w, h / 2f + mSideWidth / 2f);
        // Rebuilds for the new width and recentres on the current line, or on the first line when
        // none is chosen yet.
        buildLayouts();
        if (!mTops.isEmpty()) {
            mOffset = centerOf(Math.max(mCurrentIndex, 0));
        }
    }

    /**
     * The line nearest the middle of the view.
     */
    private int centerLine() {
        int best = 0;
        for (int i = 0; i < mTops.size(); i++) {
            // On a tie the earlier line is kept, since only a strictly smaller distance replaces
            // it.
            if (Math.abs(centerOf(i) - mOffset) < Math.abs(centerOf(best) - mOffset)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        if (mIsLoading) {
            mTextPaint.setColor(mNormalColor);
            String text = getContext().getString(R.string.loading_tip);
            // The loading text is centred horizontally, with its baseline on the middle of the
            // view.
            canvas.drawText(text, (getWidth() - mTextPaint.measureText(text)) / 2f, middle, mTextPaint);
            return;
        }
        // Covers rows set before the view was measured, and any width change since the last draw.
        buildLayouts();
        if (mLayouts.isEmpty()) return;
        // While dragging, the line nearest the middle is highlighted and gets the time label and
        // play marker.
        int dragLine = mIsDraging ? centerLine() : -1;
        float left = getPaddingLeft() + mSideWidth;
        for (int i = 0; i < mLayouts.size(); i++) {
            StaticLayout layout = mLayouts.get(i);
            // Screen y is the middle minus the offset plus the line's content top, so when mOffset
            // equals centerOf(i) that line's centre lands on the middle.
            float y = middle - mOffset + mTops.get(i);
            // Lines wholly above or below the view are skipped.
            if (y + layout.getHeight() < 0 || y > getHeight()) continue;
            canvas.save();
            canvas.translate(left, y);
            mTextPaint.setColor(i == mCurrentIndex || i == dragLine ? mCurrentColor : mNormalColor);
            layout.draw(canvas);
            // The fill is drawn over the plain text, inside the same translation.
            if (i == mCurrentIndex && mSungFraction > 0f) {
                drawSung(canvas, layout);
            }
            canvas.restore();
        }
        if (dragLine >= 0) {
            drawDragLine(canvas, middle, mRows.get(dragLine));
        }
    }

    /**
     * The sung part: the same text in the sung colour over the first mSungFraction of its
     * width, line after line.
     */
    private void drawSung(Canvas canvas, StaticLayout layout) {
        float total = 0f;
        for (int line = 0; line < layout.getLineCount(); line++) {
            total += layout.getLineRight(line) - layout.getLineLeft(line);
        }
        float left = total * mSungFraction;
        mTextPaint.setColor(mSungColor);
        for (int line = 0; line < layout.getLineCount() && left > 0f; line++) {
            float width = layout.getLineRight(line) - layout.getLineLeft(line);
            canvas.save();
            canvas.clipRect(layout.getLineLeft(line), layout.getLineTop(line),
                    layout.getLineLeft(line) + Math.min(width, left), layout.getLineBottom(line));
            layout.draw(canvas);
            canvas.restore();
            // What is left of the fill carries over to the next wrapped line.
            left -= width;
        }
    }

    private void drawDragLine(Canvas canvas, float middle, LrcRow row) {
        mLinePaint.setColor(mNormalColor);
        canvas.drawLine(mSideWidth, middle, getWidth() - mSideWidth, middle, mLinePaint);
        mTextPaint.setColor(mNormalColor);
        float textSize = mTextPaint.getTextSize();
        // The time label is drawn smaller, then the size is restored because the same paint draws
        // the lyrics.
        mTextPaint.setTextSize(dp(12));
        canvas.drawText(row.getTimeStr() == null ? "" : row.getTimeStr(), dp(4), middle + dp(4), mTextPaint);
        mTextPaint.setTextSize(textSize);
        float size = dp(12);
        float cx = mPlayRect.centerX();
        mPlayPath.reset();
        // A right-pointing triangle, 12dp across, centred on the play strip at the middle line.
        mPlayPath.moveTo(cx - size / 2f, middle - size / 2f);
        mPlayPath.lineTo(cx + size / 2f, middle);
        mPlayPath.lineTo(cx - size / 2f, middle + size / 2f);
        mPlayPath.close();
        mLinePaint.setColor(mSungColor);
        mLinePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mPlayPath, mLinePaint);
        // Back to stroke so the next drawLine call draws a line, not a fill.
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mReturnRunnable);
                // A touch stops a running scroll, so a drag starts from where the text is now.
                if (mScrollAnimator != null) mScrollAnimator.cancel();
                mDownY = event.getY();
                mDownOffset = mOffset;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // A drag starts only past the touch slop and only when lines exist, since the
                // clamp below calls centerOf.
                if (!mMoved && Math.abs(dy) > mTouchSlop && !mTops.isEmpty()) {
                    mMoved = true;
                    mIsDraging = true;
                    // Keeps a scrolling parent from taking over the gesture once it is a drag.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mMoved) {
                    float max = centerOf(mTops.size() - 1);
                    // Moving the finger down lowers the offset, so the text follows the finger;
                    // the offset is clamped between the first and last line centres.
                    mOffset = Math.max(centerOf(0), Math.min(max, mDownOffset - dy));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // A tap on the play strip counts only while the drag state is still shown,
                    // i.e. during the return delay after a drag.
                    if (mIsDraging && !mTops.isEmpty() && mPlayRect.contains(event.getX(), event.getY())) {
                        LrcRow row = mRows.get(centerLine());
                        if (mOnPlayClickListener != null) {
                            // Reports seconds; integer division truncates, e.g. 83500 ms gives 83.
                            mOnPlayClickListener.onClick(row.getTime() / 1000);
                        } else {
                            // With no listener, the tap just ends the drag state and scrolls back
                            // to the sung line.
                            setIsDragingLrc(false);
                        }
                    } else {
                        performClick();
                    }
                }
                if (mIsDraging) {
                    // Also runs after a play tap; a later setIsDragingLrc call removes it.
                    postDelayed(mReturnRunnable, RETURN_DELAY);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDraging) {
                    postDelayed(mReturnRunnable, RETURN_DELAY);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mOnViewClickListener != null) {
            mOnViewClickListener.onClick();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending return and stops both animators, so nothing keeps invalidating a
        // detached view.
        removeCallbacks(mReturnRunnable);
        cancelAnimators();
    }
}
