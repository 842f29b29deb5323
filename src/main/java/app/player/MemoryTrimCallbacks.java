/*
 * Process-level callbacks that log memory-trim, low-memory and configuration events under the tag
 * "123456". Only the TRIM_MEMORY_COMPLETE level does extra work.
 */
package app.player;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.util.Log;

import java.util.ResourceBundle;

public final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    @Override
    public final void onTrimMemory(int level) {
        if(level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE){
            // At this level the process is near the top of the kill list. clearCache drops the
            // resource bundles loaded through the caller's class loader.
            ResourceBundle.clearCache();
        }
        Log.d("123456","onTrimMemory : " + level);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Log.d("123456","onConfigurationChanged : " + newConfig);
    }

    @Override
    public final void onLowMemory() {
        Log.d("123456","onLowMemory ");
    }
}
