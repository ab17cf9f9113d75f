/*
 * Maps Android layout resource ids and view tag strings to the binding classes for twenty-eight
 * layouts, plus a small table of binding variable names. The static INTERNAL_LAYOUT_ID_LOOKUP
 * turns an R.layout id into a small local number (1 to 28). getDataBinder switches on that number,
 * checks that the root view's tag names the same layout, and builds the matching binding class.
 * getLayoutId runs the other way, from tag string to R.layout id, using the InnerLayoutIdLookup
 * table. collectDependencies hands back the base adapters mapper so layouts not listed here can
 * still be resolved.
 */
package com.lanlevan.himusic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.databinding.FragmentDownloadBindingImpl;
import com.lanlevan.himusic.databinding.FragmentDownloadedBindingImpl;
import com.lanlevan.himusic.databinding.FragmentDownloadingBindingImpl;
import com.lanlevan.himusic.databinding.FragmentLocalMusicBindingImpl;
import com.lanlevan.himusic.databinding.FragmentLocalMusicPageBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMainFindBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMainFmBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMainHomeBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMainMineBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMainRecommendBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMineFeedbackBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMineSettingBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMineUserInfoBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMoodPlaylistBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMorePageBindingImpl;
import com.lanlevan.himusic.databinding.FragmentMusicRecognitionBindingImpl;
import com.lanlevan.himusic.databinding.FragmentPlayerLyricBindingImpl;
import com.lanlevan.himusic.databinding.FragmentPlayerPlaylistBindingImpl;
import com.lanlevan.himusic.databinding.FragmentPlayerRelatedBindingImpl;
import com.lanlevan.himusic.databinding.FragmentPlaylistEditBindingImpl;
import com.lanlevan.himusic.databinding.FragmentSearchBindingImpl;
import com.lanlevan.himusic.databinding.FragmentSearchResultBindingImpl;
import com.lanlevan.himusic.databinding.FragmentSingerDetailsBindingImpl;
import com.lanlevan.himusic.databinding.FragmentSongListBindingImpl;
import com.lanlevan.himusic.databinding.FragmentSongSortEditBindingImpl;
import com.lanlevan.himusic.databinding.FragmentYtmRankBindingImpl;
import com.lanlevan.himusic.databinding.FragmentYtmSingerDetailsBindingImpl;
import com.lanlevan.himusic.databinding.ViewMineHeaderLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding or removing a layout means touching five places in step: the import, a LAYOUT_ constant,
 * an INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in getDataBinder, and an InnerLayoutIdLookup
 * entry. If one is missed, that layout either resolves to null or fails its tag check.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 28 with no gaps or repeats. Zero is never used, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "not a layout of
   * this mapper".
   */
  private static final int LAYOUT_FRAGMENTDOWNLOAD = 1;

  private static final int LAYOUT_FRAGMENTDOWNLOADED = 2;

  private static final int LAYOUT_FRAGMENTDOWNLOADING = 3;

  private static final int LAYOUT_FRAGMENTLOCALMUSIC = 4;

  private static final int LAYOUT_FRAGMENTLOCALMUSICPAGE = 5;

  private static final int LAYOUT_FRAGMENTMAINFIND = 6;

  private static final int LAYOUT_FRAGMENTMAINFM = 7;

  private static final int LAYOUT_FRAGMENTMAINHOME = 8;

  private static final int LAYOUT_FRAGMENTMAINMINE = 9;

  private static final int LAYOUT_FRAGMENTMAINRECOMMEND = 10;

  private static final int LAYOUT_FRAGMENTMINEFEEDBACK = 11;

  private static final int LAYOUT_FRAGMENTMINESETTING = 12;

  private static final int LAYOUT_FRAGMENTMINEUSERINFO = 13;

  private static final int LAYOUT_FRAGMENTMOODPLAYLIST = 14;

  private static final int LAYOUT_FRAGMENTMOREPAGE = 15;

  private static final int LAYOUT_FRAGMENTMUSICRECOGNITION = 16;

  private static final int LAYOUT_FRAGMENTPLAYERLYRIC = 17;

  private static final int LAYOUT_FRAGMENTPLAYERPLAYLIST = 18;

  private static final int LAYOUT_FRAGMENTPLAYERRELATED = 19;

  private static final int LAYOUT_FRAGMENTPLAYLISTEDIT = 20;

  private static final int LAYOUT_FRAGMENTSEARCH = 21;

  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 22;

  private static final int LAYOUT_FRAGMENTSINGERDETAILS = 23;

  private static final int LAYOUT_FRAGMENTSONGLIST = 24;

  private static final int LAYOUT_FRAGMENTSONGSORTEDIT = 25;

  private static final int LAYOUT_FRAGMENTYTMRANK = 26;

  private static final int LAYOUT_FRAGMENTYTMSINGERDETAILS = 27;

  private static final int LAYOUT_VIEWMINEHEADERLAYOUT = 28;

  /**
   * The capacity of 28 matches the number of entries put in the static block below, so the array
   * never has to grow. The keys are R.layout ids and the values are the local numbers above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // The static initializer runs once when the class is initialized, which is before any
    // getDataBinder call can read the table. Keys are inserted in no particular order, since
    // SparseIntArray keeps its keys sorted itself.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download, LAYOUT_FRAGMENTDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_downloaded, LAYOUT_FRAGMENTDOWNLOADED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_downloading, LAYOUT_FRAGMENTDOWNLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_music, LAYOUT_FRAGMENTLOCALMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_music_page, LAYOUT_FRAGMENTLOCALMUSICPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_find, LAYOUT_FRAGMENTMAINFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_fm, LAYOUT_FRAGMENTMAINFM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_home, LAYOUT_FRAGMENTMAINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_mine, LAYOUT_FRAGMENTMAINMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_recommend, LAYOUT_FRAGMENTMAINRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_feedback, LAYOUT_FRAGMENTMINEFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_setting, LAYOUT_FRAGMENTMINESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_user_info, LAYOUT_FRAGMENTMINEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mood_playlist, LAYOUT_FRAGMENTMOODPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more_page, LAYOUT_FRAGMENTMOREPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_recognition, LAYOUT_FRAGMENTMUSICRECOGNITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_lyric, LAYOUT_FRAGMENTPLAYERLYRIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_playlist, LAYOUT_FRAGMENTPLAYERPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_related, LAYOUT_FRAGMENTPLAYERRELATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlist_edit, LAYOUT_FRAGMENTPLAYLISTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_singer_details, LAYOUT_FRAGMENTSINGERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_song_list, LAYOUT_FRAGMENTSONGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_song_sort_edit, LAYOUT_FRAGMENTSONGSORTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ytm_rank, LAYOUT_FRAGMENTYTMRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ytm_singer_details, LAYOUT_FRAGMENTYTMSINGERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_mine_header_layout, LAYOUT_VIEWMINEHEADERLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not in the table the result is 0, which skips the whole block and falls
    // through to return null. For example, R.layout.fragment_main_fm yields 7 and goes to the
    // LAYOUT_FRAGMENTMAINFM case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an untagged view with a foreign layout id still
      // returns null instead of throwing. A null view with a known id fails here with a
      // NullPointerException.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be checked against its expected tag
      // string, so it is rejected outright.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same pattern. It compares the tag with one exact string of the form
      // "layout/<name>_0", returns a new binding for that layout on a match, and otherwise throws.
      // No case falls through to the next one.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDOWNLOAD: {
          // equals is called on the string literal, so a non-String tag simply compares unequal
          // and goes to the exception. It does not throw a ClassCastException.
          if ("layout/fragment_download_0".equals(tag)) {
            return new FragmentDownloadBindingImpl(component, view);
          }
          // A tag that does not match means the view was inflated from some other layout than the
          // id claims. The message includes the received tag to make the mismatch visible.
          throw new IllegalArgumentException("The tag for fragment_download is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADED: {
          if ("layout/fragment_downloaded_0".equals(tag)) {
            return new FragmentDownloadedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_downloaded is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADING: {
          if ("layout/fragment_downloading_0".equals(tag)) {
            return new FragmentDownloadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_downloading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALMUSIC: {
          if ("layout/fragment_local_music_0".equals(tag)) {
            return new FragmentLocalMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_music is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALMUSICPAGE: {
          if ("layout/fragment_local_music_page_0".equals(tag)) {
            return new FragmentLocalMusicPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_music_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINFIND: {
          if ("layout/fragment_main_find_0".equals(tag)) {
            return new FragmentMainFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_find is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINFM: {
          if ("layout/fragment_main_fm_0".equals(tag)) {
            return new FragmentMainFmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_fm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINHOME: {
          if ("layout/fragment_main_home_0".equals(tag)) {
            return new FragmentMainHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINMINE: {
          if ("layout/fragment_main_mine_0".equals(tag)) {
            return new FragmentMainMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINRECOMMEND: {
          if ("layout/fragment_main_recommend_0".equals(tag)) {
            return new FragmentMainRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINEFEEDBACK: {
          if ("layout/fragment_mine_feedback_0".equals(tag)) {
            return new FragmentMineFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINESETTING: {
          if ("layout/fragment_mine_setting_0".equals(tag)) {
            return new FragmentMineSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINEUSERINFO: {
          if ("layout/fragment_mine_user_info_0".equals(tag)) {
            return new FragmentMineUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOODPLAYLIST: {
          if ("layout/fragment_mood_playlist_0".equals(tag)) {
            return new FragmentMoodPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mood_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOREPAGE: {
          if ("layout/fragment_more_page_0".equals(tag)) {
            return new FragmentMorePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICRECOGNITION: {
          if ("layout/fragment_music_recognition_0".equals(tag)) {
            return new FragmentMusicRecognitionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_recognition is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERLYRIC: {
          if ("layout/fragment_player_lyric_0".equals(tag)) {
            return new FragmentPlayerLyricBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_lyric is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERPLAYLIST: {
          if ("layout/fragment_player_playlist_0".equals(tag)) {
            return new FragmentPlayerPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERRELATED: {
          if ("layout/fragment_player_related_0".equals(tag)) {
            return new FragmentPlayerRelatedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_related is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLISTEDIT: {
          if ("layout/fragment_playlist_edit_0".equals(tag)) {
            return new FragmentPlaylistEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHRESULT: {
          if ("layout/fragment_search_result_0".equals(tag)) {
            return new FragmentSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSINGERDETAILS: {
          if ("layout/fragment_singer_details_0".equals(tag)) {
            return new FragmentSingerDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_singer_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSONGLIST: {
          if ("layout/fragment_song_list_0".equals(tag)) {
            return new FragmentSongListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_song_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSONGSORTEDIT: {
          if ("layout/fragment_song_sort_edit_0".equals(tag)) {
            return new FragmentSongSortEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_song_sort_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTYTMRANK: {
          if ("layout/fragment_ytm_rank_0".equals(tag)) {
            return new FragmentYtmRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ytm_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTYTMSINGERDETAILS: {
          if ("layout/fragment_ytm_singer_details_0".equals(tag)) {
            return new FragmentYtmSingerDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ytm_singer_details is invalid. Received: " + tag);
        }
        // This is the only case whose tag starts "layout/view_" instead of "layout/fragment_". It
        // still uses the same "_0" suffix as its entry in InnerLayoutIdLookup.
        case  LAYOUT_VIEWMINEHEADERLAYOUT: {
          if ("layout/view_mine_header_layout_0".equals(tag)) {
            return new ViewMineHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_mine_header_layout is invalid. Received: " + tag);
        }
      }
    }
    // null tells the caller that this mapper does not handle the given layout id. Other mappers,
    // such as the one returned by collectDependencies, can then be tried.
    return null;
  }

  /**
   * This overload handles layouts whose root is split across several views, and it only checks the
   * first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // None of the twenty-eight layouts has a multi-view case here. A known id therefore only gets
    // the tag check, and then it still returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // A missing tag on a known layout throws, just as in the single-view overload. That keeps
      // the failure the same whichever overload is used.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value used for an unknown tag. Callers cannot tell these two
    // cases apart.
    if (tag == null) {
      return 0;
    }
    // The lookup goes from a tag string to an R.layout id. For example, "layout/fragment_search_0"
    // yields R.layout.fragment_search. A missing key gives null, which is turned into 0 here
    // rather than being unboxed, so it does not raise a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 are present, giving "_all" and "viewModel". SparseArray.get returns null
    // for any other id, and that null is passed straight back to the caller.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for exactly one dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The mapper from androidx.databinding.library.baseAdapters is created fresh on every call. No
    // instance is kept in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This table maps binding variable ids to their names. Id 0, "_all", stands for all variables at
   * once, and id 1 is the single named variable, "viewModel".
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 2 matches the two entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
  }
  }

  /**
   * This table is the inverse of the tag strings checked in getDataBinder. It maps each
   * "layout/<name>_0" tag to its R.layout id. Because it is a nested class, its static block runs
   * only when sKeys is first read in getLayoutId, not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The HashMap is sized with 28 as its initial capacity for its twenty-eight entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // A round trip looks like this: "layout/fragment_download_0" gives
      // R.layout.fragment_download, INTERNAL_LAYOUT_ID_LOOKUP maps that to 1, and case 1 in
      // getDataBinder accepts only this same tag string. Each key here must match its switch
      // literal exactly.
      sKeys.put("layout/fragment_download_0", R.layout.fragment_download);
      sKeys.put("layout/fragment_downloaded_0", R.layout.fragment_downloaded);
      sKeys.put("layout/fragment_downloading_0", R.layout.fragment_downloading);
      sKeys.put("layout/fragment_local_music_0", R.layout.fragment_local_music);
      sKeys.put("layout/fragment_local_music_page_0", R.layout.fragment_local_music_page);
      sKeys.put("layout/fragment_main_find_0", R.layout.fragment_main_find);
      sKeys.put("layout/fragment_main_fm_0", R.layout.fragment_main_fm);
      sKeys.put("layout/fragment_main_home_0", R.layout.fragment_main_home);
      sKeys.put("layout/fragment_main_mine_0", R.layout.fragment_main_mine);
      sKeys.put("layout/fragment_main_recommend_0", R.layout.fragment_main_recommend);
      sKeys.put("layout/fragment_mine_feedback_0", R.layout.fragment_mine_feedback);
      sKeys.put("layout/fragment_mine_setting_0", R.layout.fragment_mine_setting);
      sKeys.put("layout/fragment_mine_user_info_0", R.layout.fragment_mine_user_info);
      sKeys.put("layout/fragment_mood_playlist_0", R.layout.fragment_mood_playlist);
      sKeys.put("layout/fragment_more_page_0", R.layout.fragment_more_page);
      sKeys.put("layout/fragment_music_recognition_0", R.layout.fragment_music_recognition);
      sKeys.put("layout/fragment_player_lyric_0", R.layout.fragment_player_lyric);
      sKeys.put("layout/fragment_player_playlist_0", R.layout.fragment_player_playlist);
      sKeys.put("layout/fragment_player_related_0", R.layout.fragment_player_related);
      sKeys.put("layout/fragment_playlist_edit_0", R.layout.fragment_playlist_edit);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout/fragment_singer_details_0", R.layout.fragment_singer_details);
      sKeys.put("layout/fragment_song_list_0", R.layout.fragment_song_list);
      sKeys.put("layout/fragment_song_sort_edit_0", R.layout.fragment_song_sort_edit);
      sKeys.put("layout/fragment_ytm_rank_0", R.layout.fragment_ytm_rank);
      sKeys.put("layout/fragment_ytm_singer_details_0", R.layout.fragment_ytm_singer_details);
      sKeys.put("layout/view_mine_header_layout_0", R.layout.view_mine_header_layout);
    }
  }
}
