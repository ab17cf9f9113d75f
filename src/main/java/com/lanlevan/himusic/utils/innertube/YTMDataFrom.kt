/*
 * Wraps Innertube requests, and one KuGou lyrics request, in coroutines and converts the returned
 * item models into the app's beans. Each request function launches on GlobalScope with
 * Dispatchers.IO and discards the Job. It awaits one network call and then calls its listener from
 * that IO worker, not from the main thread. Paged requests build a first-page SearchBody or
 * BrowseBody, or a ContinuationBody, depending on the page number and continuation token. The
 * ytmConvert functions turn Innertube item lists into YtOnlineMusic, SongData, YtmArtistData,
 * YtmAlbumData and YtOnlinePlaylist, using the shared cover sizes declared first.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.bean.data.RelatedData
import com.lanlevan.himusic.bean.data.YtOnlineMusic
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist
import com.lanlevan.himusic.bean.data.YtmAlbumData
import com.lanlevan.himusic.bean.data.YtmArtistData
import com.lanlevan.himusic.bean.data.YtmHomePage
import com.lanlevan.himusic.bean.data.YtmListData
import com.lanlevan.himusic.bean.data.YtmRankCharts
import com.lanlevan.himusic.bean.db.SongData
import com.lanlevan.himusic.interfaces.OnInnertubeListener
import com.lanlevan.himusic.interfaces.OnResultBackListener
import com.lanlevan.himusic.manager.CacheManager
import com.lanlevan.himusic.utils.DisplayUtils
import com.lanlevan.himusic.utils.convertDurationToTimestamp
import com.lanlevan.himusic.utils.innertube.models.ExplorePage
import com.lanlevan.himusic.utils.innertube.models.bodies.BrowseBody
import com.lanlevan.himusic.utils.innertube.models.bodies.ContinuationBody
import com.lanlevan.himusic.utils.innertube.models.bodies.FormData
import com.lanlevan.himusic.utils.innertube.models.bodies.NextBody
import com.lanlevan.himusic.utils.innertube.models.bodies.PlayerBody
import com.lanlevan.himusic.utils.innertube.models.bodies.SearchBody
import com.lanlevan.himusic.utils.innertube.requests.albumPage
import com.lanlevan.himusic.utils.innertube.requests.artistPage
import com.lanlevan.himusic.utils.innertube.requests.homePage
import com.lanlevan.himusic.utils.innertube.requests.itemsPage
import com.lanlevan.himusic.utils.innertube.requests.lyrics
import com.lanlevan.himusic.utils.innertube.requests.moodPlaylistPage
import com.lanlevan.himusic.utils.innertube.requests.newAlbumAndMoodPage
import com.lanlevan.himusic.utils.innertube.requests.netPlayer
import com.lanlevan.himusic.utils.innertube.requests.playlistPage
import com.lanlevan.himusic.utils.innertube.requests.rankChartsPage
import com.lanlevan.himusic.utils.innertube.requests.relatedPage
import com.lanlevan.himusic.utils.innertube.requests.searchPage
import com.lanlevan.himusic.utils.innertube.requests.songInfo
import com.lanlevan.himusic.utils.innertube.utils.from
import com.lanlevan.himusic.utils.kuGou.KuGou

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Pixel edge lengths for small and large cover thumbnails, converted once from 180 dp and 360 dp
 * when these top-level values are first initialized; most converters below pass them to the
 * thumbnail size() call.
 */
val coverSize = DisplayUtils.dip2px(180f)
val coverBigSize = DisplayUtils.dip2px(360f)

/**
 * Runs one search page of the kind chosen by searchType and passes it to the matching
 * OnInnertubeListener callback, or null on failure. Any searchType other than 4, 5 or 6 starts a
 * coroutine that does nothing, so the listener is never called.
 */
