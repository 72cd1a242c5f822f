/*
 * User center dialog opened over the game. It shows the current user name, routes each menu entry
 * to its own dialog or to a not-yet-open toast, and shows a red dot when there is an unread
 * notice. It hides the floating view while shown and restores it on dismissal, unless the account
 * dialog reported a logout. It listens on EventBus from initView until onDestroyView: an
 * AccountUpgradeEvent closes it, and a RedPointShowEvent with read "0" re-runs the notice query
 * behind the red dot.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import com.yx.mobile.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout yx_ll_top;
    private ImageView yx_iv_personicon;
    private TextView yx_tv_account;
    private TextView yx_tv_official_website;
    private TextView yx_tv_gift_bag;
    private TextView yx_tv_announcement;
    private TextView yx_tv_forum;
    private TextView yx_tv_user_account;
    private TextView yx_tv_customer_service;
    private ImageView yx_iv_close_dia;
    /**
     * Set only by the account dialog's logout callback; when true, onDismiss leaves the floating
     * view hidden.
     */
    private boolean isLogOut = false;
    private ImageView yx_iv_red_dot;

    @Override
    public String getLayoutId() {
        return "yx_dialog_user_center";
    }

    @Override
    public void initView(View v) {
        EventBus.getDefault().register(this);
        yx_ll_top =  v.findViewById(Utils.addRInfo("id", "yx_ll_top"));
        yx_iv_personicon =  v.findViewById(Utils.addRInfo("id", "yx_iv_personicon"));
        yx_tv_account =  v.findViewById(Utils.addRInfo("id", "yx_tv_account"));
        yx_tv_account.setOnClickListener(this);
        yx_tv_official_website =  v.findViewById(Utils.addRInfo("id", "yx_tv_official_website"));
        yx_tv_official_website.setOnClickListener(this);
        yx_tv_gift_bag =  v.findViewById(Utils.addRInfo("id", "yx_tv_gift_bag"));
        yx_tv_gift_bag.setOnClickListener(this);
        yx_tv_announcement =  v.findViewById(Utils.addRInfo("id", "yx_tv_announcement"));
        yx_tv_announcement.setOnClickListener(this);
        yx_tv_forum =  v.findViewById(Utils.addRInfo("id", "yx_tv_forum"));
        yx_tv_forum.setOnClickListener(this);
        yx_tv_user_account =  v.findViewById(Utils.addRInfo("id", "yx_tv_user_account"));
        yx_tv_customer_service =  v.findViewById(Utils.addRInfo("id", "yx_tv_customer_service"));
        yx_tv_customer_service.setOnClickListener(this);
        yx_iv_close_dia =  v.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_iv_red_dot = v.findViewById(Utils.addRInfo("id", "yx_iv_red_dot"));
        // The red dot starts hidden and becomes visible only once initRedPoint finds an unread
        // item.
        yx_iv_red_dot.setVisibility(View.GONE);
        // The name comes from the SDK's current user; the same name is sent with the notice query.
        yx_tv_user_account.setText(SDK.getInstance().getSDKUser().getUsername());
        initRedPoint();
    }

    @Override
    public void onClick(View v) {
        // Each view matches at most one branch, so mixing else-if with plain if changes nothing.
        // The account dialog gets a LogOutListern that marks the logout and closes this dialog
        // too.
        if (v == yx_tv_account) {
            new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            }).show(getFragmentManager(),
                    "UserCenterDialog");
        }else if(yx_tv_gift_bag==v){
            new GiftBagDialog().show(getFragmentManager(), "GiftBagDialog");
        }
        if (v == yx_tv_announcement) {
            new NoticeDialog().show(getFragmentManager(), "NoticeDialog");
        }
        if (v == yx_iv_close_dia) {
            dismiss();
        }
        // The website and forum entries open no page and only show a not-yet-open toast.
        if (v == yx_tv_official_website) {
            ToastUtils.toastShow(getActivity(),"暂未开放，敬请期待");
        }
        if (v == yx_tv_customer_service) {
            new ContactCustomerServicesDialog().show(getFragmentManager(), "ContactCustomerServicesDialog");
        }
        if (v == yx_tv_forum) {
            ToastUtils.toastShow(getActivity(),"暂未开放，敬请期待");
        }
    }

    private void startWeb(String title, String url) {
        mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra
                ("url", url));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The floating view is hidden once the dialog is shown and is brought back in onDismiss.
        super.show(manager, tag);
        FloatView.getInstance().ondismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a logout the floating view stays hidden.
        if (!isLogOut) {
            FloatView.getInstance().resumePop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to methods named onEvent by convention; an account upgrade closes
     * the user center.
     */
    public void onEvent(AccountUpgradeEvent event) {
         dismiss();
    }

    private void initRedPoint(){
        // Asks the data endpoint for type 1 notices of the current user. Errors are ignored, which
        // leaves the dot in its current state.
        SDKHttpUtils
                .getInstance()
                .postDATAS_URL()
                .addDo("get_gg")
                .addParams("type","1")
                .addParams("uname", SDK.getInstance().getSDKUser().getUsername())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onError(int code, String message) {

                    }

                    @Override
                    protected void onNext(NoticeBean response) {
                        // The first item with read 0 shows the dot and returns; an empty list, or
                        // a list where every item is read, hides it. For reads 1, 0, 1 the loop
                        // stops at the second item.
                        for(int i=0;i<response.getData().size();i++){
                            if(response.getData().get(i).getRead()==0) {
                                yx_iv_red_dot.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        yx_iv_red_dot.setVisibility(View.GONE);
                    }
                });
    }

    public void onEvent(RedPointShowEvent event) {
        // Only a read value of "0" triggers a fresh query, and the dot is then recomputed from the
        // server response rather than set directly.
        if (event.getRead().equals("0")) {
            initRedPoint();
        }
    }
}
