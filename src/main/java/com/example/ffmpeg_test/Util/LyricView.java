package com.example.ffmpeg_test.Util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.example.ffmpeg_test.R;

import java.util.ArrayList;

import app.player.LyricAnimationUpdater;
import app.player.LyricAnimatorListener;

/**
 * 歌词控件：显示 lrc/srt 的每一句，高亮当前播放的句子并滚动到中间
 */
public class LyricView extends View {
    /**
     * 歌词数据
     */
    public ArrayList<LyricsLoader.LyricLine> lines = new ArrayList<>();

    /**
     * 每句歌词第一行距第一句顶部的行数（一句可含多行，srt 用换行分隔）
     */
    public ArrayList<Integer> rowStarts = new ArrayList<>();

    /**
     * 当前高亮的句子，-1 表示没有
     */
    public int currentLine = -1;

    /**
     * 滚动动画：从上一句滚到当前句的行数
     */
    public int scrollRows = 0;

    /**
     * 动画的当前值，由 LyricAnimationUpdater 写入，1 ~ 0
     */
    public float animatedValue = 0;

    /**
     * 当前的纵向偏移（像素），由 recalculate() 按 animatedValue 算出
     */
    public float scrollOffset = 0;

    public boolean animating = false;

    public ValueAnimator animator;

    public Paint paint;
    public Paint highlightPaint;

    public float rowHeight;

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(ThemeHelper.resolveThemeColor(context, R.attr.colorG4, R.color.Grey400));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setTextSize(textSize);
        highlightPaint.setFakeBoldText(true);
        highlightPaint.setColor(ThemeHelper.resolveThemeColor(context, R.attr.colorY0, R.color.Yellow50));

        rowHeight = textSize * 1.2f;

        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new LyricAnimationUpdater(this));
        animator.addListener(new LyricAnimatorListener(this));
    }

    /**
     * 加载媒体文件对应的歌词文件，path 为 null 时清空
     */
    public final void load(String path) {
        loadLyric(path);
    }

    /**
     * 重新读取歌词（字符集改变后也用它）
     */
    public final void loadLyric(String path) {
        animator.cancel();
        LyricsLoader.Lyrics lyrics = path == null ? null : LyricsLoader.load(path);
        lines = new ArrayList<>();
        rowStarts.clear();
        int rows = 0;
        if (lyrics != null && lyrics.lines != null) {
            for (Object line : lyrics.lines) {
                LyricsLoader.LyricLine lyricLine = (LyricsLoader.LyricLine) line;
                lines.add(lyricLine);
                rowStarts.add(rows);
                rows += lyricLine.text.split("\n").length;
            }
        }
        currentLine = -1;
        scrollOffset = 0;
        invalidate();
    }

    public final ArrayList<LyricsLoader.LyricLine> getLines() {
        return lines;
    }

    /**
     * 返回 time 时刻的歌词，没有则返回 null；并把高亮移到最近开始的一句
     */
    public final String textAt(long time) {
        int index = -1;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startTime > time) {
                break;
            }
            index = i;
        }

        // 换句时高亮新的一句，并从上一句滚动过去
        if (index != currentLine) {
            if (animating) {
                animator.cancel();
            }
            if (currentLine >= 0 && index >= 0) {
                scrollRows = rowStarts.get(index) - rowStarts.get(currentLine);
            } else {
                scrollRows = 0;
            }
            currentLine = index;
            if (scrollRows != 0 && getVisibility() == View.VISIBLE) {
                animator.start();
            } else {
                scrollOffset = 0;
                invalidateView();
            }
        }

        if (index < 0) {
            return null;
        }
        LyricsLoader.LyricLine line = lines.get(index);
        if (line.endTime > 0 && time > line.endTime) {
            return null;
        }
        return line.text;
    }

    /**
     * 根据动画值计算偏移：动画开始时仍停在上一句，结束时当前句居中
     */
    public final void recalculate() {
        scrollOffset = animatedValue * scrollRows * rowHeight;
    }

    public final void invalidateView() {
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lines.size() == 0) {
            return;
        }

        int current = currentLine >= 0 ? currentLine : 0;
        float centerY = getHeight() / 2.0f;
        float x = getWidth() / 2.0f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baselineShift = -(fm.top + fm.bottom) / 2;
        // the current entry's rows are centred together
        float currentMiddle = rowStarts.get(current) + (lines.get(current).text.split("\n").length - 1) / 2f;

        for (int i = 0; i < lines.size(); i++) {
            String[] rows = lines.get(i).text.split("\n");
            Paint p = i == currentLine ? highlightPaint : paint;
            for (int r = 0; r < rows.length; r++) {
                float y = centerY + (rowStarts.get(i) + r - currentMiddle) * rowHeight + scrollOffset;
                if (y < -rowHeight || y > getHeight() + rowHeight) {
                    continue;
                }
                canvas.drawText(rows[r], x, y + baselineShift, p);
            }
        }
    }
}
