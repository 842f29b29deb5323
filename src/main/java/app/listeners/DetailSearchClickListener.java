/*
 * Handles clicks for both the apply and cancel buttons of the search panel. Mode 0 reloads the
 * file list with the keyword typed into edit_search_view. Any other mode hides panel_search_view
 * and reloads with an empty keyword. Both paths keep the activity's current detailType and the
 * sortKey captured at construction.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.example.ffmpeg_test.DetailFileActivity;
import com.example.ffmpeg_test.R;

public final class DetailSearchClickListener implements View.OnClickListener {
    public final int mode;
    public final DetailFileActivity activity;
    public final String sortKey;

    public DetailSearchClickListener(DetailFileActivity activity, String sortKey, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.sortKey = sortKey;
    }

    @Override
    public final void onClick(View view) {
        String action;
        switch (mode) {
            case 0:
                // Apply (search keyword typed)
                DetailFileActivity a0 = activity;
                String key0 = sortKey;
                int sizeFilter0 = DetailFileActivity.DEFAULT_TYPE;
                // The keyword is read at click time, so it holds whatever the field contains then,
                // passed as typed with no trimming.
                action = ((EditText) a0.findViewById(R.id.edit_search_view)).getText().toString();
                a0.loadFiles(a0.detailType, key0, true, action, 0);
                break;
            default:
                // Cancel: hide the search panel and reload without a keyword
                DetailFileActivity a1 = activity;
                String key1 = sortKey;
                int sizeFilter1 = DetailFileActivity.DEFAULT_TYPE;
                action = "";
                a1.findViewById(R.id.panel_search_view).setVisibility(View.GONE);
                // Passes false where the apply branch passes true, together with the empty
                // keyword.
                a1.loadFiles(a1.detailType, key1, false, action, 0);
                break;
        }
    }
}
