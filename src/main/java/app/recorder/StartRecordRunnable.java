/*
 * Defers starting a RecordDialog's recording until whatever executes this Runnable calls run.
 */
package app.recorder;

public final class StartRecordRunnable implements Runnable {
    public final RecordDialog dialog;

    public StartRecordRunnable(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.startRecording();
    }
}
