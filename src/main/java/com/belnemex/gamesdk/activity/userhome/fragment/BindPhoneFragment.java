/*
 * Binds a phone number to the current account in two requests. The first button sends the entered
 * phone number to ask for a verification code, and the second sends the entered code to complete
 * the binding. Both requests go to BaseService.BASE_URL with the user name from ZTSDK's token,
 * ZtBaseInfo.gAppId, the session id and the SDK version. Each shows a progress dialog that is
 * cancelled in both the error and the success callback. On a successful bind the fragment returns
 * to the home panel and marks the session as phone-bound; the back icon also returns home, and the
 * close icon is hidden.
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
 * @des 绑定手机
 */
public class BindPhoneFragment extends Fragment implements View.OnClickListener {
    private HomeContentLayout mLayout;

    public void setLayout(HomeContentLayout layout) {
        this.mLayout = layout;
    }

    /**
     * Same construction as the other panels: empty arguments and the layout set directly on the
     * instance, so setLayout must precede any click.
     */
    public static final BindPhoneFragment newInstance(
            HomeContentLayout layout) {
        BindPhoneFragment f = new BindPhoneFragment();
        Bundle bdl = new Bundle();
        f.setArguments(bdl);
        f.setLayout(layout);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.belnemex_bind_phone_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    private ImageView ivClose;
    private ImageView ivBack;
    private TextView tvUserName;
    private EditText belnemex_bindingphone_phone_edit;
    private EditText belnemex_bindingphone_code_edit;
    private TextView belnemex_bindingphone_phone_Btn;
    private TextView belnemex_bindingphone_code_btn;

    private void initView(View view){
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        belnemex_bindingphone_phone_edit = (EditText) view.findViewById(R.id.belnemex_bindingphone_phone_edit);
        belnemex_bindingphone_code_edit = (EditText) view.findViewById(R.id.belnemex_bindingphone_code_edit);
        belnemex_bindingphone_phone_Btn = (TextView)view.findViewById(R.id.belnemex_bindingphone_phone_Btn);
        belnemex_bindingphone_code_btn = (TextView)view.findViewById(R.id.belnemex_bindingphone_code_btn);
        tvUserName.setText("手机绑定");
        ivBack.setOnClickListener(this);
        // Hiding close and showing back makes this panel lead back to the account home instead of
        // closing the layout.
        ivClose.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);

        belnemex_bindingphone_phone_Btn.setOnClickListener(this);
        belnemex_bindingphone_code_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs rather than else-ifs, but since the three views are
        // distinct, at most one branch runs per click.
        if(view == ivBack){
            mLayout.turnFragment(HomeContentLayout.FRAGMENT_HOME, null);
        }
        if(belnemex_bindingphone_phone_Btn == view){
            // Input is trimmed first, so a phone field holding only spaces counts as empty and
            // shows the prompt instead of sending a request.
            String phoneNumber = belnemex_bindingphone_phone_edit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            } else {
                startGetBindingCode(phoneNumber);
            }
        }
        if(belnemex_bindingphone_code_btn == view){
            String codeNumber = belnemex_bindingphone_code_edit.getText().toString().trim();
            if (TextUtils.isEmpty(codeNumber)) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                startGetBinding(codeNumber);
            }
        }
    }

    //获取绑定验证码
    private void startGetBindingCode(String phoneNumber) {
        final Dialog progressDialog = new CustProgressDialog(getActivity(), R.style.belnemex_LoginDialog,
                getActivity().getString(R.string.belnemex_progress_wait));
        progressDialog.show();
        // Requires a live session and a user token, since both are dereferenced while the request
        // is built.
        ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL)
                .addParams("android_version",Constants.SDK_VERSION)
                .addDo("bind_phone_code")
                .addParams("uname",ZTSDK.getInstance().getUToken().getUsername())
                .addParams("phone",phoneNumber)
                .addParams("appid", ZtBaseInfo.gAppId).addParams("phpsessid",ZtBaseInfo.gSessionObj.getSessionid())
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
                // Only ret == 1 shows the server message; any other ret just closes the dialog
                // with no feedback.
                if (baseData.getRet() == 1) {
                    Toast.makeText(getActivity(), "" + baseData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //绑定手机
    private void startGetBinding(String codeNumber) {
        final Dialog progressDialog = new CustProgressDialog(getActivity(), R.style.belnemex_LoginDialog,
                getActivity().getString(R.string.belnemex_progress_wait));
        progressDialog.show();
        // This request carries only the code, user name, app id, session id and SDK version; the
        // phone number from the first step is not sent again.
        ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL)
                .addDo("bind_phone")
                .addParams("android_version",Constants.SDK_VERSION)
                .addParams("uname",ZTSDK.getInstance().getUToken().getUsername())
                .addParams("code", codeNumber).addParams("appid", ZtBaseInfo.gAppId).addParams("phpsessid",ZtBaseInfo.gSessionObj.getSessionid())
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
                // As with the code request, any ret other than 1 closes the dialog silently and
                // leaves the panel and the session flag unchanged.
                if (baseData.getRet() == 1) {
                    Toast.makeText(getActivity(), "" + baseData.getMsg(), Toast.LENGTH_SHORT).show();
                    mLayout.turnFragment(HomeContentLayout.FRAGMENT_HOME, null);
                    // Setting the flag to "1" lets AccountFragment show the bound label and skip
                    // the bind handler whenever it next builds its view.
                    ZtBaseInfo.gSessionObj.setBindPhone("1");
                }
            }
        });
    }
}
