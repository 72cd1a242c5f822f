/*
 * Keeps SDK settings in one private preference file, which ImageUtils also uses. initQQParam's
 * values arrive later on the main thread and are only stored, so readers of those keys get null
 * until that request succeeds. Image saving writes to external storage and then notifies the media
 * scanner.
 */
package com.belnemex.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.belnemex.gamesdk.net.http.CallBackAdapter;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.statistics.entity.Constants;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的 SharedPreferences (与 ImageUtils 共用一个文件), 账号列表, 截图保存
 */
public class ZtUtils {
    /**
     * Shared with ImageUtils through the package-private sp; renaming it moves every stored value
     * to a new, empty file.
     */
    static final String FILE_NAME = "belnemex_sdk";

    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 取客服电话和 QQ (kf.php) 存下, 登录界面的"忘记密码"会显示客服 QQ
     */
    public static void initQQParam(final Activity activity) {
        // emptyParams drops the default appid, so the game id goes out as game_id; the query also
        // carries os and sdk_version_code.
        ZtHttpUtils.getInstance().get().url("http://" + Constants.BASE_WWW_HOST + "/api/kf.php").emptyParams()
                .addParams("game_id", ZtBaseInfo.gAppId).addParams("os", "android")
                .addParams("sdk_version_code", Constants.SDK_VERSION).build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult data) {
                        try {
                            // data holds a JSON object as text. A missing tel saves neither key,
                            // and a missing qq keeps only the phone.
                            JSONObject json = new JSONObject(data.getData());
                            setSharePreferences(activity, "KEY_KEFU_PHONE", json.getString("tel"));
                            setSharePreferences(activity, "KEY_KEFU_QQ", json.getString("qq"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** 没有时为 null */
    public static String getStringKeyForValue(Context context, String key) {
        // The null default lets callers tell an unset key from an empty string.
        return sp(context).getString(key, null);
    }

    /**
     * 解析账号列表 [{"u":..,"p":..}]; null 或格式不对时为空列表
     */
    public static List<LoginInfo> getLoginInfo(String json) {
        // Each entry needs both u and p; e.g. [{"u":"a","p":"b"}] gives one LoginInfo.
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                list.add(new LoginInfo(obj.getString("u"), obj.getString("p")));
            }
        } catch (Exception e) {
            // All or nothing: one bad entry, or null or malformed text, discards what was read, so
            // the result is empty, never partial.
            list.clear();
        }
        return list;
    }

    /**
     * 保存账号密码截图到相册 (DCIM/belnemex)
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/belnemex");
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            // If the folder can't be made, opening the stream fails and the catch skips the toast.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Asks the media scanner to index the file so it shows in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtils.toastShow(context, "账号密码已截图保存到相册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
