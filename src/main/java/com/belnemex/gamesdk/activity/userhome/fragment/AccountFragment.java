/*
 * Builds the account home panel inside a HomeContentLayout. It shows the signed-in user name from
 * ZtBaseInfo.gSessionObj and routes the change-password, bind-phone and ID-card entries to other
 * panels through turnFragment. The phone and real-name entries read the session flags once, while
 * the view is built. When a flag is "1", the label shows the bound or verified state and the entry
 * gets no click handler. The exit entry calls ZtPlatform.ztLogout and handles the result on the UI
 * thread, and the close icon closes the layout.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.mobile.demo.R;

/**
 * @des 账户首页
 */


public class AccountFragment extends Fragment {
    private HomeContentLayout mLayout;

    public void setLayout(HomeContentLayout layout) {
        this.mLayout = layout;
    }

    /**
     * The layout is set on the instance rather than stored in the arguments bundle, which stays
     * empty. setLayout must have run before any click handler fires, since every handler calls
     * into mLayout.
     */
    public static final AccountFragment newInstance(
            HomeContentLayout layout) {
        AccountFragment f = new AccountFragment();
        Bundle bdl = new Bundle();
        f.setArguments(bdl);
        f.setLayout(layout);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.belnemex_account_fragment, null);
    }

    /**
     * The view is wired only here, after onCreateView has returned it, so getView() is non-null
     * inside initView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    private TextView tvUserName;
    private TextView belnemex_tv_bindphone;
    private TextView belnemex_tv_id_card;

    private void initView(View view) {
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        // The plain title stays when there is no session; otherwise it is replaced with the user
        // name.
        tvUserName.setText("账户");
        if(ZtBaseInfo.gSessionObj!=null){
            tvUserName.setText("用户名：" + ZtBaseInfo.gSessionObj.getUname());
        }

        view.findViewById(R.id.belnemex_tv_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.turnFragment(HomeContentLayout.FRAGMENT_CHANGGE_PASSWORD, null);
            }
        });
        belnemex_tv_bindphone = (TextView)view.findViewById(R.id.belnemex_tv_bindphone);
        // The null check guards only the session object; getBindPhone() is then compared with the
        // string "1", and any other value leaves the entry clickable.
        if(ZtBaseInfo.gSessionObj!=null && ZtBaseInfo.gSessionObj.getBindPhone().equals("1")){
            belnemex_tv_bindphone.setText("绑定手机（已绑定）");
        }else{
            belnemex_tv_bindphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //绑定手机
                    mLayout.turnFragment(HomeContentLayout.FRAGMENT_BIND_PHONE, null);
                }
            });
        }

        //实名认证
        belnemex_tv_id_card = (TextView)view.findViewById(R.id.belnemex_tv_id_card);
        // Same rule as the phone entry: only a real-name flag of "1" shows the verified label and
        // drops the click handler.
        if(ZtBaseInfo.gSessionObj!=null && ZtBaseInfo.gSessionObj.getFcm().equals("1")){
            belnemex_tv_id_card.setText("实名认证（已认证）");
        }else{
            belnemex_tv_id_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mLayout.turnFragment(HomeContentLayout.FRAGMENT_ID_CARD, null);
                }
            });
        }

        view.findViewById(R.id.belnemex_tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZtPlatform.getInstance().ztLogout(getActivity(), new ZtCallBackListener.OnCallbackListener() {
                    @Override
                    public void callback(final int code) {
                        // The result is posted to the UI thread of the SDK's context activity
                        // before preferences, the float view or the layout are touched.
                        ZTSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //注销登录
                                if(code == -82){
                                    ZtUtils.setSharePreferences(getActivity(), "belnemex_auto_login",false);
                                    //注销后清楚第三方登录缓存
                                    ZtUtils.setSharePreferences(getActivity(), "qq_auto_login","null");
                                    ZtUtils.setSharePreferences(getActivity(), "wx_auto_login","null");
                                    //清楚粘附在桌面上的圆点;
                                    ZtFloatView.getInstance().onDestroyFloatView();
                                    //退出界面
                                    mLayout.closeLayout();
                                }
                                // Every result code, -82 or not, is forwarded to the login-process
                                // listener when one is registered.
                                if(ZtCallBackListener.mOnLoginProcessListener != null){
                                    ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
                                }
                            }
                        });
                    }
                });

            }
        });

        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.closeLayout();
            }
        });
    }


}
