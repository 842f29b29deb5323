package app.listeners;

import android.view.View;

public final class HidePromotionClickListener implements View.OnClickListener {
    public final View view;

    public HidePromotionClickListener(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.view.setVisibility(View.GONE);
    }
}
