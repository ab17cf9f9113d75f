/*
 * Records per-day counts per value, type and current user, and builds a daily recommendation set
 * from them. saveStatistHandler upserts one row per day, value, type and user, and getTopData
 * ranks values over the last dayNum days, weighting recent days more. getDayData either reloads
 * today's result from a JSON cache file or seeds related-content requests with top values, then
 * merges and de-duplicates the answers. It writes the cache and keeps the result in
 * mEveryDayRelatedData, which the two getters read.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.bean.data.RelatedData;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.data.YtmArtistData;
import com.lanlevan.himusic.bean.db.MusicStatisticsInfo;
import com.lanlevan.himusic.bean.db.MusicStatisticsInfoDao;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.DateUtils;
import com.lanlevan.himusic.utils.FileUtils;
import com.lanlevan.himusic.utils.ListUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.MapUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicStatistHandler {

    /**
     * Last daily result, from the cache or a fresh merge; null until getDayData has finished once
     * on this instance, so the getters return null until then.
     */
    private RelatedData mEveryDayRelatedData;

    /**
     * Truncates the Calendar to local midnight in place and returns that instant, so all rows
     * saved on one day share one date key.
     */
    private long getDateTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }


    /**
     * Whole days between the timestamps, in either order; integer division truncates, so 36 hours
     * gives 1 and 23 hours gives 0.
     */
    public long getDisDayNum(long startTime, long endTime) {
        //只知道时间戳的情况下
        Date d1 = new Date(startTime); //开始时间
        Date d2 = new Date(endTime); //结束时间
        long diff = d2.getTime() - d1.getTime();//时间戳相差的毫秒数
        return Math.abs((diff / (1000 * 60 * 60 * 24)));//除以1天的毫秒数
    }


    public void saveStatistHandler(String name, String value, int type) {
        // Taken on the calling thread before the transaction is queued, so the row is dated to the
        // day of the call.
        long curTime = getDateTime(Calendar.getInstance());
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                MusicStatisticsInfoDao musicStatisticsInfoDao = DaoManager.getDaoSession().getMusicStatisticsInfoDao();
                // Rows are keyed by day, value, type and user; name is not part of the key, so an
                // existing row keeps the name it was first saved with.
                List<MusicStatisticsInfo> defaultInfoList = musicStatisticsInfoDao.queryBuilder().where(MusicStatisticsInfoDao.Properties.Date.eq(curTime),
                        MusicStatisticsInfoDao.Properties.Value.eq(value),
                        MusicStatisticsInfoDao.Properties.Type.eq(type),
                        MusicStatisticsInfoDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId())).limit(1).list();
                if (defaultInfoList != null && defaultInfoList.size() >= 1) {
                    MusicStatisticsInfo info = defaultInfoList.get(0);
                    info.setNum(info.getNum() + 1);
                    musicStatisticsInfoDao.update(info);
                } else {
                    MusicStatisticsInfo info = new MusicStatisticsInfo();
                    info.setDate(curTime);
                    info.setNum(1);
                    info.setType(type);
                    info.setValue(value);
                    info.setName(name);
                    info.setUserId(UserUtils.getInstance().getCurUserId());
                    musicStatisticsInfoDao.insert(info);
                }
            }
        });
    }

    /**
     * Sums weighted counts per value for one type and the current user, then gives the listener
     * the entries in the order MapUtils.sortMap returns, each with the summed score in num and no
     * date. The listener gets null when no rows match.
     */
    public void getTopData(int dayNum, int listNum, int type, OnResultBackListener<List<MusicStatisticsInfo>> infoList) {
        if (infoList == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        // Bounds are the midnights of today and of dayNum days ago, widened by 1 ms each; saved
        // dates are midnights, so rows from both end days fall inside.
        long endTime = getDateTime(cal) + 1;
        cal.add(Calendar.DAY_OF_MONTH, -dayNum);
        long startTime = getDateTime(cal) - 1;
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<MusicStatisticsInfo> defaultInfoList = DaoManager.getDaoSession().getMusicStatisticsInfoDao().queryBuilder().where(MusicStatisticsInfoDao.Properties.Date.between(startTime,
                        endTime), MusicStatisticsInfoDao.Properties.Type.eq(type), MusicStatisticsInfoDao.Properties.UserId.eq(UserUtils.getInstance().getCurUserId())).list();
                if (defaultInfoList == null || defaultInfoList.isEmpty()) {
                    infoList.OnResult(null);
                    return;
                }
                Map<String, Integer> collect = new HashMap<>();
                Map<String, String> nameMap = new HashMap<>();
                for (MusicStatisticsInfo info : defaultInfoList) {
                    String value = info.getValue();
                    String name = info.getName();
                    long num = getDisDayNum(info.getDate(), endTime);
                    int valueRandom = (int) (dayNum - num);
                    if (valueRandom > dayNum) {
                        valueRandom = dayNum;
                    } else if (valueRandom < 0) {
                        valueRandom = 0;
                    }
                    // The count is weighted by 1 plus the days left in the window: with dayNum 20,
                    // a count of 3 from today (num 0) scores 3 + 3*20 = 63, and from five days
                    // back (num 5) scores 3 + 3*15 = 48. The clamp keeps the factor within
                    // 0..dayNum.
                    int newVal = info.getNum() + info.getNum() * valueRandom;
                    int recordVal = 0;
                    if (collect.get(value) == null) {
                        collect.put(value, newVal);
                        // Only the first row seen for a value gives its name, and only when that
                        // name is non-empty.
                        if (name != null && !name.isEmpty()) {
                            nameMap.put(value, name);
                        }
                    } else {
                        try {
                            recordVal = collect.get(value);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        newVal = newVal + recordVal;
                        collect.put(value, newVal);
                    }
                }
                Map<String, Integer> stringIntegerMap = MapUtils.sortMap(collect);
                List<MusicStatisticsInfo> infos = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : stringIntegerMap.entrySet()) {
                    MusicStatisticsInfo info = new MusicStatisticsInfo();
                    info.setNum(entry.getValue());
                    info.setValue(entry.getKey());
                    info.setType(type);
                    info.setName(nameMap.get(entry.getKey()));
                    infos.add(info);
                    // Checked after adding, so at least one entry is returned even when listNum is
                    // 0.
                    if (infos.size() >= listNum) {
                        break;
                    }
                }
                infoList.OnResult(infos);
            }
        });
    }


    private String getCacheFileName() {
        return "day_music_recommend";
    }

    /**
     * Builds the Statist folder under the app's internal files directory, creating it on first
     * use, and returns its path without a trailing separator.
     */
    private String getCachePath() {
        String cachePath = AppUtils.getAppContext().getFilesDir().getAbsolutePath() + "/" + "Statist" + "/";
        File file = new File(cachePath);
        if (!file.exists()) {
            LogUtils.d("---- 创建文件夹");
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }


    /**
     * Does its work on a new thread, so the listener is not called on the caller's thread.
     */
    public void getDayData(OnResultBackListener<RelatedData> listener) {
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String currentDate = DateUtils.getCurrentDate();
                String fileData = FileUtils.readFile(getCachePath(), getCacheFileName());
                try {
                    // The cache holds {"date": day string, "data": RelatedData as a JSON string}.
                    // It is reused only when its date equals today's date from DateUtils;
                    // otherwise, or on a JSON error, the code falls through to a rebuild.
                    JSONObject object = new JSONObject(fileData);
                    String date = object.getString("date");
                    if (!currentDate.isEmpty() && currentDate.equals(date)) {
                        //获取本地数据
                        LogUtils.d("DayData", "本地数据:" + currentDate);
                        Gson gson = new Gson();
                        mEveryDayRelatedData = gson.fromJson(object.getString("data"), RelatedData.class);
                        listener.OnResult(mEveryDayRelatedData);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("DayData", "无本地数据:" + currentDate);
                //获取网络数据
                getTopData(20, 15, 1, new OnResultBackListener<List<MusicStatisticsInfo>>() {
                    @Override
                    public void OnResult(List<MusicStatisticsInfo> infos) {
                        List<MusicStatisticsInfo> musicStatisticsInfoList = new ArrayList<>();
                        if (infos == null || infos.isEmpty()) {
                            // With no statistics yet, a single entry with a fixed value seeds the
                            // requests, so a new user still gets a result.
                            MusicStatisticsInfo info = new MusicStatisticsInfo();
                            info.setName("");
                            info.setValue("J7p4bzqLvCw");
                            musicStatisticsInfoList.add(info);
                            conversionDayData(musicStatisticsInfoList, currentDate, listener);
                        } else {
                            // Only the entries picked by ListUtils.getRandomSublist(infos, 3)
                            // become seeds, and each seed costs one related-content request.
                            conversionDayData(ListUtils.getRandomSublist(infos, 3), currentDate, listener);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 将统计数据转换为相关数据
     */
    private void conversionDayData(List<MusicStatisticsInfo> statisticInfoList, String currentDate, OnResultBackListener<RelatedData> listener) {
        if (listener == null) {
            return;
        }
        if (statisticInfoList == null || statisticInfoList.isEmpty()) {
            listener.OnResult(null);
        } else {
            List<SongData> songDataList = new ArrayList<>();
            List<YtOnlinePlaylist> playlistList = new ArrayList<>();
            List<YtmAlbumData> albumList = new ArrayList<>();
            List<YtmArtistData> artistList = new ArrayList<>();
            // netSuccessNum counts finished requests, empty ones included; it is an array so the
            // anonymous callbacks can change it. When it reaches netNum the merge runs with
            // whatever was gathered, e.g. three seeds with one empty answer still merge the other
            // two.
            int netNum = statisticInfoList.size();
            int[] netSuccessNum = {0};
            for (MusicStatisticsInfo info : statisticInfoList) {
                String videoId = info.getValue();
                YTMDataFromKt.requestYtmRelatedVideo(videoId, new OnResultBackListener<RelatedData>() {
                    @Override
                    public void OnResult(RelatedData relatedData) {
                        netSuccessNum[0]++;
                        // An empty answer still counts toward the total; if it did not, the merge
                        // would never run when any request came back empty.
                        if (relatedData == null || relatedData.isEmpty()) {
                            if (netSuccessNum[0] >= netNum) {
                                conversionDayData(songDataList, playlistList, albumList, artistList, currentDate, listener);
                            }
                            return;
                        }
                        if (relatedData.getSongs() != null && !relatedData.getSongs().isEmpty()) {
                            songDataList.addAll(relatedData.getSongs());
                        }
                        if (relatedData.getPlaylists() != null && !relatedData.getPlaylists().isEmpty()) {
                            playlistList.addAll(relatedData.getPlaylists());
                        }
                        if (relatedData.getAlbums() != null && !relatedData.getAlbums().isEmpty()) {
                            albumList.addAll(relatedData.getAlbums());
                        }

                        if (relatedData.getArtists() != null && !relatedData.getArtists().isEmpty()) {
                            artistList.addAll(relatedData.getArtists());
                        }

                        if (netSuccessNum[0] >= netNum) {
                            conversionDayData(songDataList, playlistList, albumList, artistList, currentDate, listener);
                        }
                    }
                });
            }
        }
    }


    /**
     * Removes duplicates from each list by its id, keeping the first occurrence, so the order need
     * not match the gathered order. It then picks the day's songs with
     * ListUtils.getRandomSublist(…, 40), stores the full set in mEveryDayRelatedData, caches it
     * under today's date and hands it to the listener.
     */
    private void conversionDayData(List<SongData> songDataList, List<YtOnlinePlaylist> playlistList, List<YtmAlbumData> albumList, List<YtmArtistData> artistList,
                                   String currentDate, OnResultBackListener<RelatedData> listener) {
        List<SongData> songDataRemoveRepList = new ArrayList<>(songDataList.stream().collect(Collectors.toMap(SongData::getMediaId, Function.identity(),
                        (existing, replacement) -> existing))
                .values());
        List<YtOnlinePlaylist> playlistRemoveRepList = new ArrayList<>(playlistList.stream().collect(Collectors.toMap(YtOnlinePlaylist::getPlaylistId, Function.identity(),
                        (existing, replacement) -> existing))
                .values());
        List<YtmAlbumData> albumRemoveRepList = new ArrayList<>(albumList.stream().collect(Collectors.toMap(YtmAlbumData::getAlbumId, Function.identity(),
                        (existing, replacement) -> existing))
                .values());

        List<YtmArtistData> artistRemoveRepList = new ArrayList<>(artistList.stream().collect(Collectors.toMap(YtmArtistData::getArtistId, Function.identity(),
                        (existing, replacement) -> existing))
                .values());

        List<SongData> daySongs = ListUtils.getRandomSublist(songDataRemoveRepList, 40);

        mEveryDayRelatedData = new RelatedData();
        mEveryDayRelatedData.setDaySongs(daySongs);
        mEveryDayRelatedData.setSongs(songDataRemoveRepList);
        mEveryDayRelatedData.setPlaylists(playlistRemoveRepList);
        mEveryDayRelatedData.setAlbums(albumRemoveRepList);
        mEveryDayRelatedData.setArtists(artistRemoveRepList);

        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject();
            object.put("date", currentDate);
            // Stored as a JSON string inside the object, which is why getDayData reads it with
            // getString("data") and then parses it with Gson.
            object.put("data", gson.toJson(mEveryDayRelatedData));
            FileUtils.writeFile(getCachePath(), getCacheFileName(), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener gets the result even when building the cache JSON throws.
        listener.OnResult(mEveryDayRelatedData);
    }

    public List<SongData> getEveryDaySong() {
        if (mEveryDayRelatedData == null) {
            return null;
        }
        return mEveryDayRelatedData.getDaySongs();
    }

    /**
     * First day song, or null when there is no result yet or the list is empty.
     */
    public SongData getEveryDaySongTop() {
        if (mEveryDayRelatedData == null || mEveryDayRelatedData.getDaySongs() == null || mEveryDayRelatedData.getDaySongs().isEmpty()) {
            return null;
        }
        return mEveryDayRelatedData.getDaySongs().get(0);
    }
}
