/*
 * Long-click handler that consumes every long press by returning true, so a long press never also
 * triggers the click handler.
 */
package app.player;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MenuAdapter adapter;

    public ItemLongClickListener(MenuAdapter adapter, int position){
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
