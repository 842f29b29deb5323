package font.callback;

import fontrequest.FontRequestResult;

public interface FontResultCallback {
    void onFontResult(FontRequestResult result, int value);
}
