/*
 * Checks an Alipay payment result string. The text inside result={...} is cut out, the raw
 * alipay_trade_app_pay_response value is sliced from it, and that slice is verified with
 * SHA256withRSA against the "sign" value using the Base64 public key from meta-data.
 */
package com.belnemex.gamesdk.alipay;

import android.util.Base64;

import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.yx.gamesdk.log.Log;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 验证支付宝同步结果 "resultStatus={..};memo={..};result={..}" 的签名: 用支付宝公钥
 * (meta-data BELNEMEX_ALIPAY_PUBLIC_KEY) 验 alipay_trade_app_pay_response 的 RSA2 签名
 */
public class ZtResultChecker {
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;
    private static final String RESPONSE = "\"alipay_trade_app_pay_response\":";
    /**
     * The full result string handed over by the caller.
     */
    private final String mContent;

    public ZtResultChecker(String content) {
        mContent = content;
    }

    public int checkSign() {
        try {
            // 8 is the length of "result={", so the cut starts just past that marker and ends
            // before the last '}' in the string.
            String result = mContent.substring(mContent.indexOf("result={") + 8, mContent.lastIndexOf('}'));
            // The signed text is taken as raw characters between the response key and the last
            // ,"sign", not re-serialized from JSON, so the bytes match what was signed.
            String response = result.substring(result.indexOf(RESPONSE) + RESPONSE.length(), result.lastIndexOf(",\"sign\""));
            // Read through ZtBaseInfo.gContext, so ZtControlCenter.inital must have run first.
            String key = ZTHttpUtils.getStringFromMateData(ZtBaseInfo.gContext, "BELNEMEX_ALIPAY_PUBLIC_KEY");
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
            signature.update(response.getBytes("UTF-8"));
            if (signature.verify(Base64.decode(new JSONObject(result).getString("sign"), Base64.DEFAULT))) {
                return RESULT_CHECK_SIGN_SUCCEED;
            }
        } catch (Exception e) {
            // Any exception, such as a bad key, bad Base64, bad JSON or out-of-range slicing, is
            // logged and ends as a failed check.
            Log.e("belnemex", "check sign fail: " + e);
        }
        // Reached both after an exception and when the signature does not verify.
        return RESULT_CHECK_SIGN_FAILED;
    }
}
