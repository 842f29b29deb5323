/*
 * Hides a fixed target view, which need not be the clicked view, by setting it to GONE so it also
 * stops taking layout space.
 */
package app.listeners;

import android.view.View;

/**
 * 隐藏指定 View 的 OnClickListener
 */
public final class HideViewListener implements View.OnClickListener {
    public final View view;

    public HideViewListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}
