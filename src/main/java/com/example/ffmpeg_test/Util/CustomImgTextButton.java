/*
 * A compound view that reads image and text settings from XML attributes in its constructor,
 * inflates a layout holding an image view and a text view into itself, and applies the settings
 * once. Later, only the text and text color setters also update the shown view.
 */
package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import drawing.ShapeDrawer;

public class CustomImgTextButton extends LinearLayout {
    public String text;
    public float textSize;
    public int imageSrc;
    public int textColor;

    public float imageWidth;
    public float imageHeight;

    public CustomImgTextButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Attributes are read by their position in this array: 0 image height, 1 image resource, 2
        // image width, 3 text color, 4 text size, 5 text.
        TypedArray customBtAttrs = context.obtainStyledAttributes(attrs, ShapeDrawer.imgTextButtonAttrs);
        float defaultPixelValue = FileUtils.dp2px(context,0);
        // When no text color is given, theme mode 1 gets the first gray and any other mode gets
        // the second.
        int defaultColor =
                (ThemeHelper.getThemeMode(context) == 1) ?
                        Color.parseColor("#E0E0E0") : Color.parseColor("#404040");
        this.textColor = customBtAttrs.getColor(3,defaultColor);
        this.text =  customBtAttrs.getString(5);
        // A value of 0 means no size was set, so setLayout keeps the layout's own text size.
        this.textSize = customBtAttrs.getDimensionPixelSize(4,0);
        this.imageSrc = customBtAttrs.getResourceId(1,Color.GREEN);
        this.imageWidth = customBtAttrs.getDimension(2,defaultPixelValue);
        this.imageHeight = customBtAttrs.getDimension(0,defaultPixelValue);

        setLayout(context);
        customBtAttrs.recycle();
    }
    private void setLayout(Context context)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the children to this view, so the later
        // findViewById calls in the setters reach them.
        View view = layoutInflater.inflate(R.layout.img_text_bt,this,true);
        ImageView imageView = view.findViewById(R.id.imgTextBt);
        imageView.setImageResource(this.imageSrc);
        // Only the width is checked; once it is nonzero, the height is applied as well, and both
        // are cut down to whole pixels.
        if (this.imageWidth != 0 )
        {
            LayoutParams layoutParams = new LayoutParams((int) this.imageWidth, (int) this.imageHeight);
            imageView.setLayoutParams(layoutParams);
        }
        TextView textView = view.findViewById(R.id.imgTextTxt);
        textView.setText(text);
        textView.setTextColor(textColor);
        if (this.textSize != 0)
        {
            // The size is given in pixels because getDimensionPixelSize already converted it; for
            // example, 16dp at density 2 arrives as 32 and is drawn at 32 pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
    }
    public int getImageSrc() {
        return imageSrc;
    }
    public String getText() {
        return text;
    }
    public int getTextColor() {
        return textColor;
    }
    public float getTextSize() {
        return textSize;
    }
    /**
     * Only the field changes here; the image view keeps the height it got in the constructor.
     */
    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }
    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }
    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }
    public void setText(String text) {
        this.text = text;
        TextView textView = this.findViewById(R.id.imgTextTxt);
        textView.setText(text);
    }
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        TextView textView = this.findViewById(R.id.imgTextTxt);
        textView.setTextColor(textColor);
    }
    /**
     * Only the field changes; the text view keeps its current size.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
