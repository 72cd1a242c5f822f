/*
 * Shows a game notice image on a full-screen page. The image sits in a centered box sized by the
 * "width" and "height" extras and is loaded from the "address" URL through UrlImageView, with a
 * close button in the top-right corner. Tapping the image, tapping the close button or pressing
 * back each calls ZtShowGameNotice.doLoginAfterShowNotice and finishes. Tapping the image also
 * opens the "url" extra in a viewer when it is not empty.
 */
package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.belnemex.gamesdk.gamenotice.ZtShowGameNotice;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.mobile.demo.R;
import com.belnemex.mobile.widget.view.UrlImageView;

public class ZtGameNotifyActivity extends Activity {
    private int mWidth;
    private int mHeight;
    private RelativeLayout mLayout;

    private String mPath;
    private String mFileName;
    private UrlImageView mImgShow;
    private Bitmap mBitmap;
    private ImageView mImgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.belnemex_gamenotice);

        Intent intent = getIntent();
        // 获取宽度与高度
        mWidth = intent.getIntExtra("width", ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeight = intent.getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取游戏公告图片的地址
        mPath = intent.getStringExtra("address");
        // the cached image file is named after the app id
        mFileName = ZtBaseInfo.gAppId + "";
        // 根据名称从下载目录获取Bitmap对象
        mBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/BelnemexDownload/" + mFileName);

        mLayout = (RelativeLayout) this.findViewById(R.id.belnemex_img_gamenotife);
        addView();
    }

    /**
     * Built on the main thread during construction, so it runs there. On any message it ignores
     * the message contents, stretches the image view with FIT_XY and sets mBitmap.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mImgShow.setScaleType(ScaleType.FIT_XY);
            mImgShow.setImageBitmap(mBitmap);
        }
    };

    private void addView() {
        // The notice box is centered in the parent; extras of 600 and 400, for example, give a 600
        // by 400 pixel box in the middle of the screen.
        LayoutParams relativeParams = new LayoutParams(mWidth, mHeight);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout reLayout = new RelativeLayout(this);
        reLayout.setLayoutParams(relativeParams);

        mLayout.addView(reLayout);

        // The image fills the whole notice box, and the close button is laid over its top-right
        // corner.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mImgShow = new UrlImageView(this);
        reLayout.addView(mImgShow, params);
        mImgShow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Continues the login flow and finishes before launching the link; the "url" extra
                // is read from the intent on each tap.
                loginAfterFinish();
                String url = getIntent().getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mImgBack = new ImageView(this);
        mImgBack.setImageResource(R.drawable.belnemex_pop_back);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        reLayout.addView(mImgBack, backParams);
        mImgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAfterFinish();
            }
        });

        // The remote load starts only after the image view has been added to the box.
        mImgShow.setImageURL(mPath);
    }

    /**
     * Every exit path uses this so that login continues after the notice is closed.
     */
    private void loginAfterFinish() {
        ZtShowGameNotice.getInstance().doLoginAfterShowNotice();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loginAfterFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs loginAfterFinish on back and returns false, leaving the key reported as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginAfterFinish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
