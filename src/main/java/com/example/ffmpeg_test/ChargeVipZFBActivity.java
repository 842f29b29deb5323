package com.example.ffmpeg_test;

import android.os.Bundle;

import com.example.ffmpeg_test.Util.ApiPostTask;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.ChargeCallback;
import app.listeners.ChargeResultCallback;

import app.player.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeVipZFBActivity extends BaseActivity
{
	public static final int requestCode = 0;
	public int payState = -1;
	public String tradeNo;
	public String uid;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ThemeHelper.applyTheme(this);
		setContentView(R.layout.activity_charge_vip_zfb);

		ThemeHelper.applyLightStatusBar(this);

		final String payId = getIntent().getStringExtra("intent_extra_update_pro_pay_id");
		final String title = getIntent().getStringExtra("intent_extra_update_pro_title");
		actionBarId = R.id.charge_vip_abc;
		titleText = "支付中 " + title;

		setupActionBar();

		uid = FileUtils.getUid();
		{
			String url = "/payReq";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", uid);
				jsonObject.put("payId", payId);

				String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
				if (userName != null && userName.length() > 0) {
					jsonObject.put("userName", userName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = jsonObject.toString();
			// the reply's jump_url opens in the browser (PayResultRunnable)
			ChargeCallback cb = new ChargeCallback(this);
			Thread thread = new Thread(new ApiPostTask(url, data, cb));
			thread.start();
		}
	}

	@Override
	public final void onResume(){
	    super.onResume();
	    if(payState == 1) {
			if (tradeNo != null && tradeNo.length() > 0) {
				String url = "/payQuery";

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("uid", uid);
					String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
					if (userName != null && userName.length() > 0) {
						jsonObject.put("userName", userName);
					}
					jsonObject.put("tradeNo", tradeNo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String data = jsonObject.toString();
				ChargeResultCallback cb = new ChargeResultCallback(ChargeVipZFBActivity.this);
				Thread thread = new Thread(new ApiPostTask(url, data, cb));
				thread.start();
			}
		}
    }
}
