/*
 * Puts font data on disk or in memory: it creates a uniquely named empty file in the app cache,
 * copies a raw resource or any stream into such a file, and memory-maps a content URI read-only.
 * Failures come back as null or false rather than exceptions, and opened streams are closed
 * quietly in finally blocks.
 */
package font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FontFileUtil {

    public static File createCacheFile(Context context) {
        File directory = context.getCacheDir();
        if (directory == null) {
            return null;
        }

        // Process and thread ids keep concurrent threads on separate names, and up to 100 suffixes
        // are tried, e.g. .font1234-1240-0 through -99. createNewFile fails on names that already
        // exist, so such names are skipped.
        final String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(directory, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        // Reached when all 100 names exist or can't be created.
        return null;
    }

    /**
     * Closes quietly the given closeable object.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static boolean copyResourceToFile(File file, Resources res, int id) {
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            // A bad resource id makes openRawResource throw, which isn't caught here; closeQuietly
            // then gets null and does nothing.
            return FontFileUtil.writeStreamToFile(file, is);
        } finally {
            FontFileUtil.closeQuietly(is);
        }
    }

    public static boolean writeStreamToFile(File file, InputStream is) {
        FileOutputStream os = null;
        // Disk writes are allowed for this thread during the copy, and the previous StrictMode
        // policy is restored in finally even on error.
        StrictMode.ThreadPolicy prevPolicy = StrictMode.allowThreadDiskWrites();
        try {
            // Append is false, so any earlier contents are truncated. The input stream isn't
            // closed here; the caller owns it.
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil",
                    "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            FontFileUtil.closeQuietly(os);
            StrictMode.setThreadPolicy(prevPolicy);
        }
    }

    public static ByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }

            try (FileInputStream stream = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                long size = channel.size();
                // Maps the whole file read-only. The mapping stays valid after try-with-resources
                // closes the stream and the descriptor.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            // Open or map errors become null, as when the resolver returns no descriptor.
            return null;
        }
    }
}
