/*
 * Sorts SongInfo entries by title through FileUtils.compareVersion. Each call passes the
 * activity's scrollOffset as read at that moment, so the value at sort time decides the order, not
 * the value when the comparator was built.
 */
package app.listeners;

import com.example.ffmpeg_test.AlbumDetailActivity;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;

import java.util.Comparator;

/** Compares song titles through FileUtils.compareVersion using the activity's sort mode */
public final class AlbumCompositeComparator implements Comparator {
    public final AlbumDetailActivity activity;

    public AlbumCompositeComparator(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        MusicLibrary.SongInfo s1 = (MusicLibrary.SongInfo) obj1;
        MusicLibrary.SongInfo s2 = (MusicLibrary.SongInfo) obj2;
        try {
            return FileUtils.compareVersion(
                    s1.title, s2.title,
                    activity.scrollOffset
            );
        } catch (Exception ex) {
            // If a cast or the version comparison throws, obj1 is ranked first and the exception
            // does not reach the sort.
            return -1;
        }
    }
}
