package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.ffmpeg_test.R;
import drawing.ShapeDrawer;
import compat.ThemeAttributes;

public class CircleBarView extends View {
    public Paint progressPaint;
    public Paint backgroundPaint;
    public Paint textPaint;
    public float strokeWidth = 8f; // Độ dày của vòng tròn thanh tiến trình
    public int progress = 0;       // Tiến trình hiện tại
    public int max = 100;          // Giá trị tối đa của tiến trình
    public float dotRadius = 1f;               // Bán kính của chấm tròn trung tâm
    public RectF arcBounds;        // Các giới hạn của hình tròn, dùng để vẽ cung tròn đại diện cho tiến trình

    public int measuredWidth;              // Chiều rộng được đo lường của View, dùng để vẽ

    public int measuredHeight;             // Chiều cao được đo lường của View, dùng để vẽ

    /**
     * Constructor khởi tạo các đối tượng Paint (vẽ) để vẽ nền, tiến trình và văn bản.
     *
     * @param context Context của ứng dụng.
     * @param attrs   AttributeSet lấy từ XML để khởi tạo thuộc tính.
     */
    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Đọc bán kính từ thuộc tính XML
        TypedArray a = context.obtainStyledAttributes(attrs, ShapeDrawer.circleBarViewAttrs);
        dotRadius = a.getDimensionPixelSize(0, 15);
        a.recycle();

        // Khởi tạo paint cho nền vòng tròn
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.GRAY);  // Màu nền
        backgroundPaint.setAntiAlias(true);     // Làm mịn viền
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        // Khởi tạo paint cho vòng tròn tiến trình
        progressPaint = new Paint();
        Object lock = ThemeAttributes.lock;
        progressPaint.setColor(ThemeAttributes.ColorCompat.getColor(getContext(), R.color.purple_700));

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // Khởi tạo paint cho văn bản hiển thị phần trăm tiến trình
        textPaint = new Paint();
        textPaint.setColor(Color.GREEN);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(16);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Override phương thức onDraw để vẽ nội dung trên Canvas.
     *
     * @param canvas Canvas để vẽ.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (arcBounds == null) {
            // Khởi tạo các giới hạn hình chữ nhật cho cung tròn
            arcBounds = new RectF();
            int diameter = (int) (dotRadius * 2);
            int startX = (measuredWidth - diameter) / 2;
            int startY = (measuredHeight - diameter) / 2;
            arcBounds.set(startX, startY, startX + diameter, startY + diameter);
        }

        // Tính toán góc quay dựa trên tiến trình
        float sweepAngle = (progress / (float) max) * 360;

        // Vẽ vòng tròn nền ở trung tâm của View
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, dotRadius, backgroundPaint);

        // Vẽ cung tròn đại diện cho tiến trình
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);

        // Tăng giá trị tiến trình cho hiệu ứng hoạt hình
        if (progress < 0) {
            progress++;
            invalidate(); // Yêu cầu vẽ lại View
        }
    }

    /**
     * Xác định kích thước của View dựa trên thuộc tính mà người dùng thiết lập.
     * Nếu người dùng không thiết lập kích thước cụ thể, kích thước sẽ mặc định sử dụng bán kính của vòng tròn.
     *
     * @param measureSpec MeasureSpec cho chiều rộng hoặc chiều cao.
     * @return Kích thước đã đo lường.
     */
    public final int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Nếu chế độ là UNSPECIFIED hoặc AT_MOST, thì sử dụng bán kính * 2 + strokeWidth
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            return (int) (dotRadius * 2 + strokeWidth);
        } else {
            // Nếu có kích thước cụ thể, sử dụng kích thước đó
            return size;
        }
    }

    /**
     * Override phương thức onMeasure để tính toán và thiết lập kích thước của View.
     *
     * @param widthMeasureSpec  MeasureSpec cho chiều rộng.
     * @param heightMeasureSpec MeasureSpec cho chiều cao.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Đo kích thước chiều rộng và chiều cao
        measuredWidth = measureSize(widthMeasureSpec);
        measuredHeight = measureSize(heightMeasureSpec);

        // Thiết lập kích thước đo lường của View
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Thiết lập giá trị tối đa cho tiến trình.
     *
     * @param max Giá trị tối đa của tiến trình.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Thiết lập giá trị tiến trình hiện tại.
     *
     * @param progress Giá trị tiến trình hiện tại.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate(); // Yêu cầu vẽ lại View
    }
}
