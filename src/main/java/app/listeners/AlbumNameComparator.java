/*
 * Sorts SongInfo entries by title with String.compareTo, reading the activity's scrollOffset on
 * every comparison.
 */
package app.listeners;

import com.example.ffmpeg_test.AlbumDetailActivity;
import com.example.ffmpeg_test.Util.MusicLibrary;

import java.util.Comparator;

/** Compare by song title */
public final class AlbumNameComparator implements Comparator {
    public final AlbumDetailActivity activity;

    public AlbumNameComparator(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        MusicLibrary.SongInfo s1 = (MusicLibrary.SongInfo) obj1;
        MusicLibrary.SongInfo s2 = (MusicLibrary.SongInfo) obj2;
        try {
            String t1 = s1.title;
            String t2 = s2.title;
            // Swapping the operands reverses the order. At offset 1, titles "A" and "B" give a
            // negative value and "A" comes first; any other offset flips this. A null title throws
            // and falls into the catch.
            return activity.scrollOffset == 1 ? t1.compareTo(t2) : t2.compareTo(t1);
        } catch (Exception ex) {
            return -1;
        }
    }
}