fun requestSearchYtm(searchType: Int, page: Int, keyword: String, continuation: String, listener: OnInnertubeListener) {
    GlobalScope.launch(Dispatchers.IO) {
        //非首页且 continuation 不为空时, 走下一页接口
        val isLoadNextPage = page != 0 && continuation != "" && continuation.isNotEmpty()
        // Example: page 0 with a token, or page 3 with an empty token, both send a fresh
        // SearchBody built from keyword, so the first page is fetched again. Only page 3 with a
        // token such as "abc" sends a ContinuationBody.
        when (searchType) {
            //歌曲
            5 -> {
                val result = when {
                    isLoadNextPage -> {
                        // A continuation request carries only the token and does not resend the
                        // keyword or filter, so the kind of page depends on the token and on the
                        // from mapper passed here.
                        Innertube.searchPage(
                            body = ContinuationBody(continuation = continuation),
                            Innertube.SongItem.Companion::from
                        )
                    }

                    else -> {
                        // First page: the keyword plus the song search filter.
                        Innertube.searchPage(
                            body = SearchBody(
                                query = keyword,
                                params = Innertube.SearchFilter.song
                            ),
                            Innertube.SongItem.Companion::from
                        )
                    }
                }
                // If searchPage returns null, neither onSuccess nor onFailure runs, and a caller
                // waiting on the listener gets no answer; the same holds in every search branch.
                result?.onSuccess {
                    listener.onMusicResult(it)
                }?.onFailure {
                    listener.onMusicResult(null)
                }
            }

            //专辑
            6 -> {
                val result = when {
                    isLoadNextPage -> {
                        Innertube.searchPage(
                            body = ContinuationBody(continuation = continuation),
                            Innertube.AlbumItem.Companion::from
                        )
                    }

                    else -> {
                        Innertube.searchPage(
                            body = SearchBody(
                                query = keyword,
                                params = Innertube.SearchFilter.album
                            ),
                            Innertube.AlbumItem.Companion::from
                        )
                    }
                }
                result?.onSuccess {
                    listener.onAlbumResult(it)
                }?.onFailure {
                    listener.onAlbumResult(null)
                }
            }

            //歌手
            4 -> {
                val result = when {
                    isLoadNextPage -> {
                        Innertube.searchPage(
                            body = ContinuationBody(continuation = continuation),
                            Innertube.ArtistItem.Companion::from
                        )
                    }

                    else -> {
                        Innertube.searchPage(
                            body = SearchBody(
                                query = keyword,
                                params = Innertube.SearchFilter.artist
                            ),
                            Innertube.ArtistItem.Companion::from
                        )
                    }
                }
                result?.onSuccess {
                    listener.onArtistResult(it)
                }?.onFailure {
                    listener.onArtistResult(null)
                }
            }
        }
    }
}

/**
 * Loads an album by browseId and delivers only its songsPage. It then records albumName and
 * browseId in the statistics handler with the value 3, only after a successful load and after the
 * listener has returned.
 */
fun requestAlbumSongYtm(albumName: String, browseId: String, listener: OnResultBackListener<Innertube.ItemsPage<Innertube.SongItem>>) {
    GlobalScope.launch(Dispatchers.IO) {
        val result = Innertube.albumPage(BrowseBody(browseId = browseId))
        result?.onSuccess {
            listener.OnResult(it.songsPage)
            //保存专辑统计
            CacheManager.getInstance().musicStatistHandler.saveStatistHandler(albumName, browseId, 3)
        }?.onFailure {
            listener.OnResult(null)
        }
    }
}

/**
 * Loads an artist page and delivers it whole, then records the artist in the statistics handler
 * with the value 2; a failure reports null and records nothing.
 */
fun requestArtistInfoYtm(artistName: String, browseId: String, listener: OnResultBackListener<Innertube.ArtistPage>) {
    GlobalScope.launch(Dispatchers.IO) {
        val result = Innertube.artistPage(BrowseBody(browseId = browseId))
        result?.onSuccess {
            listener.OnResult(it)
            //保存歌手统计
            CacheManager.getInstance().musicStatistHandler.saveStatistHandler(artistName, browseId, 2)
        }?.onFailure {
            listener.OnResult(null)
        }
    }
}

