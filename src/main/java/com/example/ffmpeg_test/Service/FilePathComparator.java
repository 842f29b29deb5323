/*
 * Sorts path strings by comparing them as File objects. Elements that are not Strings throw
 * ClassCastException.
 */
package com.example.ffmpeg_test.Service;

import java.io.File;
import java.util.Comparator;

public final class FilePathComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = new File((String)o1);
        File file2 = new File((String)o2);

        return file1.compareTo(file2);
    }
}
