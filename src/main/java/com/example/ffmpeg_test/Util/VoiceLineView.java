/*
 * Draws an animated voice waveform: a horizontal center line plus 20 layered sine paths whose
 * height follows the volume passed to setVolume. setVolume raises a target amplitude. onDraw moves
 * the current amplitude toward that target at most once per refresh interval, advances the phase,
 * rebuilds the reused paths and calls invalidate, so drawing repeats continuously.
 */
package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import drawing.ShapeDrawer;

public class VoiceLineView extends View {

    public int midLineColor = 0xFF000000;//中线颜色
    public int waveColor = 0xFF000000;//线的颜色

    public Paint mPaint;//中线画笔
    public Paint wPaint;//波形画笔

    public float midLineWidth = 4;//中线宽度

    public int sensitivity = 4;//灵敏度
    public float referenceVolume = 100;//基准音量，一般不用更改
    public float targetAmplitude = 1;//目标振幅
    public float amplitude = 10;//波形纵向高度
    public int step = 1;//波形水平步长
    public float phase = 0;//波形偏移
    public float amp = 1;//当前横坐标处的包络振幅

    public long lastTick = 0;
    public int refresh = 90;//画面刷新间隔毫秒
    public boolean mNeedExtremeRefresh = false;
    /**
     * Twenty paths are allocated once in the constructor and reset on every frame; the last path
     * is drawn opaque and the others with increasing alpha.
     */
    public ArrayList<Path> li = null;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into ShapeDrawer.voiceLineAttrs, with defaults equal to the
        // field initializers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ShapeDrawer.voiceLineAttrs);
        waveColor = typedArray.getColor(9, 0xFF000000);
        referenceVolume = typedArray.getFloat(2, 100);
        sensitivity = typedArray.getInt(8, 4);
        midLineColor = typedArray.getColor(3, 0xff000000);
        midLineWidth = typedArray.getDimension(4, 4);
        refresh = typedArray.getInt(1, 90);
        step = typedArray.getInt(0, 1);
        li = new ArrayList<>(20);
        for (int i = 0; i < 20; i++) {
            li.add(new Path());
        }
        typedArray.recycle();
    }

    public void setVolume(int vol) {
        // Volumes at or below referenceVolume * sensitivity / 25 are ignored, which is 16 with the
        // defaults. Above that, with height 200 and vol 50, the integer part gives 200*50/2 =
        // 5000, and the float division by 100 makes the target 50 pixels.
        if (vol > (referenceVolume * sensitivity / 25)) {
            mNeedExtremeRefresh = true;
            targetAmplitude = (getHeight() * vol / 2 / (referenceVolume));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The paints are created on the first draw from the colors read in the constructor, so
        // later changes to the color fields do not reach an existing paint.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(midLineColor);
            mPaint.setAntiAlias(true);
        }

        canvas.save();
        canvas.drawRect(0, getHeight() / 2 - midLineWidth / 2, getWidth(), getHeight() / 2 + midLineWidth / 2, mPaint);
        canvas.restore();
        long currentTick = lastTick;
        // Amplitude and phase change only when lastTick is 0 or more than refresh ms have passed;
        // frames in between redraw the same wave.
        if (currentTick == 0 || System.currentTimeMillis() - lastTick > refresh) {
            lastTick = System.currentTimeMillis();
            phase += 1.5F;
            // While a loud volume is pending and the amplitude is below the target, it grows by
            // height/30 per tick. Otherwise the flag is cleared and the amplitude shrinks by
            // height/30, or by height/60 when it is under height/30, and is reset to 10 once at or
            // below 10. With height 300, 25 goes to 15, then to 5, then back to 10 on the next
            // tick.
            if (!(amplitude < targetAmplitude && mNeedExtremeRefresh)) {
                mNeedExtremeRefresh = false;
                if(amplitude <= 10){
                    amplitude = 10;
                }else{
                    if(amplitude < getHeight() / 30){
                        amplitude = amplitude - (getHeight() / 60);
                    }else{
                        amplitude = amplitude - (getHeight() / 30);
                    }
                }
            }else{
                amplitude = amplitude + getHeight() / 30;
            }
        }

        if (wPaint == null) {
            wPaint = new Paint();
            wPaint.setColor(waveColor);
            wPaint.setAntiAlias(true);
            wPaint.setStyle(Paint.Style.STROKE);
            wPaint.setStrokeWidth(2);
        }
        canvas.save();
        int centerY = getHeight() / 2;
        for(int i = 0;i < li.size();i++){
            li.get(i).reset();
            li.get(i).moveTo(getWidth(),getHeight() / 2);
        }
        for (float i = getWidth() - 1; i >= 0; ) {
            // The parabolic envelope 4A·x/W·(1 − x/W) is zero at both edges and equals A at the
            // center; for example, W 400 and x 200 give 2A − A = A.
            amp = (4 * amplitude * i / getWidth()) - (4 * amplitude * i * i / getWidth() / getWidth());
            for(int j = 1;j <= li.size();j++){
                // Each path j is shifted by 1.22^j degrees and scaled by (2j − 15)/20, so j = 1 is
                // inverted at 13/20 and j = 20 reaches 25/20.
                float y = amp * (float) Math.sin((i - Math.pow( 1.22,j)) * Math.PI/ 180 - phase);
                li.get(j - 1).lineTo(i,y * 2 * j  / li.size() - y * 15 / li.size() + centerY);
            }
            i -= step;
        }
        for(int j = 0;j < li.size();j++) {
            if(j == li.size() - 1){
                wPaint.setAlpha(255);
            }else {
                // Alpha rises as 130·j/20. At j = 0 it is 0, so that path is skipped, and the last
                // path is drawn fully opaque.
                wPaint.setAlpha(130 * j / li.size());
            }
            if(wPaint.getAlpha() > 0){
                canvas.drawPath(li.get(j), wPaint);
            }
        }
        canvas.restore();
        // Requesting a redraw from inside onDraw schedules the next frame, so the view redraws
        // continuously.
        invalidate();
    }
}
