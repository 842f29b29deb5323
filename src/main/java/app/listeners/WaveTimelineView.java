/*
 * Horizontal time ruler. It centres on currentTime, draws a tick and an mm:ss label for each whole
 * second in a window pxTime milliseconds wide, then lets a subclass paint over it in drawOverlay.
 * Dragging moves currentTime against the finger, clamped to 0..maxDuration, and reports stop,
 * progress and start to the PlaybackListener. pxPerMs ties drawing and dragging together: it comes
 * from the width and pxTime and converts pixels to milliseconds.
 */
package app.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.WaveView;

public abstract class WaveTimelineView extends View {
   public final long basePxTime = 6000;
   public final Paint textPaint = new Paint();
   public long pxTime;
   public final Paint linePaint;
   /**
    * Pixels per millisecond: 1200 px over 6000 ms gives 0.2, so one second spans 200 px; it is 0
    * until the first size change or draw.
    */
   public double pxPerMs;
   public long maxDuration;
   public float touchStartX;
   public long dragStartTime;
   public long currentTime;
   public long duration;

   public WaveView.PlaybackListener touchEvent;

   public WaveTimelineView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.pxTime = basePxTime;

      this.linePaint = new Paint();
      // Index 0 gives the line colour and index 5 the text colour, with yellow and light grey as
      // defaults.
      TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.WaveView);
      // 解析自定义属性
      int playColor = attributes.getColor(0, Color.parseColor("#FFFF00"));
      int textColor = attributes.getColor(5, Color.parseColor("#CFCFCF"));
      attributes.recycle();

      textPaint.setColor(textColor); // 文字颜色
      textPaint.setTextSize(30); // 文字大小
      textPaint.setAntiAlias(true); // 抗锯齿
      textPaint.setStyle(Paint.Style.FILL); // 填充模式


      linePaint.setColor(playColor); // 画笔颜色
      linePaint.setStrokeWidth(1); // 画笔粗细
      linePaint.setAntiAlias(true); // 抗锯齿
      linePaint.setStyle(Paint.Style.STROKE); // 描边模式
   }

   public abstract void drawOverlay(Canvas canvas);

   public final long getPxTime() {
      return this.pxTime;
   }

   public final void setPxTime(long pxTime) {
      this.pxTime = pxTime;
   }

   public final long getBasePxTime() {
      return this.basePxTime;
   }

   public final double getPxPerMs() {
      return this.pxPerMs;
   }

   public final void setPxPerMs(double pxPerMs) {
      this.pxPerMs = pxPerMs;
   }

   public final long getMaxDuration() {
      return this.maxDuration;
   }

   public final void setMaxDuration(long maxDuration) {
      this.maxDuration = maxDuration;
   }

   public final long getCurrentTime() {
      return this.currentTime;
   }

   public final void setCurrentTime(long currentTime) {
      this.currentTime = currentTime;
      // Redraws so the ruler recentres on the new time.
      this.invalidate();
   }

   public final long getDuration() {
      return this.duration;
   }

   public final void setDuration(long duration) {
      this.duration = duration;
      // maxDuration follows the duration, so later drags clamp to it.
      this.maxDuration = duration;
      if (duration < pxTime) {
         long ratio = duration / pxTime;
      }
      getWidth();
      invalidate();
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.pxPerMs = (double) this.getWidth() / (double) pxTime;
      long ratio = this.duration / pxTime;
      getWidth();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // Recomputed on each draw, so a value passed to setPxTime takes effect on the next frame.
      pxPerMs = (double) this.getWidth() / (double) pxTime;

      super.onDraw(canvas);
      if (canvas != null) {

         // Width 1200, pxTime 6000, currentTime 12500: seconds 9 to 15 are drawn, second 12 lands
         // at x = 600 + (12000 - 12500) * 0.2 = 500, and second 9 at -100, off screen.
         long firstSecond = currentTime / 1000;
         long halfSpanSeconds = pxTime / 2 / 1000;
         long startSecond = firstSecond - halfSpanSeconds;
         long endSecond = startSecond + (int) (pxTime / 1000);
         long currentSecond = startSecond;
         if (startSecond <= endSecond) {
            while (true) {
               float offset = (float) (currentSecond * pxPerMs * 1000 - (double) currentTime * pxPerMs);
               float x = getWidth() * 0.5f + offset;
               canvas.drawLine(x, (float) 0.0, x, (float) 30.0, textPaint);
               long millis = currentSecond * 1000;
               // Seconds before zero get a tick but no label.
               if (millis >= 0) {
                  long seconds = millis / 1000;
                  // Minutes do not wrap into hours: 3725 s shows as 62:05.
                  String format = String.format("%02d:%02d", seconds / 60, seconds % 60);
                  canvas.drawText(format, x + 5, 30f, textPaint);
               }
               if (currentSecond == endSecond) {
                  break;
               }
               currentSecond = currentSecond + 1;
            }
         }
         this.drawOverlay(canvas);
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (event == null) return super.onTouchEvent(event);
      long newTime;
      switch (event.getAction()) {
         // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; any other action only returns
         // true.
         case 0:
            if (touchEvent != null) {
               touchEvent.onStop();
            }
            touchStartX = event.getRawX();
            dragStartTime = currentTime;
            break;
         case 1:
            if (touchEvent != null) {
               touchEvent.onStart();
            }
            break;
         case 2:
            float dragDistance = event.getRawX() - touchStartX;
            // Dragging right moves time back: +100 px at 0.2 px/ms gives dragStartTime - 500.
            newTime = dragStartTime - ((long) (dragDistance / pxPerMs));

            if (newTime > maxDuration) {
               newTime = maxDuration;
            } else if (newTime < 0) {
               newTime = 0;
            }
            currentTime = newTime;
            if (touchEvent != null) {
               touchEvent.onProgress(newTime);
            }
            invalidate();
            break;
      }

      // Consuming every event keeps this view receiving the rest of the gesture.
      return true;
   }

   public final WaveView.PlaybackListener getTouchEvent() {
      return this.touchEvent;
   }

   public final void setTouchEvent(WaveView.PlaybackListener touchEvent) {
      this.touchEvent = touchEvent;
   }
}
