/*
 * Orders SongInfo items by title through FileUtils.compareVersion, passing the stored sortType.
 * Elements of any other type make the cast throw ClassCastException.
 */
package com.example.ffmpeg_test;

import java.util.Comparator;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;

public final class NameComparator implements Comparator {
    public final int sortType;
    public NameComparator(int sortType) { this.sortType = sortType; }
    @Override
    public int compare(Object a, Object b) {
        MusicLibrary.SongInfo sa = (MusicLibrary.SongInfo)a, sb = (MusicLibrary.SongInfo)b;
        return FileUtils.compareVersion(sa.title, sb.title, sortType);
    }
}
