/*
 * Sends HTTP requests either through a bound NetworkService or synchronously on the calling
 * thread. sendDirect, postJson and sendWithService bind NetworkService with a DirectConnection or
 * RequestConnection, which run the request on a worker thread once the service is bound.
 * postRequest is the blocking path: it encodes the body with CryptoUtil, POSTs it, decodes the
 * reply and reads "ret" and "msg" into an ApiResult. toServer rewrites the known hosts when the
 * ffmpeg_test.server system property is set.
 */
package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.ffmpeg_test.Service.NetworkService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.player.CryptoUtil;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class RemoteRequest {

    /**
     * httpCode does not hold the HTTP status: postRequest stores 0 after a 200 reply and -1 for
     * any other status or when no response arrives.
     */
    public static final class ApiResult {
        public int httpCode;
        public int ret;
        public String message;

        public ApiResult(int httpCode,int ret,String message) {
            this.httpCode=httpCode;
            this.ret=ret;
            this.message=message;
        }
    }

    public static final class ServerUrls {
        public static String baseUrl = "http://203.0.113.20/download/";
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the request itself begins only in
     * onServiceConnected.
     */
    public static void sendDirect(String url,String content,final ResponseCallback cb){
        Context context = SuperPlayerApplication.instance;
        Intent intent=new Intent(context, NetworkService.class);
        DirectConnection conn = new DirectConnection(url,content,cb,context);;
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


    public static void postJson(String url, String content, final ResponseCallback cb) {
        sendDirect(url, content, cb);
    }

    public static void sendWithService(String path, String content, final ResponseCallback cb){
        Context context = SuperPlayerApplication.instance;
        String baseUrl="";
        if(PlayDataManager.getInstance().getConfigInt("last_net_url_type", 1)==0) {
            baseUrl="http://192.168.10.21:9090";
        }else{
            baseUrl="http://203.0.113.10:9090";
        }

        String url=baseUrl+path;
        Intent intent=new Intent(context, NetworkService.class);
        RequestConnection conn = new RequestConnection(url,content,cb,path,context);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public static String getBaseUrl(){
        int net_url_type= PlayDataManager.getInstance().getConfigInt("last_net_url_type", 1);

        // When the property is set, the first URL is always chosen, and toServer then swaps in the
        // property's host.
        if(net_url_type==0 || System.getProperty("ffmpeg_test.server") != null) {
            return toServer("http://192.168.10.21:9090/download/");
        }else{
            return RemoteRequest.ServerUrls.baseUrl;
        }
    }

    public static String getServerUrl() {
        return getBaseUrl();
    }

    // -Dffmpeg_test.server=HOST sends the requests to HOST (the stand-in in stubs/server) in place of the code's addresses
    // (with the brackets of Baidu's fsids=[..] escaped: the JDK server there refuses them raw)
    public static String toServer(String url) {
        String host = System.getProperty("ffmpeg_test.server");
        return host == null ? url : url.replaceFirst("^http://(203\\.0\\.113\\.\\d+|192\\.168\\.10\\.21)", "http://" + host)
                .replace("[", "%5B").replace("]", "%5D");
    }

    //请求api，需要在前面设置不能主线程运行的相关设置
    public static ApiResult postRequest(String url, String content) {
        int code = -1, ret = 0;
        String msg = "";

        try {
            URL postUrl = new URL(toServer(url));
            HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(true);
            connection.setInstanceFollowRedirects(true);
            // Only the connect timeout is set, so reading the reply uses the default read timeout
            // of HttpURLConnection.
            connection.setConnectTimeout(3000); // 连接超时为3秒

            OutputStream os = connection.getOutputStream();

            // A null or empty content still sends a POST, with an empty body.
            if (content != null && content.length() > 0) {
                os.write(CryptoUtil.encode(content).getBytes(StandardCharsets.UTF_8));
            }

            // getResponseCode sends the request and waits for the status. On a non-200 status msg
            // stays empty when it reaches the decode and JSON steps below.
            if (connection.getResponseCode() == 200) {
                //收到200后即使读取失败也记为0
                code = 0;
                String line = "";
                // The reply is read with the platform default charset, and its lines are
                // concatenated without newlines.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while ((line = bufferedReader.readLine()) != null)
                    msg += line;
                bufferedReader.close();
            }

            os.close();
            connection.disconnect();
            msg = CryptoUtil.decode(msg);
            JSONObject json = new JSONObject(msg);
            // A missing "ret" or "msg" key throws JSONException, which the catch handles like any
            // other failure.
            ret = json.getInt("ret");
            msg = json.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("mynetwork", "http request error " + String.valueOf(e) + " " + msg+" url:"+url);
            // On failure msg becomes the exception text. code and ret keep whatever values they
            // had reached, so a 200 followed by a parse error still reports code 0.
            msg = e.toString();
        }

        return new ApiResult(code, ret, msg);
    }
}
