/*
 * Holds the integer status codes that server responses are compared against, and maps a response
 * status onto a LoadSir page state. Only the success code and the data-not-found code get their
 * own view; every other status falls through to the timeout view.
 */
package com.lanlevan.himusic.api;

import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;

public class BodyOutCode {

    //  请求成功
    public final static int NET_SUCCESS = 200;
    //  网络错误
    public final static int net_error = -200;
    //  关闭错误
    public final static int CLOSE_ERROR = -300;
    //  数据不存在
    public final static int DATA_NOT_HAS = 12000;
    //  开关状态
    public final static int OFF = 0;
    public final static int NO = 1;

    //  无数据
    public final static int NOT_DATA_ERROR = 10000;
    //  session无效设备ID错误
    public final static int SESSION_DEVID_ERROR = 11002;
    //  session失效或者不存在
    public final static int SESSION_EXPIRE = 11003;
    //  用户已存在
    public final static int ACCOUNT_EXIT = 11004;
    //  用户名或密码错误
    public final static int ACCOUNT_PWD_ERROR = 11005;
    //  尚未登陆
    public final static int ACCOUNT_NO_LOGIN = 10005;
    //  用户已注册
    public final static int ACCOUNT_HAS = 11006;


    /**
     * EmptyView与TimeoutView显示
     *
     * @param mLoadService
     * @param status       响应状态码
     */
    public static void showLoadsirStatus(LoadService mLoadService, int status) {
        // Without a LoadSir wrapper there is nothing to switch, so the call does nothing.
        if (mLoadService == null) return;
        if (status == NET_SUCCESS) {
            mLoadService.showSuccess();
        } else if (status == DATA_NOT_HAS) {
            mLoadService.showCallback(EmptyCallback.class);
        } else {
            mLoadService.showCallback(TimeoutCallback.class);
        }
    }

}
