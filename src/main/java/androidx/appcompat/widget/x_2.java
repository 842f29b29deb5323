package androidx.appcompat.widget;

import java.util.HashMap;

// The app's remote config (R8 moved it into this package): key -> value, filled from the server's /getConfig reply
// and by the app's own switches (AIParse, payType, payDlgTip, playFile, backgroundServiceManual, event names not to track).
public final class x_2 {
    private static final x_2 instance = new x_2();

    public final HashMap<String, String> b = new HashMap<>();

    public static x_2 a() {
        return instance;
    }

    public String b(String key) {
        return b.get(key);
    }

    public void c(String key, String value) {
        b.put(key, value);
    }
}
