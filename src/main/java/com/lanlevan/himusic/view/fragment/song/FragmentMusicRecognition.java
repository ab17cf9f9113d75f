/*
 * Records from the microphone, identifies the music through the ACRCloud client, then lists the
 * matched titles and artists. init builds the client config, wires the logo and the start/cancel
 * button, sets up the result list and LoadSir, and starts a recognition at once. start checks the
 * record-audio permission first; if it is missing it asks the activity, and the PermissionEvent
 * that arrives over EventBus calls start again. mProcessing tracks a running recognition so the
 * button toggles between start and cancel. onResult stops it and parses the JSON reply into rows,
 * showing them or the empty view.
 */
package com.lanlevan.himusic.view.fragment.song;

import com.lanlevan.himusic.utils.AppPermissionUtils;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.acrcloud.rec.ACRCloudClient;
import com.acrcloud.rec.ACRCloudConfig;
import com.acrcloud.rec.ACRCloudResult;
import com.acrcloud.rec.IACRCloudListener;
import com.acrcloud.rec.IACRCloudPartnerDeviceInfo;
import com.acrcloud.rec.IACRCloudRadioMetadataListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.RecognitionMusicData;
import com.lanlevan.himusic.bean.event.app.PermissionEvent;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentMusicRecognitionBinding;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.view.adapter.SearchAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.PermissionCallback;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as the client's listener, so recognition replies arrive in onResult.
 */
public class FragmentMusicRecognition extends BaseFragment implements IACRCloudListener, IACRCloudRadioMetadataListener {
    private FragmentMusicRecognitionBinding mBinding;
    private UIAppHeader mUIAppHeader;

    /**
     * True from a successful startRecognize until cancel; start won't launch a second recognition
     * while it is set.
     */
    private boolean mProcessing = false;
    private ACRCloudConfig mConfig = null;
    private ACRCloudClient mClient = null;

    private RecyclerView mViewRecyclerLayout;
    private GridLayoutManager mLayoutManager;
    private SearchAdapter mAdapter;
    private ArrayList<AppEntity> mList = new ArrayList<>();

    // 外部跳转
    public static void startFragment(BaseFragment fragment) {
        // Opens a new instance through the calling fragment's own navigation.
        fragment.Jump2Fragment(new FragmentMusicRecognition());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mBinding = FragmentMusicRecognitionBinding.inflate(inflater);

        this.init();
        return mBinding.getRoot();
    }

    private void init() {
        // Registered here and unregistered in onDestroy, so the permission result can reach
        // onEvent while the page is alive.
        EventBusUtil.EventBusRegister(this);

        // 标题
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead, mContext.getResources().getString(R.string.music_recognition), this);

        // init default values for config
        mConfig = new ACRCloudConfig();
        // Replies from the client are delivered to this fragment's onResult.
        mConfig.acrcloudListener = this;
        mConfig.context = requireContext();

        mConfig.host = "identify-eu-west-1.acrcloud.com";
        mConfig.accessKey = "YOUR_ACRCLOUD_ACCESS_KEY";         // 自己申请的accessKey
        mConfig.accessSecret = "YOUR_ACRCLOUD_ACCESS_SECRET"; // 自己获得的accessSecret

        // Audio is recorded at 8000 Hz in mono, with volume callbacks turned off.
        mConfig.recorderConfig.rate = 8000;     // 采样率
        mConfig.recorderConfig.channels = 1;    // 通道数

        mConfig.recorderConfig.isVolumeCallback = false;
        // Device info supplies no GPS, radio frequency or model, all returned as null.
        mConfig.acrcloudPartnerDeviceInfo = new IACRCloudPartnerDeviceInfo() {
            @Override
            public String getDeviceId() {
                return "";
            }

            @Override
            public String getGPS() {
                return null;
            }

            @Override
            public String getRadioFrequency() {
                return null;
            }

            @Override
            public String getDeviceModel() {
                return null;
            }
        };

        /*! The ACRCloudClient is released in onDestroy */
        mClient = new ACRCloudClient();
        // The client must be initialised before initLoadSir calls start at the end of init, which
        // is why the recycler and LoadSir setup come last.
        mClient.initWithConfig(mConfig);

