/*
 * Account and password login form. Construction moves accounts saved in the old "yx_info"
 * preference into the SD-card store, binds the views, and pre-fills the fields from the last
 * login. That login comes from the local history when the channel is "1" or "3" and from a
 * "getuuid" server request otherwise. The same list, mList, backs a drop-down history popup whose
 * rows fill or delete accounts. The login button posts "login" and, on success, saves the session
 * and checkbox preferences before handing off to LoginControl.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.dialog.ForgetPsdDialog;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GetUuidBean;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {

    private View mView;
    private EditText mET_Account;
    private EditText mET_PassWord;
    /**
     * Created lazily by clickLoginMore and reset to null by closePopWindow, so the next click
     * builds a new popup sized from the layout's current dimensions.
     */
    private PopupWindow pop;
    private Activity mActivity;
    private ImageView mIV_DeleteAccount, mIV_DeletePassWord, mIV_AccountMore;
    private Button mLogin;
    private TextView yx_login_forget_password;
    private ListView mListView;
    private LinearLayout mLayout;
    private CheckBox yx_cb_remember_psd, yx_cb_auto_login;

    /**
     * Holds the last successful "getuuid" response; its data list is the same object that mList
     * points to.
     */
    private GetUuidBean getUuidBean;

    /**
     * Backing list for the history adapter and the source for pre-filled fields; it is replaced
     * wholesale by getHistroyAccount or initServerAccount, and the adapter always reads the
     * current reference.
     */
    private List<LoginInfo> mList;
    /**
     * Used only during migration in getOldVersionAccount.
     */
    private List<LoginInfo> mLoginInfoList;


    /**
     * Inflating with this as the root attaches the layout to the view; initView needs mView filled
     * first, because every findViewById goes through it.
     */
    public LoginByAccountView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mView = View.inflate(mActivity, Utils.addRInfo("layout",
                "yx_login_account"), this);
        initView();
    }

    /**
     * Same setup as the one-argument constructor; the attribute set is only passed on to
     * FrameLayout.
     */
    public LoginByAccountView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.mActivity = activity;
        mView = View.inflate(mActivity, Utils.addRInfo("layout",
                "yx_login_account"), this);
        initView();
    }

    /**
     * Closing the popup also drops it, so the popup's size is recomputed the next time it is
     * opened.
     */
    private void closePopWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * Reverses the stored list in place before choosing the last login from it, and leaves mList
     * pointing at that reversed list so the drop-down shows the same order.
     */
    private LoginInfo getHistroyAccount() {
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        Collections.reverse(mList);
        return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
    }

    /**
     * One-time migration: a non-empty "yx_info" preference is parsed, each account and password is
     * added to the SD-card store, and the preference is then set to null so later launches skip
     * this step. The preference is cleared even when parsing yields no entries.
     */
    private void getOldVersionAccount() {
        mLoginInfoList = new ArrayList<LoginInfo>();
        String result_str = Utils.getStringKeyForValue(mActivity,
                "yx_info");
        // This is android.util.Log, not the yx Log wrapper, so these messages are not switched off
        // by its DEBUG flag.
        Log.i("yx", "getOldVersionAccount--" + result_str);
        if (!TextUtils.isEmpty(result_str)) {
            mLoginInfoList = Utils.getLoginInfo(mActivity, result_str);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    Log.i("yx", mLoginInfoList.get(i).getU());
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i)
                            .getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            Utils.setSharePreferences(mActivity, "yx_info", null);
        }
    }

    private void initFindId() {
        mET_Account = (EditText) mView.findViewById(Utils.addRInfo("id",
                "yx_account_login_account"));
        mET_PassWord = (EditText) mView.findViewById(Utils.addRInfo("id",
                "yx_account_login_password"));
        yx_cb_remember_psd = mView.findViewById(Utils.addRInfo("id", "yx_cb_remember_pad"));
        yx_cb_auto_login = mView.findViewById(Utils.addRInfo("id", "yx_cb_auto_login"));
        // Restores the auto-login choice from the "isautologin" preference, false when it is
        // unset; a successful login writes the current state back.
        yx_cb_auto_login.setChecked((boolean) SPUtils.get(mActivity, "isautologin", false));

        mLayout = (LinearLayout) mView.findViewById(Utils.addRInfo("id",
                "yx_linearlayout_account"));
        mLogin = (Button) mView.findViewById(Utils.addRInfo("id",
                "yx_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(Utils.addRInfo("id",
                "yx_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(Utils.addRInfo("id",
                "yx_login_del_password"));

        mIV_AccountMore = (ImageView) mView.findViewById(Utils.addRInfo("id",
                "yx_account_login_more"));
        yx_login_forget_password = mView.findViewById(Utils.addRInfo("id",
                "yx_login_forget_password"));
    }

    private void initListern() {
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        yx_login_forget_password.setOnClickListener(this);
        // Any focus change closes the history popup; the clear icon appears only when the field
        // gains focus while non-empty and disappears on focus loss, and nothing else here updates
        // it as the text changes.
        mET_Account
                .setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String name = mET_Account.getText().toString();
                        closePopWindow();
                        if (hasFocus) {
                            if (!(name == null || name.equals(""))) {
                                mIV_DeleteAccount.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mIV_DeleteAccount.setVisibility(View.GONE);
                        }
                    }
                });

        // Same rule as the account field: the popup is closed, and the password clear icon is
        // shown only while the field is focused and holds text.
        mET_PassWord
                .setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String password = mET_PassWord.getText().toString();
                        closePopWindow();
                        if (hasFocus) {
                            if (!(password == null || password.equals(""))) {
                                mIV_DeletePassWord
                                        .setVisibility(View.VISIBLE);
                            }
                        } else {
                            mIV_DeletePassWord.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Asynchronous: the fields are filled later from the callback, after initView has already
     * attached the listeners. A null or empty data list only logs and leaves the fields blank.
     */
    private void initServerAccount() {

        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("getuuid")
                .build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
            @Override
            protected void onNext(GetUuidBean getUuidBean) {

                if (getUuidBean.getData() == null || getUuidBean.getData().size() <= 0) {
                    Log.i("yx", "getuuid data size no data");
                } else {
                    LoginByAccountView.this.getUuidBean = getUuidBean;
                    // Reversed in place, so mList below and the adapter see the reversed order,
                    // and the last login is chosen from it.
                    Collections.reverse(LoginByAccountView.this.getUuidBean.getData());
                    LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, LoginByAccountView.this.getUuidBean.getData());

                    mList = getUuidBean.getData();
                    if (mList != null && mList.size() != 0) {
                        mET_Account.setText(lastLoginInfo.getU());
                        mET_PassWord.setText(lastLoginInfo.getP());
                    }
                }

            }


        });
    }

    /**
     * Order matters: migration runs first so the local history already holds old accounts, views
     * are bound before any setText, and listeners are attached after the fields are pre-filled.
     */
    private void initView() {
        getOldVersionAccount();
        initFindId();

        if (isOfficeWeb()) {
            /**
             * 官网登录
             */
            LoginInfo initAccount = initsetAccount();
            // The guard tests mList, which getHistroyAccount set as a side effect, not the
            // returned entry itself.
            if (mList != null && mList.size() != 0) {
                mET_Account.setText(initAccount.getU());
                mET_PassWord.setText(initAccount.getP());
            }
        } else {
            /**
             * 渠道登录
             */
            initServerAccount();
        }
        initListern();
    }

    /**
     * Besides returning the last login, this reloads mList from the store; the row click handlers
     * call it only for that reload and discard the result.
     */
    private LoginInfo initsetAccount() {
        LoginInfo ret = getHistroyAccount();
        Log.i("yx", "ret : " + ret);
        return ret;
    }

    /**
     * Channels "1" and "3" use the locally stored history with deletable rows, and every other
     * channel uses the server list; gChannelId must be non-null, because equals is called on it.
     */
    private boolean isOfficeWeb() {
        return BaseInfo.gChannelId.equals("1")
                || BaseInfo.gChannelId.equals("3");
    }

    /**
     * 列表弹出点击
     */
    protected void clickLoginMore() {
        // Does nothing while there is no history. The first call builds the adapter and ListView
        // once, with empty header and footer views so dividers show above the first row and below
        // the last. Each new popup is as wide as mLayout and 3.5 times its height, e.g. a 120px
        // row gives a 420px popup. Later calls toggle between showing and dismissing the existing
        // popup.
        if (mList == null || mList.size() < 1) {
            return;
        }
        if (pop == null) {

            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                mListView.setFooterDividersEnabled(true);
                mListView.setHeaderDividersEnabled(true);
                mListView.addHeaderView(new View(mActivity));
                mListView.addFooterView(new View(mActivity));
                mListView.setAdapter(mAdapter);
            }
            Log.i("yx", "pop == null");
            pop = new PopupWindow(mListView, mLayout.getWidth(),
                    (int) (mLayout.getHeight() * 3.5));
            // The transparent background drawable together with outside-touchable lets a touch
            // outside the list dismiss the popup; focusable keeps key events in the popup.
            pop.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            pop.setFocusable(true);
            pop.setBackgroundDrawable(dw);
            pop.showAsDropDown(mLayout);

        } else {
            if (pop.isShowing()) {
                Log.i("yx", "isShow");
                pop.dismiss();
            } else {
                Log.i("yx", "!isShow");
                pop.showAsDropDown(mLayout);
            }

        }
    }

    /**
     * Created on the first clickLoginMore and kept afterwards; the row handlers refresh through
     * it.
     */
    private LoginHistoryAdapter mAdapter;

    /** 登录验证用的渠道号, 官网为 "1" */
    protected String getChannel() {
        // Always "1" here whatever gChannelId is; it is passed to startFloatViewService on login,
        // and being protected it can be overridden by a subclass.
        return "1";
    }

    @Override
    public void onClick(View v) {
        // The dispatch compares view identity with the bound fields, so only those five views
        // react to clicks.
        if (v == mLogin) {
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            final String uname = mET_Account.getText().toString();
            final String psd = mET_PassWord.getText().toString();
            int type = 1;
            // A password of exactly 32 characters is sent with type 2, any other length with type
            // 1; e.g. a 6-character entry sends type=1.
            if (psd.length() == 32) {
                type = 2;
            }
            // Empty fields are not checked before sending; onError closes the loading dialog and
            // toasts the server message.
            SDKHttpUtils.getInstance().postBASE_URL()
                    .addDo("login").addParams("uname", uname).addParams("pwd", psd)
                    .addParams("type", type + "").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int errCode, String errMsg) {
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(getContext(), errMsg);
                }

                @Override
                protected void onNext(LoginReturn gSessionObj) {
                    // The session is stored globally before the preferences are saved and the
                    // hand-off runs, so code started by startFloatViewService can read it.
                    BaseInfo.gSessionObj = gSessionObj;

                    // 保存登录信息
                    SPUtils.put(mActivity, "isautologin", yx_cb_auto_login.isChecked());
                    SPUtils.put(mActivity, "savepsd", yx_cb_remember_psd.isChecked());
                    LoginControl.getInstance().startFloatViewService(mActivity, uname,
                            psd, yx_cb_remember_psd.isChecked(), getChannel());

                    // The login report is sent last, with the same response object that was stored
                    // in BaseInfo.gSessionObj.
                    LogReportUtils.getDefault().onLoginReport(gSessionObj);


                }
            });


        } else if (v == mIV_DeleteAccount) {
            // Clearing the account also clears the password, since the password belongs to the
            // removed account.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);

        } else if (v == mIV_AccountMore) {
            clickLoginMore();

        } else if (v == mIV_DeletePassWord) {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        } else if (v == yx_login_forget_password) {
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            // Shown through the Activity's FragmentManager under the tag "ForgetPsdDialog".
            forgetPsdDialog.show(mActivity.getFragmentManager(), "ForgetPsdDialog");
        }
    }

    /**
     * Reads mList directly rather than holding a copy, so a reload of mList shows up on the next
     * notifyDataSetChanged.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            // When the list becomes empty, e.g. after the last entry is deleted, the open popup is
            // dismissed as the count is read.
            if (mList.size() == 0 && pop != null && pop.isShowing()) {
                pop.dismiss();
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null; rows read entries from mList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Name and password are captured per row so the click handlers below act on the entry
            // that was bound, even after the row view is recycled.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            if (convertView == null) {
                convertView = mInflater.inflate(Utils.addRInfo("layout",
                        "yx_login_history_popup"), null);
                holder = new Holder();

                holder.accountTextView = (TextView) convertView
                        .findViewById(Utils.addRInfo("id", "yx_history_account"));
                holder.image = (ImageView) convertView
                        .findViewById(Utils.addRInfo("id", "yx_account_is_select"));
                holder.iv_del_account = (ImageView) convertView
                        .findViewById(Utils.addRInfo("id", "yx_iv_del_account"));

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (holder != null) {
                // The row and its three child views all take the position as their id, reassigned
                // on every bind.
                convertView.setId(position);
                holder.setId(position);

                Log.i("yx", "name : " + name);
                holder.accountTextView.setText(mList.get(position).getU());

                // The tick icon marks the entry whose name exactly matches the account field, with
                // no trimming, unlike the delete handler.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

                holder.accountTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking a row closes the popup and fills both fields; for the
                        // local-history channels the entry is deleted and re-added to the store,
                        // and mList is reloaded from it before the refresh.
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        if (isOfficeWeb()) {
                            /**
                             * 官网登录
                             */
                            LoginInfoUtils.delAccountFormSDCard(name);
                            LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
                            LoginByAccountView.this.initsetAccount();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Deleting is offered only for the local-history channels; for the others the icon
                // is hidden, so its handler cannot be reached.
                if (!isOfficeWeb()) {
                    holder.iv_del_account.setVisibility(View.GONE);
                } else {
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                }

                holder.iv_del_account.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The entry is removed from the store and mList is reloaded; the fields
                        // are cleared only when they hold the deleted account, compared after
                        // trimming.
                        if (isOfficeWeb()) {
                            /**
                             * 官网登录
                             */
                            LoginInfoUtils.delAccountFormSDCard(name);
                            LoginByAccountView.this.initsetAccount();
                        }
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        // The refresh calls getCount, which dismisses the popup when this was the
                        // last entry.
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class Holder {
            /**
             * Each recycled row's views are tagged with the current position; the outer adapter
             * reads the private fields directly, which is allowed for an inner class.
             */
            void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
            }

            private TextView accountTextView;
            private ImageView image;
            private ImageView iv_del_account;
        }
    }

}
