/*
 * Keeps the user screen's favorite and history summaries in step with a UserViewModel. Setting the
 * view model, or a change in any of its four LiveData values, sets bits in mDirtyFlags and asks
 * for a rebind. executeBindings then takes and clears those bits under the object lock,
 * re-registers observers on the current LiveData, and updates only the views whose inputs changed.
 * Each count LiveData becomes a formatted string in favoriteTrackNum or historyTrackNum. Each
 * thumbnail list gives up to three strings to the matching icon views through
 * BindingAdapters.loadImage, with null for positions past the end of the list.
 */
package com.prinodor.lanlevan.mp3downloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinodor.lanlevan.mp3downloader.R;

public class FragmentUserBindingImpl extends FragmentUserBinding {

    /**
     * There are no included sub-layouts, so mapBindings resolves only views found directly in this
     * layout's tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to slots 10 to 20 of the bindings
     * array. Slots 0 to 9 hold the views the layout marks for binding, which mapBindings finds by
     * tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_import_link, 10);
        sViewsWithIds.put(R.id.btn_settings_link, 11);
        sViewsWithIds.put(R.id.btn_about_link, 12);
        sViewsWithIds.put(R.id.btn_no_ad_link, 13);
        sViewsWithIds.put(R.id.btn_feedback_link, 14);
        sViewsWithIds.put(R.id.btn_login_link, 15);
        sViewsWithIds.put(R.id.user_imagePhoto, 16);
        sViewsWithIds.put(R.id.user_textPhoto, 17);
        sViewsWithIds.put(R.id.tv_userName, 18);
        sViewsWithIds.put(R.id.btn_favorite_link, 19);
        sViewsWithIds.put(R.id.btn_history_link, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView0 and mboundView1 fill slots 0 and 1. executeBindings writes nothing to either
     * one, and the constructor only clears their tags.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root once and returns a 21-entry array, one slot per
     * bound or id-carrying view. The private constructor then casts those slots into fields.
     */
    public FragmentUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 is the number of LiveData registration slots used later by updateLiveDataRegistration:
     * 0 history count, 1 favorite thumbnails, 2 favorite count, 3 history thumbnails. The slot
     * order below must match the superclass constructor's parameter order, and each slot's view
     * type must match its cast.
     */
    private FragmentUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[19]
            , (android.view.View) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (com.prinodor.lanlevan.mp3downloader.views.MediumBoldTextView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        // These views were located by their tags in mapBindings. Now that the references are held
        // in fields, the tags are cleared.
        this.favoriteIcon1.setTag(null);
        this.favoriteIcon2.setTag(null);
        this.favoriteIcon3.setTag(null);
        this.favoriteTrackNum.setTag(null);
        this.historyIcon1.setTag(null);
        this.historyIcon2.setTag(null);
        this.historyIcon3.setTag(null);
        this.historyTrackNum.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil can find it from the root later
        // instead of mapping the tree again.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even before a view
        // model is set.
        invalidateAll();
    }

