/*
 * Builds a tip dialog from the owner fragment's activity, puts the message into ToastContentSub,
 * binds the ok and quit buttons, and shows it. It creates views, so it must run on the UI thread.
 */
package app.listeners;

import android.widget.TextView;

import app.recorder.BaseDialog;
import com.example.ffmpeg_test.R;

public final class TipToastTask implements Runnable {
    public final HomeTickTask owner;
    public final String message;

    public TipToastTask(HomeTickTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // The fragment must still be attached so getActivity() returns an activity; 320, 300 and
        // true go to BaseDialog unchanged.
        BaseDialog baseDialog = new BaseDialog(owner.fragment.getActivity(), R.layout.common_tip_toast, 320, 300, true);
        ((TextView) baseDialog.findViewById(R.id.ToastContentSub)).setText(message);

        baseDialog.bindButton(R.id.toast_ok, new TipOkListener(baseDialog));
        baseDialog.bindButton(R.id.toast_quit, new TipQuitListener());

        baseDialog.show();
    }

    /**
     * Pressing ok only sets the dialog's dismissedByUser flag; a long press is ignored.
     */
    public static final class TipOkListener implements BaseDialog.ButtonCallback {
        public final BaseDialog dialog;

        public TipOkListener(BaseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onPress() {
            dialog.dismissedByUser = true;
        }

        @Override
        public final void onLongPress() {
        }
    }
    /**
     * The quit button reacts to neither a press nor a long press.
     */
    public static final class TipQuitListener implements BaseDialog.ButtonCallback {
        @Override
        public final void onPress() {
        }

        @Override
        public final void onLongPress() {
        }
    }
}
