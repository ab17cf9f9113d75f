/*
 * Maps layout resource ids to their ViewDataBinding implementations. getDataBinder translates a
 * layout id through INTERNAL_LAYOUT_ID_LOOKUP into a small local id, checks the root view's tag
 * against the one string expected for that layout and builds the matching binding, throwing on a
 * missing or mismatched tag and returning null for layouts it does not hold. getLayoutId runs the
 * other direction, from tag string to layout id through InnerLayoutIdLookup, and
 * convertBrIdToString names binding variable ids through InnerBrLookup. The tag strings tested in
 * getDataBinder and the keys in InnerLayoutIdLookup must stay identical for each layout.
 */
package com.prinodor.lanlevan.mp3downloader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinodor.lanlevan.mp3downloader.databinding.ActivitySearchBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragBasePlaylistBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentAlbumBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentEditMusicBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentEditPlaylsitBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentFeedbackBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentFmBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentHomeBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentHomeMp3MoreBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentHomeSingerMoreBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentHomeTopicMusicMoreBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentImportYoutubeBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentLocalMusicBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentMp3BindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentMp3MoreBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentPlaylistBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentRankingBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentSearchAlbumBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentSearchResultBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentSingerDetailBindingImpl;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentUserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Covers 21 layouts; collectDependencies adds the base-adapters mapper alongside this one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 21 without gaps; 0 is left unused because SparseIntArray.get returns 0
   * for a missing key, which getDataBinder reads as a layout not handled here.
   */
  private static final int LAYOUT_ACTIVITYSEARCH = 1;

  private static final int LAYOUT_FRAGBASEPLAYLIST = 2;

  private static final int LAYOUT_FRAGMENTALBUM = 3;

  private static final int LAYOUT_FRAGMENTEDITMUSIC = 4;

  private static final int LAYOUT_FRAGMENTEDITPLAYLSIT = 5;

  private static final int LAYOUT_FRAGMENTFEEDBACK = 6;

  private static final int LAYOUT_FRAGMENTFM = 7;

  private static final int LAYOUT_FRAGMENTHOME = 8;

  private static final int LAYOUT_FRAGMENTHOMEMP3MORE = 9;

  private static final int LAYOUT_FRAGMENTHOMESINGERMORE = 10;

  private static final int LAYOUT_FRAGMENTHOMETOPICMUSICMORE = 11;

  private static final int LAYOUT_FRAGMENTIMPORTYOUTUBE = 12;

  private static final int LAYOUT_FRAGMENTLOCALMUSIC = 13;

  private static final int LAYOUT_FRAGMENTMP3 = 14;

  private static final int LAYOUT_FRAGMENTMP3MORE = 15;

  private static final int LAYOUT_FRAGMENTPLAYLIST = 16;

  private static final int LAYOUT_FRAGMENTRANKING = 17;

  private static final int LAYOUT_FRAGMENTSEARCHALBUM = 18;

  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 19;

  private static final int LAYOUT_FRAGMENTSINGERDETAIL = 20;

  private static final int LAYOUT_FRAGMENTUSER = 21;

  /**
   * Capacity 21 matches the entries put below; each R.layout id must appear once, since a repeated
   * key would overwrite its earlier local id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each entry pairs an R.layout id with its local constant; adding a layout needs an entry
    // here, a case in getDataBinder and a key in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_base_playlist, LAYOUT_FRAGBASEPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_music, LAYOUT_FRAGMENTEDITMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_playlsit, LAYOUT_FRAGMENTEDITPLAYLSIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fm, LAYOUT_FRAGMENTFM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_mp3_more, LAYOUT_FRAGMENTHOMEMP3MORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_singer_more, LAYOUT_FRAGMENTHOMESINGERMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_topic_music_more, LAYOUT_FRAGMENTHOMETOPICMUSICMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_import_youtube, LAYOUT_FRAGMENTIMPORTYOUTUBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_music, LAYOUT_FRAGMENTLOCALMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mp3, LAYOUT_FRAGMENTMP3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mp3_more, LAYOUT_FRAGMENTMP3MORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlist, LAYOUT_FRAGMENTPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ranking, LAYOUT_FRAGMENTRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_album, LAYOUT_FRAGMENTSEARCHALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_singer_detail, LAYOUT_FRAGMENTSINGERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
  }

  /**
   * Single-root path: returns a binding for a handled layout, throws if the root tag is missing or
   * wrong, and returns null for any other layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // E.g. R.layout.fragment_home yields 8 and reaches the LAYOUT_FRAGMENTHOME case; an
    // unregistered id yields 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be handled here; a null tag fails at once
      // with RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with a fixed "layout/<name>_0" string; a match builds the
      // binding on this view, anything else throws IllegalArgumentException carrying the received
      // tag, so a handled layout never yields null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSEARCH: {
          if("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          // Reached for a tagged root whose string differs, e.g. the tag "layout/fragment_home_0"
          // arriving with the activity_search layout id.
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGBASEPLAYLIST: {
          if("layout/frag_base_playlist_0".equals(tag)) {
            return new FragBasePlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_base_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUM: {
          if("layout/fragment_album_0".equals(tag)) {
            return new FragmentAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITMUSIC: {
          if("layout/fragment_edit_music_0".equals(tag)) {
            return new FragmentEditMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_music is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITPLAYLSIT: {
          if("layout/fragment_edit_playlsit_0".equals(tag)) {
            return new FragmentEditPlaylsitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_playlsit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFM: {
          if("layout/fragment_fm_0".equals(tag)) {
            return new FragmentFmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fm is invalid. Received: " + tag);
        }
        // Local id 8: the root must carry "layout/fragment_home_0" for FragmentHomeBindingImpl to
        // be built.
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEMP3MORE: {
          if("layout/fragment_home_mp3_more_0".equals(tag)) {
            return new FragmentHomeMp3MoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_mp3_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMESINGERMORE: {
          if("layout/fragment_home_singer_more_0".equals(tag)) {
            return new FragmentHomeSingerMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_singer_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMETOPICMUSICMORE: {
          if("layout/fragment_home_topic_music_more_0".equals(tag)) {
            return new FragmentHomeTopicMusicMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_topic_music_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMPORTYOUTUBE: {
          if("layout/fragment_import_youtube_0".equals(tag)) {
            return new FragmentImportYoutubeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_import_youtube is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALMUSIC: {
          if("layout/fragment_local_music_0".equals(tag)) {
            return new FragmentLocalMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_music is invalid. Received: " + tag);
        }
        // Local id 14: a view inflated from R.layout.fragment_mp3 must carry
        // "layout/fragment_mp3_0" to get FragmentMp3BindingImpl.
        case  LAYOUT_FRAGMENTMP3: {
          if("layout/fragment_mp3_0".equals(tag)) {
            return new FragmentMp3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mp3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMP3MORE: {
          if("layout/fragment_mp3_more_0".equals(tag)) {
            return new FragmentMp3MoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mp3_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLIST: {
          if("layout/fragment_playlist_0".equals(tag)) {
            return new FragmentPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRANKING: {
          if("layout/fragment_ranking_0".equals(tag)) {
            return new FragmentRankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHALBUM: {
          if("layout/fragment_search_album_0".equals(tag)) {
            return new FragmentSearchAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_album is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHRESULT: {
          if("layout/fragment_search_result_0".equals(tag)) {
            return new FragmentSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSINGERDETAIL: {
          if("layout/fragment_singer_detail_0".equals(tag)) {
            return new FragmentSingerDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_singer_detail is invalid. Received: " + tag);
        }
        // Last local id, 21; the switch has no default, and every value the lookup can return (1
        // to 21) has a case.
        case  LAYOUT_FRAGMENTUSER: {
          if("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a null tag there still throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a handled layout with a tagged first view still returns null:
      // none of the 21 layouts is bound through this multi-view path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Resolves a tag string to its layout id, the inverse of the tag checks in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, so a caller cannot tell them apart;
    // "layout/fragment_user_0" gives R.layout.fragment_user.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, since unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // 0 gives "_all", 1 gives "viewModel", and any other id gives null because SparseArray.get
    // returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for its single element; a new base-adapters mapper is created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds just two binding variable names, keyed by id.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Tag string to R.layout id; as a nested class its map is built on first access, the first
   * getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 21, one entry per layout registered in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // Keys must match the strings tested in getDataBinder character for character, or
      // getLayoutId returns 0 for a tag the binder accepts.
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/frag_base_playlist_0", R.layout.frag_base_playlist);
      sKeys.put("layout/fragment_album_0", R.layout.fragment_album);
      sKeys.put("layout/fragment_edit_music_0", R.layout.fragment_edit_music);
      sKeys.put("layout/fragment_edit_playlsit_0", R.layout.fragment_edit_playlsit);
      sKeys.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
      sKeys.put("layout/fragment_fm_0", R.layout.fragment_fm);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_mp3_more_0", R.layout.fragment_home_mp3_more);
      sKeys.put("layout/fragment_home_singer_more_0", R.layout.fragment_home_singer_more);
      sKeys.put("layout/fragment_home_topic_music_more_0", R.layout.fragment_home_topic_music_more);
      sKeys.put("layout/fragment_import_youtube_0", R.layout.fragment_import_youtube);
      sKeys.put("layout/fragment_local_music_0", R.layout.fragment_local_music);
      sKeys.put("layout/fragment_mp3_0", R.layout.fragment_mp3);
      sKeys.put("layout/fragment_mp3_more_0", R.layout.fragment_mp3_more);
      sKeys.put("layout/fragment_playlist_0", R.layout.fragment_playlist);
      sKeys.put("layout/fragment_ranking_0", R.layout.fragment_ranking);
      sKeys.put("layout/fragment_search_album_0", R.layout.fragment_search_album);
      sKeys.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout/fragment_singer_detail_0", R.layout.fragment_singer_detail);
      // Final entry; the map now holds the same 21 layouts as INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/fragment_user_0", R.layout.fragment_user);
    }
  }
}
