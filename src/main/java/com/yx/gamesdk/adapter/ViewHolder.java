/*
 * Per-row cache tied to one row view. The constructor stores the holder in the view's tag, lookups
 * by ID are remembered so findViewById runs once per ID, and the setters return this for chaining.
 */
package com.yx.gamesdk.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表一行的控件缓存
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    ViewHolder(View convertView) {
        mConvertView = convertView;
        // CommonAdapter reads this tag back when the row view is recycled.
        convertView.setTag(this);
    }

    View getConvertView() {
        return mConvertView;
    }

    private TextView getTextView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An ID that is not found stores null, so it is looked up again on the next call.
            mViews.put(viewId, view);
        }
        return (TextView) view;
    }

    public ViewHolder setText(int viewId, String text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }
}
