package drawing;

import android.text.Layout;
import android.widget.TextView;

import app.shape.PathBuilder;

public class ShapeDrawer {

    // attribute arrays read by index by the custom views; the layouts set none of them, so every read gives its default
    public static final int[] circleBarViewAttrs = new int[1];
    public static final int[] imgTextButtonAttrs = new int[6];
    public static final int[] styleable = new int[8];
    public static final int[] voiceLineAttrs = new int[10];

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