        mBinding.viewLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://www.acrcloud.com");
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        // Toggles on mProcessing: a tap while recognising cancels; otherwise it starts a new
        // attempt.
        mBinding.viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start or cancel
                if (mProcessing) {
                    cancel();
                } else {
                    start();
                }
            }
        });

        this.initRecycler();
        this.initLoadSir();
    }

    private void initRecycler() {
        mViewRecyclerLayout = mBinding.viewRecyclerView;

        mViewRecyclerLayout.setNestedScrollingEnabled(true);

        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);

        // 设置适配器
        mAdapter = new SearchAdapter(mContext, this, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });
    }

    private void initLoadSir() {
        // LoadSir wraps the loading layout so the permission and empty views can replace it; its
        // reload retries start, for example after the user grants the permission.
        mLoadService = LoadSir.getDefault().register(mBinding.viewLoadingLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                start();
            }
        });

        // Recognition starts as soon as the page opens, without a tap.
        start();
    }

    private void start() {
        // 先检测录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            mLoadService.showCallback(PermissionCallback.class);
            getActivity().requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    AppPermissionUtils.REQUEST_CODE_RECORD_AUDIO_PERMISSION);
        } else {
            mLoadService.showSuccess();
            mBinding.viewLoadingLayout.setVisibility(View.VISIBLE);
            mBinding.viewRecyclerView.setVisibility(View.GONE);
            mBinding.viewLoading.smoothToShow();

            // mProcessing becomes true only if the client exists and startRecognize reports
            // success, so a failed start leaves the button in its start state.
            if (!mProcessing) {
                mProcessing = mClient != null && mClient.startRecognize();
            }
        }
    }

    private void cancel() {
        // Returns to the idle layout, with the loading area shown and the list hidden, whether or
        // not anything was running.
        mBinding.viewLoading.smoothToHide();

        // 显示初始化界面
        mLoadService.showSuccess();
        mBinding.viewLoadingLayout.setVisibility(View.VISIBLE);
        mBinding.viewRecyclerView.setVisibility(View.GONE);

        // The client is stopped only when a recognition is running, but the flag is cleared in
        // every case.
        if (mProcessing && mClient != null) {
            mClient.cancel();
            mClient.stopPreRecord();
            mClient.stopRecordToRecognize();
        }
        mProcessing = false;
    }

    private void showResult() {
        mBinding.viewLoading.smoothToHide();

        mLoadService.showSuccess();
        mBinding.viewLoadingLayout.setVisibility(View.GONE);
        mBinding.viewRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(ACRCloudResult results) {
        // Stops the session and restores the idle layout before parsing; showResult switches to
        // the list only when matches are found.
        cancel();

        String result = results.getResult();
        ArrayList<RecognitionMusicData> list = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(result);
            JSONObject status = json.getJSONObject("status");
            int code = status.getInt("code");
            // Only code 0 is parsed for metadata; any other status code shows the empty view.
            if (code == 0) {
                JSONObject metadata = json.getJSONObject("metadata");
                // If metadata has no music key, nothing more changes and the idle layout set by
                // cancel stays shown.
                if (metadata.has("music")) {
                    JSONArray musics = metadata.getJSONArray("music");

                    if (musics != null && musics.length() > 0) {
                        for (int i = 0; i < musics.length(); i++) {
                            JSONObject data = (JSONObject) musics.get(i);

                            String title = data.getString("title");
                            // Only the first artist of each match is kept; a missing or empty
                            // artists array throws JSONException, and the whole result falls to
                            // the empty view.
                            String artist = ((JSONObject) data.getJSONArray("artists").get(0)).getString("name");

                            list.add(new RecognitionMusicData(title, artist));
                        }
                        showResult();

                        // Rows are rebuilt from scratch, so each result replaces the previous
                        // list.
                        mList.clear();
                        for (RecognitionMusicData item : list) {
                            mList.add(new AppEntity(AppEntity.MUSIC_RECOGNITION_ITEM, item));
                        }

                        mAdapter.refresh(mList);
                    } else {
                        mLoadService.showCallback(EmptyCallback.class);
                        return;
                    }
                }
            } else {
                mLoadService.showCallback(EmptyCallback.class);
            }
        } catch (JSONException e) {
            mLoadService.showCallback(EmptyCallback.class);
            e.printStackTrace();
        }
    }

    @Override
    public void onVolumeChanged(double volume) {
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mClient != null) {
            // Releases the recording client and nulls it, so a later start or cancel skips it.
            mClient.release();
            mClient = null;
        }
        EventBusUtil.EventBusUnRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PermissionEvent event) {
        if (event == null) {
            return;
        }
        // 录音权限回调
        switch (event.getCode()) {
            // Retries start once the record-audio request completes; start checks the permission
            // again, so a denial shows the permission view again.
            case AppPermissionUtils.REQUEST_CODE_RECORD_AUDIO_PERMISSION:
                start();
                break;
        }
    }

    /**
     * IACRCloudRadioMetadataListener interface
     */
    @Override
    public void onRadioMetadataResult(String result) {

    }
}
