/*
 * Shared comparator that orders ABPair entries by ascending startTime; for example, a pair
 * starting at 100 against one at 250 gives -1, and equal or later starts give 1.
 */
package app.listeners;

import com.example.ffmpeg_test.WaveView;

import java.util.Comparator;

public final class WaveComparator implements Comparator {
    public static final WaveComparator instance = new WaveComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        WaveView.ABPair sa = (WaveView.ABPair) o1;
        WaveView.ABPair sb = (WaveView.ABPair) o2;
        if (sa.startTime < sb.startTime) {
            return -1;
        }
        return 1;
    }
}
