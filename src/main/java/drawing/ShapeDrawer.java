package drawing;

import android.text.Layout;
import android.widget.TextView;

import com.example.ffmpeg_test.R;

import app.shape.PathBuilder;

public class ShapeDrawer {

    // attribute arrays the custom views read by index
    public static final int[] circleBarViewAttrs = R.styleable.CircleBarView;
    public static final int[] imgTextButtonAttrs = R.styleable.CustomImgTextButton;
    public static final int[] styleable = R.styleable.SingleChatView;
    public static final int[] voiceLineAttrs = R.styleable.VoiceLineView;

    public void drawArc(PathBuilder pb, float startAngle, float endAngle) {
    }

    // the word under the point (x, y) of the view
    public static String getWordAt(TextView view, int x, int y) {
        Layout layout = view.getLayout();
        String text = view.getText().toString();
        if (layout == null || text.length() == 0) {
            return "";
        }
        int line = layout.getLineForVertical(y - view.getTotalPaddingTop() + view.getScrollY());
        int offset = layout.getOffsetForHorizontal(line, x - view.getTotalPaddingLeft() + view.getScrollX());
        int start = Math.min(offset, text.length());
        int end = start;
        while (start > 0 && Character.isLetter(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && Character.isLetter(text.charAt(end))) {
            end++;
        }
        return text.substring(start, end);
    }
}