/**
 * Loads one page of playlist songs. The first page comes from a BrowseBody and is unwrapped to
 * songsPage. A later page is sent with the continuation token and passed on as is, because the
 * listener type shows that this response is already an ItemsPage of songs.
 */
fun requestPlaylistYtm(page: Int, playlistName: String, browseId: String, continuation: String, listener: OnResultBackListener<Innertube.ItemsPage<Innertube.SongItem>>) {
    GlobalScope.launch(Dispatchers.IO) {
        //首页或 continuation 为空时, 请求歌单首页
        if (page == 0 || continuation == "" || continuation.isEmpty()) {
            val result = Innertube.playlistPage(BrowseBody(browseId = browseId))
            // A null result and a failure both report null here, while a success that holds a null
            // value makes no callback at all.
            if (result != null && !result.isFailure) {
                result.getOrNull()?.let {
                    // Statistics are saved with the value 4, and only on the first-page path, so
                    // paging deeper into the same playlist does not record it again.
                    listener.OnResult(it.songsPage)
                    //保存歌单统计
                    CacheManager.getInstance().musicStatistHandler.saveStatistHandler(playlistName, browseId, 4)
                }
            } else {
                listener.OnResult(null)
            }
        } else {
            val result = Innertube.playlistPage(ContinuationBody(continuation = continuation))
            // Continuation pages report null on failure and are never counted in the statistics.
            if (result?.isFailure!!) {
                listener.OnResult(null)
            } else {
                result?.getOrNull()?.let {
                    listener.OnResult(it)
                }
            }
        }
    }
}

/**
 * Fetches one page of a browse section addressed by params and browseId and routes it by type: 1
 * to onMusicResult, 2 and 4 to onAlbumResult, 3 and 5 to onVideoResult, 6 to onMoodPlaylistResult,
 * 7 to onPlaylistResult. Types 2 and 4 build identical requests. Type 3 uses the two-argument
 * itemsPage form, while type 5 passes null as the second argument. Unknown types never call the
 * listener.
 */
