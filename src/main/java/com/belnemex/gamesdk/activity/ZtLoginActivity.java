/*
 * Runs the SDK's login screen, switching among panels of one layout for account login, account
 * registration, phone-code login, a three-step password reset and a registration-success view. On
 * start it reads saved accounts from a file on external storage or a preference, fills in the
 * newest one, and then either counts down to an automatic login or asks the server for a
 * fast-registration name and password. Every network step posts to the passport endpoint with a
 * time-based MD5 sign and parses the JSON reply in a callback. A successful login or registration
 * stores the session in ZtBaseInfo.gSessionObj, starts the floating view, records the account,
 * notifies the login listener and closes the screen. Fields such as isAutoReg, commenHttpResult
 * and sessionid carry state between steps, so the phone-code and reset steps work only in order.
 */
package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtLoginControl;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.dialog.ZtCommomDialog;
import com.belnemex.gamesdk.dialog.ZtRegisterSucDialog;
import com.belnemex.gamesdk.event.LoginEvent;
import de.greenrobot.event.EventBus;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.net.http.CallBackAdapter;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.model.LoginInfo;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.net.utilss.json.JsonUtility;
import com.yx.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;
import com.belnemex.mobile.demo.R;
import com.belnemex.statistics.entity.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every button registered in initView by switching on the view id. Most button
 * handlers only swap which panel is visible. The screen is also an EventBus subscriber, so another
 * part of the SDK can close it by posting a LoginEvent.
 */
