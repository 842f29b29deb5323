/*
 * Click handler that hides a fixed target view with GONE, so it also stops taking layout space.
 */
package app.listeners;

import android.view.View;

public final class HideViewClickListener implements View.OnClickListener {
    public final View view;

    public HideViewClickListener(View v) {
        this.view = v;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View v) {
        this.view.setVisibility(View.GONE);
    }
}
