/*
 * Applies a charge response to the owning ChargeVipActivity. A nonzero result code shows the body
 * in an error toast and closes the activity. A zero code parses the body as JSON, stores trade_no
 * on the activity, loads jump_url into its WebView with JavaScript enabled, and sets payState to
 * 1.
 */
package app.listeners;

import android.webkit.WebView;
import android.widget.Toast;

import com.example.ffmpeg_test.ChargeVipActivity;
import com.example.ffmpeg_test.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeResultTask implements Runnable {
    public final PayResultCallback owner;
    public final int resultCode;
    public final String body;

    public ChargeResultTask(PayResultCallback owner, int resultCode, String body) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.body = body;
    }

    @Override
    public final void run() {
        PayResultCallback owner = this.owner;
        int resultCode = this.resultCode;
        String body = this.body;
        // Any nonzero code is a failure, and the raw body becomes the toast text.
        if (resultCode != 0) {
            Toast toast = Toast.makeText(owner.activity.p, "pay error : " + body, Toast.LENGTH_SHORT);
            toast.show();
            owner.activity.finish();
            return;
        }
        try {
            JSONObject resJson = new JSONObject(body);
            // A missing key throws here, which skips the WebView setup and leaves payState
            // unchanged.
            String paymentUrl = resJson.getString("jump_url");
            owner.activity.tradeNo = resJson.getString("trade_no");
            ChargeVipActivity activity = owner.activity;
            WebView webView = (WebView) activity.findViewById(R.id.web_view);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(paymentUrl);
            ChargeVipWebViewClient chargeVipWebViewClient = new ChargeVipWebViewClient(activity);
            webView.setWebViewClient(chargeVipWebViewClient);
            owner.activity.payState = 1;
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
