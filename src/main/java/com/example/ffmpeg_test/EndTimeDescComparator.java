/*
 * Sorts user list items by end time, latest first.
 */
package com.example.ffmpeg_test;

import java.util.Comparator;

public final class EndTimeDescComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        UserListAdapter.ListItem item1 = (UserListAdapter.ListItem) obj1;
        UserListAdapter.ListItem item2 = (UserListAdapter.ListItem) obj2;
        // Subtracting item1 from item2 reverses the natural order: end times 200 and 500 give 300,
        // so the 200 item sorts after the 500 one.
        return (int)(item2.endTime - item1.endTime);
    }
}
