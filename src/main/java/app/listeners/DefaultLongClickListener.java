/*
 * Long-click handler that does nothing and returns false, leaving the event unconsumed.
 */
package app.listeners;

import android.view.View;

public final class DefaultLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return false;
    }
}