fun requestArtistMoreItem(type: Int, page: Int, continuation: String, params: String, browseId: String, listener: OnInnertubeListener) {
    GlobalScope.launch(Dispatchers.IO) {
        //非首页且 continuation 不为空时, 走下一页接口
        val isLoadNextPage = page != 0 && continuation != "" && continuation.isNotEmpty()

        // Paging follows the same rule as requestSearchYtm: page 0 or an empty token always starts
        // again from BrowseBody(params, browseId).
        when (type) {
            //歌曲
            1 -> {
                val result = when {
                    isLoadNextPage -> {
                        Innertube.itemsPage(ContinuationBody(continuation = continuation), Innertube.SongItem.Companion::from)
                    }

                    else -> {
                        Innertube.itemsPage(BrowseBody(params = params, browseId = browseId), Innertube.SongItem.Companion::from)
                    }
                }
                // Song rows use the two-argument itemsPage form. A null result leaves the listener
                // uncalled, as in every branch of this when.
                result?.onSuccess {
                    listener.onMusicResult(it)
                }?.onFailure {
                    listener.onMusicResult(null)
                }
            }
            //专辑
            2 -> {
                val result = when {
                    isLoadNextPage -> {
                        Innertube.itemsPage(ContinuationBody(continuation = continuation), null, Innertube.AlbumItem.Companion::from)
                    }

                    else -> {
                        Innertube.itemsPage(BrowseBody(params = params, browseId = browseId), null, Innertube.AlbumItem.Companion::from)
                    }
                }
                result?.onSuccess {
                    listener.onAlbumResult(it)
                }?.onFailure {
                    listener.onAlbumResult(null)
                }
            }
            //视频
            3 -> {
                val result = when {
                    isLoadNextPage -> {
                        Innertube.itemsPage(ContinuationBody(continuation = continuation), Innertube.VideoItem.Companion::from)
                    }

                    else -> {
                        Innertube.itemsPage(BrowseBody(params = params, browseId = browseId), Innertube.VideoItem.Companion::from)
                    }
                }
                result?.onSuccess {
                    listener.onVideoResult(it)
                }?.onFailure {
                    listener.onVideoResult(null)
                }
            }
            //专辑
            4 -> {
                val result = when {
                    isLoadNextPage -> {
                        Innertube.itemsPage(ContinuationBody(continuation = continuation), null, Innertube.AlbumItem.Companion::from)
                    }

                    else -> {
                        Innertube.itemsPage(BrowseBody(params = params, browseId = browseId), null, Innertube.AlbumItem.Companion::from)
                    }
                }
                result?.onSuccess {
                    listener.onAlbumResult(it)
                }?.onFailure {
                    listener.onAlbumResult(null)
                }
            }
            //视频
            5 -> {
                val result = when {
                    isLoadNextPage -> {
                        Innertube.itemsPage(ContinuationBody(continuation = continuation), null, Innertube.VideoItem.Companion::from)
                    }

                    else -> {
                        Innertube.itemsPage(BrowseBody(params = params, browseId = browseId), null, Innertube.VideoItem.Companion::from)
                    }
                }
                result?.onSuccess {
                    listener.onVideoResult(it)
                }?.onFailure {
                    listener.onVideoResult(null)
                }
            }
            //心情歌单
            6 -> {
                val result = when {
                    isLoadNextPage -> {
                        // Mood playlists go through their own moodPlaylistPage request instead of
                        // itemsPage, and both the first page and later pages use it.
                        Innertube.moodPlaylistPage(ContinuationBody(continuation = continuation))
                    }

                    else -> {
                        Innertube.moodPlaylistPage(BrowseBody(params = params, browseId = browseId))
                    }
                }
                result?.onSuccess {
                    listener.onMoodPlaylistResult(it)
                }?.onFailure {
                    listener.onMoodPlaylistResult(null)
                }
            }
            //歌单
            7 -> {
                val result = when {
                    isLoadNextPage -> {
                        Innertube.itemsPage(ContinuationBody(continuation = continuation), null, Innertube.PlaylistItem.Companion::from)
                    }

                    else -> {
                        Innertube.itemsPage(BrowseBody(params = params, browseId = browseId), null, Innertube.PlaylistItem.Companion::from)
                    }
                }
                result?.onSuccess {
                    listener.onPlaylistResult(it)
                }?.onFailure {
                    listener.onPlaylistResult(null)
                }
            }
        }
    }
}

//根据 videoId 获取相关内容
fun requestYtmRelatedVideo(videoId: String, listener: OnResultBackListener<RelatedData>) {
    // Sends a NextBody for the video and converts each related shelf with the matching ytmConvert
    // function into a single RelatedData.
    GlobalScope.launch(Dispatchers.IO) {
        val result = Innertube.relatedPage(body = NextBody(videoId = videoId))
        result?.onSuccess {
            val mRelatedData = RelatedData()
            // A null page, or one whose four lists are all null, still returns an empty
            // RelatedData rather than null, so null reaches the listener only when the request
            // fails. A list that is present but empty is skipped below, and its RelatedData field
            // is not set here.
            if (it == null || (it.songs == null && it.albums == null && it.artists == null && it.playlists == null)) {
                listener.OnResult(mRelatedData)
            } else {
                if (!it.songs.isNullOrEmpty()) {
                    // ytmConvertSongData2 takes an ItemsPage, so the song list is wrapped in one
                    // with no continuation; related songs therefore come back as SongData, not
                    // YtOnlineMusic.
                    mRelatedData.songs = ytmConvertSongData2(Innertube.ItemsPage(items = it.songs, continuation = null))
                }
                if (!it.artists.isNullOrEmpty()) {
                    mRelatedData.artists = ytmConvertArtistData(it.artists)
                }
                if (!it.albums.isNullOrEmpty()) {
                    mRelatedData.albums = ytmConvertAlbumData(it.albums)
                }
                if (!it.playlists.isNullOrEmpty()) {
                    mRelatedData.playlists = ytmConvertPlaylistData(it.playlists)
                }
                listener.OnResult(mRelatedData)
            }
        }?.onFailure {
            listener.OnResult(null)
        }
    }
}

