/*
 * Draws a horizontally scrollable bar chart with one gradient bar per value, a text label above
 * each bar and a label under each column. setData supplies the lists, onLayout records the view
 * height as the baseline, and onDraw places every column from its index plus scrollOffset. Touch
 * drags change scrollOffset within clamped limits. Dragging right past the start bumps the hosting
 * activity's dayOffset and asks it to refresh.
 */
package com.example.ffmpeg_test.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.ffmpeg_test.DayTimeStatActivity;

import java.util.ArrayList;
import java.util.List;

import app.listeners.DayTimeStatChatListener;
import drawing.ShapeDrawer;

public final class SingleChatView extends View {

	public int labelColor;
	public int barEndColor;
	public int barStartColor;
	public int valueColor;
	/**
	 * Pixel size of one dp. A bar's height in pixels is its value times this, so a value of 20 at
	 * density 2 is 40 px tall.
	 */
	public final int unitPx;
	public List<Integer> values;
	public List<String> valueTexts;
	public List<String> bottomLabels ;
	public int goal;

	public Paint textPaint;
	public Paint barPaint;
	public ChatListener touchEvent;

	public float labelTextSize;

	public float valueTextSize;
	public int barWidth;
	public int bottomMargin;
	public int labelGap;
	public float cornerRadius;
	public int columnWidth;
	public int marginStart;
	public int marginEnd;
	public int marginTop;
	public int marginBottom;

	public int chartBottom;
	/**
	 * Horizontal shift in pixels added to every column position; it is 0 or negative when scrolled
	 * toward later columns and is capped at 20.
	 */
	public int scrollOffset;
	/**
	 * Offset at the start of the current drag, so a new drag continues from where the last one
	 * ended.
	 */
	public int dragStartOffset;
	public float downX;

