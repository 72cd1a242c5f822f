/*
 * Generic list adapter for a single row layout. It inflates new rows, reuses recycled ones through
 * the ViewHolder kept in their tag, and lets the subclass fill each row in convert. setDatas
 * replaces the data as a whole and refreshes the list.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一行布局的列表适配器, 子类在 convert 里填一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    /**
     * Starts empty so getCount returns 0 before any data arrives.
     */
    private List<T> mDatas = new ArrayList<T>();

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Called for every visible row, new or recycled, so it must set every field it uses, not only
     * the ones that differ.
     */
    public abstract void convert(ViewHolder holder, T item, int position, View convertView);

    /** 替换数据并刷新 */
    public void setDatas(List<T> datas) {
        // Stores the given list itself rather than a copy.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag, set by the ViewHolder
        // constructor. A new row is inflated with attachToRoot false so the ListView can add it
        // itself.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }
}
