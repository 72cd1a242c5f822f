/*
 * Hosts an H5 game in a WebView and bridges it to the game SDK reached through
 * ZtAPI.getInstance(). onCreate shows a full-screen splash over a local background page and
 * initializes the SDK; when init reports 0, the splash is removed and login starts, and a
 * successful login loads the game's remote login URL into the same WebView. Page scripts call the
 * AndroidCallBack bridge, whose methods build SDK parameter objects and post them as Messages to
 * mHandler, which runs login, logout, pay and role-data submission on the main thread. The
 * isLogout flag is shared by the SDK callbacks, onClick and onResume; it decides whether a login
 * result loads the game and whether coming back to the foreground relaunches login. Every
 * lifecycle callback the activity overrides is also forwarded to the SDK.
 */
package com.belnemex.h5game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.mobile.ZtAPI;
import com.yx.gamesdk.log.Log;
import com.belnemex.statistics.entity.Constants;
import com.yx.gamesdk.statistics.util.Util;

import org.json.JSONObject;

/**
 * Implements OnClickListener so taps on the background view can start login, but only while no
 * game session is loaded.
 */
public class MainActivity extends Activity implements OnClickListener {
    /**
     * Container from the layout; the WebView is inserted at index 0 so it sits beneath the
     * layout's other children, such as the background view.
     */
    private FrameLayout rootView;

    /**
     * Message.what codes that the bridge methods post and mHandler dispatches on; the two sides
     * must agree on these values.
     */
    private final int ZTPAY = 0;
    private final int ZTSUBMITEXTENDDATA = 1;
    private final int ZTLOGIN = 2;
    private final int ZTLOGOUT = 3;