	public SingleChatView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);

		// These defaults apply only where the styled attributes below leave a dimension unset; the
		// colours always take the attribute defaults.
		this.labelTextSize = (float) FileUtils.sp2px(context, 10.0F);
		this.labelColor = -7829368;
		this.barEndColor = -16711681;
		this.barStartColor = -16711681;
		this.valueColor = -256;
		this.values = new ArrayList<>();
		this.valueTexts = new ArrayList<>();
		this.bottomLabels = new ArrayList<>();
		this.valueTextSize = (float) FileUtils.sp2px(context, 10.0F);
		this.unitPx = FileUtils.dp2px(context, 1.0F);
		this.barWidth = FileUtils.dp2px(context, 8.0F);
		this.bottomMargin = FileUtils.dp2px(context, 30.0F);
		this.labelGap = FileUtils.dp2px(context, 10.0F);
		this.cornerRadius = (float) FileUtils.dp2px(context, 8.0F);
		this.columnWidth = (int) FileUtils.dp2px(context, 30.0F);
		// Raw pixels, not dp, and only used when measuring.
		this.marginStart = 5;
		this.marginEnd = 5;
		this.marginTop = 5;
		this.marginBottom = 5;
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ShapeDrawer.styleable);
		this.barWidth = typedArray.getDimensionPixelSize(2, this.barWidth);
		this.columnWidth = typedArray.getDimensionPixelSize(3, this.columnWidth);
		this.labelTextSize = typedArray.getDimension(7, this.labelTextSize);
		this.labelColor = typedArray.getColor(6, -16777216);
		this.barStartColor = typedArray.getColor(1, -16776961);
		this.barEndColor = typedArray.getColor(0, -16776961);
		this.valueColor = typedArray.getColor(4, -16777216);
		this.valueTextSize = typedArray.getDimension(5, this.valueTextSize);
		typedArray.recycle();
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		Paint boldPaint = this.textPaint;
		boldPaint.setFakeBoldText(true);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		this.barPaint = new Paint();
		this.barPaint.setAntiAlias(true);
		this.dragStartOffset = this.scrollOffset;
	}


	@Override
	@SuppressLint({"DrawAllocation"})
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Context context = this.getContext();
		float displayMetrics = (float) this.columnWidth;
		float density = context.getResources().getDisplayMetrics().density;
		// Column width converted back to dp with rounding, e.g. 60 px at density 2 gives 30 dp,
		// which is not counted as narrow below.
		int columnWidthDp = (int) ((displayMetrics / density) + 0.5F);
		int v = 0;

		int bottomLabelCount = this.bottomLabels.size();
		for (; v < bottomLabelCount; ++v) {
			Paint paint1 = this.barPaint;

			paint1.setStyle(Paint.Style.FILL);
			if (!this.bottomLabels.isEmpty()) {
				// Column v's right edge. With columnWidth 30, barWidth 8 and no scroll, column 0
				// ends at 38 and column 1 at 76.
				int x = (v + 1) * (this.columnWidth + this.barWidth) + this.scrollOffset;
				Rect textBounds = new Rect();
				Paint paint2 = this.textPaint;

				paint2.setColor(this.labelColor);
				paint2 = this.textPaint;

				paint2.setTextSize(this.labelTextSize);
				paint2 = this.textPaint;

				paint2.setTextAlign(Paint.Align.CENTER);
				paint2 = this.textPaint;

				paint2.getTextBounds((String) this.bottomLabels.get(v), 0, ((String) this.bottomLabels.get(v)).length(), textBounds);
				String label = (String) this.bottomLabels.get(v);
				// Centre of the bar, half a bar width left of the edge: 34 for column 0 in the
				// example above.
				float labelX = (float) (x - this.barWidth * 1 / 2);
				// narrow columns: every second label is raised so neighbours don't overlap
				float labelY = (float) (this.chartBottom + ((double) columnWidthDp < (double) 30 && v % 2 == 1 ? -25 : 0) - textBounds.height() * 1 / 2);

				paint2 = this.textPaint;
				canvas.drawText(label, labelX, labelY, paint2);
			}
		}

		int valueCount = this.values.size();

		for (int y = 0; y < valueCount; ++y) {
			Paint textPaint2 = this.barPaint;

			textPaint2.setStyle(Paint.Style.FILL);
			if (!this.values.isEmpty()) {
				int startPointOffset = (y + 1) * (this.columnWidth + this.barWidth) + this.scrollOffset;
				textPaint2 = this.textPaint;

				textPaint2.setTextSize(this.valueTextSize);
	
				textPaint2 = this.textPaint;

				textPaint2.setTextAlign(Paint.Align.CENTER);
				textPaint2 = this.textPaint;

				textPaint2.setColor(this.valueColor);
				// setColor just above resets alpha, so the goal dimming must be applied after it.
				// Values below goal draw at alpha 80, others fully opaque.
				if (goal > this.values.get(y)) {
					textPaint2 = this.textPaint;

					textPaint2.setAlpha(80);
				} else {
					textPaint2 = this.textPaint;

					textPaint2.setAlpha(255);
				}

				Rect numberBounds = new Rect();
				textPaint2 = this.textPaint;

				// valueTexts must have at least as many entries as values, or this lookup fails.
				textPaint2.getTextBounds(String.valueOf(this.valueTexts.get(y)), 0, ((String) this.valueTexts.get(y)).length(), numberBounds);
				String valueDraw = String.valueOf(this.valueTexts.get(y));

				float offSetX = (float) (startPointOffset - barWidth * 1 / 2);
				// Places the text labelGap above the bar top, since the bar top is chartBottom
				// minus bottomMargin minus the value height.
				float offSetY = (float) (this.chartBottom - this.values.get(y) * unitPx -
						numberBounds.height() * 1 / 2 - this.bottomMargin - labelGap);
				Paint valuePaint = this.textPaint;
				canvas.drawText(valueDraw, offSetX, offSetY, valuePaint);

				int barWidthOffset = this.barWidth;
				int chartBottomOffset = this.chartBottom;
				int bottomMarginOffSet = this.bottomMargin;

				// The bar stands on a baseline bottomMargin above the view bottom, leaving that
				// strip for the bottom labels.
				int startY = chartBottomOffset - bottomMarginOffSet;
				int heightMultiplier = unitPx * (Integer) this.values.get(y);
				int endY = chartBottomOffset - bottomMarginOffSet - heightMultiplier;

				// Vertical gradient from barStartColor at the base to barEndColor at the bar top.
				// Its x coordinate does not matter because both ends share it.
				LinearGradient gradient = new LinearGradient((float)barWidthOffset, (float)startY, (float)barWidthOffset, (float)endY, this.barStartColor, this.barEndColor, Shader.TileMode.CLAMP);
				Paint chartPaint = this.barPaint;


				chartPaint.setShader((Shader)gradient);
				RectF rectF = new RectF();
				// The bar occupies the last barWidth pixels of its column, so columnWidth is the
				// gap before it.
				rectF.left = (float) startPointOffset- (float)this.barWidth;
				rectF.right = (float) startPointOffset;
				rectF.bottom = (float)(this.chartBottom - this.bottomMargin);
				rectF.top = (float)(this.chartBottom - this.bottomMargin - unitPx * (Integer) this.values.get(y));

				float radius = this.cornerRadius;

				//Paint setUp
				if (goal > this.values.get(y)) {
					chartPaint = this.barPaint;
					chartPaint.setAlpha(80);
				} else {
					chartPaint = this.barPaint;
					chartPaint.setAlpha(255);
				}


				chartPaint = this.barPaint;
				canvas.drawRoundRect(rectF, radius, radius, chartPaint);
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);


		if (widthModeSpec != MeasureSpec.EXACTLY) {
			int cols = 12;


			// Without an exact width, the view asks for twelve columns plus one extra gap. With 8
			// and 30 px that is 38*12+30+10 = 496 px before padding.
			int totalCW = (this.barWidth + this.columnWidth) * cols + columnWidth + marginStart + marginEnd;

			widthSize = totalCW + this.getPaddingStart() + this.getPaddingEnd();
		}

		if (heightModeSpec != MeasureSpec.EXACTLY) {
			// Room for a bar of value 31, plus the label gap, the height of "SS" at 12sp, the
			// bottom strip and the margins.
			int cubeHeight = 31 ;
			int cubeHeightPx = cubeHeight * this.unitPx;

			Paint textPaint = new Paint();
			textPaint.setTextSize((float) FileUtils.sp2px(this.getContext(), 12.0F));

			Rect textBounds = new Rect();
			textPaint.getTextBounds("SS",0,2,textBounds);

			int textHeight = textBounds.height();

			int chartHeight = cubeHeightPx + this.labelGap + textHeight + this.bottomMargin + this.marginTop + marginBottom;


			heightSize = this.getPaddingStart() + chartHeight + this.getPaddingEnd();
		}

		this.setMeasuredDimension(widthSize, heightSize);

	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = this.getWidth();
		// onDraw measures every bar and label from this baseline, so it must be set by layout
		// before drawing.
		this.chartBottom = this.getHeight();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event != null) {
			switch (event.getAction()) {
				// Action codes 0, 1 and 2 are down, up and move. With fewer than 8 values the view
				// declines the gesture and never scrolls.
				case 0:
					if (this.values.size() < 8) {
						return false;
					}
					this.downX = event.getRawX();
					break;
				case 1:
					if (this.values.size() < 8) {
						return false;
					}
					// The new offset is the finger's travel since touch down added to the offset
					// the drag started from.
					this.scrollOffset = (int) (event.getRawX() - this.downX) + this.dragStartOffset;
					if (this.scrollOffset > 20) {
						this.scrollOffset = 20;

						// dragged past the first column: the activity shifts its range and reloads
						ChatListener listener = this.touchEvent;
						if (listener != null) {
							((DayTimeStatChatListener)listener).activity.dayOffset = ((DayTimeStatChatListener)listener).activity.dayOffset + 3;
							int dayCount = DayTimeStatActivity.dayCount;
							((DayTimeStatChatListener)listener).activity.refreshChart();
							int dayOffset = ((DayTimeStatChatListener)listener).activity.dayOffset;
						}
					}

					else if (this.scrollOffset * -1 > (this.columnWidth + this.barWidth) * this.values.size() - 500) {
						this.scrollOffset = ((this.columnWidth + this.barWidth) * this.values.size() - 500) * -1;
					}

					// Saving the clamped offset makes the next drag begin from it rather than from
					// the raw finger position.
					this.dragStartOffset = this.scrollOffset;
					break;
				case 2:
					if (this.values.size() < 8) {
						return false;
					}
					// Move applies the same clamping as release but only redraws and never
					// notifies the listener.
					this.scrollOffset = (int) (event.getRawX() - this.downX) + this.dragStartOffset;

					if (this.scrollOffset > 20) {
						this.scrollOffset = 20;
					}

					else if (this.scrollOffset * -1 > (this.columnWidth + this.barWidth) * this.values.size() - 500) {
						this.scrollOffset = ((this.columnWidth + this.barWidth) * this.values.size() - 500) * -1;
					}
					this.invalidate();
			}

			return true;
		}
		else {
			// A null event is passed to the base class instead of being handled here.
			return super.onTouchEvent((MotionEvent) null);
		}
	}




	/**
	 * Empty marker type. The view casts it to DayTimeStatChatListener to reach the activity when
	 * the drag overshoots.
	 */
	public interface ChatListener {

	}

	public final void setStartIndex(int startIndex) {
		// Scrolls so column startIndex takes column 0's place. For startIndex 3 with a 38 px step
		// the offset is -114, and column 3's edge lands at 4*38-114 = 38.
		this.scrollOffset = (this.columnWidth + this.barWidth) * startIndex * -1;
		this.dragStartOffset = this.scrollOffset;
	}


	public final void setData(List<Integer> val, List<String> strVal, List<String> xaxis) {
		// Keeps the given lists themselves. values and valueTexts are indexed together, while
		// bottomLabels is drawn by its own count.
		this.values = val;
		this.valueTexts = strVal;
		this.bottomLabels = xaxis;
		this.invalidate();
	}

	public final ChatListener getTouchEvent() {
		return this.touchEvent;
	}

	public final void setTouchEvent(ChatListener mapTouchEvent) {
		this.touchEvent = mapTouchEvent;
	}

	public final void setGoal(int i) {
		// Only affects opacity. Bars and texts whose value is below goal are drawn dimmed on the
		// next redraw.
		this.goal = i;
	}
}
