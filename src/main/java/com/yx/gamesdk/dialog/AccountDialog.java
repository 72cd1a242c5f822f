/*
 * Shows the current SDK user's name and offers close, account upgrade and logout. Upgrade posts an
 * AccountUpgradeEvent on the default EventBus and opens LogoutAfterUpdataAccountDialog with the
 * same logout listener. Logout calls API.logout and then the listener. Every click, close
 * included, ends by dismissing this dialog.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.API;
import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

/**
 * 账号: 用户名, 账号升级 (服务器要求时), 注销
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Given by the creator; handed on to the follow-up dialog, or called directly on logout.
     */
    private final LogOutListern mLogOutListern;
    private View yx_iv_close_dia;
    private View yx_btn_upgrade;
    private View yx_btn_logout;

    /**
     * ValidFragment is suppressed because the listener arrives through the constructor rather than
     * through fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public AccountDialog(LogOutListern logOutListern) {
        mLogOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_account";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_account_name")))
                .setText("账号：" + SDK.getInstance().getSDKUser().getUsername());
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_btn_upgrade = view.findViewById(Utils.addRInfo("id", "yx_btn_upgrade"));
        yx_btn_upgrade.setOnClickListener(this);
        // Any value other than 1 hides the upgrade button.
        yx_btn_upgrade.setVisibility(BaseInfo.isHaveAccountUpgrade == 1 ? View.VISIBLE : View.GONE);
        yx_btn_logout = view.findViewById(Utils.addRInfo("id", "yx_btn_logout"));
        yx_btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == yx_btn_upgrade) {
            // 关闭用户中心, 倒计时后注销, 回到登录
            EventBus.getDefault().post(new AccountUpgradeEvent());
            // The follow-up dialog is shown on the same fragment manager, and this one is then
            // dismissed below.
            new LogoutAfterUpdataAccountDialog(mLogOutListern).show(getFragmentManager(), "LogoutAfterUpdataAccountDialog");
        } else if (v == yx_btn_logout) {
            // API.logout runs with the host activity before the listener is told.
            API.getInstance().logout(mContext);
            mLogOutListern.logOut();
        }
        dismiss();
    }
}
