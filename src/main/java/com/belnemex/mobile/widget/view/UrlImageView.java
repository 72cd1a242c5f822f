/*
 * Image view that downloads a picture from a URL on a new background thread for each call, then
 * shows it on the UI thread.
 */
package com.belnemex.mobile.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yx.gamesdk.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 显示网络图片: 在子线程下载, 在主线程显示
 */
public class UrlImageView extends ImageView {

    public UrlImageView(Context context) {
        super(context);
    }

    public void setImageURL(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network access has to stay off the main thread. decodeStream reads the
                    // stream before it is closed.
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // post queues the update onto the view's UI thread, since views may only be
                    // changed there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // A failed download is only logged, and the view keeps whatever image it
                    // already had.
                    Log.e("belnemex", "load image fail: " + url + " " + e);
                }
            }
        }).start();
    }
}
