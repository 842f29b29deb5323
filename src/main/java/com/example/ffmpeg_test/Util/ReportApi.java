/*
 * Static helpers that build JSON request bodies and send them through RemoteRequest, plus small
 * parsers for JSON replies. Most builders put the device id in as uid and add the last user name
 * and app version only when non-empty. Each body then goes either to a fixed direct URL or through
 * sendWithService with a path. Replies arrive through ResponseCallback. postApi and reportPlay do
 * their sending on a new thread. The parsers return 0, "" or null instead of throwing on bad JSON.
 */
package com.example.ffmpeg_test.Util;

import android.os.Build;
import android.util.Log;

import androidx.appcompat.widget.x_2;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportApi {
    /**
     * Time in epoch seconds of the last reportPlay call that passed the throttle; reportPlay
     * allows one send per 120 seconds.
     */
    public static int lastReportTime;

    public static void fetchConfig(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        String deviceId = FileUtils.getDeviceId();
        try {
            json.put("uid", deviceId);
            // Optional fields are left out when empty, so the body has no key rather than an empty
            // value.
            String str = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            if (str != null && str.length() > 0)
                json.put("userName", str);
            str = FileUtils.getAppVersionName();
            if (str != null && str.length() > 0)
                json.put("version", str);
            str = PlayDataManager.getInstance().getPlayInfoPref("device_brand");
            if (str != null && str.length() > 0)
                json.put("device", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RemoteRequest.sendDirect("http://203.0.113.10:10210/getConfig", json.toString(), callback);
    }

    public static long parseExpireTime(String response) {
        // A non-null reply without the text expireTime returns 0 without parsing. Bad JSON or a
        // non-numeric value also gives 0.
        if (response != null && !response.contains("expireTime"))
            return 0L;
        try {
            return (new JSONObject(response)).getLong("expireTime");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static void fetchUserList(String platform, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            String str = FileUtils.getDeviceId();
            json.put("uid", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the platform "ios" goes to the direct URL. Any other value, including null, goes
        // through sendWithService.
        if ("ios".equals(platform)) {
            RemoteRequest.sendDirect("http://203.0.113.10:9100/getUserList", json.toString(), callback);
        } else {
            RemoteRequest.sendWithService("/getUserList", json.toString(), callback);
        }
    }

    public static void parseWithAI(ResponseCallback callback, String text) {
        JSONObject json = new JSONObject();
        String deviceId = FileUtils.getDeviceId();
        try {
            json.put("uid", deviceId);
            String str = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            if (str != null && str.length() > 0)
                json.put("userName", str);
            str = FileUtils.getAppVersionName();
            if (str != null && str.length() > 0)
                json.put("version", str);
            json.put("str", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RemoteRequest.sendDirect("http://203.0.113.10:10210/parseWithAI", json.toString(), callback);
    }

    public static void postApi(final String api, final String body, final ResponseCallback callback) {
        (new Thread(new Runnable() {
            public final void run() {
                String str;
                // Config value 0 picks the local-network base URL; any other value, or the default
                // 1, picks the public one. api is then appended as the path.
                int i = PlayDataManager.getInstance().getConfigInt("last_net_url_type", 1);
                if (i == 0) {
                    str = "http://192.168.10.21:9090";
                } else {
                    str = "http://203.0.113.10:9090";
                }
                str += api;
                RemoteRequest.ApiResult apiResult = RemoteRequest.postRequest(str, body);
                // httpCode 0 counts as success, and onSuccess gets apiResult.ret as its code. Any
                // other httpCode goes to onFailure. Nothing is called when message or callback is
                // null, and callbacks run on this background thread.
                if (apiResult.httpCode == 0) {
                    Log.d("mynetwork", "http request ret: " + apiResult.message + " api:" + api);
                    if (apiResult.message != null && callback != null)
                        callback.onSuccess(apiResult.ret, apiResult.message);
                } else if (apiResult.message != null && callback != null) {
                    callback.onFailure(apiResult.httpCode, apiResult.message);
                }
            }
        })).start();
    }

    public static void post(String api, String body, ResponseCallback callback) {
        postApi(api, body, callback);
    }

    /**
     * Adds device and version into the caller's own JSONObject before sending; path is appended to
     * the fixed base URL.
     */
    public static void postToServer(String path, JSONObject json, ResponseCallback callback) {
        try {
            String str = PlayDataManager.getInstance().getPlayInfoPref("device_brand");
            if (str != null && str.length() > 0)
                json.put("device", str);
            str = FileUtils.getAppVersionName();
            if (str != null && str.length() > 0)
                json.put("version", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RemoteRequest.sendDirect("http://203.0.113.10:10210" + path, json.toString(), callback);
    }

    public static void sendBaiduPanRequest(String query, String method, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            String str = FileUtils.getDeviceId();
            json.put("uid", str);
            json.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The method parameter is reused here to hold the base URL; its value was already put into
        // the body. query is appended after the "?" exactly as given.
        method = "http://203.0.113.10:10210/baiduPanAPI?";
        RemoteRequest.sendDirect(method + query, json.toString(), callback);
    }

    public static void trackEvent(String eventName, String value) {
        // The event is dropped when the privacy pref was never set (-1), when config no_track is
        // 1, or when eventName is a key of x_2.a().b.
        if (PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) == -1)
            return;
        if (PlayDataManager.getInstance().getConfigInt("no_track", 0) == 1)
            return;
        if (((HashMap) x_2.a().b).containsKey(eventName))
            return;
        JSONObject json = new JSONObject();
        try {
            String str = FileUtils.getDeviceId();
            json.put("uid", str);
            str = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            if (str != null && str.length() > 0)
                json.put("userName", str);
            str = FileUtils.getAppVersionName();
            if (str != null && str.length() > 0)
                json.put("version", str);
            json.put("point", eventName);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No callback is passed, so the result is not reported back.
        RemoteRequest.sendWithService("/eventTrack", json.toString(), (ResponseCallback)null);
    }
    public static void reportPlay(final JSONObject report) {
        final ResponseCallback responseCallback = new ResponseCallback(){
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(int code, String response) {
            }
        };
        // The throttle runs on the caller's thread before the thread starts. A call at 1000 s
        // stores 1000; a call at 1100 s returns early, and one at 1120 s passes. A null report
        // still passes the throttle and updates the time without sending.
        int i = (int)(System.currentTimeMillis() / 1000L);
        if (i - lastReportTime < 120)
            return;
        lastReportTime = i;
        (new Thread(new Runnable() {
            public final void run() {
                // Objects.equals allows a null result from x_2.a().b; only the value "1" skips the
                // send.
                if (report != null && !Objects.equals(x_2.a().b("playFile"), "1"))
                    RemoteRequest.sendWithService("/reportPlay", report.toString(), responseCallback);
            }
        })).start();
    }
    public static void report(String reportType, String subType, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("reportType", reportType);
            // "online" adds device info, and "tick" adds subType when it is non-null. Any other
            // type adds state 1 or 0 depending on whether the app is in the foreground. subType is
            // then reused as a scratch variable for uid, user name and version.
            if ("online".equals(reportType)) {
                json.put("runningInfo", FileUtils.getDeviceInfoJson());
            } else if ("tick".equals(reportType)) {
                if (subType != null)
                    json.put("subType", subType);
            } else {
                boolean bool = SuperPlayerApplication.isInForeground();
                int i;
                if (bool) {
                    i = 1;
                } else {
                    i = 0;
                }
                json.put("state", i);
            }
            subType = FileUtils.getDeviceId();
            json.put("uid", subType);
            subType = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            if (subType != null && subType.length() > 0)
                json.put("userName", subType);
            subType = FileUtils.getAppVersionName();
            if (subType != null && subType.length() > 0)
                json.put("version", subType);
            int i = Build.VERSION.SDK_INT;
            json.put("apiVersion", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RemoteRequest.sendWithService("/report", json.toString(), callback);
    }

    /**
     * Returns 0 when text is not JSON or key is missing.
     */
    public static long parseJsonLong(String text, String key) {
        try {
            return (new JSONObject(text)).getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static long getJsonLong(String text, String key) {
        return parseJsonLong(text, key);
    }

    public static String getJsonString(String text, String key) {
        return parseJsonString(text, key);
    }

    public static String parseJsonString(String text, String key) {
        try {
            return (new JSONObject(text)).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null when the key text appears nowhere in a non-null text. It returns "" when
     * parsing fails or the key exists only below the top level: with text {"a":{"k":1}} and key
     * "k", the substring check passes, getString throws and the result is "".
     */
    public static String parseJsonStringOrNull(String text, String key) {
        if (text != null && !text.contains(key))
            return null;
        try {
            return (new JSONObject(text)).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only type, msg and des go into the result; missing keys give 0 or "". Text that is not JSON
     * returns null.
     */
    public static ServerMessage parseServerMessage(String text) {
        try {
            JSONObject json = new JSONObject(text);
            int i = json.optInt("type");
            json.optInt("val");
            json.optInt("status");
            String str = json.optString("msg");
            String description = json.optString("des");
            ServerMessage serverMessage = new ServerMessage();
            serverMessage.type = i;
            serverMessage.message = str;
            serverMessage.description = description;
            return serverMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static interface ResponseCallback {
        void onFailure(int code, String message);

        void onSuccess(int code, String response);
    }

    public static final class ServerMessage {
        public String description;

        public String message;

        public int type;
    }

    /**
     * OnlineStatusCallback reports -1 as the expiry time after its retries run out, and 0 when the
     * reply has no expiry time.
     */
    public static interface UserInfoCallback {
        void onExpireTime(long expireTime);

        void onUserName(String userName);
    }

    public static interface PlaybackCallback {
        void onSeekTo(int timeMs);
        void onPlayPosition(int timeMs);
        void onPlaybackEnd();
    }
}
