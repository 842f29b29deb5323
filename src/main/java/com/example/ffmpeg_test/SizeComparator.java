/*
 * Orders SongInfo items by duration, not size. A sortType of 2 sorts ascending, and any other
 * value sorts descending.
 */
package com.example.ffmpeg_test;

import java.util.Comparator;

import com.example.ffmpeg_test.Util.MusicLibrary;

public final class SizeComparator implements Comparator {
    public final int sortType;
    public SizeComparator(int sortType) { this.sortType = sortType; }
    @Override
    public int compare(Object a, Object b) {
        MusicLibrary.SongInfo sa = (MusicLibrary.SongInfo)a, sb = (MusicLibrary.SongInfo)b;
        // If reading either duration throws, the empty catch leaves this value at -1.
        int ret = -1;
        try {
            if (sortType == 2) ret = sa.duration - sb.duration;
            else ret = sb.duration - sa.duration;
        } catch (Exception e) {}
        return ret;
    }
}
