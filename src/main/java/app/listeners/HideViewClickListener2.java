package app.listeners;

import android.view.View;

public final class HideViewClickListener2 implements View.OnClickListener {
    public final View view;

    public HideViewClickListener2(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.view.setVisibility(View.GONE);
    }
}
