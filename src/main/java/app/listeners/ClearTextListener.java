/*
 * Empties the EditText given at construction, whatever view fires the click.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

public final class ClearTextListener implements View.OnClickListener {
    public final EditText text;
    public ClearTextListener(EditText text){this.text = text;}
    @Override
    public void onClick(View v) {
        text.setText("");
    }
}
