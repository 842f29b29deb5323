package app.listeners;

import android.view.View;
import android.widget.Switch;

/**
 * On click, shows the three views while the switch is off and hides them while it is on.
 */
public final class ToggleVisibilityListener implements View.OnClickListener {
    public final Switch switchView;
    public final View viewB, viewC, viewD;

    public ToggleVisibilityListener(Switch switchView, View viewB, View viewC, View viewD) {
        this.switchView = switchView;
        this.viewB = viewB;
        this.viewC = viewC;
        this.viewD = viewD;
    }

    @Override
    public final void onClick(View view) {
        int visibility = !switchView.isChecked() ? View.VISIBLE : View.GONE;
        viewB.setVisibility(visibility);
        viewC.setVisibility(visibility);
        viewD.setVisibility(visibility);
    }
}
