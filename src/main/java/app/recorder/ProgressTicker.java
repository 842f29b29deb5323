package app.recorder;

public final class ProgressTicker implements Runnable {
	public final RecordDialog dialog;

	public ProgressTicker(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final void run() {
		while (true) {
			RecordDialog dialog = this.dialog;
			if (!(dialog.state == 4 || dialog.segMode)) {
				break;
			}

			dialog.mH.sendEmptyMessage(1);
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
