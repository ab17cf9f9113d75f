/*
 * Callback that receives an int action code and an AppEntity when an item is selected.
 */
package com.lanlevan.himusic.view.adapter;

import com.lanlevan.himusic.bean.support.AppEntity;

public interface OnAdapterItemClickListener {

    void OnItemClickSelect(int action, AppEntity data);

}
