package android.support.v4.media;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.ffmpeg_test.MenuAdapter;

import java.io.File;
import java.util.ArrayList;

// The app's own helper that R8 outlined into this package: short string, file, toast and menu-list pieces.
public final class a_2 {

    public static StringBuilder h(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }

    public static String f(String a, String b) {
        return a + b;
    }

    public static String g(String a, String b, String c) {
        return a + b + c;
    }

    public static boolean l(String path) {
        return new File(path).exists();
    }

    public static void j(Fragment fragment, String msg, int duration) {
        Toast.makeText(fragment.getContext(), msg, duration).show();
    }

    public static void k(String title, String tag, int icon, ArrayList<MenuAdapter.MenuItem> list) {
        list.add(new MenuAdapter.MenuItem(title, tag, icon));
    }
}
