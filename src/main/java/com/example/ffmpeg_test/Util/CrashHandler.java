/*
 * Handles uncaught exceptions by building a crash report and then ending the process. For a
 * non-null throwable it starts a CrashLogUploader and gathers the app version, the Build fields,
 * the user name and the API level into text, then appends the stack traces. The text is written to
 * a crash log file when the privacy preference has been set, and it is always posted to the report
 * endpoint with BugReportCallback. SuperPlayerApplication must set context and defaultHandler and
 * install the shared INSTANCE before any crash, because the handler dereferences context.
 */
package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.player.CrashLogUploader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 异常信息捕捉器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 线程异常处理器对象
     */
    public static CrashHandler INSTANCE = new CrashHandler();
    /**
     * This is the handler that was installed before this one. It is called only when the throwable
     * is null, because every non-null throwable makes this handler kill the process.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    /**
     * Raw map from String keys to String values that collects device and version details. It is a
     * field, so its entries stay on the shared instance across calls.
     */
    public HashMap deviceInfo = new HashMap<>();
    /**
     * Formats the local time for the log file name. Adding the millisecond timestamp keeps the
     * names of two crashes within the same second distinct.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 上传本次 异常信息
     *
     * @param exceptionThread 异常所在线程
     * @param throwableObj    异常信息抛出
     */
    @Override
    public final void uncaughtException(Thread exceptionThread, Throwable throwableObj) {
        boolean abort = false;
        if (throwableObj != null) {
            abort = true;
            // 启动崩溃日志上传线程
            CrashLogUploader uploader = new CrashLogUploader(this);
            uploader.start();
            Context context = this.context;
            // 收集一些设备信息 包括 uuid 只有用户同意过隐私策略才收集
            try {
                // The device id is added only when the last_init_privacy preference differs from
                // its -1 default.
                int lastInitPriv = PlayDataManager.getInstance().getIntPref(
                        "last_init_privacy", -1);
                if (lastInitPriv != -1) {
                    deviceInfo.put("UniquePseudoID", FileUtils.getDeviceId());
                }
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "null" : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    deviceInfo.put("versionName", versionName);
                    deviceInfo.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace(); // 找不到对应的版本号
            }
            Field[] fields = Build.class.getDeclaredFields();
            // 获取设备基本信息
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    // A static field ignores the "" argument. An instance field makes get throw
                    // IllegalArgumentException, because "" is not a Build, and the catch below
                    // absorbs that.
                    deviceInfo.put(field.getName(), field.get("").toString());
                    Log.d("CrashHandler", field.getName() + ":" + field.get(""));
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
            // 拼接收集到的设备信息
            StringBuffer sb = new StringBuffer();
            for (Map.Entry entry : (Set<Map.Entry>) deviceInfo.entrySet()) {
                sb.append((String) entry.getKey() + "=" +
                        (String) entry.getValue() + "\n");
            }
            try {
                sb.append("userName=" + PlayDataManager.getInstance().getPlayInfoPref("last_user_name") + "\n");
                sb.append("api=" + android.os.Build.VERSION.SDK_INT + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Throwable RealThrowable = throwableObj;
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // Each throwable in the cause chain is printed in turn into the same writer, from the
            // outermost exception down to the root cause.
            while (RealThrowable != null) {
                RealThrowable.printStackTrace(printWriter);
                RealThrowable = RealThrowable.getCause();
            }
            printWriter.close();
            String result = stringWriter.toString();
            sb.append(result);
            // 对于异常信息 进行保存写入
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            try {
                int lastInitPriv = PlayDataManager.getInstance().getIntPref("last_init_privacy", -1);
                // The file is written only when the privacy preference is set and external storage
                // is mounted; the report post below runs in either case.
                if (lastInitPriv != -1) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String path = FileUtils.getSuperPlayerSubDir("crash");
                        FileOutputStream fos = new FileOutputStream(path + "/" + fileName);
                        fos.write(sb.toString().getBytes());
                        fos.close();
                    }
                }

            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            ReportApi.postApi("/reportBug", sb.toString(), new BugReportCallback());
        }
        // abort is true for every non-null throwable, so the previous handler runs only for a null
        // one. Otherwise the process waits 3 seconds, which gives the uploader thread and the
        // report request that long to run, then kills itself and exits with status 1.
        if (!abort && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(exceptionThread, throwableObj);
        } else {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }


}
