/*
 * Long-click handler with no action, where returning false leaves the event unconsumed for the
 * view's normal click handling.
 */
package app.listeners;

import android.view.View;

public final class EmptyLongClickListener implements View.OnLongClickListener {
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return false;
    }
}
