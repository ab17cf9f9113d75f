/*
 * Lets the user pick a country and loads that country's chart data through YTMDataFromKt. initData
 * builds the country menu on a background thread from two index-paired Innertube arrays, restores
 * the saved choice, and posts mSelectCountry. A true value means mCurCountryData is set, and
 * loadRankData can request charts for its id. Picking a different entry in the popup menu replaces
 * mCurCountryData and posts mSelectCountry again. The chosen id is saved to preferences only after
 * a non-empty chart arrives.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.data.YtmRankCharts;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.innertube.Innertube;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.lanlevan.himusic.view.ui.dialog.MenuPopupView;
import com.lxj.xpopup.XPopup;

import java.util.Objects;

import java.util.ArrayList;

public class YtmRankViewModel extends BaseViewModel {

    private ArrayList<MenuData> mCountryList = new ArrayList<>();           //国家排行榜列表
    /**
     * Null until initData has run; after that it is non-null whenever the country list is
     * non-empty.
     */
    private MenuData mCurCountryData = null;
    private MediatorLiveData<Boolean> mSelectCountry = new MediatorLiveData<>();
    private MediatorLiveData<YtmRankCharts> mRankChartsData = new MediatorLiveData<>();
    private MenuPopupView mMenuPopupView;

    public YtmRankViewModel(@NonNull Application application) {
        super(application);
    }

    public MediatorLiveData<Boolean> getSelectCountry() {
        return mSelectCountry;
    }

    public MediatorLiveData<YtmRankCharts> getRankChartsData() {
        return mRankChartsData;
    }

    public void initData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCountryList.clear();
                // Each entry takes its name from getItemsData and its key from getItems at the
                // same index; the saved preference is matched against the key.
                String country = PrefsUtil.getInstance().getString("rank_select_country", "ZZ");
                String[] countryKeys = Innertube.CHART_SUPPORTED_COUNTRY.INSTANCE.getItemsData();
                String[] countryValues = Innertube.CHART_SUPPORTED_COUNTRY.INSTANCE.getItems();
                // If the arrays differ in length, the method returns with the list already cleared
                // and posts nothing to mSelectCountry.
                if(countryKeys.length != countryValues.length){
                    return;
                }

                for(int i = 0; i < countryKeys.length; i++){
                    String name = countryKeys[i];
                    String key = countryValues[i];
                    MenuData menuData = new MenuData(i, name, key);
                    mCountryList.add(menuData);
                    if(Objects.equals(country, key)){
                        mCurCountryData = menuData;
                    }
                }

                if(mCountryList == null || mCountryList.isEmpty()){
                    mSelectCountry.postValue(false);
                }else{
                    // A saved key that matches no entry falls back to the entry at index 0.
                    if(mCurCountryData == null)
                        mCurCountryData = mCountryList.get(0);
                    mSelectCountry.postValue(true);
                }
            }
        }).start();
    }

    public MenuData getCurCountry(){
        return mCurCountryData;
    }

    public void showMenuDialog(View v){
        // Ignored while a load is in progress, and when there is no anchor view or no country.
        if(Boolean.TRUE.equals(mIsLoading.getValue()))
            return;

        if(v == null || mCountryList == null || mCountryList.isEmpty())
            return;

        mMenuPopupView = null;
        mMenuPopupView = (MenuPopupView) new XPopup.Builder(mContext).atView(v)
                .asCustom(new MenuPopupView(mContext, mCountryList, mMenuCallback))
                .show();
    }

    private MenuPopupView.MenuCallback mMenuCallback = new MenuPopupView.MenuCallback() {
        @Override
        public void OnClickItem(MenuData data) {
            if(mMenuPopupView != null)
                mMenuPopupView.dismiss();
            if(data == null || mCurCountryData == null)
                return;

            // Picking the current country only closes the menu. A different id replaces
            // mCurCountryData and posts true, but does not load data itself.
            if(mCurCountryData.getId().equals(data.getId())){
                return;
            }
            mCurCountryData = data;
            mSelectCountry.postValue(true);
        }
    };

    public void loadRankData(){
        // Reports an error if initData has not picked a country yet.
        if(mCurCountryData == null){
            mIsError.postValue(true);
            return;
        }
        String key = mCurCountryData.getId();
        mIsLoading.postValue(true);
        YTMDataFromKt.requestYtmCharts(key, new OnResultBackListener<YtmRankCharts>() {
            @Override
            public void OnResult(YtmRankCharts ytmRankCharts) {
                // mIsLoading is cleared before any outcome. A null result posts mIsError. A chart
                // with no videos and no artists posts mIsEmpty and leaves the saved country
                // unchanged. Otherwise the key is saved before the charts are posted.
                mIsLoading.postValue(false);
                if(ytmRankCharts == null){
                    mIsError.postValue(true);
                    return;
                }

                if(ytmRankCharts.getVideoList().isEmpty() && ytmRankCharts.getArtistList().isEmpty()){
                    mIsEmpty.postValue(true);
                    return;
                }
                PrefsUtil.getInstance().putString("rank_select_country", key);
                mRankChartsData.postValue(ytmRankCharts);
            }
        });

    }
}
