/*
 * Same callback as OnAdapterItemClickListener, with an extra int toolbarAction argument.
 */
package com.lanlevan.himusic.view.adapter;

import com.lanlevan.himusic.bean.support.AppEntity;

public interface OnAdapterItemClickListener2 {

    void OnItemClickSelect(int action, AppEntity data, int toolbarAction);

}