/**
 * Fetches lyric text for a video id. A missing lyric and a failed request both give the empty
 * string, so callers test for "" rather than null.
 */
fun requestYtmLyric(id: String, listener: OnResultBackListener<String>) {
    GlobalScope.launch(Dispatchers.IO) {
        val result = Innertube.lyrics(body = NextBody(videoId = id))
        result?.onSuccess {
            if (it != null) {
                listener.OnResult(it)
            } else {
                listener.OnResult("")
            }
        }?.onFailure {
            listener.OnResult("")
        }
    }
}

/**
 * Looks up SongInfo for a video id; a success with no body and a failure both report null.
 */
fun requestYtmSongInfo(id: String, listener: OnResultBackListener<Innertube.SongInfo?>) {
    GlobalScope.launch(Dispatchers.IO) {
        val result = Innertube.songInfo(body = NextBody(videoId = id))
        result?.onSuccess {
            if (it != null) {
                listener.OnResult(it)
            } else {
                listener.OnResult(null)
            }
        }?.onFailure {
            listener.OnResult(null)
        }
    }
}

/**
 * Queries KuGou by title, artist and duration. The result here is used without a null check, so
 * exactly one of the two handlers below runs.
 */
fun requestKgLyric(title: String, artist: String, duration: Int, listener: OnResultBackListener<String>) {
    GlobalScope.launch(Dispatchers.IO) {
        val result = KuGou.getLyrics(title, artist, duration)
        result.onSuccess {
            // Text that reads "null" after trimming, or empty text, counts as no lyric. For
            // example, " null\n" reports "", while any other non-empty text is passed on
            // untrimmed.
            if (it.trim() != "null" && !it.isEmpty()) {
                listener.OnResult(it)
            } else {
                listener.OnResult("")
            }
        }
        result.onFailure {
            listener.OnResult("")
        }
    }
}

//新专辑
fun requestNewAlbum(listener: OnInnertubeListener) {
    // Reuses the album branch (type 4) with page 0 and empty continuation and params. It always
    // fetches the first page of the FEmusic_new_releases_albums browse id and answers through
    // onAlbumResult.
    requestArtistMoreItem(4, 0, "", "", "FEmusic_new_releases_albums", listener)
}

//新专辑和心情
fun requestNewAlbumAndMood(listener: OnResultBackListener<ExplorePage>) {
    // Passes the ExplorePage through unchanged, or null on failure.
    GlobalScope.launch(Dispatchers.IO) {
        val result = Innertube.newAlbumAndMoodPage()
        result?.onSuccess {
            listener.OnResult(it)
        }?.onFailure {
            listener.OnResult(null)
        }
    }
}

/**
 * Resolves a playable stream URL for videoId. Every rejection reports the empty string, so a
 * non-empty value is the only sign of success.
 */
fun requestYtmPlayerUrl(videoId: String, listener: OnResultBackListener<String>) {
    GlobalScope.launch(Dispatchers.IO) {
        val result = Innertube.netPlayer(body = PlayerBody(videoId = videoId))
        result?.onSuccess {
            // The response must describe the requested video. A different id, or missing
            // videoDetails, compares unequal and is rejected before playability is read.
            if (it.videoDetails?.videoId != videoId) {
                listener.OnResult("")
                return@onSuccess
            }
            val status = it.playabilityStatus?.status
            if (status == null) {
                listener.OnResult("")
            } else {
                // Only the exact status "OK" is accepted; any other status reports "" without
                // touching streamingData.
                if (status != "OK") {
                    listener.OnResult("")
                    return@onSuccess
                }
                // highestQualityFormat selects one format from streamingData, and its url is
                // turned into text with toString().
                val mUrl = it.streamingData?.highestQualityFormat
                if (mUrl != null) {
                    listener.OnResult(mUrl.url.toString())
                } else {
                    listener.OnResult("")
                }
            }
        }?.onFailure {
            listener.OnResult("")
        }
    }
}

/**
 * Loads a home or browse page; params may be null and is passed straight into BrowseBody.
 */
