/*
 * A vertical wheel picker that draws the selected string at the centre and its two neighbours
 * above and below, shrinking and fading them with distance from the centre. Drags move
 * scrollOffset, and once it passes half the item spacing (2.8 × minTextSize) selectedIndex steps
 * and the offset is rebased. On release a Timer task posts to a main-thread Handler every 10 ms,
 * which eases the offset back to zero and then reports the entry of values at selectedIndex to the
 * listener. Text sizes come from the measured height, so nothing is drawn before onMeasure has
 * run.
 */
package com.example.ffmpeg_test.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.ffmpeg_test.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    /**
     * 滑动的回调接口
     */
    public PickListener listener;

    /**
     * 选项的文本大小（中心项最大，两侧最小）
     **/
    public float maxTextSize = 80;
    public float minTextSize = 40;

    /**
     * 文本透明度的范围为 255 ~ 120
     **/
    public float maxAlpha = 255;
    public float minAlpha = 120;

    /**
     * 数据集合
     **/
    public List<String> items = new ArrayList<>();

    public Paint paint;

    /**
     * 中心 item 项的位置
     **/
    public int selectedIndex = 0;

    public float scrollOffset = 0;

    /**
     * 回弹滚动任务
     */
    public ScrollTask scrollTask;

    /**
     * 回弹滚动计时器
     */
    public Timer timer = new Timer();

    /**
     * 上一次 Touch 的 Y 坐标
     */
    public float lastTouchY = 0;

    /**
     * 是否已完成测量
     **/
    public boolean measured = false;

    /**
     * Each message moves scrollOffset 2 px toward zero, e.g. 7 → 5 → 3 → 1, and then snaps it to 0
     * once it is under 2. The listener fires only while scrollTask is non-null, so messages still
     * queued after the cancel just redraw and do not notify again.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // We need a handler here,
            // since the scrolling after touch release is an animation,
            // Which is a repetitive action.

            if (Math.abs(scrollOffset) < 2f) {
                // We are near the center, just snap to the center and stop scrolling
                scrollOffset = 0;
                // Then we stop the scrolling task
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    // Send out the callback
                    notifySelectListener();
                }
            } else {
                // We adjust the scroll
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2.f;
            }
            invalidate();
        }
    };

    /**
     * 回弹滚动任务
     */
    public final class ScrollTask extends TimerTask {
        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            // Runs on the Timer thread and only posts a message, so every change to scrollOffset
            // happens on the main looper.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        int color = 0xbdbdbd;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeDrawer);
            // Reads attribute index 0 of the ShapeDrawer styleable, and the default colour depends
            // on whether theme mode is 1. The alpha part is overwritten by setAlpha on every draw.
            color = ThemeHelper.getThemeMode(context) == 1 ? ta.getColor(0, 0xbdbdbd) : ta.getColor(0, 0x353535);
            ta.recycle();
        }

        paint.setColor(color);
    }

    public int viewHeight;
    public int viewWidth;

    /**
     * 绘制中心项上下相邻的项
     */
    public final void drawItem(Canvas canvas, int offset)
    {
        //offset, now I just support +1 or -1;
        float y = minTextSize * 2.8f + scrollOffset * offset;
        // Same quadratic falloff as the centre item. With a height of 400, minTextSize is 50 and y
        // is 140 at rest, so 1 − (140/100)² is negative and clamps to 0, which gives size 50 and
        // alpha 120.
        float scale = (float) (1 - Math.pow(y / (viewHeight / 4.0f), 2));
        if (scale < 0)
            scale = 0;
        paint.setTextSize(scale * (maxTextSize - minTextSize) + minTextSize);
        paint.setAlpha((int) (scale * (maxAlpha - minAlpha) + minAlpha));

        float logicY = (float) (viewHeight / 2.0 + offset * y);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their midpoint centres the glyphs
        // vertically on logicY rather than sitting them on it.
        float baseline = (float) (logicY - (fmi.bottom / 2.0 + fmi.top / 2.0));

        int tempIndex = selectedIndex + offset * 1;
        if (tempIndex >= 0 && tempIndex < items.size()) {
            canvas.drawText(items.get(tempIndex), (float) (viewWidth / 2.0), baseline, paint);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Pre-conditions
        if (measured) {
            // 根据与中心的距离按二次函数比例进行缩放
            float scale = (float) (1 - Math.pow(scrollOffset / (viewHeight / 4.f), 2));
            if (scale < 0)
                scale = 0;

            paint.setTextSize(scale * (maxTextSize - minTextSize) + minTextSize);
            paint.setAlpha((int) (scale * (maxAlpha - minAlpha) + minAlpha));

            float x = (float) (viewWidth / 2.0);
            float y = (float) (viewHeight / 2.0 + scrollOffset);

            // 使文本纵向居中绘制
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

            if (items == null || items.size() == 0)
                return;

            // 绘制中心项
            if (selectedIndex >= 0 && selectedIndex < items.size()) {
                canvas.drawText(items.get(selectedIndex), x, baseline, paint);
            }

            // 绘制上下相邻的两项
            drawItem(canvas, -1);
            drawItem(canvas, 1);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            // Returning true at the end claims the whole gesture, so MOVE and UP events keep
            // arriving.
            case MotionEvent.ACTION_DOWN:

                // 第一次Touch时，取消可能已被启动的滚动任务
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }

                lastTouchY = event.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                float scrollDistance = scrollOffset + (event.getY() - lastTouchY);
                scrollOffset = scrollDistance;

                float scaleDistance = 2.8f * minTextSize;
                // Example with spacing 140 and threshold 70: an offset of 60 dragged +20 becomes
                // 80, so the index drops by one and the offset becomes 80 − 140 = −60. At index 0
                // the index stays put but the offset is still rebased.
                if (scrollDistance > scaleDistance / 2) {
                    if (selectedIndex >= 0)
                        selectedIndex--;
                    if (selectedIndex < 0)
                        selectedIndex = 0;
                    scrollOffset = scrollDistance - scaleDistance;
                } else if (scrollDistance < -scaleDistance / 2) {
                    if (selectedIndex < items.size())
                        selectedIndex++;
                    // With an empty list this clamp leaves selectedIndex at −1.
                    if (selectedIndex >= items.size())
                        selectedIndex = items.size() - 1;
                    scrollOffset = scrollDistance + scaleDistance;
                }

                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // 当手指抬起时，若未停在中心，则开启一个计时器逐步将偏移归零
                if (Math.abs(scrollOffset) < 0.0001) {
                    scrollOffset = 0;
                } else {
                    if (scrollTask != null) {
                        scrollTask.cancel();
                        scrollTask = null;
                    }
                    scrollTask = new PickerView.ScrollTask(handler);
                    timer.schedule(scrollTask, 0, 10);
                }
                break;
        }
        return true;
    }

    public int getCurrentSelected() {
        return selectedIndex;
    }

    public final void notifySelectListener() {
        if (listener != null) {
            String selectItem = items.get(selectedIndex);
            // The callback receives the parallel values list, not the displayed items, so setValue
            // must supply a list at least as long as items.
            listener.onSelect(values.get(selectedIndex));
        }
    }

    public final void refreshSelection() {
        notifySelectListener();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2.0f;
        measured = true;
        invalidate();
    }

    public void setData(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setValue(List<String> values) {
        this.values = values;
    }

    /**
     * 设置选中的item
     *
     * @param selected  选中项的index
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        invalidate();
    }

    /**
     * Compares against values rather than items; the first exact match wins. It does not notify
     * the listener, and a null value throws on compareTo.
     */
    public final boolean selectValue(String value) {
        if (values == null || values.size() == 0)
            return false;

        for (int i = 0; i < values.size(); i++) {
            if (value.compareTo(values.get(i)) == 0) {
                setSelected(i);
                return true;
            }
        }

        return false;
    }

    public final boolean selectItem(String value) {
        return selectValue(value);
    }
    /**
     * 回调接口
     */
    public interface PickListener {
        void onSelect(String value);
    }

    public void setOnSelectListener(PickListener listener) {
        this.listener = listener;
    }

    public List<String> values;
}
