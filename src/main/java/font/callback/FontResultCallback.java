/*
 * Receives a font family lookup result together with an int value.
 */
package font.callback;

import androidx.core.provider.FontsContractCompat.FontFamilyResult;

public interface FontResultCallback {
    void onFontResult(FontFamilyResult result, int value);
}
