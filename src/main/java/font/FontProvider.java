package font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base helpers for creating typefaces from font files and font resources.
 */
public class FontProvider {

    @SuppressLint("BanConcurrentHashMap")
    public ConcurrentHashMap<Long, FontFamilyFilesResourceEntry> fontCache = new ConcurrentHashMap<>();

    /**
     * A helper method for finding the best matching desired font from the array of fonts.
     *
     * @param fonts an array of fonts
     * @param style the requested style
     * @param fontRetrieval an interface that provides font metadata for the given type.
     * @param <T> the font object type
     * @return the font that best matches the requested style
     */
    public static <T> T findBestMatch(T[] fonts, int style, FontAttributes<T> fontRetrieval) {
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;

        final boolean targetItalic = (Typeface.ITALIC & style) != 0;
        T best = null;
        int bestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            int score = Math.abs(
                    fontRetrieval.getWeight(font) - targetWeight) * 2
                    + (fontRetrieval.isItalic(font) == targetItalic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    public FontFileResourceEntry findBestFont(FontFileResourceEntry[] fonts,
                               int style) {
        return findBestMatch(fonts, style, new WeightItalicAccessor());
    }

    public interface FontAttributes<T> {
        int getWeight(T obj);
        boolean isItalic(T obj);
    }

    public Typeface createFromFontFiles(Context context, FontFileResourceEntry[] fonts, int style) {
        throw null;
    }

    public Typeface createFromEntry(Context context, FontFamilyFilesResourceEntry entry, Resources resources, int style) {
        throw null;
    }

    public Typeface createFromResource(Context context, Resources resources, int id, String path, int style) {
        File file = FontFileUtil.createCacheFile(context);
        if (file == null)
            return null;
        try {
            if (FontFileUtil.copyResourceToFile(file, resources, id))
                return Typeface.createFromFile(file.getPath());
            return null;
        } catch (RuntimeException runtimeException) {
            return null;
        } finally {
            file.delete();
        }
    }
}