fun requestYtmHome(browseId: String, params: String?, listener: OnResultBackListener<YtmHomePage>) {
    GlobalScope.launch(Dispatchers.IO) {
        val result = Innertube.homePage(body = BrowseBody(browseId = browseId, params = params))
        result?.onSuccess {
            listener.OnResult(it)
        }?.onFailure {
            listener.OnResult(null)
        }
    }
}

fun requestYtmCharts(countryCode: String, onResultBackListener: OnResultBackListener<YtmRankCharts>) {
    GlobalScope.launch(Dispatchers.IO) {
        // Charts use the fixed browse id FEmusic_charts, with countryCode as the only selected
        // form value.
        val result = Innertube.rankChartsPage(
            body = BrowseBody(
                browseId = "FEmusic_charts",
                formData = FormData(selectedValues = listOf(countryCode))
            )
        )
        result?.onSuccess {
            val videoLists = it.videoLists
            val artistsLists = it.artistsLists
            // Both chart groups are required. If either the video or the artist lists are null or
            // empty, the whole answer is null, even when the other group has data.
            if (videoLists.isNullOrEmpty()) {
                onResultBackListener.OnResult(null)
                return@onSuccess
            }
            if (artistsLists.isNullOrEmpty()) {
                onResultBackListener.OnResult(null)
                return@onSuccess
            }
            // Video sections end up in videoList and artist sections in artistList, and both are
            // fully built before the single callback.
            val rankChartsData = YtmRankCharts()
            val mArtistChartsList: MutableList<YtmListData<YtmArtistData>> = ArrayList()
            val mVideoChartsList: MutableList<YtmListData<YtOnlineMusic>> = ArrayList()
            // Each chart section becomes one YtmListData that keeps its title and browseEndpoint,
            // with its items converted in the order received.
            for (data in videoLists) {
                val rankData = YtmListData<YtOnlineMusic>()
                rankData.title = data.title
                rankData.browseEndpoint = data.browseEndpoint
                rankData.list = ytmConvertVideoData(data.items)
                mVideoChartsList.add(rankData)
            }
            for (data in artistsLists) {
                val rankData = YtmListData<YtmArtistData>()
                rankData.title = data.title
                rankData.browseEndpoint = data.browseEndpoint
                rankData.list = ytmConvertArtistData(data.items)
                mArtistChartsList.add(rankData)
            }
            rankChartsData.artistList = mArtistChartsList
            rankChartsData.videoList = mVideoChartsList
            onResultBackListener.OnResult(rankChartsData)
        }?.onFailure {
            onResultBackListener.OnResult(null)
        }
    }
}

/**
 * Converts song items into YtOnlineMusic. A null list gives an empty list, and items without a
 * video id are dropped, so output positions need not match input positions.
 */
