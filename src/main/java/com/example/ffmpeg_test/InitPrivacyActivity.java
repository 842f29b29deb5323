/*
 * Shows the privacy consent dialog as soon as the activity is created and turns the user's choice
 * into a broadcast. The privacy and protocol labels keep their layout text, wrapped in an
 * underline-styled span and parsed with Html.fromHtml. Four callbacks are bound to the dialog. The
 * OK button stores last_init_privacy as "1", broadcasts PrivacyAgreementResult with 1 and
 * finishes. The quit button broadcasts 0 and finishes without storing anything. The two labels
 * open WebBrowser with IntentExtraUrlType 2 for privacy and 1 for protocol.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.PlayDataManager;

import app.recorder.BaseDialog;

import app.base.AppBaseActivity;

public class InitPrivacyActivity extends AppBaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_init_privacy);
        Window window = this.getWindow();
        window.setStatusBarColor(getColor(R.color.Grey100));

        final BaseDialog dialog = new BaseDialog(this, R.layout.privacy_tip_toast, 320, 280, true);
        TextView privacyText = (TextView) dialog.findViewById(R.id.ToastContentPrivacy);
        // Reads the text set by the layout before replacing it with the parsed HTML; the protocol
        // label below goes through the same read, wrap and set steps.
        String text = privacyText.getText().toString();
        StringBuilder builder = new StringBuilder();
        builder.append("<span style=\"text-decoration:underline\">").append(text).append("</span>");
        String htmlText = builder.toString();
        privacyText.setText(Html.fromHtml(htmlText));
        TextView protocolText = (TextView) dialog.findViewById(R.id.ToastContentProtocol);
        String protocol = protocolText.getText().toString();
        StringBuilder protocolBuilder = new StringBuilder();
        protocolBuilder.append("<span style=\"text-decoration:underline\">").append(protocol).append("</span>");
        String protocolHtml = protocolBuilder.toString();
        protocolText.setText(Html.fromHtml(protocolHtml));

        dialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {

            public void onPress() {
                PlayDataManager mgr = PlayDataManager.getInstance();
                // Only this accept path writes the preference; after a refusal last_init_privacy
                // is left as it was.
                mgr.setPlayInfoPref("last_init_privacy","1");
                Intent intent = new Intent("PrivacyAgreementResult");
                intent.putExtra("privacy_agreement_result", 1);
                // Listeners for PrivacyAgreementResult get privacy_agreement_result 1 from this
                // button and 0 from the quit button.
                InitPrivacyActivity.this.sendBroadcast(intent);
                InitPrivacyActivity.this.finish();
                // Both the accept and quit paths set this flag after finishing the activity.
                dialog.dismissedByUser = true;
            }

            public void onLongPress() {
            }
        });
        dialog.bindButton(R.id.toast_quit, new BaseDialog.ButtonCallback() {

            public void onPress() {
                Intent intent = new Intent("PrivacyAgreementResult");
                intent.putExtra("privacy_agreement_result", 0);
                InitPrivacyActivity.this.sendBroadcast(intent);
                InitPrivacyActivity.this.finish();
                dialog.dismissedByUser = true;
            }

            public void onLongPress() {
            }
        });
        dialog.bindButton(R.id.ToastContentPrivacy, new BaseDialog.ButtonCallback() {

            public void onPress() {
                // This activity is not finished here, so returning from WebBrowser lands back on
                // it; type 2 is sent for the privacy label and 1 for the protocol label.
                Intent intent = new Intent();
                intent.setClass(InitPrivacyActivity.this, WebBrowser.class);
                intent.putExtra("IntentExtraUrlType", 2);
                InitPrivacyActivity.this.startActivity(intent);
            }

            public void onLongPress() {
            }
        });
        dialog.bindButton(R.id.ToastContentProtocol, new BaseDialog.ButtonCallback() {

            public void onPress() {
                Intent intent = new Intent();
                intent.setClass(InitPrivacyActivity.this, WebBrowser.class);
                intent.putExtra("IntentExtraUrlType", 1);
                InitPrivacyActivity.this.startActivity(intent);
            }

            public void onLongPress() {
            }
        });
        // Shown only after all four callbacks are bound.
        dialog.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
