/*
 * Payment helper built around a stored Context. It checks whether the package
 * "com.alipay.android.app" is installed by scanning every installed package. It copies an asset
 * file to a file path in 1024-byte chunks and reads metadata from an APK archive. It also holds a
 * Handler that callers set and read. The copy and archive methods use the Context passed to them,
 * not the stored one.
 */
package com.yx.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MobileSecurePayHelper {
	Context mContext = null;
	static final String TAG = "TwMobileSecurePayHelper";

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/**
	 * 检测安全支付服务是否安装
	 */
	public boolean isMobile_spExist() {
		PackageManager manager = mContext.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		// The comparison ignores case and the scan stops at the first match; false means no
		// installed package matched.
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo packageInfo = pkgList.get(i);
			if (packageInfo.packageName.equalsIgnoreCase("com.alipay.android.app"))
				return true;
		}

		return false;
	}

	/**
	 * 将 assets 中的文件复制到指定路径
	 * 
	 * @param context
	 * @param fileName
	 *            assets 中的文件名
	 * @param newFileName
	 *            目标文件路径
	 * 
	 * @return 是否复制成功
	 */
	public boolean retrieveApkFromAssets(Context context, String fileName,String newFileName) {
		boolean bRet = false;
       
		try {
			InputStream is = context.getAssets().open(fileName);
			File file = new File(newFileName);
			// createNewFile leaves an existing file in place, and the FileOutputStream below then
			// truncates it.
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);


			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream; this loop also stops on a 0 return.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}

			fos.close();
			is.close();

			// An IOException anywhere above skips this line, so false means the copy did not
			// finish.
			bRet = true;
		} catch (IOException e) {
			
			e.printStackTrace();
		}

		return bRet;
	}

	private Handler allpayHandler = null;

	/**
	 * Returns null when the path cannot be parsed as a package archive.
	 */
	public static PackageInfo getApkInfo(Context context, String apkFilePath) {
		PackageManager pm = context.getPackageManager();
		return pm.getPackageArchiveInfo(apkFilePath,
				PackageManager.GET_META_DATA);
	}

	public Handler getAllpayHandler() {
		return allpayHandler;
	}

	public void setAllpayHandler(Handler allpayHandler) {
		this.allpayHandler = allpayHandler;
	}
}
