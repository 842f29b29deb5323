/*
 * A long press opens a VIP code dialog. Its OK button derives the expected code from the last five
 * characters of the user id. It runs CryptoUtil.generateCode, then CryptoUtil.transform, sums the
 * resulting bytes and multiplies by three. The result is compared as decimal text with the typed
 * input. A match shows a toast, broadcasts a "VipCracked" intent and flags the dialog dismissed;
 * either way a crack_me event is reported. Two extra buttons appear only when the last user name
 * equals one fixed account; they write derived values into the input field.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.recorder.BaseDialog;
import app.player.CryptoUtil;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

public final class VipCrackLongClick implements View.OnLongClickListener {
    public final AboutMeFragment fragment;

    @Override
    public final boolean onLongClick(View view) { // android.view.View.OnLongClickListener
        BaseDialog crackDialog = new BaseDialog(fragment.getActivity(),
                                                R.layout.vip_crack_toast, 300, 180, true);

        crackDialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
            @Override
            public void onPress() {
                // Taking the last five characters needs a user id of at least five characters; a
                // shorter id throws before any toast appears.
                byte[] sumBytes = CryptoUtil.transform(CryptoUtil.generateCode(
                        fragment.userId.substring(fragment.userId.length() -
                                                          5)))
                        .getBytes();

                int sum = 0;
                // Java bytes are signed, so any byte above 127 in the default charset encoding
                // adds a negative amount to the sum.
                for (int y = 0; y < sumBytes.length; ++y) {
                    sum += sumBytes[y];
                }

                // For example, transformed bytes that sum to 400 give an expected value of 1200,
                // which must be typed exactly as "1200".
                int expectedVipValue = sum * 3;

                EditText vipInput = (EditText) crackDialog.findViewById(R.id.edit_vip_month);
                String vipText = vipInput.getText().toString();

                String expectedStr = "" + expectedVipValue;
                // compareTo returns 0 only for identical strings, so input with leading zeros or
                // surrounding spaces fails the check.
                int cmp = expectedStr.compareTo(vipText);
                if (cmp == 0) {
                    Toast.makeText(fragment.context, "vip码输入正确",
                                   Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent("VipCracked");
                    fragment.context.sendBroadcast(intent);
                    crackDialog.dismissedByUser = true;
                } else {
                    Toast.makeText(fragment.context, "vip码输入错误",
                                   Toast.LENGTH_SHORT).show();
                }

                // The event records both the expected value and the raw input, whether or not they
                // matched.
                ReportApi.trackEvent("crack_me",
                                                        "input_vip_code:" + expectedVipValue + " " +
                                                                "input: " + vipText);
            }

            @Override
            public void onLongPress() {
            }
        });

        crackDialog.bindButton(R.id.toast_quit, new DismissDialogAction(crackDialog));
        View checkBtn = crackDialog.findViewById(R.id.crack_check);
        String userName = PlayDataManager.getInstance().getPlayInfoPref(
                "last_user_name");

        // A null name maps to -1, and any name other than the fixed account also gives a nonzero
        // result; in both cases the two extra buttons are hidden.
        int hasPermission = userName == null ? -1 : userName.compareTo("owner@mail.example");
        if (hasPermission != 0)
            checkBtn.setVisibility(View.GONE);
        else {
            crackDialog.bindButton(R.id.crack_check, new BaseDialog.ButtonCallback() {
                @Override
                public void onPress() {
                    try {
                        EditText vipEdit = (EditText) crackDialog.findViewById(R.id.edit_vip_month);
                        String editText = vipEdit.getText().toString();
                        // Unlike the OK button, this path transforms the typed text directly,
                        // without generateCode. Feeding it the output of the gen-code button
                        // therefore reproduces the value the OK button expects for that id.
                        String encoded = CryptoUtil.transform(editText);
                        byte[] encodedBytes = encoded.getBytes();
                        int sum = 0;
                        for (int i = 0; i < encodedBytes.length; ++i)
                            sum += encodedBytes[i];

                        // The result is appended after the typed text. For example, input "abc"
                        // whose transformed bytes sum to 300 becomes "abc: 900".
                        vipEdit.setText(editText + ": " +
                                                (sum * 3));

                        Toast.makeText(fragment.context, "vip码已显示",
                                       Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(fragment.context, "校验错误",
                                       Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLongPress() {
                }
            });
        }

        View codeBtn = crackDialog.findViewById(R.id.crack_gen_code);
        if (hasPermission != 0)
            codeBtn.setVisibility(View.GONE);
        else {
            crackDialog.bindButton(R.id.crack_gen_code, new BaseDialog.ButtonCallback() {
                @Override
                public void onPress() {
                    try {
                        EditText vipEdit = (EditText) crackDialog.findViewById(R.id.edit_vip_month);
                        String editText = vipEdit.getText().toString();
                        // As with the OK button, only the last five characters count. Shorter
                        // input throws here and ends in the error toast below.
                        String suffix = editText.substring(editText.length() - 5);
                        String code = CryptoUtil.generateCode(suffix);
                        vipEdit.setText(editText + ": " +
                                                code);

                        Toast.makeText(fragment.context, "id码已生成code",
                                       Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(fragment.context, "错误",
                                       Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLongPress() {
                }
            });
        }

        crackDialog.show();
        // Returning true consumes the long press.
        return true;
    }

    public VipCrackLongClick(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

}
