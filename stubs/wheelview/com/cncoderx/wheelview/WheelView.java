/*
 * Stand-in for the wheel picker library com.cncoderx.wheelview, which is not served: a small working
 * replacement with only the members the app calls. A vertical picker of text entries: drag or fling
 * it, it comes to rest on the nearest entry (the one in the middle, drawn in the selected colour) and
 * tells the listener when that entry changed, by hand or by setCurrentIndex. Cyclic wheels wrap around.
 */
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WheelView extends View {
    /** Entries shown at once; the middle one is the selected entry. */
    protected static final int VISIBLE_ITEMS = 5;

    private final List<CharSequence> entries = new ArrayList<>();
    private int currentIndex;
    private boolean cyclic;
    private final int textColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelChangedListener listener;

    /** Scroll position in entries: 2.5 means half way between entry 2 and entry 3. */
    private float position;
    private float lastY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final int minFling;
    /** Item height the running scroller counts in. */
    private float scrollItemHeight = 1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
    }

    public void setEntries(Collection<? extends CharSequence> entries) {
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
        scroller.forceFinished(true);
        if (currentIndex >= this.entries.size()) {
            currentIndex = Math.max(0, this.entries.size() - 1);
        }
        position = currentIndex;
        requestLayout();
        invalidate();
    }

    public CharSequence getItem(int index) {
        if (index < 0 || index >= entries.size()) {
            return null;
        }
        return entries.get(index);
    }

    public CharSequence getCurrentItem() {
        return getItem(currentIndex);
    }

    public int getItemSize() {
        return entries.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Moves to the entry and tells the listener if it changed, as a move by hand does; an index
     * out of range is clamped.
     */
    public void setCurrentIndex(int index) {
        int size = entries.size();
        int old = currentIndex;
        currentIndex = size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
        scroller.forceFinished(true);
        position = currentIndex;
        invalidate();
        if (old != currentIndex && listener != null) {
            listener.onChanged(this, old, currentIndex);
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    protected float getItemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (h > 0) {
            return h / (float) VISIBLE_ITEMS;
        }
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (CharSequence entry : entries) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(entry)));
        }
        int w = (int) (textWidth + paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (paint.getTextSize() * 2 * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = entries.size();
        if (size == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int first = (int) Math.floor(position);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = first - half; i <= first + half; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % size) + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            float offset = i - position;
            boolean selected = Math.abs(offset) < 0.5f;
            paint.setColor(selected ? selectedColor : textColor);
            drawItem(canvas, String.valueOf(entries.get(index)), offset, centerX, centerY, itemHeight);
        }
    }

    /** Draws one entry; offset is its distance from the middle in entries (negative above). */
    protected void drawItem(Canvas canvas, String text, float offset, float centerX, float centerY, float itemHeight) {
        if (Math.abs(offset) > VISIBLE_ITEMS / 2f + 0.5f) {
            return;
        }
        float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, centerX, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries.isEmpty() || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                position = limit(position - (event.getY() - lastY) / itemHeight);
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float target = position;
                if (Math.abs(velocity) > minFling) {
                    // A fling travels on for about a third of a second at its speed.
                    target = position - velocity / 3f / itemHeight;
                }
                scrollTo(Math.round(limit(target)), itemHeight);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float limit(float p) {
        if (cyclic) {
            return p;
        }
        return Math.max(0, Math.min(p, entries.size() - 1));
    }

    private void scrollTo(int target, float itemHeight) {
        scrollItemHeight = itemHeight;
        int start = Math.round(position * itemHeight);
        int end = Math.round(target * itemHeight);
        scroller.startScroll(0, start, 0, end - start, Math.min(600, 120 + Math.abs(end - start)));
        invalidate();
        if (start == end) {
            settle();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / scrollItemHeight;
            invalidate();
        }
        if (scroller.isFinished()) {
            settle();
        }
    }

    /** The wheel has come to rest: snap to the entry and tell the listener if it changed. */
    private void settle() {
        int size = entries.size();
        if (size == 0) {
            return;
        }
        int index = Math.round(position);
        index = cyclic ? ((index % size) + size) % size : Math.max(0, Math.min(index, size - 1));
        position = index;
        invalidate();
        int old = currentIndex;
        currentIndex = index;
        if (old != index && listener != null) {
            listener.onChanged(this, old, index);
        }
    }
}
