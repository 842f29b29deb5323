/*
 * Lets FontProvider read weight and italic style from a FontFileResourceEntry by delegating to the
 * entry's own getters.
 */
package font;

import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

public final class WeightItalicAccessor implements FontProvider.FontAttributes<FontFileResourceEntry> {
    @Override
    public final int getWeight(FontFileResourceEntry font) {
        return font.getWeight();
    }

    @Override
    public final boolean isItalic(FontFileResourceEntry font) {
        return font.isItalic();
    }
}
