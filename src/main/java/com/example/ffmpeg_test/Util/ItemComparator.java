/*
 * Orders TimeRange values by ascending start: starts 5 and 12 give -7, so the range that starts at
 * 5 sorts first.
 */
package com.example.ffmpeg_test.Util;

import java.util.Comparator;

public final class ItemComparator implements Comparator<PlayDataManager.TimeRange> {
    @Override
    public final int compare(PlayDataManager.TimeRange first, PlayDataManager.TimeRange second) {
        return first.start - second.start;
    }
}
