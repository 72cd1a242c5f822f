/*
 * Full-screen host for HomeContentLayout, opened at the fragment named by the "init_fragment"
 * extra (home by default). It forwards resume and pause to TeaAgent when SDK_PLATFORM is 1 and
 * removes the pause transition animation. When the activity opened on the pay fragment is
 * destroyed while pay params exist, it asks the server to check the order with a signed request
 * and reports 10 or 11 to the pay result listener.
 */
package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.gamesdk.ZtPlatform;
import com.yx.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.mobile.ZtAPI;
import com.yx.gamesdk.net.utilss.MD5;
import com.belnemex.statistics.entity.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ZtSDKUIActivity extends Activity implements View.OnClickListener{
    private HomeContentLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layout = new HomeContentLayout(this);
        // The layout's constructor has already shown the home page, so a non-zero extra causes a
        // second fragment switch here.
        layout.setFragment_flag(getIntent().getIntExtra("init_fragment",0));
        setContentView(layout);
    }



    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(ZtApp.SDK_PLATFORM== 1){
            TeaAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the window transition.
        overridePendingTransition(0,0);
        if(ZtApp.SDK_PLATFORM== 1){
            TeaAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both conditions must hold: the activity was opened on the pay page, and an order is
        // still held in mPayParams.
        if(getIntent().getIntExtra("init_fragment",0)==HomeContentLayout.FRAGMENT_ID_PAY && ZtPlatform.getInstance().mPayParams!=null){
            // check the order state on the server after the pay page closes
            long timestamp=System.currentTimeMillis()/1000;
            String key="YOUR_SIGN_KEY";
            // Concatenates order ID, timestamp and key with no separators; order A1 at timestamp
            // 100 hashes the string A1, then 100, then the key.
            String str=ZtPlatform.getInstance().mPayParams.getOrderID()+timestamp+key;
            final String sign= MD5.getMD5String(str);

            // A GET request with sign, qreg=1, order and timestamp; the server side has to build
            // the same MD5 from the same three parts for the check to match.
            ZtHttpUtils.getInstance()
                    .get()
                    .url("http://www."+ Constants.BASE_HOST+"/pay/check_order.php")
                    .emptyParams()
                    .addParams("sign",sign)
                    .addParams("qreg","1")
                    .addParams("order",ZtPlatform.getInstance().mPayParams.getOrderID())
                    .addParams("timestamp",String.valueOf(timestamp))
                    .build()
                    .executeUnionId(new StringCallback() {
                        @Override
                        public void onResult(String result) {
                            // An empty reply is only logged, and the listener is not told
                            // anything. A "ret" other than "1" reports 11, and "1" reports 10.
                            if (TextUtils.isEmpty(result)) {
                                Log.e("belnemex", "支付失败");
                            } else {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(result);
                                    if (!jsonObject.getString("ret").equals("1")) {
                                        Log.e("belnemex", "支付失败");
                                        ZtAPI.getInstance().getPayResultListener().onPayResult(11);
                                    }else {
                                        //头条
                                        if (ZtApp.SDK_PLATFORM == 1) {
                                            // Only prices strictly above 1 are reported, and
                                            // "isreg" is read only on this path. If it is missing,
                                            // getString throws before onPayResult(10), so the
                                            // catch only logs and nothing is reported.
                                            if (ZtPlatform.getInstance().mPayParams.getPrice() > 1){
                                                if (jsonObject.getString("isreg").equals("1")){
                                                    EventUtils.setPurchase("success",null,null,1, null,null, true, ZtPlatform.getInstance().mPayParams.getPrice());
                                                    Log.e("belnemex", "已上报头条");
                                                }
                                            }
                                        }

                                        ZtAPI.getInstance().getPayResultListener().onPayResult(10);
                                        Log.e("belnemex", "支付成功");
                                    }
                                } catch (JSONException e) {
                                    Log.e("belnemex", "支付失败");
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }


}
