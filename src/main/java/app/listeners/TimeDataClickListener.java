package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.ffmpeg_test.DayTimeStatActivity;

import app.recorder.BaseDialog;

public final class TimeDataClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  @Override public final void onClick(View v) {
    switch (this.kind) {
      case 0:
        final Activity activity = (Activity) this.target;
        activity.startActivity(new Intent(activity, DayTimeStatActivity.class));
        break;
      case 1:
        final Fragment fragment = (Fragment) this.target;
        fragment.startActivity(new Intent(fragment.requireContext(), DayTimeStatActivity.class));
        break;
      case 2:
        final View cover = (View) this.target;
        cover.setVisibility(cover.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        break;
      default:
        final BaseDialog.ButtonCallback callback = (BaseDialog.ButtonCallback) this.target;
        if (callback != null) {
          callback.onPress();
        }
        break;
    }
  }
  public TimeDataClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
