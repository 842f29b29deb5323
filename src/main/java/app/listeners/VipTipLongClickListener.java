/*
 * On long press, builds a tip dialog with a title, a code produced by CryptoUtil.encode from the
 * last five characters of the host's userId, and an OK label. It logs the code, binds both buttons
 * to listeners that set the dismiss flag, and shows the dialog. It returns true to consume the
 * long press.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.ReportApi;

import app.recorder.BaseDialog;
import app.player.CryptoUtil;

public final class VipTipLongClickListener implements View.OnLongClickListener {
  public final AboutMeFragment host;
  @Override public final boolean onLongClick(View v) {
    final  BaseDialog dlg = new BaseDialog(host.getActivity(), R.layout.vip_tip_toast, 300, 180, false);
    TextView tvToastContent = (TextView) dlg.findViewById(R.id.ToastContent);
    if (tvToastContent != null) {
      tvToastContent.setText("提示");
    }
    tvToastContent = (TextView) dlg.findViewById(R.id.ToastContentSub);
    if (tvToastContent != null) {
      // Requires a userId of at least five characters; a shorter one makes substring throw.
      String pay = host.userId.substring(host.userId.length() - 5);
      String content = CryptoUtil.encode(pay);
      tvToastContent.setText("请将下面代码发给客服处理:\n\n" + content);
      ReportApi.trackEvent("crack_me", "show_vip_code:" + content);
    }
    TextView textView = (TextView) dlg.findViewById(R.id.toast_ok);
    if (textView != null) {
      textView.setText("确定");
    }
    dlg.bindButton(R.id.toast_ok, new VipTipOkListener(dlg));
    dlg.bindButton(R.id.toast_quit, new VipTipQuitListener(dlg));
    dlg.show();
    return true;
  }
  public VipTipLongClickListener(AboutMeFragment host) {
    this.host = host;
  }
}
