package com.example.ffmpeg_test.Util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.MusicLibrary.SongInfo;

import app.recorder.BaseDialog;

import permission.ArrayUtils;
import permission.PermissionCallback;
import permission.PermissionRequest;
import permission.PermissionUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileUtils {

    /**
     * Device ID cache; reused once it holds more than 6 characters
     */
    public static String cachedDeviceId = "";

    // =========================
    // Directories
    // =========================

    /**
     * Get (and create) the directory superplayer/{subFolder} on external storage
     */
    public static String getSuperPlayerSubDir(String subFolder) {
        File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "superplayer");
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }

        File subDir = new File(baseDir.getAbsoluteFile() + File.separator + subFolder);
        if (!subDir.exists()) {
            subDir.mkdir();
        }

        return subDir.getAbsolutePath();
    }

    public static String getExternalDir(String type) {
        return SuperPlayerApplication.instance.getExternalFilesDir(type).getAbsolutePath();
    }

    public static String getSuperPlayerSubDirs(String subDirs) {
        File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "superplayer");
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        String[] paths = subDirs.split("/");
        for (int i = 0; i < paths.length; i++) {
            baseDir = new File(baseDir.getAbsoluteFile() + File.separator + paths[i]);
            if (!baseDir.exists()) {
                baseDir.mkdir();
            }
        }
        return baseDir.getAbsolutePath();
    }

    // =========================
    // File naming
    // =========================

    /**
     * Get the file name followed by "_" and the index
     */
    public static String getFileKey(String filePath, int idx) {
        return new File(filePath).getName() + "_" + idx;
    }

    // =========================
    // Bitmap / View
    // =========================

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Embedded picture of a media file, scaled to 120x120.
     *
     * @param  type  1 = no fallback to the app icon when there is no embedded picture
     */
    public static Bitmap getVideoThumbnail(Context ctx, String filePath, int type) {
        byte[] cover;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(filePath);
            cover = mmr.getEmbeddedPicture();
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Bitmap bmp;
        Bitmap newbmp;
        int width,height;
        if (cover != null){
            bmp = BitmapFactory.decodeByteArray(cover,0,cover.length);

            if (bmp == null){
                return null;
            }

            width = bmp.getWidth();
            height = bmp.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) 120 / width);
            float scaleHeight = ((float) 120 / height);
            matrix.postScale(scaleWidth, scaleHeight);
            newbmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
            return newbmp;
        }else {
            if (type == 1){
                bmp = null;
            }else {
                bmp = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.app);
            }
            if (bmp == null){
                return null;
            }
            width = bmp.getWidth();
            height = bmp.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) 120 / width);
            float scaleHeight = ((float) 120 / height);
            matrix.postScale(scaleWidth, scaleHeight);
            newbmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
            return newbmp;
        }
    }

    // =========================
    // Time
    // =========================

    public static int getTodayStartTime() {
        int now = (int) (System.currentTimeMillis() / 1000);
        return now - ((now + 3600*8) % (24 * 3600));
    }

    /**
     * Format time
     * @param isoff 0 returns "45:29:10", any other value returns "53:21.6"
     */
    public static String formatTime(long millis, int isoff) {
        String sTime = "";
        if (millis < 0) {
            millis = 0;
        }

        long seconds = millis / 1000;
        if (isoff == 0) {
            long hours = seconds / 3600;
            long minutes = (seconds - hours * 3600) / 60;
            seconds = seconds % 60;

            sTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            long minutes = seconds / 60;
            seconds = seconds % 60;
            long millisecond = (millis % 1000) / 100;
            sTime = String.format("%02d:%02d.%01d", minutes, seconds, millisecond);
        }
        return sTime;
    }

    // =========================
    // Misc
    // =========================

    /**
     * Compare the leading digits of two version strings.
     * ope 0 returns local - market, any other value market - local; -1 on empty or unparsable input.
     */
    public static int compareVersion(String localVersion, String marketVersion, int ope) {
        try {
            if (localVersion == null || localVersion.length() <= 0 ||
                    marketVersion == null || marketVersion.length() <= 0) {
                return -1;
            }
            String oldVersion = localVersion.replaceAll("[^\\d]", "");
            String newVersion = marketVersion.replaceAll("[^\\d]", "");

            if (!localVersion.contains(oldVersion)) {
                for (int i = 0; i < oldVersion.length(); i++) {
                    CharSequence temp = oldVersion.substring(0, i + 1);
                    if (!localVersion.contains(temp)) {
                        oldVersion = oldVersion.substring(0, i);
                        break;
                    }
                }
            }

            if (!marketVersion.contains(newVersion)) {
                for (int i = 0; i < newVersion.length(); i++) {
                    CharSequence temp = newVersion.substring(0, i + 1);
                    if (!marketVersion.contains(temp)) {
                        newVersion = newVersion.substring(0, i);
                        break;
                    }
                }
            }

            int oldInt = Integer.parseInt(oldVersion);
            int newInt = Integer.parseInt(newVersion);

            if (ope == 0) {
                return oldInt - newInt;
            } else {
                return newInt - oldInt;
            }
        } catch (Exception ignored) {

        }

        return -1;
    }

    public static String getAppSubDir(String subFolder) {
        File subDir = new File(getExternalDir("superplayer"));
        if (!subDir.exists()) {
            subDir.mkdir();
        }

        String[] paths = subFolder.split("/");
        for (int i = 0; i < paths.length; i++) {
            subDir = new File(subDir.getAbsoluteFile() + File.separator + paths[i]);
            if (!subDir.exists()) {
                subDir.mkdir();
            }
        }

        return subDir.getAbsolutePath();
    }

    public static String getDirPath(String subFolder) {
        return getAppSubDir(subFolder);
    }

    public static String getSubDir(String subFolder) {
        return getAppSubDir(subFolder);
    }

    public static String getStorageDir(String subFolder) {
        return getAppSubDir(subFolder);
    }

    public static String getDataDir(String subFolder) {
        return getAppSubDir(subFolder);
    }

    public static String getPrimaryDir(String subFolder) {
        return getAppSubDir(subFolder);
    }

    public static String getBackupSubDir(String subFolder) {
        return getSuperPlayerSubDir(subFolder);
    }

    public static String getMirrorDataDir(String subFolder) {
        return getSuperPlayerSubDir(subFolder);
    }

    public static String getSecondaryDir(String subFolder) {
        return getSuperPlayerSubDir(subFolder);
    }

    public static String getStoragePath(String type) {
        return getExternalDir(type);
    }

    public static boolean isInPercentage(int px) {
        if (System.currentTimeMillis() % 100 < px) {
            return true;
        }

        return false;
    }

    public static boolean randomChance(int px) {
        return isInPercentage(px);
    }

    public static String getSerialId() {
        return getDeviceId();
    }

    public static String getUid() {
        return getDeviceId();
    }

    /**
     * Get device ID
     */
    public static String getDeviceId() {
        if (cachedDeviceId != null && cachedDeviceId.length() > 6) {
            return cachedDeviceId;
        }

        if (PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) == -1) {
            return "";
        }

        String ret;
        ret = "" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10);

        String source = "" + Build.BOARD
                + Build.BRAND
                + Build.DEVICE
                + Build.DISPLAY
                + Build.HOST
                + Build.MANUFACTURER
                + Build.MODEL
                + Build.TIME;

        PlayDataManager.getInstance().setPlayInfoPref("device_brand", Build.BRAND);

        int noBuild = 0;
        for (int i = 0; i < source.length(); i++){
            noBuild += source.charAt(i);
        }
        long cs = noBuild;
        cs = cs % 10000;
        String newBuild = String.format("%04d", cs);
        ret += newBuild;

        String installTime = PlayDataManager.getInstance().getStringPref("last_install_time");
        if (installTime == null || installTime.length() == 0){
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            Date date = new Date();
            String fileNameDate = sdf.format(date);
            PlayDataManager.getInstance().setPlayInfoPref("last_install_time", fileNameDate);
        }

        File backup = new File(getSuperPlayerSubDir("info") + "/install.txt");
        if (backup.exists()){
            try {
                byte[] id = Files.readAllBytes(backup.toPath());
                cachedDeviceId = ret + "_" + new String(id);
                return ret + "_" + new String(id);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String androidID = null;
        try {
            Context context = SuperPlayerApplication.instance;
            androidID = PlayDataManager.getInstance().getStringPref("last_android_id");

            if (androidID == null || androidID.length() == 0){
                androidID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                PlayDataManager.getInstance().setPlayInfoPref("last_android_id", androidID);
            }

        } catch (Exception e) {
            e.printStackTrace();
            androidID = null;
        }

        if (androidID != null && androidID.length() >= 6){
            String id = androidID.substring(androidID.length() - 6);
            cachedDeviceId = ret + "_" + id;
            return ret + "_" + id;
        }

        cachedDeviceId = ret;
        return ret;
    }

    // =========================
    // File scanning
    // =========================

    public static boolean isAudioFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }

        String lcFilePath = filePath.toLowerCase();
        return lcFilePath.endsWith(".mp3") ||
                lcFilePath.endsWith(".ogg") ||
                lcFilePath.endsWith(".m4a") ||
                lcFilePath.endsWith(".wav");
    }

    /**
     * Remove extension
     */
    public static String removeExtension(String fileName) {
        int lastdot = fileName.lastIndexOf(".");
        if (lastdot != -1) {
            return fileName.substring(0, lastdot);
        }
        return fileName;
    }

    public static LinkedHashMap<String, SongInfo> scanMediaFiles(String directory) {
        LinkedHashMap<String, SongInfo> songMap = null;

        File sdcardDirectory = new File(directory);
        File[] fileList = sdcardDirectory.listFiles();

        if (fileList != null && fileList.length > 0) {
            songMap = new LinkedHashMap<>();

            for (File file : fileList) {
                if (!file.isFile()) {
                    continue;
                }

                String fileKey = removeExtension(file.getName());
                String folderKey = file.getParentFile().getName();

                if (!isAudioFile(file.getName()) &&
                        !isVideoFile(file.getName())) {
                    continue;
                }

                SongInfo songInfo = parseFile(file.getAbsolutePath());
                if (songInfo != null) {
                    songInfo.title = fileKey;
                    songInfo.folder = folderKey;

                    songMap.put(songInfo.path, songInfo);
                }
            }
        }

        return songMap;
    }

    public static boolean isVideoFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }

        String lcFilePath = filePath.toLowerCase();
        return lcFilePath.endsWith(".mp4") ||
                lcFilePath.endsWith(".flv") ||
                lcFilePath.endsWith(".avi") ||
                lcFilePath.endsWith(".mkv") ||
                lcFilePath.endsWith(".mov");
    }

    // =========================
    // File parsing
    // =========================

    /**
     * Do not parse music files that are too short
     */
    private static SongInfo parseFile(String filePath) {
        SongInfo songInfo = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(filePath);

            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String sTitle = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String sArtist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String sTimes = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            if (sTimes != null && sTimes.length() != 0) {
                int time = Integer.parseInt(sTimes);
                if (time < 5000) {  // Do not parse music files shorter than 5s
                    return null;
                }

                songInfo = new SongInfo();
                songInfo.path = filePath;

                if (sTitle != null) {
                    songInfo.album = sTitle;
                }

                if (sArtist != null) {
                    songInfo.artist = sArtist;
                }

                songInfo.duration = time;
            }
        } catch (Exception e) {
            Log.w("123456", "parseFile error: " + filePath);
            e.printStackTrace();
        }

        return songInfo;
    }

    public static void requestStoragePermission(final Activity activity, final PermissionCallback callback) {
        if (PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) == -1){
            return;
        }

        if (!PermissionUtils.isGranted(activity, ArrayUtils.asList(new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"}))) {
            String toastStr = "查看文件需要您的读写文件权限";
            Toast.makeText(activity, toastStr, Toast.LENGTH_LONG).show();

            final BaseDialog dialog = new BaseDialog(activity, R.layout.vip_tip_toast, 300, 180, true);
            TextView titleView = (TextView)dialog.findViewById(R.id.ToastContent);
            if (titleView != null) {
                titleView.setText("提示");
            }

            TextView contentView = (TextView)dialog.findViewById(R.id.ToastContentSub);
            if (contentView != null){
                contentView.setText("查看文件需要您的读取文件权限");
            }

            TextView ok = (TextView)dialog.findViewById(R.id.toast_ok);
            if (ok != null){
                ok.setText("提升权限");
            }

            dialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
                @Override
                public void onPress() {
                    PermissionRequest request = new PermissionRequest(activity);
                    request.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                    request.request(callback);
                    dialog.dismissedByUser = true;
                }

                @Override
                public void onLongPress() {
                }
            });

            dialog.bindButton(R.id.toast_quit, new BaseDialog.ButtonCallback() {
                @Override
                public void onPress() {
                    dialog.dismissedByUser = true;
                }

                @Override
                public void onLongPress() {
                }
            });

            dialog.show();
        } else {
            PermissionRequest request = new PermissionRequest(activity);
            request.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
            request.request(callback);
        }
    }

    /**
     * Get real path from SAF
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // DocumentProvider
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // ExternalStorageProvider
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equals(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // support SD card
                    String rootPath = "";
                    StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                    try {
                        Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
                        Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
                        Method getPath = volumeClass.getMethod("getPath");
                        Method isRemovable = volumeClass.getMethod("isRemovable");
                        Object result = getVolumeList.invoke(mStorageManager);

                        final int length = Array.getLength(result);
                        for (int i = 0; i < length; i++) {
                            Object storageVolumeElement = Array.get(result, i);
                            rootPath = (String) getPath.invoke(storageVolumeElement);
                            boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);

                            if (true == removable) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The first removable volume, else the last path read
                    if (rootPath != null && rootPath.length() > 0) {
                        return rootPath + "/" + split[1];
                    }
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // DownloadsProvider
                String id = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // MediaProvider
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String whereSql = "_id=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };

                return getDataColumn(context, contentUri, whereSql, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Replace the extension of a file path
     *
     * @param fullName     Old path
     * @param newFileName  New extension, without the dot
     */
    public static String replaceFileName(String fullName, String newFileName) {
        return fullName.substring(0, fullName.lastIndexOf(".") + 1) + newFileName;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    public static String changeExtension(String fullName, String newFileName) {
        return replaceFileName(fullName, newFileName);
    }

    /**
     * Get data column
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public static File resolveFileFromUri(Context context, Uri pathUri) {
        File pathFile = null;

        String column = MediaStore.MediaColumns.DATA;
        String name = MediaStore.MediaColumns.DISPLAY_NAME;
        String[] projection = {column, name};

        String filePath = null;
        Cursor cursor = context.getContentResolver().query(pathUri, projection,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int mediaPathIndex = cursor.getColumnIndex(column);
                if (mediaPathIndex > -1) {
                    filePath = cursor.getString(mediaPathIndex);
                } else {
                    String displayName = cursor
                            .getString(cursor.getColumnIndex(name));
                    if (pathUri.getAuthority() != null) {
                        InputStream pis = null;
                        try {
                            pis = context.getContentResolver().openInputStream(
                                    pathUri);
                            filePath = saveStreamToShare(pis, displayName).getPath();
                        } catch (Exception e) {
                        } finally {
                            if (pis != null) {
                                try {
                                    pis.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }

            cursor.close();
        }

        if (filePath != null) {
            pathFile = new File(filePath);
        }
        return pathFile;
    }

    public static File saveStreamToShare(InputStream is, String name) throws IOException {
        if (is == null) {
            return null;
        }

        byte[] bytes = new byte[8192];
        int n = 0;

        File shareDir = new File(getExternalDir("share"));
        File file = new File(shareDir, name);
        if (!file.getCanonicalPath().startsWith(shareDir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }

        if (file.exists()) {
            file.delete();
        }

        OutputStream os = new FileOutputStream(file);

        while ((n = is.read(bytes)) != -1) {
            os.write(bytes, 0, n);
        }

        os.flush();

        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void copyAssetSample(Context context, String folder) throws IOException {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fixFolder = folder;
        if (folder.charAt(folder.length() - 1) != '/') {
            fixFolder = folder + "/";
        }

        File file = new File(fixFolder + "NCE_Lesson_1.mp3");
        if (file.exists()) {
            file.delete();
        }

        OutputStream os = new FileOutputStream(fixFolder + "NCE_Lesson_1.mp3");
        InputStream is = context.getAssets().open("sample/NCE_Lesson_1.mp3");
        byte[] buf = new byte[1024];
        int len;

        while ((len = is.read(buf)) > 0) {
            os.write(buf, 0, len);
        }

        os.flush();
        is.close();
        os.close();
    }

    public static void copyFolder(final String source, final String target) {
        Path sourcePath = Paths.get(source); // 源目录
        Path targetPath = Paths.get(target); // 目标目录
        try {
            Files.walkFileTree(sourcePath, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
                        throws IOException {
                    Path targetDir = targetPath.resolve(sourcePath.relativize(dir));
                    if (!targetDir.toFile().exists()) {
                        Files.createDirectory(targetDir);
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                        throws IOException {
                    Files.copy(file, targetPath.resolve(sourcePath.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            Log.d("123456", "copyFolder:Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // =========================
    // Download
    // =========================

    /**
     * Download a file from the Baidu pan, following a redirect by hand when no length is sent
     */
    public static File downloadBaiduPanFile(String url, String savePath, ReportApi.PlaybackCallback listener) throws IOException {
        File file = null;
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return file;
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-Agent", "pan.baidu.com");
        conn.setRequestProperty("Host", "d.pcs.baidu.com");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setConnectTimeout(5000);
        int contentLength = conn.getContentLength();
        if (contentLength == -1) {
            String location = conn.getHeaderField("Location");
            Log.d("12345678", "302 location: " + location);
            if (location != null && location.length() > 0) {
                conn.disconnect();
                if (Environment.getExternalStorageState().equals("mounted")) {
                    HttpURLConnection redirectConn = (HttpURLConnection) new URL(location).openConnection();
                    redirectConn.setRequestMethod("GET");
                    redirectConn.setRequestProperty("Connection", "Keep-Alive");
                    redirectConn.setRequestProperty("User-Agent", "pan.baidu.com");
                    int redirectLength = redirectConn.getContentLength();
                    listener.onSeekTo(redirectLength);
                    InputStream is = redirectConn.getInputStream();
                    file = new File(savePath);
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buf = new byte[1024];
                    int total = 0;
                    int count = 0;
                    int len;
                    while ((len = bis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        count++;
                        if (count % 10 == 0) {
                            listener.onPlayPosition(total);
                        }
                    }
                    listener.onPlaybackEnd();
                    fos.close();
                    bis.close();
                    is.close();
                    redirectConn.disconnect();
                    return file;
                }
                return file;
            }
        }

        listener.onSeekTo(contentLength);
        InputStream is = conn.getInputStream();
        file = new File(savePath);
        FileOutputStream fos = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buf = new byte[1024];
        int total = 0;
        int count = 0;
        int len;
        while ((len = bis.read(buf)) != -1) {
            fos.write(buf, 0, len);
            total += len;
            count++;
            if (count % 10 == 0) {
                listener.onPlayPosition(total);
            }
        }
        listener.onPlaybackEnd();
        fos.close();
        bis.close();
        is.close();
        return file;
    }

    /**
     * Download a file with HTTP basic authentication
     */
    public static File downloadWithBasicAuth(String url, String savePath, ReportApi.PlaybackCallback listener) throws IOException {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        }

        URLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        byte[] auth = Base64.getMimeEncoder().encode("USERNAME:PASSWORD".getBytes());
        conn.setRequestProperty("Authorization", "Basic " + new String(auth));
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setConnectTimeout(5000);
        listener.onSeekTo(conn.getContentLength());
        InputStream is = conn.getInputStream();
        File file = new File(savePath);
        FileOutputStream fos = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buf = new byte[1024];
        int total = 0;
        int count = 0;
        int len;
        while ((len = bis.read(buf)) != -1) {
            fos.write(buf, 0, len);
            total += len;
            count++;
            if (count % 10 == 0) {
                listener.onPlayPosition(total);
            }
        }
        listener.onPlaybackEnd();
        fos.close();
        bis.close();
        is.close();
        return file;
    }

    public static File downloadFileWithAuth(String url, String savePath, ReportApi.PlaybackCallback listener) throws IOException {
        return downloadWithBasicAuth(url, savePath, listener);
    }

    public static String getVersionName() {
        return getAppVersionName();
    }

    public static String getAppVersionName() {
        Context context = SuperPlayerApplication.instance;
        String versionName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void showVipToast(Context context, String notice) {
        if (notice.length() == 0){
            notice = "该功能为vip功能";
        }
        Toast.makeText(context, notice, Toast.LENGTH_SHORT).show();
    }

    public static final class ScreenInfo {
        public int width;
        public int height;
        public int realHeight;
    }

    public static ScreenInfo getScreenInfo(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;// 获取屏幕密度（方法1）
        // 虚拟按键的判断
        WindowManager windowManager = activity.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);

        display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);

        ScreenInfo screenInfo = new ScreenInfo();

        screenInfo.realHeight = outMetrics.heightPixels;

        screenInfo.width = outPoint.x;
        screenInfo.height = outPoint.y;

        return screenInfo;
    }

    public static String getDeviceInfoJson() {
        String versionName = getAppVersionName();
        if (versionName == null){
            versionName = "null";
        }

        Map<String, String> data = new HashMap<>();
        data.put("versionName", versionName);

        for (Field filed : Build.class.getDeclaredFields()) {
            try {
                filed.setAccessible(true);
                data.put(filed.getName(), filed.get("").toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

}
