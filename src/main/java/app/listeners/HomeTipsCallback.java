/*
 * Fills the home fragment's fileNames list with tip strings from a report-API response, and
 * ignores failures.
 */
package app.listeners;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONArray;
import org.json.JSONException;

public final class HomeTipsCallback implements ReportApi.ResponseCallback {
    public final HomeFragment fragment;

    public HomeTipsCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onFailure(int i, String str) {
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onSuccess(int i, String str) {
        try {
            // The body must be a JSON array. Elements are appended in order, so repeated responses
            // add duplicates. A malformed body stops parsing, and entries added before the error
            // are kept.
            JSONArray jSONArray = new JSONArray(str);
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                this.fragment.fileNames.add(jSONArray.getString(i2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
