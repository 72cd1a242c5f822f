/*
 * Base class for SDK dialogs. It stores the host activity on attach, removes the title bar, then
 * inflates the layout named by getLayoutId through Utils.addRInfo. The inflated view goes to
 * initView before it is returned.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yx.gamesdk.utils.Utils;

/**
 * SDK 弹框的基类: 按 getLayoutId() 的布局名加载界面, 再交给 initView
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    /** 布局名, 如 "yx_dialog_set_psd" */
    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here before onCreateView runs, so subclasses can use mContext in initView and in
        // callbacks.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.addRInfo("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }
}