public class ZtLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Content panels. onClick shows one and hides ll_main, and the matching back button reverses
     * that pair, so ll_main is the panel the others return to.
     */
    private LinearLayout ll_phone, ll_main, ll_accountreg, ll_forget_password;
    private LinearLayout ll_to_phone, ll_to_fastreg, ll_to_accountreg;
    private ImageView iv_phone_back;
    private TextView tv_login;
    private EditText et_username, et_password;
    private ImageView iv_more_account, iv_close_act;
    private EditText et_phonereg_phone, et_phonereg_code;
    private TextView tv_phonereg_getcode, tv_phone_reg;
    private ImageView iv_accountreg_back;
    private EditText et_account_name, et_account_password;
    private TextView tv_account_reg;

    /**
     * Set by fastreg before its request is sent. While it is true, the login button registers the
     * account instead of logging in, but only if the typed username still equals autoRegUsername.
     */
    private boolean isAutoReg = false;
    /**
     * True only after the user taps the fast-registration button. In that case the fastreg reply
     * is passed straight to reg instead of being written into the login fields.
     */
    private boolean from_user_fastreg = false;
    private TextView tv_to_forget;
    private ImageView iv_forgetpwd_back;
    private EditText et_forget_username, et_forget_phone, et_forget_code;
    private TextView te_forget_ok;
    private TextView tv_forget_getcode;
    private TextView tv_forget_kf;
    private LinearLayout ll_reset_pwd2;
    private ImageView iv_reset2_back;
    private TextView tv_resetpwd_ok;
    private EditText et_resetpwd_pwd1, et_resetpwd_pwd2;
    private ListView mListView;
    private TextView tvAutoLogin;
    private TextView tv_regsucc_ok;
    private LinearLayout ll_reg_succ;
    private TextView belnemex_tv_account, belnemex_tv_password, tv_reg_tip;
    /**
     * Username returned by the automatic fast registration. The login button compares the typed
     * name against it to choose between reg and login.
     */
    private String autoRegUsername = "";
    /**
     * Seconds left before the automatic login fires. It drops by one on each one-second tick, and
     * login runs when it reaches zero.
     */
    private int autoLoginCountdown = 3;//倒计时基数
    /**
     * Checked by every tick of the auto-login countdown. Clearing it stops the chain, because a
     * tick that sees false neither logs in nor posts the next tick.
     */
    private boolean isAutoLogin = false;
    /**
     * Seconds left on the registration-success panel before it clicks tv_regsucc_ok by itself.
     * That click sets it to 0, which makes the next tick remove the runnable.
     */
    private int enterGameTime =3;
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Reply to the phone-code request. Its session id must be present before the phone login
     * button will call phoneLoginOrReg.
     */
    private CommenHttpResult commenHttpResult;
    /**
     * Saved accounts, newest first after getHistroyAccount reverses them. The value stays null
     * when nothing was read, and getCount then returns 0.
     */
    private List<LoginInfo> mList;
    /**
     * The account shown in the login fields. The history list marks the row whose username equals
     * this one.
     */
    private LoginInfo currentInfo;
    /**
     * Written by toFindPwd and replaced by the reSetPwd reply. changePwd sends it, so the three
     * reset steps must run in that order.
     */
    private String sessionid;//重置密码接口返回的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView; the platform rejects
        // feature requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.belnemex_login);
        ZtUtils.initQQParam(this);
        initUI();
    }

    private void initUI() {
        // EventBus is registered before any view work; onDestroy unregisters it.
        initEventBus();
        initView();
        // The support contact comes from stored values. When it is empty, a built-in default is
        // shown on the forgot-password panel instead.
        String qq = ImageUtils.getStringKeyForValue(this, "KEY_KEFU_QQ");
        if (TextUtils.isEmpty(qq)) {
            tv_forget_kf.setText("客服QQ：100000000");
        } else {
            tv_forget_kf.setText("客服QQ：" + qq);
        }
        // getHistroyAccount returns a LoginInfo with blank name and password when nothing is
        // stored. In that case the check below takes the fast-registration branch.
        currentInfo = getHistroyAccount();
        if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getU()) && !TextUtils.isEmpty(currentInfo.getP())) {//有账号密码
            et_username.setText(currentInfo.getU());
            et_password.setText(currentInfo.getP());
            autoLoginCountdown = 3;//给倒计时直接赋值3
            // The auto-login flag is saved as true after each successful login or registration
            // further down. So the countdown runs only for a user who has signed in before.
            if (ZtUtils.getStringKeyForBoolValue(this, "belnemex_auto_login")) {//判断是否自动登录
                isAutoLogin = true;
                tvAutoLogin.setVisibility(View.VISIBLE);
                // Tapping the banner cancels the countdown, resets it to 3 and opens the main
                // panel, so the user can pick another account.
                tvAutoLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAutoLogin) {
                            isAutoLogin = false;
                            autoLoginCountdown = 3;
                            tvAutoLogin.setVisibility(View.GONE);
                            showMain();
                        }
                    }
                });
                tvAutoLogin.setText("欢迎回来,自动登录中，点击切换账号(" + autoLoginCountdown + ")");
                // Each tick lowers the count and re-posts itself after one second. Starting from
                // 3, the banner shows 2, then 1, and on the third tick the count reaches 0 and
                // login runs with the saved name and password.
                tvAutoLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAutoLogin) {
                            autoLoginCountdown -= 1;
                            tvAutoLogin.setText("欢迎回来,自动登录中，点击切换账号(" + autoLoginCountdown + ")");
                            if (autoLoginCountdown == 0) {//有账号密码,进行自动登录
                                login(currentInfo.getU(), currentInfo.getP());
                            } else {
                                tvAutoLogin.postDelayed(this, 1000);
                            }
                        }
                    }
                }, 1000);
            } else {
                // A saved account exists but auto-login is off, so the fields stay filled and the
                // user logs in by hand.
                ll_main.setVisibility(View.VISIBLE);
                showMain();
            }


        } else {
            // With no usable saved account, the main panel opens and fastreg is requested.
            // from_user_fastreg is still false here, so the reply fills the login fields instead
            // of registering.
            showMain();
            fastreg();
        }
        // 历史账号
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mList == null ? 0 : mList.size();
            }

            @Override
            public Object getItem(int i) {
                return mList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // Reuses the row view and its cached child lookups when the list passes a recycled
                // view. Views are inflated only for new rows.
                ViewHolder holder = null;
                if (view == null) {
                    view = LayoutInflater.from(ZtLoginActivity.this).inflate(R.layout.belnemex_login_history_popup, null);
                    holder = new ViewHolder();
                    holder.textView = (TextView) view.findViewById(R.id.belnemex_history_account);
                    holder.belnemex_account_is_select = (ImageView) view.findViewById(R.id.belnemex_account_is_select);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.textView.setText(mList.get(i).getU());
                // Shows the check mark only on the row whose username matches currentInfo.
                // currentInfo is never null here, because getHistroyAccount returns a blank object
                // rather than null.
                if (mList.get(i).getU().equals(currentInfo.getU())) {
                    holder.belnemex_account_is_select.setVisibility(View.VISIBLE);
                } else {
                    holder.belnemex_account_is_select.setVisibility(View.GONE);
                }
                // Picking a row selects it only when it has both a name and a password. It then
                // fills the fields, hides the list and redraws it so the check mark moves to the
                // picked row.
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentInfo = mList.get(i);
                        if (!TextUtils.isEmpty(currentInfo.getU()) && !TextUtils.isEmpty(currentInfo.getP())) {//有账号密码
                            et_username.setText(currentInfo.getU());
                            et_password.setText(currentInfo.getP());
                            mListView.setVisibility(View.GONE);
                            notifyDataSetChanged();
                        }
                    }
                });
                return view;
            }

            class ViewHolder {
                TextView textView;//账号
                ImageView belnemex_account_is_select;//账号是否选中
            }
        });
    }

    private void showMain() {
        ll_main.setVisibility(View.VISIBLE);
        // Grows the main panel from zero to full size around its center over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        ll_main.startAnimation(scaleAnimation);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_to_phone) {
            ll_main.setVisibility(View.GONE);
            ll_phone.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_phone_back) {
            ll_main.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.GONE);
        } else if (id == R.id.ll_to_accountreg) {
            ll_accountreg.setVisibility(View.VISIBLE);
            ll_main.setVisibility(View.GONE);
        } else if (id == R.id.iv_accountreg_back) {
            ll_accountreg.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_to_forget) {
            ll_forget_password.setVisibility(View.VISIBLE);
            ll_main.setVisibility(View.GONE);
        } else if (id == R.id.iv_forgetpwd_back) {
            ll_forget_password.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_reset2_back) {
            ll_reset_pwd2.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_to_fastreg) {  //一键注册
            from_user_fastreg = true;
            fastreg();
        } else if (id == R.id.tv_account_reg) { //使用账号密码注册
            String account = et_account_name.getText().toString().trim();
            String password = et_account_password.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                Toast.makeText(this, "账号密码不可为空", Toast.LENGTH_SHORT).show();
            } else {
                reg(account, password);
            }
        } else if (id == R.id.tv_login) {//登录
            String account = et_username.getText().toString().trim();
            String password = et_password.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                Toast.makeText(this, "账号密码不可为空", Toast.LENGTH_SHORT).show();
            } else {
                // The automatic fast-registration reply only supplies a name and password, and
                // this code then registers them through reg. For example, if fastreg returned name
                // A and the field still reads A, the tap registers A; if the user typed B, it logs
                // in as B.
                if (isAutoReg && autoRegUsername != null && account.equals(autoRegUsername)) {//点击一键注册后 触发此事件
                    reg(account, password);
                } else {
                    login(account, password);
                }
            }
        } else if (id == R.id.iv_close_act) {
            // 关闭按钮不做任何处理
        } else if (id == R.id.tv_phonereg_getcode) {//手机号码获取验证码
            // The code request is sent only for a non-empty phone number. getVerificationCode
            // reads the number from the field again itself.
            String phone = et_phonereg_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else {
                getVerificationCode();
            }

        } else if (id == R.id.tv_phone_reg) {//手机号码登录
            String phone = et_phonereg_phone.getText().toString().trim();
            String code = et_phonereg_code.getText().toString().trim();
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "手机号或验证码为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The check request needs the session id from the code request. Without one, the user
            // is told to request a code first.
            if (commenHttpResult == null || TextUtils.isEmpty(commenHttpResult.getSessionid())) {
                Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            phoneLoginOrReg();

        } else if (id == R.id.tv_forget_getcode) {//忘记密码获取验证码
            String username = et_forget_username.getText().toString().trim();
            String phone = et_forget_phone.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "绑定的手机号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Step one of the reset. It sends the username and phone, and on success stores
                // the sessionid that the next step requires.
                toFindPwd(username, phone);
            }
        } else if (id == R.id.te_forget_ok) {// 忘记密码确定
            String username = et_forget_username.getText().toString().trim();
            String phone = et_forget_phone.getText().toString().trim();
            String code = et_forget_code.getText().toString().trim();
            // The session id is checked before the fields, so tapping confirm before requesting a
            // code always shows the "request a code first" message.
            if (TextUtils.isEmpty(sessionid)) {
                Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "绑定的手机号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The phone is only checked for emptiness here. reSetPwd sends the username, the
                // code and the stored sessionid.
                reSetPwd(username, code);
            }

        } else if (id == R.id.tv_resetpwd_ok) {//重置密码确认
            String pwd1 = et_resetpwd_pwd1.getText().toString().trim();
            String pwd2 = et_resetpwd_pwd2.getText().toString().trim();
            // The username is taken from the forgot-password panel. That field is hidden by now
            // but still holds what was entered in step one.
            String username = et_forget_username.getText().toString().trim();
            if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
                Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            } else if (!pwd1.equals(pwd2)) {
                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                changePwd(username, pwd2);
            }

        } else if (id == R.id.iv_more_account) {//更多账号
            // Toggles the saved-account dropdown between shown and hidden.
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_regsucc_ok) {//注册成功确定
            // Captures the current content view, which shows the new account and password, and
            // saves it to the gallery before closing. The countdown's automatic performClick also
            // lands here.
            View contentView = findViewById(android.R.id.content);
            //并获取屏幕的宽和高
            int width = contentView.getWidth();
            int height = contentView.getHeight();
            //创建和屏幕等大的bitmap
            Bitmap bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            contentView.setDrawingCacheEnabled(true);
            contentView.buildDrawingCache();
            Bitmap screenshot = contentView.getDrawingCache();
            ZtUtils.saveImageToGallery(this,screenshot);
            finish();
            // Setting the countdown to zero makes the next pending tick remove its runnable
            // instead of clicking again.
            enterGameTime = 0;
            // When the session's fcm value is "0" and is_force login is 1, a background thread
            // waits 500 ms and then shows a real-name reminder on the game's activity in
            // ZtBaseInfo.gContext. It uses that activity because this one has already finished.
            if (ZtBaseInfo.gSessionObj.getFcm().equals("0") && ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 1) {
                                    }
                                    // The reminder cannot be cancelled. Its button opens
                                    // ZtSDKUIActivity on the ID-card fragment.
                                    ZtCommomDialog dialog = new ZtCommomDialog("实名认证提醒",
                                            "根据《网络游戏管理暂行办法》，网络游戏用户需使用有效身份证件进行实名注册。请玩家尽快实名注册", true, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Activity activity = (Activity) ZtBaseInfo.gContext;
                                            Intent intent = new Intent(activity, ZtSDKUIActivity.class);
                                            intent.putExtra("init_fragment", HomeContentLayout.FRAGMENT_ID_CARD_CLOSE);
                                            activity.startActivity(intent);
                                        }
                                    }, false);
                                    dialog.setCancelable(false);
                                    dialog.show(((Activity) ZtBaseInfo.gContext).getFragmentManager(), "");
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        }
    }

    private void initEventBus() {
        EventBus.getDefault().register(this);
    }


    private void initView() {
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_accountreg = (LinearLayout) findViewById(R.id.ll_accountreg);
        ll_forget_password = (LinearLayout) findViewById(R.id.ll_forget_password);

        ll_to_phone = (LinearLayout) findViewById(R.id.ll_to_phone);
        ll_to_fastreg = (LinearLayout) findViewById(R.id.ll_to_fastreg);
        ll_to_accountreg = (LinearLayout) findViewById(R.id.ll_to_accountreg);
        iv_phone_back = (ImageView) findViewById(R.id.iv_phone_back);
        tv_login = (TextView) findViewById(R.id.tv_login);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_more_account = (ImageView) findViewById(R.id.iv_more_account);
        iv_close_act = (ImageView) findViewById(R.id.iv_close_act);
        et_phonereg_phone = (EditText) findViewById(R.id.et_phonereg_phone);
        et_phonereg_code = (EditText) findViewById(R.id.et_phonereg_code);
        tv_phonereg_getcode = (TextView) findViewById(R.id.tv_phonereg_getcode);
        tv_phone_reg = (TextView) findViewById(R.id.tv_phone_reg);
        iv_accountreg_back = (ImageView) findViewById(R.id.iv_accountreg_back);
        et_account_name = (EditText) findViewById(R.id.et_account_name);
        et_account_password = (EditText) findViewById(R.id.et_account_password);
        tv_account_reg = (TextView) findViewById(R.id.tv_account_reg);
        tv_to_forget = (TextView) findViewById(R.id.tv_to_forget);
        iv_forgetpwd_back = (ImageView) findViewById(R.id.iv_forgetpwd_back);
        et_forget_username = (EditText) findViewById(R.id.et_forget_username);
        et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
        et_forget_code = (EditText) findViewById(R.id.et_forget_code);
        te_forget_ok = (TextView) findViewById(R.id.te_forget_ok);
        tv_forget_getcode = (TextView) findViewById(R.id.tv_forget_getcode);
        tv_forget_kf = (TextView) findViewById(R.id.tv_forget_kf);
        ll_reset_pwd2 = (LinearLayout) findViewById(R.id.ll_reset_pwd2);
        iv_reset2_back = (ImageView) findViewById(R.id.iv_reset2_back);
        tv_resetpwd_ok = (TextView) findViewById(R.id.tv_resetpwd_ok);
        et_resetpwd_pwd1 = (EditText) findViewById(R.id.et_resetpwd_pwd1);
        et_resetpwd_pwd2 = (EditText) findViewById(R.id.et_resetpwd_pwd2);
        mListView = (ListView) findViewById(R.id.mListView);//ListView
        tvAutoLogin = (TextView) findViewById(R.id.tvAutoLogin);//自动登录提示
        tv_regsucc_ok = (TextView) findViewById(R.id.tv_regsucc_ok);//自动进入游戏
        ll_reg_succ = (LinearLayout) findViewById(R.id.ll_reg_succ);//自动进入游戏界面
        belnemex_tv_account = (TextView) findViewById(R.id.belnemex_tv_account);
        belnemex_tv_password = (TextView) findViewById(R.id.belnemex_tv_password);
        tv_reg_tip = (TextView) findViewById(R.id.tv_reg_tip);
        // Only these views reach onClick. The history rows and the auto-login banner have their
        // own listeners set in initUI.
        ll_to_accountreg.setOnClickListener(this);
        ll_to_phone.setOnClickListener(this);
        iv_phone_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_close_act.setOnClickListener(this);
        tv_phonereg_getcode.setOnClickListener(this);
        tv_phone_reg.setOnClickListener(this);
        iv_accountreg_back.setOnClickListener(this);
        tv_account_reg.setOnClickListener(this);
        ll_to_fastreg.setOnClickListener(this);
        tv_to_forget.setOnClickListener(this);
        iv_forgetpwd_back.setOnClickListener(this);
        tv_forget_getcode.setOnClickListener(this);
        te_forget_ok.setOnClickListener(this);
        iv_reset2_back.setOnClickListener(this);
        tv_resetpwd_ok.setOnClickListener(this);
        iv_more_account.setOnClickListener(this);
        tv_regsucc_ok.setOnClickListener(this);

    }

    /**
     * The back key is swallowed. The screen closes only through the finish calls after login or
     * registration, or through a LoginEvent with code 1.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismisses any loading dialog still showing when a started activity returns a result.
        ZtLoadingDialog.cancelDialogForLoading();
    }

    /**
     * 获取历史账号
     */
    private LoginInfo getHistroyAccount() {
        // Blank default returned when no saved account can be read, so the caller always gets an
        // object with empty name and password.
        LoginInfo info = new LoginInfo();
        info.setP("");
        info.setU("");
        try {
            // The file named "belnemex" on external storage takes priority over the preference key
            // "belnemex_login". Both hold the same JSON that ZtUtils.getLoginInfo parses.
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(sdcardPath, "belnemex");
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // The buffer is sized to the whole file, and its bytes are decoded as one JSON
                // string.
                byte[] b = new byte[(int) file.length()];
                fis.read(b);
                fis.close();
                String json = new String(b);
                mList = ZtUtils.getLoginInfo(json);
                //最后登陆的,获取第一个
                if (mList.size() != 0) {
                    // Reversing puts the last stored entry at index 0. That entry becomes the
                    // prefilled account and the first row of the dropdown.
                    Collections.reverse(mList);
                    info = mList.get(0);
                }
            } else {
                String json = ZtUtils.getStringKeyForValue(this, "belnemex_login");
                mList = ZtUtils.getLoginInfo(json);
                //最后登陆的,获取第一个
                if (mList.size() != 0) {
                    Collections.reverse(mList);
                    info = mList.get(0);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the preference copy is tried instead, but only when it is
            // non-empty. Otherwise mList stays null and the blank default is returned.
            String json = ZtUtils.getStringKeyForValue(this, "belnemex_login");
            if (!TextUtils.isEmpty(json)) {
                mList = ZtUtils.getLoginInfo(json);
                //最后登陆的,获取第一个
                if (mList.size() != 0) {
                    Collections.reverse(mList);
                    info = mList.get(0);
                }
            }
        }
        return info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in initEventBus so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only event code 1
     * closes the screen; any other code is ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls run only when SDK_PLATFORM is 1.
        if (ZtApp.SDK_PLATFORM == 1) {
            TeaAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ZtApp.SDK_PLATFORM == 1) {
            TeaAgent.onPause(this);
        }

    }


    /*
    =========================================================================================
    ===========================================网络请求=============================================
     */


    /**
     * 账号密码登录
     *
     * @param uname
     * @param pwd
     */


    private void login(final String uname, final String pwd) {
        // The sign is the MD5 of the app key from the manifest metadata joined with the current
        // time in milliseconds. The same time is sent as "time". For example, key k and time 1700
        // give MD5 of "k1700".
        long time = System.currentTimeMillis();//毫秒数
        String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY") + time);
        int type;
        // A password exactly 32 characters long is sent with type 2, and any other length with
        // type 1. For example, a 6-character password gives type 1.
        if (pwd.length() == 32) {
            type = 2;
        } else {
            type = 1;
        }
        String uuid = "";
        // If the device id cannot be produced, the request goes out with an empty uuid.
        try {
            uuid = BaseService.encryptUDID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZtHttpUtils.getInstance().
                post().
                url("https://" + Constants.BASE_WWW_HOST + "/user/sdk_passport.php").
                addParams("sdk_version_code", Constants.SDK_VERSION).
                addParams("sign", sign).
                addParams("time", String.valueOf(time)).
                addParams("do", "login").
                addParams("uname", uname).
                addParams("pwd", pwd).
                addParams("type", String.valueOf(type)).
                addParams("uuid", uuid).
                addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(this, "BELNEMEX_GAME_ID"))).
                build().
                executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String json) {
                        try {
                            JSONObject reply = new JSONObject(json);
                            // A ret of "1" means success. A missing "ret" or "msg" key makes
                            // getString throw, and the outer catch only logs it, so the screen
                            // stays open with no message.
                            if (reply.getString("ret") != null && reply.getString("ret").equals("1")) {
                                if (ZtApp.SDK_PLATFORM == 1) {
                                    EventUtils.setLogin("account_login", true);
                                }
                                try {
                                    // The full reply is parsed into a LoginReturn. If parsing or
                                    // any later step throws, the error is only printed and the
                                    // screen stays open.
                                    LoginReturn info = (LoginReturn) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class), json);
                                    // The session is stored first, because the reminder check
                                    // below reads ZtBaseInfo.gSessionObj.
                                    ZtBaseInfo.gSessionObj = info;//保存数据

                                    ZtFloatView.getInstance().startFloatView((Activity) ZtBaseInfo.gContext);//悬浮窗
                                    // Turns on auto-login and saves the trimmed name and password,
                                    // so the next launch can prefill them and run the countdown.
                                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "belnemex_auto_login", true);//设置自动登录为true
                                    ZtLoginControl.addInfoToSharePreferences(ZtLoginActivity.this, uname.trim(), pwd.trim());

                                    if (ZtCallBackListener.mOnLoginProcessListener != null) {
                                        // The listener gets the reply's ret value as the message
                                        // code.
                                        ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(info.getRet());
                                    }
                                    // The screen finishes before the reminder thread starts. That
                                    // is why the dialog is shown on the activity in
                                    // ZtBaseInfo.gContext.
                                    finish();
                                    if (ZtBaseInfo.gSessionObj.getFcm().equals("0") && ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 1) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(500);
                                                    ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 1) {
                                                            }
                                                            ZtCommomDialog dialog = new ZtCommomDialog("实名认证提醒",
                                                                    "根据《网络游戏管理暂行办法》，网络游戏用户需使用有效身份证件进行实名注册。请玩家尽快实名注册", true, new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    Activity activity = (Activity) ZtBaseInfo.gContext;
                                                                    Intent intent = new Intent(activity, ZtSDKUIActivity.class);
                                                                    intent.putExtra("init_fragment", HomeContentLayout.FRAGMENT_ID_CARD_CLOSE);
                                                                    activity.startActivity(intent);
                                                                }
                                                            }, false);
                                                            dialog.setCancelable(false);
                                                            dialog.show(((Activity) ZtBaseInfo.gContext).getFragmentManager(), "");
                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }).start();
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On failure, the server's message is shown and the user stays on
                                // the current panel.
                                if (reply.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 账号密码注册
     *
     * @param uname
     * @param pwd
     */

    private void reg(final String uname, final String pwd) {
        long time = System.currentTimeMillis();//毫秒数
        // Same sign and password-type rules as login. The two requests differ in "do" being "reg"
        // and in the extra channel fields.
        String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY") + time);


        int type;
        if (pwd.length() == 32) {
            type = 2;
        } else {
            type = 1;
        }
        String uuid = "";
        try {
            uuid = BaseService.encryptUDID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Agent, site and corps ids from CommonFunctionUtils are sent as agent_id, placeid and
        // cplaceid.
        String agentId = CommonFunctionUtils.getAgentId(this);
        String site_id = CommonFunctionUtils.getSiteId(this);
        String cp_id = CommonFunctionUtils.getCorpsId(this);
        ZtHttpUtils.getInstance().
                post().
                url("https://" + Constants.BASE_WWW_HOST + "/user/sdk_passport.php").
                addParams("sdk_version_code", Constants.SDK_VERSION).
                addParams("sign", sign).
                addParams("time", String.valueOf(time)).
                addParams("do", "reg").
                addParams("agent_id", agentId).
                addParams("placeid", site_id).
                addParams("cplaceid", cp_id).
                addParams("uname", uname).
                addParams("pwd", pwd).
                addParams("type", String.valueOf(type)).
                addParams("uuid", uuid).
                addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(this, "BELNEMEX_GAME_ID"))).
                build().
                executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String json) {
                        try {
                            JSONObject reply = new JSONObject(json);
                            if (reply.getString("ret") != null && reply.getString("ret").equals("1")) {

                                if (ZtApp.SDK_PLATFORM == 1) {
                                    EventUtils.setRegister("account_reg", true);
                                }

                                try {
                                    LoginReturn info = (LoginReturn) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class), json);
                                    // A fresh account is marked as having no bound phone and fcm
                                    // "0". These values override whatever the reply parsed into
                                    // those fields.
                                    info.setBindPhone("0");
                                    info.setFcm("0");
                                    ZtBaseInfo.gSessionObj = info;//保存数据
                                    ZtFloatView.getInstance().startFloatView((Activity) ZtBaseInfo.gContext);//悬浮窗
                                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "belnemex_auto_login", true);//设置自动登录为true
                                    ZtLoginControl.addInfoToSharePreferences(ZtLoginActivity.this, uname.trim(), pwd.trim());
                                    if (ZtCallBackListener.mOnLoginProcessListener != null) {
                                        ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(info.getRet());
                                    }
                                    // Instead of closing, a successful registration swaps the main
                                    // panel for the success panel. That panel shows the new name
                                    // and password and a button labelled with the seconds left.
                                    mHandler = new Handler();
                                    ll_main.setVisibility(View.GONE);
                                    ll_reg_succ.setVisibility(View.VISIBLE);
                                    belnemex_tv_account.setText(uname);
                                    belnemex_tv_password.setText(pwd);
                                    tv_regsucc_ok.setText("进入游戏（" + enterGameTime + "）");

                                    // Each second lowers enterGameTime and updates the label.
                                    // Starting from 3, the labels read 2, then 1, and at 0 the
                                    // text changes and the button clicks itself, which saves the
                                    // screenshot and finishes. The re-posted run then sees 0 and
                                    // removes itself.
                                    runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (enterGameTime == 0) {
                                                mHandler.removeCallbacks(runnable);
                                            } else if (enterGameTime < 0) {
                                                mHandler.removeCallbacks(runnable);
                                            } else {
                                                enterGameTime--;
                                                tv_regsucc_ok.setText("进入游戏（" + enterGameTime + "）");
                                                if (enterGameTime == 0) {
                                                    tv_regsucc_ok.setText("进入游戏中...");
                                                    tv_regsucc_ok.performClick();
                                                }
                                                mHandler.postDelayed(this, 1000);
                                            }
                                        }
                                    };
                                    mHandler = new Handler();
                                    mHandler.postDelayed(runnable, 1000);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (reply.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 一键注册
     */

    private void fastreg() {
        // The loading dialog cannot be cancelled and is dismissed when the reply arrives.
        // isAutoReg is set before sending so the login button knows a generated account may
        // follow.
        ZtLoadingDialog.showDialogForLoading(this, "请求中...", false);
        isAutoReg = true;
        long time = System.currentTimeMillis();//毫秒数
        String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY") + time);
        String uuid = "";
        try {
            uuid = BaseService.encryptUDID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String agentId = CommonFunctionUtils.getAgentId(this);
        String site_id = CommonFunctionUtils.getSiteId(this);
        String cp_id = CommonFunctionUtils.getCorpsId(this);
        ZtHttpUtils.getInstance().
                post().
                url("https://" + Constants.BASE_WWW_HOST + "/user/sdk_passport.php").
                addParams("sdk_version_code", "1.4").
                addParams("sign", sign).
                addParams("time", String.valueOf(time)).
                addParams("do", "fastreg").
                addParams("reg_type", "1").
                addParams("agent_id", agentId).
                addParams("placeid", site_id).
                addParams("cplaceid", cp_id).
                addParams("uuid", uuid).
                addParams("server_id", 1 + "").
                addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(this, "BELNEMEX_GAME_ID"))).
                build().
                executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String json) {
                        // The dialog is dismissed for any reply before parsing, so it does not
                        // stay up after a failure.
                        ZtLoadingDialog.cancelDialogForLoading();
                        try {
                            JSONObject reply = new JSONObject(json);
                            if (reply.getString("ret") != null && reply.getString("ret").equals("1")) {
                                try {
                                    if (from_user_fastreg) {
                                        reg(reply.getString("uname"), reply.getString("pwd"));
                                    } else {
                                        // Automatic fast-registration path: the forgot-password
                                        // link is hidden, the generated name is kept for the login
                                        // button's check, and the password is shown as readable
                                        // text with a tip.
                                        tv_to_forget.setVisibility(View.GONE);
                                        autoRegUsername = reply.getString("uname");
                                        et_username.setText(reply.getString("uname"));
                                        et_password.setText(reply.getString("pwd"));
                                        et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        tv_reg_tip.setVisibility(View.VISIBLE);
                                        Toast.makeText(ZtLoginActivity.this, "已为您准备了新的账号密码，点击进入游戏立刻体验", Toast.LENGTH_LONG).show();
                                        // The watcher on both fields restores the forgot-password
                                        // link after the user's first edit.
                                        et_username.addTextChangedListener(textWatcher);
                                        et_password.addTextChangedListener(textWatcher);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (reply.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            ZtLoadingDialog.cancelDialogForLoading();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fires on the first change to either login field. It shows the forgot-password link again and
     * removes itself from both fields, so it runs only once.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            tv_to_forget.setVisibility(View.VISIBLE);
            et_username.removeTextChangedListener(textWatcher);
            et_password.removeTextChangedListener(textWatcher);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * 获取手机验证码
     */
    private void getVerificationCode() {
        // The loading dialog can be cancelled. The phone number is read from its field at request
        // time.
        ZtLoadingDialog.showDialogForLoading(this, getString(R.string.belnemex_sendverificationcodeing), true);
        ZtHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code").
                addParams("android_version", Constants.SDK_VERSION).
                addParams("phone", et_phonereg_phone.getText().toString().trim()).build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onNext(CommenHttpResult results) {
                // Keeps the whole reply, because its session id is required later by
                // phoneLoginOrReg and checked by the phone login button.
                commenHttpResult = results;
                ZtLoadingDialog.cancelDialogForLoading();
                String msg = getString(R.string.belnemex_verificationcode_sendsuccess);
                ToastUtils.toastShow(ZtLoginActivity.this, msg);
            }

            @Override
            protected void onError(int responCode, String err) {
                ZtLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(ZtLoginActivity.this, err);
            }
        });

    }

    /**
     * 手机号码登录或者注册
     */
    private void phoneLoginOrReg() {
        // Sends the session id from the code request together with the typed code. The server
        // either logs in an existing phone account or creates one.
        ZtHttpUtils.getInstance().postBASE_URL().addParams("android_version", Constants.SDK_VERSION).
                addDo("check_login_phone_code").addParams("phpsessid", commenHttpResult.getSessionid()).
                addParams("code", et_phonereg_code.getText().toString().trim()).build().
                execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        int responCode = loginReturn.getRet();
                        // A non-empty platuserid marks a new account. Only then is a registration
                        // event logged and the bind-phone and fcm values set to "0".
                        if (!TextUtils.isEmpty(loginReturn.getPlatuserid())) {
                            if (ZtApp.SDK_PLATFORM == 1) {
                                EventUtils.setRegister("phone_reg", true);
                            }

                            loginReturn.setBindPhone("0");
                            loginReturn.setFcm("0");
                        }
                        if (ZtApp.SDK_PLATFORM == 1) {
                            EventUtils.setLogin("phone_login", true);
                        }
                        // The session is stored before the float view starts and before the
                        // listener is notified, as in login.
                        ZtBaseInfo.gSessionObj = loginReturn;
                        // The float view service gets the returned username and password. The
                        // uname and p fields come from the server reply, not from anything typed.
                        ZtLoginControl.getInstance().startFloatViewService((Activity) ZtBaseInfo.gContext, loginReturn.getUname(), loginReturn.getP());

                        if (ZtCallBackListener.mOnLoginProcessListener != null) {
                            ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(responCode);
                        }
                        if (!TextUtils.isEmpty(loginReturn.getPlatuserid())) {//新注册的账号: 显示账号密码, 由对话框关闭登录界面
                            new ZtRegisterSucDialog(ZtLoginActivity.this, loginReturn.getUname(), loginReturn.getP()).show(getFragmentManager(), "");
                            return;
                        }
                        // An existing account reaches the reminder check and then finish. A new
                        // account returns earlier and leaves closing to ZtRegisterSucDialog.
                        if (ZtBaseInfo.gSessionObj.getFcm().equals("0") && ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 1) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 1) {
                                                }
                                                ZtCommomDialog dialog = new ZtCommomDialog("实名认证提醒",
                                                        "根据《网络游戏管理暂行办法》，网络游戏用户需使用有效身份证件进行实名注册。请玩家尽快实名注册", true, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Activity activity = (Activity) ZtBaseInfo.gContext;
                                                        Intent intent = new Intent(activity, ZtSDKUIActivity.class);
                                                        intent.putExtra("init_fragment", HomeContentLayout.FRAGMENT_ID_CARD_CLOSE);
                                                        activity.startActivity(intent);
                                                    }
                                                }, false);
                                                dialog.setCancelable(false);
                                                dialog.show(((Activity) ZtBaseInfo.gContext).getFragmentManager(), "");
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                        }
                        finish();
                    }

                    @Override
                    protected void onError(int responCode, String err) {

                        // Dismisses the loading dialog and shows the error text from the callback.
                        ZtLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(ZtLoginActivity.this, err);
                    }
                });
    }

    /**
     * 重置密码1
     *
     * @param username
     * @param phone
     */

    private void toFindPwd(final String username, final String phone) {
        // Step one of the password reset. It asks the server to text a code to the phone bound to
        // the username, and keeps the returned sessionid for step two.
        long time = System.currentTimeMillis();//毫秒数
        String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY") + time);
        ZtHttpUtils.getInstance().
                post().
                url("https://" + Constants.BASE_WWW_HOST + "/user/sdk_passport.php").
                addParams("sdk_version_code", Constants.SDK_VERSION).
                addParams("sign", sign).
                addParams("time", String.valueOf(time)).
                addParams("do", "getpwd_mobile_code").
                addParams("uname", username).
                addParams("phone", phone).
                addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(this, "BELNEMEX_GAME_ID"))).
                build().
                executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String json) {
                        try {
                            JSONObject reply = new JSONObject(json);
                            if (reply.getString("ret") != null && reply.getString("ret").equals("1")) {
                                try {
                                    // The stored session id unlocks the confirm button on the
                                    // forgot-password panel.
                                    sessionid = reply.getString("sessionid");
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (reply.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 重置密码2
     *
     * @param username
     * @param code
     */

    private void reSetPwd(final String username, final String code) {
        // Step two: sends the username, the typed code and the step-one sessionid for checking.
        long time = System.currentTimeMillis();//毫秒数
        String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY") + time);
        ZtHttpUtils.getInstance().
                post().
                url("https://" + Constants.BASE_WWW_HOST + "/user/sdk_passport.php").
                addParams("sdk_version_code", Constants.SDK_VERSION).
                addParams("sign", sign).
                addParams("time", String.valueOf(time)).
                addParams("do", "getpwd_mobile_check").
                addParams("uname", username).
                addParams("code", code).
                addParams("phpsessid", sessionid).
                addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(this, "BELNEMEX_GAME_ID"))).
                build().
                executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String json) {
                        try {
                            JSONObject reply = new JSONObject(json);
                            if (reply.getString("ret") != null && reply.getString("ret").equals("1")) {
                                try {

                                    // Replaces sessionid with the one from this reply, which
                                    // changePwd sends next. It then moves from the forgot-password
                                    // panel to the new-password panel.
                                    sessionid = reply.getString("sessionid");
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                    ll_reset_pwd2.setVisibility(View.VISIBLE);
                                    ll_forget_password.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (reply.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 重置密码3
     *
     * @param username
     * @param newPwd
     */

    private void changePwd(final String username, final String newPwd) {
        // Step three: sends the username and new password together with the sessionid from step
        // two.
        long time = System.currentTimeMillis();//毫秒数
        String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY") + time);
        ZtHttpUtils.getInstance().
                post().
                url("https://" + Constants.BASE_WWW_HOST + "/user/sdk_passport.php").
                addParams("sdk_version_code", Constants.SDK_VERSION).
                addParams("sign", sign).
                addParams("time", String.valueOf(time)).
                addParams("do", "getpwd_mobile_reset").
                addParams("uname", username).
                addParams("newpwd", newPwd).
                addParams("phpsessid", sessionid).
                addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(this, "BELNEMEX_GAME_ID"))).
                build().
                executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String json) {
                        try {
                            JSONObject reply = new JSONObject(json);
                            if (reply.getString("ret") != null && reply.getString("ret").equals("1")) {
                                if (reply.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                                // On success, the main login panel is shown again and the reset
                                // panel is hidden, so the user logs in with the new password.
                                ll_main.setVisibility(View.VISIBLE);
                                ll_reset_pwd2.setVisibility(View.GONE);

                            } else {
                                // A failed reset keeps the new-password panel open and shows the
                                // server's message.
                                if (reply.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, "" + reply.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
