/*
 * Fills the recommendation screen with either related videos or an MP3 search. When the
 * download-permission and ad-config checks pass, getData picks a random entry from the statistics
 * handler's top list and requests related videos for its value, falling back to the default browse
 * id; otherwise it searches MP3s using the default id as keyword. Related data is stored in a
 * field and signalled through mIsSuccess, while MP3 songs go to mMp3Result; failures and empty
 * answers use the base class's error and empty flags.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.data.RelatedData;
import com.lanlevan.himusic.bean.db.MusicStatisticsInfo;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;

import java.util.Objects;

import java.util.List;
import java.util.Random;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendViewModel extends BaseViewModel {

    private final String DefaultBrowseId = "J7p4bzqLvCw";

    /**
     * Browse id of the related data currently held; loadData skips a request for the same id.
     */
    private String mCurBrowseId = "";
    private RelatedData mRelatedData;


    private MediatorLiveData<List<Album.Song>> mMp3Result = new MediatorLiveData<>();



    public RecommendViewModel(Application application) {
        super(application);
    }

    public void getData() {

        if ((DownloadPermissionUtils.hasDownloadPermission() || !DownloadPermissionUtils.reviewRes()) &&
                UserUtils.getInstance().getAdConfig().getIs_show_ytm() ) {
            CacheManager.getInstance().getMusicStatistHandler().getTopData(15, 10, 1, new OnResultBackListener<List<MusicStatisticsInfo>>() {
                @Override
                public void OnResult(List<MusicStatisticsInfo> musicStatisticsInfos) {
                    if (musicStatisticsInfos == null || musicStatisticsInfos.isEmpty()) {
                        loadData("", DefaultBrowseId) ;
                    } else  {
                        // Random pick among the entries: with three entries nextInt(3) gives index
                        // 0, 1 or 2. The entry's name labels the data and its value is the browse
                        // id.
                        MusicStatisticsInfo info = musicStatisticsInfos.get(new Random().nextInt(musicStatisticsInfos.size()));
                        loadData(info.getName(), info.getValue()) ;
                    }
                }
            });

        } else {
            requestMp3(0, DefaultBrowseId);
        }


    }

    private void loadData(String name, String browseId) {
        // An empty id, or the id already loaded, reports success at once, so observers read the
        // previously stored mRelatedData without a new request.
        if (Objects.equals(browseId, "") || mCurBrowseId.equals(browseId)) {
            mIsSuccess.postValue(true);
            return;
        }
        YTMDataFromKt.requestYtmRelatedVideo(browseId, new OnResultBackListener<RelatedData>() {
            @Override
            public void OnResult(RelatedData relatedData) {
                if (relatedData == null) {
                    mIsError.postValue(true);
                } else if (relatedData.isEmpty()) {
                    mIsEmpty.postValue(true);
                } else {
                    mRelatedData = relatedData;
                    mRelatedData.setName(name);
                    // Data and id are kept only on success, so a failed or empty id is requested
                    // again on the next call.
                    mCurBrowseId = browseId;
                    mIsSuccess.postValue(true);
                }
            }
        });
    }


    private void requestMp3(int page, String keyWord) {
        // Page size is fixed at 18; the request runs on the io scheduler and the callbacks on the
        // main thread.
        mAppApi.searchMP3(page, 18, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Album>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mIsError.postValue(true);
            }

            @Override
            public void onNext(Album album) {
                // Any missing level of the reply counts as empty, so a null album and an empty
                // song list give the same empty state.
                boolean isEmpty =  (album == null || album.getData() == null || album.getData().getSongs() == null || album.getData().getSongs().size() == 0);

                if (isEmpty) {
                    mIsEmpty.postValue(true);
                } else {
                    mMp3Result.postValue(album.getData().getSongs());
                }
            }
        });
    }


    public RelatedData getRelatedData() {
        return mRelatedData;
    }

    public MediatorLiveData<List<Album.Song>> getMp3Result() {
        return mMp3Result;
    }
}