fun ytmConvertSongData(list: List<Innertube.SongItem>?): List<YtOnlineMusic> {
    val mDataList: MutableList<YtOnlineMusic> = ArrayList()
    if (list == null) return mDataList
    for (item in list) {
        var authorUrl: String? = null
        var albumBrowseId: String? = null
        var videoId: String? = null
        var playlistId: String? = null
        // The id reads are wrapped in try. An exception is printed and leaves the ids not yet read
        // as null, and a null videoId then drops the item.
        try {
            // artistBrowseId comes only from the first author; an empty author list gives null.
            authorUrl = item.authors?.let { if (it.isNotEmpty()) it[0].endpoint?.browseId else null }
            albumBrowseId = item.album?.endpoint?.browseId
            videoId = item.info?.endpoint?.videoId
            playlistId = item.info?.endpoint?.playlistId
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (videoId == null || videoId == "") continue
        val onlineMusic = YtOnlineMusic()
        onlineMusic.isMusic = true
        onlineMusic.videoId = videoId
        // toString() on a nullable value turns a missing thumbnail, name or duration into the text
        // "null" rather than null, so these fields are never null.
        onlineMusic.coverUrl = item.thumbnail?.size(coverSize).toString()
        onlineMusic.bigCoverUrl = item.thumbnail?.size(coverBigSize).toString()
        onlineMusic.title = item.info?.name.toString()
        onlineMusic.author = item.singer.toString()
        onlineMusic.lengthText = item.durationText.toString()
        onlineMusic.viewCountText = item.playNum.toString()
        // albumName falls back to "" only when the album itself is missing.
        onlineMusic.albumName = item.album?.let { it.name.toString() } ?: ""
        onlineMusic.artistBrowseId = authorUrl
        onlineMusic.albumBrowseId = albumBrowseId
        onlineMusic.playlistBrowseId = playlistId
        mDataList.add(onlineMusic)
    }
    return mDataList
}

/**
 * Applies the same id reads and videoId filter as ytmConvertSongData but produces SongData; a null
 * page or empty items give an empty list.
 */
fun ytmConvertSongData2(list: Innertube.ItemsPage<Innertube.SongItem>?): List<SongData> {
    val songData: MutableList<SongData> = ArrayList()
    if (list?.items.isNullOrEmpty()) return songData
    for (item in list?.items!!) {
        var authorUrl: String? = null
        var albumBrowseId: String? = null
        var videoId: String? = null
        var playlistId: String? = null
        try {
            authorUrl = item.authors?.let { if (it.isNotEmpty()) it[0].endpoint?.browseId else null }
            albumBrowseId = item.album?.endpoint?.browseId
            videoId = item.info?.endpoint?.videoId
            playlistId = item.info?.endpoint?.playlistId
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (videoId == null || videoId == "") continue
        val data = SongData()
        data.isVideo = false
        data.name = item.info?.name.toString()
        data.artist = item.singer.toString()
        data.cover = item.thumbnail?.size(coverSize).toString()
        data.bigCoverUrl = item.thumbnail?.size(coverBigSize).toString()
        data.lengthText = item.durationText.toString()
        // duration is parsed from durationText by convertDurationToTimestamp, while lengthText
        // keeps the display text as it is.
        data.duration = convertDurationToTimestamp(item.durationText.toString())
        // mediaId holds the video id, which the check above guarantees is neither null nor empty.
        data.mediaId = videoId
        data.album = item.album?.let { it.name.toString() } ?: ""
        data.type = 1
        data.artistBrowseId = authorUrl
        data.albumBrowseId = albumBrowseId
        data.playlistBrowseId = playlistId
        songData.add(data)
    }
    return songData
}

/**
 * Converts artist items, skipping any without a browse id. Rank fields are set only when
 * indexColumnRenderer is present; otherwise they keep whatever YtmArtistData starts with.
 */
fun ytmConvertArtistData(list: List<Innertube.ArtistItem>?): List<YtmArtistData> {
    val mDataList: MutableList<YtmArtistData> = ArrayList()
    if (list == null) return mDataList
    for (item in list) {
        val artistId = item.info?.endpoint?.browseId
        if (artistId == null) continue
        val artistData = YtmArtistData()
        artistData.artistId = artistId
        artistData.artistName = item.info?.name.toString()
        artistData.cover = item.thumbnail?.size(coverSize).toString()
        artistData.bigCoverUrl = item.thumbnail?.size(coverBigSize).toString()
        // tag carries the subscriber count text.
        artistData.tag = item.subscribersCountText.toString()
        item.indexColumnRenderer?.let {
            artistData.rankNum = it.rankNum
            artistData.rankDesc = it.rankDesc
            artistData.rankType = it.changeType()
        }
        mDataList.add(artistData)
    }
    return mDataList
}

/**
 * Converts album items keyed by browse id, skipping items that have none. author is the first
 * author's name, or the text "null" when there are no authors.
 */
fun ytmConvertAlbumData(list: List<Innertube.AlbumItem>?): List<YtmAlbumData> {
    val mDataList: MutableList<YtmAlbumData> = ArrayList()
    if (list == null) return mDataList
    for (item in list) {
        val albumId = item.info?.endpoint?.browseId
        if (albumId == null) continue
        val albumData = YtmAlbumData()
        albumData.albumName = item.info?.name.toString()
        albumData.albumId = albumId
        // The small cover size is computed again here from 180 dp, which gives the same pixel
        // value as coverSize.
        albumData.cover = item.thumbnail?.size(DisplayUtils.dip2px(180f)).toString()
        albumData.bigCoverUrl = item.thumbnail?.size(coverBigSize).toString()
        albumData.year = item.year.toString()
        albumData.author = item.authors?.firstOrNull()?.name.toString()
        albumData.playlistId = item.playlistId.toString()
        albumData.subTitle = item.subTitle.toString()

        mDataList.add(albumData)
    }
    return mDataList
}

/**
 * Converts playlist items. A null or empty list gives an empty list, and items without a browse id
 * are skipped. The channel name fills both author and desc, and every entry gets type 2.
 */
fun ytmConvertPlaylistData(list: List<Innertube.PlaylistItem>?): List<YtOnlinePlaylist> {
    val mDataList: MutableList<YtOnlinePlaylist> = ArrayList()
    if (list.isNullOrEmpty()) return mDataList
    for (item in list) {
        val browseId = item.info?.endpoint?.browseId
        if (browseId == null) continue
        val playlist = YtOnlinePlaylist()
        playlist.playlistId = browseId
        playlist.type = 2
        playlist.name = item.info?.name
        playlist.author = item.channel?.name
        playlist.desc = item.channel?.name
        playlist.coverUrl = item.thumbnail?.size(coverSize).toString()
        playlist.bigCoverUrl = item.thumbnail?.size(coverBigSize).toString()
        mDataList.add(playlist)
    }
    return mDataList
}

/**
 * An extension on a nullable list, so it can be called directly on a missing mood list and return
 * an empty list. author is always "", and desc comes from the item's own description.
 */
fun List<Innertube.MoodPlaylistItem>?.ytmConvertMoodPlaylistData(): List<YtOnlinePlaylist> {
    val list = this
    val mDataList: MutableList<YtOnlinePlaylist> = ArrayList()
    if (list.isNullOrEmpty()) return mDataList
    for (item in list) {
        val browseId = item.browseEndpoint?.browseId
        if (browseId == null) continue
        val playlist = YtOnlinePlaylist()
        playlist.playlistId = browseId
        playlist.type = 2
        playlist.name = item.title
        playlist.author = ""
        playlist.desc = item.desc
        playlist.coverUrl = item.thumbnail?.size(coverSize).toString()
        playlist.bigCoverUrl = item.thumbnail?.size(coverBigSize).toString()
        mDataList.add(playlist)
    }
    return mDataList
}

/**
 * Converts video items into YtOnlineMusic, as used for the chart sections above. Items without a
 * videoId are dropped, isMusic is still set true, albumName is always "", and rank fields are
 * copied only when indexColumnRenderer is present.
 */
fun ytmConvertVideoData(list: List<Innertube.VideoItem>?): List<YtOnlineMusic> {
    val mDataList: MutableList<YtOnlineMusic> = ArrayList()
    if (list == null) return mDataList
    for (item in list) {
        var videoId: String? = null
        // videoId is read inside try; an exception is printed and the item is then dropped for
        // having no id.
        try {
            videoId = item.videoId
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (videoId == null || videoId == "") continue
        val onlineMusic = YtOnlineMusic()
        onlineMusic.isMusic = true
        onlineMusic.videoId = videoId
        onlineMusic.coverUrl = item.thumbnail?.size(coverSize).toString()
        onlineMusic.bigCoverUrl = item.thumbnail?.size(coverBigSize).toString()
        onlineMusic.title = item.title
        onlineMusic.author = item.authorName
        onlineMusic.lengthText = item.durationText.toString()
        onlineMusic.viewCountText = item.viewsText.toString()
        onlineMusic.albumName = ""
        item.indexColumnRenderer?.let {
            onlineMusic.rankNum = it.rankNum
            onlineMusic.rankDesc = it.rankDesc
            onlineMusic.rankType = it.changeType()
        }
        mDataList.add(onlineMusic)
    }
    return mDataList
}
