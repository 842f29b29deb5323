package app.recorder;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
	}
}
