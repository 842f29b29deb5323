/*
 * Key is startTime minus count times 86400; q2's key minus q1's sorts larger keys first, e.g.
 * 200000 with count 1 gives 113600, ahead of 100000.
 */
package com.example.ffmpeg_test;

import java.util.Comparator;

public final class TimeDescComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        UserListAdapter.ListItem q1 = (UserListAdapter.ListItem) o1; UserListAdapter.ListItem q2 = (UserListAdapter.ListItem) o2;
        // 按开始时间减去天数（秒）降序排列
        return (int) (q2.startTime - q2.count * 86400 - (q1.startTime - q1.count * 86400));
    }
}
