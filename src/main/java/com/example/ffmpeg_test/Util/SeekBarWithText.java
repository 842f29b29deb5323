/*
 * A seek bar that paints text over its track: two labelled endpoints set through setLabel, a
 * caption above the thumb, and tagged marks. toPoint maps a progress value to pixel coordinates,
 * and every drawing step uses it. The mutators use postInvalidate, so they can be called off the
 * UI thread. Marks are painted only while the preference last_repeat_mode is 1, which is also its
 * default.
 */
package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class SeekBarWithText extends androidx.appcompat.widget.AppCompatSeekBar {
    public HashMap<String, Mark> marks = new HashMap<>();
    public TextPaint thumbPaint,markPaint;
    public int leftPosition = 0;
    public int rightPosition = 0;
    public String leftText,rightText;
    public String progressText;

    public static final class Mark {
        public int position;
        public String text;
        public Mark(int pos, String txt) {
            position = pos;
            text = txt;
        }
    }

    /**
     * An empty txt is ignored, but a redraw is still requested. Reusing a tag moves and renames
     * the existing mark instead of adding a second one.
     */
    public final void addMark(int position, @NonNull String txt, @NonNull String tag) {
        if (txt.length() > 0) {
            Mark mark = marks.get(tag);
            if (mark == null)
                marks.put(tag, new Mark(position, txt));
            else {
                mark.text = txt;
                mark.position = position;
            }
        }
        postInvalidate();
    }

    public SeekBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);

        thumbPaint = new TextPaint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.parseColor("#ffc0c000"));
        int fontSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        thumbPaint.setTextSize(fontSize);
        thumbPaint.setTextAlign(Paint.Align.CENTER);

        markPaint = new TextPaint();
        markPaint.setAntiAlias(true);
        markPaint.setColor(Color.parseColor("#fff02020"));
        fontSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        markPaint.setTextSize(fontSize);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void setProgressText(String text) {
        if (text != null && text.length() > 0)
            progressText = text;
        else
            progressText = "" + getProgress();

        postInvalidate();
    }

    @Override
    public final synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Point pos1 = toPoint(leftPosition);
        Point pos2 = toPoint(rightPosition);

        // The left marker needs a position of at least 0, while the right one needs a position
        // above 0.
        if (leftText != null && leftPosition >= 0) {
            canvas.drawCircle(pos1.x, pos1.y, 5, thumbPaint);
            canvas.drawText(FileUtils.formatTime(leftPosition, 1), pos1.x, pos1.y + 30, thumbPaint);
            // Names are drawn only when the two markers are more than 60 px apart. Times and names
            // sit on opposite sides, above and below, so the two labels do not overlap.
            if (pos2.x - pos1.x > 60) {
                canvas.drawText(leftText, pos1.x, pos1.y - 12, thumbPaint);
            }
        }

        if (rightText != null && rightPosition > 0) {
            canvas.drawCircle(pos2.x, pos2.y, 5, thumbPaint);
            canvas.drawText(FileUtils.formatTime(rightPosition, 1), pos2.x, pos2.y - 12, thumbPaint);
            if (pos2.x - pos1.x > 60)
                canvas.drawText(rightText,  pos2.x, pos2.y + 30, thumbPaint);
        }

        if (progressText != null) {
            Point p = toPoint(getProgress());
            canvas.drawText(progressText, p.x, p.y - 12, thumbPaint);
        }

        if (marks.size() > 0 && PlayDataManager.getInstance().getIntPref("last_repeat_mode",1) == 1) {
            // HashMap iteration order decides which of any overlapping marks is painted on top.
            for (String key: marks.keySet()) {
                Mark mark = marks.get(key);
                Point p = toPoint(mark.position);
                canvas.drawText(mark.text, p.x, p.y - 12, markPaint);
                canvas.drawCircle(p.x, p.y, 5, markPaint);
            }
        }
    }

    public final Point toPoint(int progress)
    {
        // x is scaled across the measured width and y is half the measured height.
        final int width = getMeasuredHeight();
        final int height = getMeasuredWidth();
        int offset = getPaddingLeft();

        // Uses long arithmetic so that width × progress cannot overflow. For example, a width of
        // 600, padding of 20 and max of 99 give 560 × 50 / 100 = 280, so x = 300.
        long deltaX = (long)(height - 2 * offset);
        deltaX *= progress;
        deltaX /= getMax() + 1;

        Point retPoint = new Point();
        retPoint.x = offset + (int)deltaX;
        retPoint.y = (int)(width / 2f);

        // The rect is empty, so both shifts are zero.
        Rect rect = new Rect();
        rect.setEmpty();
        retPoint.x -= rect.width() / 2;
        retPoint.y += rect.height() / 2;

        return retPoint;
    }

    public final void setLabel(int pos, int val, String text) {
        // Only pos 0 (left) and pos 1 (right) store anything; any other pos only triggers a
        // redraw.
        if (pos == 0)
        {
            leftPosition = val;
            leftText = text;
        }
        else if (pos == 1) {
            rightPosition = val;
            rightText = text;
        }

        postInvalidate();
    }
}