    /**
     * Bit layout of mDirtyFlags: 0x1 history count, 0x2 favorite thumbnails, 0x4 favorite count,
     * 0x8 history thumbnails, 0x10 view model, 0x20 full invalidation. Each group test in
     * executeBindings includes 0x10 and 0x20 (for example, 0x31 for the history count), so a new
     * view model or invalidateAll refreshes every view. Assigning 0x20 rather than OR-ing it
     * replaces the initial -1 with that single bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // requestRebind schedules a later executeBindings instead of running it here.
        requestRebind();
    }

    /**
     * Any set bit means executeBindings has work to do. This includes the 0x20 left by the
     * constructor before the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is routed to setViewModel. Any other id is ignored and reported with false, and a
     * non-null value that is not a UserViewModel fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of viewModel
        if (1 == variableId) {
            setViewModel((com.prinodor.lanlevan.mp3downloader.viewmodel.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the rebind is requested, so the next executeBindings reads the
     * new model. The old model's LiveData stay registered until that pass calls
     * updateLiveDataRegistration with the new ones. notifyPropertyChanged(1) tells listeners on
     * this binding that the viewModel variable changed.
     */
    @Override
    public void setViewModel(@Nullable com.prinodor.lanlevan.mp3downloader.viewmodel.UserViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData emits. localFieldId is the slot given to
     * updateLiveDataRegistration: 0 history count, 1 favorite thumbnails, 2 favorite count, 3
     * history thumbnails. Returning true makes the base class request a rebind. An unknown slot
     * returns false and triggers nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHistoryCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelFavoriteThumbnails((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 2 :
                return onChangeViewModelFavoriteCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelHistoryThumbnails((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 means the whole value changed, and only then is bit 0x1 set. The other three
     * handlers follow the same rule with bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeViewModelHistoryCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelHistoryCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFavoriteThumbnails(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> ViewModelFavoriteThumbnails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFavoriteCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelFavoriteCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHistoryThumbnails(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> ViewModelHistoryThumbnails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * First copies and clears mDirtyFlags under the lock. A change that arrives while the views
     * are being updated then sets fresh bits and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so every group in this pass uses the same
        // instance.
        com.prinodor.lanlevan.mp3downloader.viewmodel.UserViewModel viewModel = mViewModel;
        java.lang.String viewModelHistoryCountResourcesGetStringViewModelHistoryCountGetValue = null;
        java.lang.String viewModelFavoriteCountResourcesGetStringViewModelFavoriteCountGetValue = null;
        java.util.List<java.lang.String> viewModelFavoriteThumbnailsGetValue = null;
        java.util.List<java.lang.String> viewModelHistoryThumbnailsGetValue = null;
        boolean viewModelFavoriteThumbnailsSizeGt2 = false;
        boolean viewModelFavoriteThumbnailsSizeGt1 = false;
        boolean viewModelFavoriteThumbnailsSizeGt0 = false;
        boolean viewModelHistoryThumbnailsSizeGt2 = false;
        boolean viewModelHistoryThumbnailsSizeGt1 = false;
        boolean viewModelHistoryThumbnailsSizeGt0 = false;
        java.lang.String viewModelFavoriteThumbnails0 = null;
        java.lang.String viewModelFavoriteThumbnails1 = null;
        java.lang.String viewModelFavoriteThumbnails2 = null;
        java.lang.String viewModelHistoryThumbnails0 = null;
        java.lang.String viewModelHistoryThumbnails1 = null;
        java.lang.String viewModelHistoryThumbnails2 = null;
        java.lang.String viewModelFavoriteThumbnails0ToString = null;
        java.lang.String viewModelFavoriteThumbnails1ToString = null;
        java.lang.String viewModelFavoriteThumbnails2ToString = null;
        java.lang.String viewModelHistoryThumbnails0ToString = null;
        java.lang.String viewModelHistoryThumbnails1ToString = null;
        java.lang.String viewModelHistoryThumbnails2ToString = null;

        // 0x3f covers all six input bits. If none of them is set, no value is read here and no
        // view is touched below.
        if ((dirtyFlags & 0x3fL) != 0) {

                    if ((dirtyFlags & 0x31L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelHistoryCount = null;
                        java.lang.Integer viewModelHistoryCountGetValue = null;
                        if(viewModel != null) {
                            // read viewModel.historyCount
                            viewModelHistoryCount = viewModel.getHistoryCount();
                        }
                        // Moves the slot-0 observer to the current LiveData, or drops it when the
                        // view model is null or returns null. After that, emissions from a
                        // replaced model no longer mark this binding dirty.
                        updateLiveDataRegistration(0, viewModelHistoryCount);

                        // If the view model, its LiveData or the value is missing, a null Integer
                        // is passed as the format argument to R.string.playlist_songNum.
                        if (viewModelHistoryCount != null) {
                            // read viewModel.historyCount.getValue()
                            viewModelHistoryCountGetValue = viewModelHistoryCount.getValue();
                        }

                        // read historyTrackNum.getResources().getString(R.string.playlist_songNum, viewModel.historyCount.getValue())
                        viewModelHistoryCountResourcesGetStringViewModelHistoryCountGetValue = historyTrackNum.getResources().getString(R.string.playlist_songNum, viewModelHistoryCountGetValue);
                    }
                    // Reads the favorite list once per pass and registers it in slot 1. A null
                    // LiveData or a null list gives size 0, so all three size tests below are
                    // false.
                    if ((dirtyFlags & 0x32L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> viewModelFavoriteThumbnails = null;
                        int viewModelFavoriteThumbnailsSize = 0;
                        if(viewModel != null) {
                            // read viewModel.favoriteThumbnails
                            viewModelFavoriteThumbnails = viewModel.getFavoriteThumbnails();
                        }
                        updateLiveDataRegistration(1, viewModelFavoriteThumbnails);

                        if (viewModelFavoriteThumbnails != null) {
                            // read viewModel.favoriteThumbnails.getValue()
                            viewModelFavoriteThumbnailsGetValue = viewModelFavoriteThumbnails.getValue();
                        }

                        if (viewModelFavoriteThumbnailsGetValue != null) {
                            // read viewModelFavoriteThumbnails.size()
                            viewModelFavoriteThumbnailsSize = viewModelFavoriteThumbnailsGetValue.size();
                        }
                    // read viewModelFavoriteThumbnails size > 2
                    viewModelFavoriteThumbnailsSizeGt2 = (viewModelFavoriteThumbnailsSize) > (2);
                    // read viewModelFavoriteThumbnails size > 1
                    viewModelFavoriteThumbnailsSizeGt1 = (viewModelFavoriteThumbnailsSize) > (1);
                    // read viewModelFavoriteThumbnails size > 0
                    viewModelFavoriteThumbnailsSizeGt0 = (viewModelFavoriteThumbnailsSize) > (0);
                    // Records which branch each size test took, using bits above 0x3f that exist
                    // only in this local copy. Example: a list of 2 strings sets 0x80 (size > 0)
                    // and 0x200 (size > 1), but 0x4000 for size > 2. So positions 0 and 1 are read
                    // and position 2 is not.
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelFavoriteThumbnailsSizeGt2) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelFavoriteThumbnailsSizeGt1) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelFavoriteThumbnailsSizeGt0) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                }
                    // Same steps as the history count block, using registration slot 2 and
                    // favoriteTrackNum's resources.
                    if ((dirtyFlags & 0x34L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelFavoriteCount = null;
                        java.lang.Integer viewModelFavoriteCountGetValue = null;
                        if(viewModel != null) {
                            // read viewModel.favoriteCount
                            viewModelFavoriteCount = viewModel.getFavoriteCount();
                        }
                        updateLiveDataRegistration(2, viewModelFavoriteCount);

                        if (viewModelFavoriteCount != null) {
                            // read viewModel.favoriteCount.getValue()
                            viewModelFavoriteCountGetValue = viewModelFavoriteCount.getValue();
                        }

                        // read favoriteTrackNum.getResources().getString(R.string.playlist_songNum, viewModel.favoriteCount.getValue())
                        viewModelFavoriteCountResourcesGetStringViewModelFavoriteCountGetValue = favoriteTrackNum.getResources().getString(R.string.playlist_songNum, viewModelFavoriteCountGetValue);
                    }
                    // Mirrors the favorite thumbnails block with slot 3 and its own branch bits:
                    // 0x800 or 0x400 for size > 0, 0x2000 or 0x1000 for size > 1, and 0x20000 or
                    // 0x10000 for size > 2.
                    if ((dirtyFlags & 0x38L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> viewModelHistoryThumbnails = null;
                        int viewModelHistoryThumbnailsSize = 0;
                        if(viewModel != null) {
                            // read viewModel.historyThumbnails
                            viewModelHistoryThumbnails = viewModel.getHistoryThumbnails();
                        }
                        updateLiveDataRegistration(3, viewModelHistoryThumbnails);

                        if (viewModelHistoryThumbnails != null) {
                            // read viewModel.historyThumbnails.getValue()
                            viewModelHistoryThumbnailsGetValue = viewModelHistoryThumbnails.getValue();
                        }

                        if (viewModelHistoryThumbnailsGetValue != null) {
                            // read viewModelHistoryThumbnails.size()
                            viewModelHistoryThumbnailsSize = viewModelHistoryThumbnailsGetValue.size();
                        }
                    // read viewModelHistoryThumbnails size > 2
                    viewModelHistoryThumbnailsSizeGt2 = (viewModelHistoryThumbnailsSize) > (2);
                    // read viewModelHistoryThumbnails size > 1
                    viewModelHistoryThumbnailsSizeGt1 = (viewModelHistoryThumbnailsSize) > (1);
                    // read viewModelHistoryThumbnails size > 0
                    viewModelHistoryThumbnailsSizeGt0 = (viewModelHistoryThumbnailsSize) > (0);
                    if((dirtyFlags & 0x38L) != 0) {
                        if(viewModelHistoryThumbnailsSizeGt2) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    if((dirtyFlags & 0x38L) != 0) {
                        if(viewModelHistoryThumbnailsSizeGt1) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    if((dirtyFlags & 0x38L) != 0) {
                        if(viewModelHistoryThumbnailsSizeGt0) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                }
        }

                    // Each list position is read only when its size test passed, so the index is
                    // always below the size measured above. For example, with a 1-item history
                    // list only 0x800 is set, and only history position 0 is read.
                    if ((dirtyFlags & 0x200L) != 0) {
                        if (viewModelFavoriteThumbnailsGetValue != null) {
                            // read viewModelFavoriteThumbnails.get(1)
                            viewModelFavoriteThumbnails1 = getFromList(viewModelFavoriteThumbnailsGetValue, 1);
                        }
                    }
                    if ((dirtyFlags & 0x2000L) != 0) {
                        if (viewModelHistoryThumbnailsGetValue != null) {
                            // read viewModelHistoryThumbnails.get(1)
                            viewModelHistoryThumbnails1 = getFromList(viewModelHistoryThumbnailsGetValue, 1);
                        }
                    }
                    if ((dirtyFlags & 0x20000L) != 0) {
                        if (viewModelHistoryThumbnailsGetValue != null) {
                            // read viewModelHistoryThumbnails.get(2)
                            viewModelHistoryThumbnails2 = getFromList(viewModelHistoryThumbnailsGetValue, 2);
                        }
                    }
                    if ((dirtyFlags & 0x80L) != 0) {
                        if (viewModelFavoriteThumbnailsGetValue != null) {
                            // read viewModelFavoriteThumbnails.get(0)
                            viewModelFavoriteThumbnails0 = getFromList(viewModelFavoriteThumbnailsGetValue, 0);
                        }
                    }
                    if ((dirtyFlags & 0x8000L) != 0) {
                        if (viewModelFavoriteThumbnailsGetValue != null) {
                            // read viewModelFavoriteThumbnails.get(2)
                            viewModelFavoriteThumbnails2 = getFromList(viewModelFavoriteThumbnailsGetValue, 2);
                        }
                    }
                    if ((dirtyFlags & 0x800L) != 0) {
                        if (viewModelHistoryThumbnailsGetValue != null) {
                            // read viewModelHistoryThumbnails.get(0)
                            viewModelHistoryThumbnails0 = getFromList(viewModelHistoryThumbnailsGetValue, 0);
                        }
                    }
        // A position whose size test failed yields null. For example, with 2 favorites,
        // favoriteIcon3 is passed null.
        if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModelFavoriteThumbnails size > 0 ? viewModelFavoriteThumbnails.get(0) : null
                    viewModelFavoriteThumbnails0ToString = viewModelFavoriteThumbnailsSizeGt0 ? viewModelFavoriteThumbnails0 : null;
                    // read viewModelFavoriteThumbnails size > 1 ? viewModelFavoriteThumbnails.get(1) : null
                    viewModelFavoriteThumbnails1ToString = viewModelFavoriteThumbnailsSizeGt1 ? viewModelFavoriteThumbnails1 : null;
                    // read viewModelFavoriteThumbnails size > 2 ? viewModelFavoriteThumbnails.get(2) : null
                    viewModelFavoriteThumbnails2ToString = viewModelFavoriteThumbnailsSizeGt2 ? viewModelFavoriteThumbnails2 : null;
        }
        if ((dirtyFlags & 0x38L) != 0) {
                    // read viewModelHistoryThumbnails size > 0 ? viewModelHistoryThumbnails.get(0) : null
                    viewModelHistoryThumbnails0ToString = viewModelHistoryThumbnailsSizeGt0 ? viewModelHistoryThumbnails0 : null;
                    // read viewModelHistoryThumbnails size > 1 ? viewModelHistoryThumbnails.get(1) : null
                    viewModelHistoryThumbnails1ToString = viewModelHistoryThumbnailsSizeGt1 ? viewModelHistoryThumbnails1 : null;
                    // read viewModelHistoryThumbnails size > 2 ? viewModelHistoryThumbnails.get(2) : null
                    viewModelHistoryThumbnails2ToString = viewModelHistoryThumbnailsSizeGt2 ? viewModelHistoryThumbnails2 : null;
        }

        // Runs for a new favorite list, a new view model or a full invalidation. Each icon gets
        // its string, plus two drawables made from the system transparent color as the third and
        // fourth loadImage arguments.
        if ((dirtyFlags & 0x32L) != 0) {
            com.prinodor.lanlevan.mp3downloader.utils.BindingAdapters.loadImage(this.favoriteIcon1, viewModelFavoriteThumbnails0ToString, androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(favoriteIcon1, android.R.color.transparent)), androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(favoriteIcon1, android.R.color.transparent)));
            com.prinodor.lanlevan.mp3downloader.utils.BindingAdapters.loadImage(this.favoriteIcon2, viewModelFavoriteThumbnails1ToString, androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(favoriteIcon2, android.R.color.transparent)), androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(favoriteIcon2, android.R.color.transparent)));
            com.prinodor.lanlevan.mp3downloader.utils.BindingAdapters.loadImage(this.favoriteIcon3, viewModelFavoriteThumbnails2ToString, androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(favoriteIcon3, android.R.color.transparent)), androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(favoriteIcon3, android.R.color.transparent)));
        }
        // The text is set only when the favorite count or the view model changed, or on a full
        // invalidation.
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.favoriteTrackNum, viewModelFavoriteCountResourcesGetStringViewModelFavoriteCountGetValue);
        }
        // Same as the favorite icons, for history positions 0 to 2.
        if ((dirtyFlags & 0x38L) != 0) {
            com.prinodor.lanlevan.mp3downloader.utils.BindingAdapters.loadImage(this.historyIcon1, viewModelHistoryThumbnails0ToString, androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(historyIcon1, android.R.color.transparent)), androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(historyIcon1, android.R.color.transparent)));
            com.prinodor.lanlevan.mp3downloader.utils.BindingAdapters.loadImage(this.historyIcon2, viewModelHistoryThumbnails1ToString, androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(historyIcon2, android.R.color.transparent)), androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(historyIcon2, android.R.color.transparent)));
            com.prinodor.lanlevan.mp3downloader.utils.BindingAdapters.loadImage(this.historyIcon3, viewModelHistoryThumbnails2ToString, androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(historyIcon3, android.R.color.transparent)), androidx.databinding.adapters.Converters.convertColorToDrawable(getColorFromResource(historyIcon3, android.R.color.transparent)));
        }
        // The history count string was already formatted in the 0x31 block above; here it is only
        // applied.
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.historyTrackNum, viewModelHistoryCountResourcesGetStringViewModelHistoryCountGetValue);
        }
    }

}
