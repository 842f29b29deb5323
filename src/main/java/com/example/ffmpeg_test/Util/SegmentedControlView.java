package com.example.ffmpeg_test.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.ffmpeg_test.R;

import java.util.ArrayList;

import app.player.SegmentItem;

/**
 * 分段选择控件：一排等宽的选项，点中的一项高亮
 */
public class SegmentedControlView extends View {
    /**
     * 点击选项的回调接口
     */
    public interface SegmentListener {
        default void onSegItemClick(SegmentItem item, int index) {
            onSkinSelected(item, index);
        }

        default void onSkinSelected(SegmentItem item, int index) {
        }
    }

    public SegmentListener listener;

    public ArrayList<SegmentItem> items = new ArrayList<>();

    public int selectedIndex = 0;

    public Paint borderPaint;
    public Paint fillPaint;
    public Paint textPaint;
    public Paint selectedTextPaint;

    public float strokeWidth;
    public float cornerRadius;
    public RectF rect = new RectF();

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int color = ThemeHelper.resolveThemeColor(context, R.attr.colorY0, R.color.Yellow50);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(color);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);

        selectedTextPaint = new Paint(textPaint);
        selectedTextPaint.setColor(ThemeHelper.resolveThemeColor(context, R.attr.colorBtnText1, R.color.colorBtnText1));
    }

    public void addItem(SegmentItem item) {
        items.add(item);
        requestLayout();
        invalidate();
    }

    public void setSelectedItem(int index) {
        selectedIndex = index;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    public void setOnSegItemClickListener(SegmentListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = items.size();
        if (count == 0) {
            return;
        }

        float half = strokeWidth / 2;
        float itemWidth = (getWidth() - strokeWidth) / count;

        // 选中项的底色
        if (selectedIndex >= 0 && selectedIndex < count) {
            rect.set(half + selectedIndex * itemWidth, half, half + (selectedIndex + 1) * itemWidth, getHeight() - half);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        }

        // 外框与分隔线
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        for (int i = 1; i < count; i++) {
            canvas.drawLine(half + i * itemWidth, half, half + i * itemWidth, getHeight() - half, borderPaint);
        }

        for (int i = 0; i < count; i++) {
            Paint paint = i == selectedIndex ? selectedTextPaint : textPaint;
            float size = paint.getTextSize();
            // 文字比分段宽时缩小字号, 不压到相邻的分段
            paint.setTextSize(Math.min(size, size * (itemWidth - strokeWidth * 8) / paint.measureText(items.get(i).name)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(items.get(i).name, half + (i + 0.5f) * itemWidth, getHeight() / 2.0f - (fm.top + fm.bottom) / 2, paint);
            paint.setTextSize(size);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && items.size() > 0) {
            int index = (int) (event.getX() * items.size() / getWidth());
            if (index >= 0 && index < items.size() && index != selectedIndex) {
                setSelectedItem(index);
                if (listener != null) {
                    listener.onSegItemClick(items.get(index), index);
                }
            }
        }
        return true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认每项宽度按最长的文字，高度按字高
        float itemWidth = 0;
        for (SegmentItem item : items) {
            itemWidth = Math.max(itemWidth, textPaint.measureText(item.name) + textPaint.getTextSize() * 2);
        }
        float width = itemWidth * items.size() + strokeWidth;
        float height = textPaint.getTextSize() * 2.5f;
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }
}
