/*
 * Replaces the stored songs of a playing playlist with the given list in one queued greenDAO
 * transaction. Nothing is saved unless isOrder is true and the list is non-empty.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongDataDao;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;

import java.util.ArrayList;

import org.greenrobot.greendao.query.DeleteQuery;

public class PlayingHandler {

	public void savePlayingList(ArrayList<SongData> songDataArrayList,boolean isOrder) {
		if(isOrder && songDataArrayList != null && !songDataArrayList.isEmpty()) {
			DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
				@Override
				public void run() {
					int listType = isOrder ? 8 : 7;
					SongPlayListData songPlayListData = CacheManager.getInstance().getSongHandler().getPlaylist(listType);
					// Without a playlist row there is no id to attach songs to, so the save is
					// dropped.
					if(songPlayListData == null) {
						return;
					}

					String playlistId = songPlayListData.getPlaylistId();

					SongDataDao songDataDao = DaoManager.getDaoSession().getSongDataDao();
					DeleteQuery<SongData> deleteQuery = songDataDao.queryBuilder().where(SongDataDao.Properties.PlaylistId.eq(playlistId)).buildDelete();
					deleteQuery.executeDeleteWithoutDetachingEntities();


					for(SongData sumSong : songDataArrayList) {
						// Clearing the id lets greenDAO assign a new key on insert; the caller's
						// SongData objects are changed in place.
						sumSong.setId(null);
						sumSong.setPlaylistId(songPlayListData.getPlaylistId());
						songDataDao.insert(sumSong);
					}
				}
			});
		}
	}

}
