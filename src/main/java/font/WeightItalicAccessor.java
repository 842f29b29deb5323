package font;

import fontfile.FontFileEntry;

public final class WeightItalicAccessor implements FontProvider.FontAttributes<FontFileEntry> {
    @Override
    public final int getWeight(FontFileEntry font) {
        return font.weight;
    }

    @Override
    public final boolean isItalic(FontFileEntry font) {
        return font.italic;
    }
}
