/*
 * Returns count random items by shuffling a copy and taking its first count. A count larger than
 * the size returns the original list itself.
 */
package com.lanlevan.himusic.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListUtils {

    public static <T> List<T> getRandomSublist(List<T> list, int count) {
        if (count > list.size()) {
            return list;
        }
        List<T> sublist = new ArrayList<>(list);
        Collections.shuffle(sublist);
        return sublist.subList(0, count);
    }
}
