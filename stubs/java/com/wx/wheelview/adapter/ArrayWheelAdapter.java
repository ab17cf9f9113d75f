// Stand-in for WheelView's ArrayWheelAdapter (com.wx.wheelview, not served here): one text row per
// item, with blank rows above and below so that the first and last items can reach the middle.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> list = new ArrayList<>();
    private int wheelSize = 3;
    private int itemHeight;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list, int wheelSize, int itemHeight) {
        this.list = list == null ? new ArrayList<T>() : list;
        this.wheelSize = wheelSize;
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    /** The number of blank rows before the first item. */
    public int getBlankCount() {
        return wheelSize / 2;
    }

    public int getDataCount() {
        return list.size();
    }

    @Override
    public int getCount() {
        return list.size() + 2 * getBlankCount();
    }

    @Override
    public T getItem(int position) {
        int index = position - getBlankCount();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        view.setGravity(Gravity.CENTER);
        T item = getItem(position);
        view.setText(item == null ? "" : item.toString());
        return view;
    }
}
