/*
 * Orders UserListAdapter.ListItem objects by rank, ascending; any other element type fails the
 * cast with ClassCastException.
 */
package com.example.ffmpeg_test;

import java.util.Comparator;

public final class FieldAscComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        UserListAdapter.ListItem q1 = (UserListAdapter.ListItem) o1;
        UserListAdapter.ListItem q2 = (UserListAdapter.ListItem) o2;
        return q1.rank - q2.rank;
    }
}
