/*
 * Compares two playlist lists item by item and returns the positions whose id, name or song count
 * differ. The online and local versions share the same logic and differ only in the entity type.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import com.prinodor.lanlevan.mp3downloader.db.entity.LocalPlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.db.entity.OnlinePlaylistEntity;

import java.util.ArrayList;
import java.util.List;

public class MyDiffUtils {

    public static List<Integer> getDiffPosition_Online(List<OnlinePlaylistEntity> oldList,
                                                       List<OnlinePlaylistEntity> newList) {
        ArrayList<Integer> diffPosition = new ArrayList<>();
        // Only indexes below the shorter size are compared, so added or removed items at the end
        // are not reported: old size 3 and new size 5 compare positions 0 to 2 only.
        int size = Math.min(oldList.size(), newList.size());
        for (int i = 0; i < size; i++) {
            if (!oldList.get(i).getPlaylistId().equals(newList.get(i).getPlaylistId()) ||
                    !oldList.get(i).getName().equals(newList.get(i).getName()) ||
                    oldList.get(i).getSongCount() != newList.get(i).getSongCount()) {
                diffPosition.add(i);
            }
        }
        // 无差异时返回位置0
        if (diffPosition.size() == 0) {
            // The result therefore always holds at least one position, even for two empty lists.
            diffPosition.add(0);
        }
        return diffPosition;
    }

    public static ArrayList<Integer> getDiffPosition_Local(List<LocalPlaylistEntity> oldList,
                                                           List<LocalPlaylistEntity> newList) {
        ArrayList<Integer> diffPosition = new ArrayList<>();
        int size = Math.min(oldList.size(), newList.size());
        for (int i = 0; i < size; i++) {
            if (!oldList.get(i).getPlaylistId().equals(newList.get(i).getPlaylistId()) ||
                    !oldList.get(i).getName().equals(newList.get(i).getName()) ||
                    oldList.get(i).getSongCount() != newList.get(i).getSongCount()) {
                diffPosition.add(i);
            }
        }
        // 无差异时返回位置0
        if (diffPosition.size() == 0) {
            diffPosition.add(0);
        }
        return diffPosition;
    }
}
