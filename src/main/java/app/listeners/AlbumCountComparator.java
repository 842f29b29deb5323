/*
 * Sorts SongInfo entries by their integer duration field, reading the activity's scrollOffset on
 * every comparison.
 */
package app.listeners;

import com.example.ffmpeg_test.AlbumDetailActivity;
import com.example.ffmpeg_test.Util.MusicLibrary;

import java.util.Comparator;

/** Orders songs by their duration field; the activity's sort mode picks the direction. */
public final class AlbumCountComparator implements Comparator {
    public final AlbumDetailActivity activity;

    public AlbumCountComparator(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        MusicLibrary.SongInfo s1 = (MusicLibrary.SongInfo) obj1;
        MusicLibrary.SongInfo s2 = (MusicLibrary.SongInfo) obj2;
        try {
            int v1 = s1.duration;
            int v2 = s2.duration;
            // The subtraction gives the sign directly. Durations 3000 and 5000 give -2000 when
            // scrollOffset is 2, so the 3000 song comes first. Any other offset gives 2000, so the
            // order is reversed.
            return activity.scrollOffset == 2 ? v1 - v2 : v2 - v1;
        } catch (Exception ex) {
            return -1;
        }
    }
}
