/*
 * Changes the account password using three fields: old, new and confirmation. onClick validates
 * the trimmed inputs in a fixed order. Only when all checks pass does toChangePwd send the
 * "password" request with the user name from ZTSDK's token, the old and new passwords, the app id,
 * the session id and the SDK version. A progress dialog covers the request and is cancelled in
 * both callbacks. On success the new password is saved locally through ZtLoginControl and the
 * panel returns home; the back icon returns home without sending anything.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtLoginControl;
import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.custom.CustProgressDialog;
import com.yx.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.mobile.demo.R;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

/**
 * @des 修改密码
 */


public class ChangePasswordFragment extends Fragment implements
        View.OnClickListener {
    private HomeContentLayout mLayout;

    public void setLayout(HomeContentLayout layout) {
        this.mLayout = layout;
    }

    /**
     * Same construction as the other panels: the layout lives on the instance, not in the empty
     * arguments, so it must be set before any click handler runs.
     */
    public static final ChangePasswordFragment newInstance(
            HomeContentLayout layout) {
        ChangePasswordFragment f = new ChangePasswordFragment();
        Bundle bdl = new Bundle();
        f.setArguments(bdl);
        f.setLayout(layout);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.belnemex_change_password_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    private ImageView ivClose;
    private ImageView ivBack;
    private TextView tvUserName;
    private TextView belnemex_tv_ok;
    private EditText belnemex_changepwd_old_pwd;
    private EditText belnemex_changepwd_new_pwd;
    private EditText belnemex_changepwd_confirm_pwd;

    private void initView(View view) {
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        belnemex_tv_ok = (TextView) view.findViewById(R.id.belnemex_tv_ok);
        belnemex_changepwd_old_pwd = (EditText) view.findViewById(R.id.belnemex_changepwd_old_pwd);
        belnemex_changepwd_new_pwd = (EditText) view.findViewById(R.id.belnemex_changepwd_new_pwd);
        belnemex_changepwd_confirm_pwd = (EditText) view.findViewById(R.id.belnemex_changepwd_confirm_pwd);
        tvUserName.setText("修改密码");
        ivBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        belnemex_tv_ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == ivBack) {
            mLayout.turnFragment(HomeContentLayout.FRAGMENT_HOME, null);
        }
        if (view == belnemex_tv_ok) {
            // All three values are trimmed, so leading or trailing spaces are never part of a
            // compared or sent password.
            String oldpwd = belnemex_changepwd_old_pwd.getText().toString().trim();
            String newpwd = belnemex_changepwd_new_pwd.getText().toString().trim();
            String confirmpwd = belnemex_changepwd_confirm_pwd.getText().toString().trim();
            // The first failing check wins and shows one toast. With old "a", new "b" and confirm
            // "c", it stops at the mismatch. With old, new and confirm all "a", the match check
            // passes and it stops at the same-as-old check.
            if (TextUtils.isEmpty(oldpwd)) {
                Toast.makeText(getActivity(), "旧密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(newpwd)) {
                Toast.makeText(getActivity(), "新密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(confirmpwd)) {
                Toast.makeText(getActivity(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!newpwd.equals(confirmpwd)) {
                Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_SHORT).show();
            } else if (oldpwd.equals(newpwd)) {
                Toast.makeText(getActivity(), "新旧密码不能一样", Toast.LENGTH_SHORT).show();
            } else {
                toChangePwd(ZTSDK.getInstance().getUToken().getUsername(), oldpwd, newpwd);
            }

        }

    }

    /**
     * newpwd is final because the success callback stores it; username is captured as well and
     * must stay effectively final.
     */
    private void toChangePwd(String username, String oldpwd, final String newpwd) {
        final Dialog progressDialog = new CustProgressDialog(getActivity(), R.style.belnemex_LoginDialog,
                getActivity().getString(R.string.belnemex_progress_wait));
        progressDialog.show();
        ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL).addDo("password")
                .addParams("uname", username)
                .addParams("pwd", oldpwd).addParams("newpwd", newpwd)
                .addParams("appid", ZtBaseInfo.gAppId).addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
                .addParams("android_version",Constants.SDK_VERSION)
                .build().execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {

            @Override
            protected void onError(int ret, String msg) {
                CommonFunctionUtils.cancelDialog(progressDialog);
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                Log.e("test", "" + msg);
            }

            @Override
            protected void onNext(CommenHttpResult baseData) {
                CommonFunctionUtils.cancelDialog(progressDialog);
                // Any ret other than 1 closes the dialog silently and leaves the locally stored
                // password unchanged.
                if (baseData.getRet() == 1) {
                    Toast.makeText(getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();
                    //保存新密码
                    ZtLoginControl.addInfoToSharePreferences(getActivity(), username, newpwd);
                    mLayout.turnFragment(HomeContentLayout.FRAGMENT_HOME, null);
                }
            }
        });
    }

}
