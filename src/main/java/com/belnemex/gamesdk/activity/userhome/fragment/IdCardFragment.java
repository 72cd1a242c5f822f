/*
 * Collects a real name and an 18-character ID number and submits them as a setFcm request tied to
 * the current session. The close argument picks the mode. With 1, the close icon is shown and a
 * successful submission closes the whole layout. Otherwise, the back icon is shown, and both
 * success and back return to the home fragment. On success the session's fcm flag is set to "1".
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

public class IdCardFragment extends Fragment implements View.OnClickListener {
    private HomeContentLayout contentLayout;
    private EditText belnemex_realname_edit;
    private EditText belnemex_idCard;
    private TextView belnemex_tv_ok;
    private ImageView ivBack;
    private ImageView ivClose;
    private TextView tvUserName;

    public IdCardFragment() {
        super();
    }

    public void setLayout(HomeContentLayout layout) {
        this.contentLayout = layout;
    }

    /**
     * Leaves close unset, so getInt returns 0 and the fragment runs in back-arrow mode.
     */
    public static final IdCardFragment newInstance(HomeContentLayout layout) {
        IdCardFragment f = new IdCardFragment();
        Bundle bdl = new Bundle();
        f.setArguments(bdl);
        f.setLayout(layout);
        return f;
    }

    /**
     * Pass close as 1 to get the close-icon mode; any other value behaves like the one-argument
     * factory.
     */
    public static final IdCardFragment newInstance(HomeContentLayout layout, int close) {
        IdCardFragment f = new IdCardFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("close", close);
        f.setArguments(bdl);
        f.setLayout(layout);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.belnemex_idcard_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    /**
     * ivBack always gets this fragment as its listener. In close mode it is hidden, so only the
     * close icon and the submit button respond.
     */
    private void initView(View view) {
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);

        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        belnemex_tv_ok = (TextView) view.findViewById(R.id.belnemex_tv_ok);
        tvUserName.setText("实名认证");
        belnemex_realname_edit = (EditText) view.findViewById(R.id.belnemex_realname_edit);
        belnemex_idCard = (EditText) view.findViewById(R.id.belnemex_idCard);
        ivBack.setOnClickListener(this);
        if (getArguments().getInt("close") == 1) {
            ivBack.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contentLayout.closeLayout();
                }
            });
            belnemex_tv_ok.setOnClickListener(this);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            belnemex_tv_ok.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The two checks are not chained with else-if, but a click can match only one of them
        // because the fields hold different views.
        if (v == ivBack) {
            contentLayout.turnFragment(HomeContentLayout.FRAGMENT_HOME, null);
        }
        if (v == belnemex_tv_ok) {
            String realName = belnemex_realname_edit.getText().toString().trim();
            String idCard = belnemex_idCard.getText().toString().trim();
            // The checks run in order and stop at the first failure: empty name, then empty ID,
            // then length. For example, a 17-character ID after trimming shows the 18-digit
            // message. Only the length is checked, not which characters are used.
            if (TextUtils.isEmpty(realName)) {
                Toast.makeText(getActivity(), "名字不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(getActivity(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (idCard.length() != 18) {
                Toast.makeText(getActivity(), "请输入18位身份证号码", Toast.LENGTH_SHORT).show();
            } else {
                toSetFcm(realName, idCard);
            }
        }
    }

    /**
     * Shows a progress dialog, then sends the name, ID, app id and session id. Both callbacks
     * dismiss the dialog first, so it closes whether the request fails or succeeds.
     */
    private void toSetFcm(final String realName, final String idCard) {
        final Dialog progressDialog = new CustProgressDialog(getActivity(), R.style.belnemex_LoginDialog, getActivity().getString(R.string.belnemex_progress_wait));
        progressDialog.show();
        ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL).addDo("setFcm").addParams("android_version", Constants.SDK_VERSION)
                .addParams("truename", realName).addParams("idcard", idCard).addParams("appid", ZtBaseInfo.gAppId)
                .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid()).build().execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int ret, String msg) {
                CommonFunctionUtils.cancelDialog(progressDialog);
                Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
                Log.e("test", "" + msg);
            }

            @Override
            protected void onNext(CommenHttpResult baseData) {
                CommonFunctionUtils.cancelDialog(progressDialog);
                // Only ret 1 counts as success. Any other ret just closes the dialog and leaves
                // the form open with no message.
                if (baseData.getRet() == 1) {
                    ZtBaseInfo.gSessionObj.setFcm("1");
                    Toast.makeText(getActivity(), baseData.getMsg() + "", Toast.LENGTH_SHORT).show();

                    // Reads the same close argument as initView, so the exit path after success
                    // matches the icon the user saw.
                    if (getArguments().getInt("close") == 1) {
                        contentLayout.closeLayout();
                    } else {
                        contentLayout.turnFragment(HomeContentLayout.FRAGMENT_HOME, null);
                    }
                }
            }
        });
    }

}
