package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.ffmpeg_test.R;

/**
 * 页面指示器：一排圆点，选中页的圆点高亮
 */
public class CircleIndicatorView extends View {
    public Paint paint;
    public Paint selectedPaint;

    /**
     * 圆点个数
     */
    public int count = 0;

    /**
     * 圆点半径（像素）
     */
    public int radius = 10;

    /**
     * 选中的圆点
     */
    public int selectedIndex = 0;

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeHelper.resolveThemeColor(context, R.attr.colorG3, R.color.Grey300));

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(ThemeHelper.resolveThemeColor(context, R.attr.colorY0, R.color.Yellow50));
    }

    public void setCount(int count) {
        this.count = count;
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (count <= 0) {
            return;
        }

        // 圆点间距为一个直径，整排居中
        float step = radius * 4;
        float startX = (getWidth() - step * (count - 1)) / 2.0f;
        float y = getHeight() / 2.0f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, y, radius, i == selectedIndex ? selectedPaint : paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count > 0 ? radius * (4 * count - 2) : 0;
        int height = radius * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }
}
