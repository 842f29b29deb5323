/*
 * Single click listener whose action is chosen by kind: 0 runs a search in a local-file fragment,
 * 1 closes its search panel, and any other value presses a dialog button. target and view are
 * untyped and cast per kind, so the constructor arguments must match the chosen kind or the click
 * throws ClassCastException.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.example.ffmpeg_test.LocalFileFragment;
import com.example.ffmpeg_test.R;

import app.recorder.BaseDialog;

public final class SwitchClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public final Object view;
  @Override public final void onClick(View v) {
    switch (this.kind) {
      case 0:
        final LocalFileFragment searchFragment = (LocalFileFragment) this.target;
        final View searchRoot = (View) this.view;
        // The keyword is read when the click happens, so it uses whatever text is in the box at
        // that moment.
        searchFragment.searchKeyword =
        ((EditText) searchRoot.findViewById(R.id.edit_search_view)).getText().toString();
        searchFragment.isSearching = true;
        searchFragment.refreshList(false);
        break;
      case 1:
        final LocalFileFragment closeFragment = (LocalFileFragment) this.target;
        final View panelRoot = (View) this.view;
        panelRoot.findViewById(R.id.panel_search_view).setVisibility(View.GONE);
        closeFragment.isSearching = false;
        closeFragment.refreshList(false);
        break;
      default:
        final BaseDialog dialog = (BaseDialog) this.target;
        final BaseDialog.ButtonCallback callback = (BaseDialog.ButtonCallback) this.view;
        // A null callback just closes the dialog; when a callback is present, it runs before the
        // dialog is dismissed.
        if (callback != null) {
          callback.onPress();
        }

        dialog.dismiss();
        break;
    }
  }
  public SwitchClickListener(Object target, Object view, int kind) {
    this.kind = kind;
    this.target = target;
    this.view = view;
  }
}
