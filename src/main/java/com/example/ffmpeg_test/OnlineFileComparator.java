/*
 * Orders tab groups by ascending type by subtracting the two type values; a non-TabGroup argument
 * fails the cast.
 */
package com.example.ffmpeg_test;

import java.util.Comparator;

public final class OnlineFileComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((OnlineFileActivity.TabGroup) obj).type - ((OnlineFileActivity.TabGroup) obj2).type;
    }
}