    private WebView webView;
    /**
     * True while no game page is loaded. It starts true, is cleared when a login result loads the
     * game, and is set again by logout code -82.
     */
    private boolean isLogout = true;
    /**
     * Lets only the first onPageFinished, for the local background page, hide the background view;
     * later page loads leave it alone.
     */
    private boolean firstPageLoad = true;
    private View background;
    /**
     * Set by onStop and onNewIntent and consumed by the next onResume, so login is relaunched at
     * most once per return to the foreground.
     */
    private boolean isStop = false;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's Looper. Bridge calls arrive on a WebView worker thread, so they reach
     * the SDK through this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The cast matches what pay() puts in msg.obj; any other object sent with this
                // code would throw ClassCastException here.
                case ZTPAY:
                    Log.i("belnemex", "pay:" + msg.obj);
                    //调用支付
                    ZtAPI.getInstance().ztPay(MainActivity.this, (ZTPayParams) msg.obj);
                    break;
                case ZTSUBMITEXTENDDATA:
                    //调用提交角色信息
                    ZtAPI.getInstance().ztSubmitExtendData(MainActivity.this, (ZTUserExtraData) msg.obj);
                    break;
                case ZTLOGIN:
                    //调用登录
                    ZtAPI.getInstance().ztLogin(MainActivity.this);
                    break;
                case ZTLOGOUT:
                    ZtAPI.getInstance().ztLogout(MainActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    // 拼接参数
    private String getBelnemexLoginParam(String openId, String sessionId,
                                       String uuid, String agent_id, String site_id, String platFlag) {
        // Serializes the six values under fixed lowercase keys. If put throws, the keys added so
        // far are still returned as a partial JSON string.
        JSONObject object = new JSONObject();
        try {
            object.put("openid", openId);
            object.put("sessionid", sessionId);
            object.put("uuid", uuid);
            object.put("agent_id", agent_id);
            object.put("site_id", site_id);
            object.put("platflag", platFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Must run after webView is created and after background is looked up, because the client's
     * onPageFinished reads background.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //调整缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Stops the WebView from offering to store form passwords entered in the game pages.
        webView.getSettings().setSavePassword(false);

        // setMediaPlaybackRequiresUserGesture exists only from API 17, so the call is guarded; it
        // lets game audio and video start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Allows scripts to call window.open without a user gesture; DOM storage is enabled on the
        // next line for pages that rely on localStorage.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Exposes the bridge to page scripts as window.AndroidCallBack. On API 17 and later only
        // its @JavascriptInterface methods are reachable.
        webView.addJavascriptInterface(new WebViewJsInterface(), "AndroidCallBack");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The first finished page is background.html, loaded in onCreate, so this only
                // hides the background view once that page has rendered.
                if (firstPageLoad) {
                    background.setVisibility(View.GONE);
                    firstPageLoad = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 不跳转到外部浏览器打开
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // A plain WebChromeClient installs the default handlers for browser-chrome events such as
        // JavaScript dialogs.
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; then the SDK gets the result, because SDK screens may have been
        // started from this activity.
        ZtAPI.getInstance().ztOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly: the SDK's exit flow decides, and it ends the
        // app through onExit.
        ZtAPI.getInstance().ztExit(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.background:
                // Util.isdoubleclick(1) filters repeated taps. A tap that passes starts login, and
                // only while isLogout is true.
                if (!Util.isdoubleclick(1)) {
                    if (isLogout) {
                        ZtAPI.getInstance().ztLogin(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZtAPI.getInstance().ztOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.demo_zt_home);
        // Orientation is set before the SDK is initialized further down.
        ZtAPI.getInstance().ztSetScreenOrientation(0);
        // ZTSDK receives the activity as its context before any SDK call that might need it.
        ZTSDK.getInstance().setContext(this);

        rootView = (FrameLayout) findViewById(R.id.rootView);

        //初始化WebView
        webView = new WebView(this);
        // Index 0 places the WebView behind views the layout already contains, so the background
        // view stays drawn above it.
        rootView.addView(webView, 0);
        // The local page shows first; the remote game is loaded only after login succeeds.
        webView.loadUrl("file:///android_asset/background.html");
        background = findViewById(R.id.background);
        initWebView();

        //启动动画
        final ImageView splashView = new ImageView(this);
        splashView.setImageResource(R.drawable.demo_splash);
        splashView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        splashView.setScaleType(ScaleType.FIT_XY);
        // The splash goes into the window's content frame, above the whole layout, and is
        // stretched by FIT_XY to cover it until init succeeds.
        final FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
        contentView.addView(splashView);

        //打印出版本号
        ZtAPI.getInstance().ztPrintVersion();
        //初始化SDK
        ZtAPI.getInstance().ztInitSDK(this, new ZtConnectSDK.ZtSDKCallBack() {
            // A failed token does nothing here. A successful one always hides the background but
            // loads the game only while isLogout is true, so a repeated login result does not
            // reload a running game.
            @Override
            public void onLoginResult(ZTToken tokenInfo) {
                Log.i("belnemex", "get token success,  tokenInfo : " + tokenInfo);
                if (tokenInfo.isSuc()) {
                    Log.i("belnemex", "userid : " + tokenInfo.getUserID());
                    background.setVisibility(View.GONE);
                    if (isLogout) {
                        // The user name and session token are URI-encoded because they can hold
                        // characters that are not valid in a query; appid is an int read from the
                        // manifest meta-data key BELNEMEX_GAME_ID.
                        webView.loadUrl("https://" + Constants.BASE_WWW_HOST
                                + "/h5/login_skip.php" + "?uid="
                                + tokenInfo.getUserID() + "&uname="
                                + Uri.encode(tokenInfo.getUsername()) + "&appid="
                                + ZTHttpUtils.getIntFromMateData(MainActivity.this, "BELNEMEX_GAME_ID")
                                + "&sessionid=" + Uri.encode(tokenInfo.getToken())
                                + "&logotype=1");
                        // Cleared after the load so later login callbacks, taps on the background
                        // or onResume do not start another login.
                        isLogout = false;
                    }
                }


            }

            @Override
            public void onLogoutResult(int code) {
                Log.i("belnemex", "logout success");
                // Only a code of -82 is acted on. The app then returns to its logged-out state:
                // background shown, local page reloaded, and login relaunched at once.
                if (code == -82) {
                    isLogout = true;
                    background.setVisibility(View.VISIBLE);
                    webView.loadUrl("file:///android_asset/background.html");

                    ZtAPI.getInstance().ztLogin(MainActivity.this);
                }


            }

            @Override
            public void onInitResult(int result) {

                // Only a result of 0 continues. Any other result just logs, which leaves the
                // splash on screen and starts no login.
                if (result == 0) {
                    Log.i("belnemex", "init success");

                    //1秒后隐藏splash
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 1000 ms after init, login starts and the splash is removed; the
                            // background is then shown with a listener that relaunches login on
                            // every tap.
                            ZtAPI.getInstance().ztLogin(MainActivity.this);
                            contentView.removeView(splashView);
                            background.setVisibility(View.VISIBLE);
                            // This listener replaces the activity as the background's click
                            // listener, so later taps skip onClick's double-click and isLogout
                            // checks.
                            background.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ZtAPI.getInstance().ztLogin(MainActivity.this);
                                }
                            });
                        }
                    }, 1000);
                } else {
                    Log.i("belnemex", "init fail");
                }
            }

            @Override
            public void onExit() {

                // finish is followed by System.exit(0), which ends the whole process rather than
                // only this activity.
                MainActivity.this.finish();
                System.exit(0);

            }
        });


        // Runs after ztInitSDK has been called, so the SDK receives the saved state after its init
        // request.
        ZtAPI.getInstance().ztOnCreate(savedInstanceState);
    }

    //自定义Js对象，方便js调用其内部方法
    class WebViewJsInterface {

        /**
         * Each bridge method only builds a Message and returns; the SDK call happens later on the
         * main thread in mHandler.
         */
        @JavascriptInterface
        public void login() {
            Message msg = new Message();
            msg.what = ZTLOGIN;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void logout() {
            Message msg = new Message();
            msg.what = ZTLOGOUT;
            mHandler.sendMessage(msg);
        }

        /**
         * Every value arrives from JavaScript as a string. Numeric fields are parsed, and a
         * NumberFormatException from any of them drops the whole payment, since the message is
         * sent only at the end of the try block.
         */
        @JavascriptInterface
        public void pay(String buyNum, String coinNum, String extension, String price, String productId, String productName,
                        String productDesc, String roleId, String roleLevel, String roleName, String serverId, String serverName,
                        String vip) {
            try {

                ZTPayParams params = new ZTPayParams();

                // Integer.valueOf throws NumberFormatException for null, empty or non-integer
                // text, for example "1.5".
                params.setBuyNum(Integer.valueOf(buyNum));

                // A page that passes JavaScript's undefined sends the text "undefined"; in that
                // case coinNum falls back to 100 instead of being parsed.
                if (coinNum.equals("undefined")) {
                    params.setCoinNum(100);
                } else {
                    params.setCoinNum(Integer.valueOf(coinNum));
                }

                // Appending "" turns a null argument into the text "null" rather than passing null
                // to the setter.
                params.setExtension(extension + "");
                params.setPrice(Integer.valueOf(price));
                //商品ID,贵游戏后台配置
                params.setProductId(productId + "");
                //商品名称
                params.setProductName(productName + "");
                //商品描述
                params.setProductDesc(productDesc + "");

                //角色ID
                params.setRoleId(roleId + "");
                //用户当前等级
                params.setRoleLevel(Integer.valueOf(roleLevel));
                //角色名
                params.setRoleName(roleName + "");

                //用户当前选择的服务器的ID
                params.setServerId(serverId + "");
                //用户当前选择的服务器名字
                params.setServerName(serverName + "");
                //用户当前vip等级
                params.setVip(vip + "");
                // params is fully built before it is attached, so the handler receives a finished
                // object.
                Message msg = new Message();
                msg.what = ZTPAY;
                msg.obj = params;

                mHandler.sendMessage(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Data is passed positionally as twenty-one strings, so the JavaScript caller must keep
         * this exact argument order.
         */
        @JavascriptInterface
        public void submitExtendData(String dataType, String serverID, String serverName, String roleName, String roleLevel, String roleID,
                                     String moneyNum, String roleCreate, String guildID, String guildName, String guildLevel, String guildLeader,
                                     String power, String professionid,   //职业Id --数字
                                     String profesion, //职业名--字符
                                     String gender, String professionroleid, String professionrolename, String vip, String guildroleid, String guildrolename) {

            // Created outside the try, but it is sent only when every numeric field parses.
            ZTUserExtraData extraBean = new ZTUserExtraData();
            try {

                // dataType, roleCreate as a long, power, professionid, professionroleid, vip and
                // guildroleid are parsed. roleLevel and moneyNum stay strings, even though pay()
                // parses its role level.
                extraBean.setDataType(Integer.valueOf(dataType));

                //游戏区服id
                extraBean.setServerID(serverID + "");
                //游戏区服名
                extraBean.setServerName(serverName + "");
                //角色名
                extraBean.setRoleName(roleName + "");
                //角色等级
                extraBean.setRoleLevel(roleLevel + "");
                //角色ID
                extraBean.setRoleID(roleID + "");
                //角色拥有的游戏货币数量
                extraBean.setMoneyNum(moneyNum + "");
                //角色创建时间
                extraBean.setRoleCreateTime(Long.valueOf(roleCreate));
                //公会ID
                extraBean.setGuildId(guildID + "");
                //公会名称
                extraBean.setGuildName(guildName + "");
                //公会等级
                extraBean.setGuildLevel(guildLevel + "");
                //公会会长名称
                extraBean.setGuildLeader(guildLeader + "");
                //角色战斗力
                extraBean.setPower(Integer.valueOf(power));
                //职业ID
                extraBean.setProfessionid(Integer.valueOf(professionid));
                //职业名
                extraBean.setProfession(profesion + "");
                //性别
                extraBean.setGender(gender + "");
                //转生后职业id
                extraBean.setProfessionroleid(Integer.valueOf(professionroleid));
                //转生后职业名
                extraBean.setProfessionrolename(professionrolename + "");
                //vip
                extraBean.setVip(Integer.valueOf(vip));
                //公会职位id
                extraBean.setGuildroleid(Integer.valueOf(guildroleid));
                //公会职位名
                extraBean.setGuildrolename(guildrolename + "");

                //用户填写角色信息回调给SDK
                Message msg = new Message();
                msg.what = ZTSUBMITEXTENDDATA;
                msg.obj = extraBean;

                // Not reached when any parse above fails; the exception is only printed and
                // nothing is submitted.
                mHandler.sendMessage(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZtAPI.getInstance().ztOnDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the SDK exit flow. Returning false reports the event as not
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZtAPI.getInstance().ztExit(this);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZtAPI.getInstance().ztOnNewIntent(intent);
        // Marks the activity as having been away, so the next onResume can relaunch login.
        isStop = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZtAPI.getInstance().ztOnPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZtAPI.getInstance().ztOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZtAPI.getInstance().ztOnResume();

        // The null checks here and in onStop cover lifecycle calls made before onCreate has
        // assigned webView.
        if (webView != null) {
            webView.onResume();
        }
        //未登录时回到前台，重新拉起登录
        if (background.getVisibility() == View.VISIBLE && isLogout && isStop) {
            // Example: logged out with the background visible, the user switches away (onStop sets
            // isStop) and comes back; this branch clears the flag and starts login once.
            isStop = false;
            ZtAPI.getInstance().ztLogin(this);
        } else if (isStop) {
            // When the game is loaded or the background is hidden, the flag is just cleared so a
            // later resume starts no login.
            isStop = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ZtAPI.getInstance().ztOnSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZtAPI.getInstance().ztOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZtAPI.getInstance().ztOnStop();
        // Set before the WebView is paused; it is read by the next onResume.
        isStop = true;

        if (webView != null) {
            // Pauses WebView processing while the activity is hidden; onResume calls
            // webView.onResume to resume it.
            webView.onPause();
        }
    }
}
