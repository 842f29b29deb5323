package app.recorder;

import android.view.View;

public final class ShowViewClickListener implements View.OnClickListener {
	public final View target;

	public ShowViewClickListener(View target) {
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		this.target.setVisibility(View.VISIBLE);
	}
}
