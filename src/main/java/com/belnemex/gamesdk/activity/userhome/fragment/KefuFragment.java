/*
 * Shows a customer-support panel inside a HomeContentLayout, filling it first from phone and QQ
 * values cached in shared preferences and then from a GET to /api/kf.php. A successful reply
 * overwrites phone, qq, wc, kf_url and qq_link, rewrites the labels, saves phone and QQ back to
 * preferences, and shows or hides each contact row. Click listeners read those same fields later,
 * so wc, kf_url and qq_link hold values only after a successful reply. Copy buttons put a value on
 * the clipboard, then offer to open the dialer, the QQ link or the com.tencent.mm app through a
 * ZtCommomDialog.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.activity.ZtWebViewActivity;
import com.belnemex.gamesdk.dialog.ZtCommomDialog;
import com.yx.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.mobile.demo.R;
import com.belnemex.statistics.entity.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KefuFragment extends Fragment {
	private TextView tvUserName, tvKefuPhone, tvKefuQQ, tvNameUser, textView,
			tvOnline;
	private HomeContentLayout layout;
	private TextView belnemex_tv_sdk_version;
	/**
	 * qq starts as "" but onActivityCreated replaces it with the cached preference value; wc,
	 * kf_url and qq_link are assigned only in the network callback.
	 */
	private String qq = "", wc, phone, kf_url,qq_link;
	private RelativeLayout rl_phone, rl_qq, rl_wx, rl_kf;

	public KefuFragment() {

	}

	public void setLayout(HomeContentLayout layout) {
		this.layout = layout;
	}

	/**
	 * The layout goes into a plain field through setLayout rather than into the empty Bundle; the
	 * close listener calls closeLayout on it.
	 */
	public static final KefuFragment newInstance(HomeContentLayout layout) {
		KefuFragment f = new KefuFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		f.setLayout(layout);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.belnemex_kefu_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cached values are read before initView so the labels show something while the request is
		// in flight.
		phone = ImageUtils.getStringKeyForValue(getActivity(),
				"KEY_KEFU_PHONE");
		qq = ImageUtils.getStringKeyForValue(getActivity(), "KEY_KEFU_QQ");
		initView(getView());
	}

	private void initView(View view) {
		view.findViewById(R.id.ivClose).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						layout.closeLayout();
					}
				});

		view.findViewById(R.id.belnemex_tv_call).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// An empty phone leaves the button inert; ACTION_DIAL only opens the
						// dialer with the number filled in and places no call itself.
						if (!TextUtils.isEmpty(phone)) {
							ZtCommomDialog dialog = new ZtCommomDialog("访问客服电话",
									"即将打开拨号器拨打客服电话", false,
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// 打电话
											try {
												Intent intent = new Intent(
														Intent.ACTION_DIAL, Uri
																.parse("tel:"
																		+ phone));
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intent);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
							dialog.show(getActivity().getFragmentManager(),
									"dialog");
						}
					}
				});
		rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
		rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
		rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
		rl_kf = (RelativeLayout) view.findViewById(R.id.rl_kf);
		belnemex_tv_sdk_version = (TextView) view
				.findViewById(R.id.belnemex_tv_sdk_version);
		textView = (TextView) view.findViewById(R.id.textView);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvNameUser = (TextView) view.findViewById(R.id.tvNameUser);
		tvKefuPhone = (TextView) view.findViewById(R.id.tvKefuPhone);
		tvKefuQQ = (TextView) view.findViewById(R.id.tvKefuQQ);
		tvOnline = (TextView) view.findViewById(R.id.tvOnline);
		belnemex_tv_sdk_version.setText("Version：" + Constants.SDK_VERSION);
		if (ZtBaseInfo.gSessionObj != null) {
			tvNameUser.setText("用户名：" + ZtBaseInfo.gSessionObj.getUname());
		}
		// A missing preference leaves the layout's default text in place instead of a label ending
		// in "null".
		if (phone != null) {
			tvKefuPhone.setText("电话：" + phone);
		}
		if (qq != null) {
			tvKefuQQ.setText("  QQ ："+qq);
		}
		tvUserName.setText("客服");

		view.findViewById(R.id.tvCopyWechat).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						copyWechat();
					}
				});
		view.findViewById(R.id.tvCopyQQ).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						copyQQ();
					}
				});
		// The request starts only after every view field is bound, because its callback writes to
		// them.
		getPhoneAndQQ();

		tvOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						ZtWebViewActivity.class);
				// The app name and username are appended with no separator, e.g. kf_url "u=" +
				// "Game" + "bob" gives "u=Gamebob"; without a session only the app name is added.
				intent.putExtra("url", kf_url
						+ ImageUtils.getApplicationName(getActivity())
						+ (ZtBaseInfo.gSessionObj != null ? ZtBaseInfo.gSessionObj.getUname() : ""));
				startActivity(intent);
			}
		});

	}

	private void getPhoneAndQQ() {
		ZtHttpUtils.getInstance().get().url("https://"+com.belnemex.statistics.entity.Constants.BASE_WWW_HOST + "/api/kf.php")
				.emptyParams()
				.addParams("game_id", ZtBaseInfo.gAppId)
				.addParams("os", "android")
				.addParams("sdk_version_code", Constants.SDK_VERSION)
				.build()
				.execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
					@Override
					protected void onError(int ret, String msg) {
						Toast.makeText(getActivity(), "" + msg,
								Toast.LENGTH_SHORT).show();
						Log.e("belnemex1", "" + msg);
					}

					@Override
					protected void onNext(CommenHttpResult baseData) {
						// Only ret == 1 is handled; any other ret is dropped without feedback.
						if (baseData.getRet() == 1) {
							Log.e("belnemex2", "" + baseData.getData());
							try {
								// The data field is itself a JSON string. getString throws
								// JSONException when a key is missing, and the jump to the catch
								// skips every label and visibility update after that point.
								JSONObject json = new JSONObject(baseData
										.getData());
								phone = json.getString("tel");
								qq = json.getString("qq");
								wc = json.getString("wc");
								try {
									// kf and qq_link arrive URL-encoded and are decoded as UTF-8
									// before use.
									kf_url = URLDecoder.decode(
											json.getString("kf"), "utf-8");
									qq_link = URLDecoder.decode(
											json.getString("qq_link"), "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								// getString returns a string or throws, never null, so these
								// checks pass whenever they are reached.
								if (phone != null) {
									tvKefuPhone.setText("电话：" + phone);
									// Phone and QQ are persisted so the next opening shows them
									// before its own request completes.
									ImageUtils.setSharePreferences(
											getActivity(), "KEY_KEFU_PHONE",
											phone);
								}
								if (qq != null) {
									tvKefuQQ.setText("  QQ ："+qq);
									ImageUtils.setSharePreferences(
											getActivity(), "KEY_KEFU_QQ", qq);
								}
								if (wc != null) {
									textView.setText("打开微信，搜索："+wc
											+"，关注微信公众号，尊享贵族礼遇！");
								}

								// A row is visible only when its flag is exactly "1"; "0", "" or
								// any other value hides it.
								if (json.getString("show_tel").equals("1")) {
									rl_phone.setVisibility(View.VISIBLE);
								} else {
									rl_phone.setVisibility(View.GONE);
								}
								if (json.getString("show_qq").equals("1")) {
									rl_qq.setVisibility(View.VISIBLE);
								} else {
									rl_qq.setVisibility(View.GONE);
								}
								if (json.getString("show_wc").equals("1")) {
									rl_wx.setVisibility(View.VISIBLE);
								} else {
									rl_wx.setVisibility(View.GONE);
								}
								if (json.getString("show_kf").equals("1")) {
									rl_kf.setVisibility(View.VISIBLE);
								} else {
									rl_kf.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 复制QQ号
	 */
	private void copyQQ() {
		// An empty qq does nothing. Otherwise the number is copied first, and the dialog only
		// offers to open qq_link.
		if (!TextUtils.isEmpty(qq)) {
			ClipboardManager cm = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(qq);
			ZtCommomDialog dialog = new ZtCommomDialog("复制QQ号",
					"复制QQ号成功,是否打开QQ", false, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// A qq_link that no installed app can view throws, and the catch
								// turns that into the toast.
								Uri uri = Uri.parse(qq_link);
								startActivity(new Intent(Intent.ACTION_VIEW,
										uri));
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getActivity(), "请检查是否安装QQ",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			dialog.show(getActivity().getFragmentManager(), "dialog");
		}

	}

	/**
	 * 复制微信号
	 */
	private void copyWechat() {
		// Mirrors copyQQ, but checks for the app by package name before launching, rather than
		// relying on an exception.
		if (!TextUtils.isEmpty(wc)) {
			ClipboardManager cm = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(wc);
			ZtCommomDialog dialog = new ZtCommomDialog("复制微信公众号",
					"复制微信公众号成功,是否打开微信", false, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isWeixinAvilible(getActivity())) {
								Intent intent = new Intent();
								// An explicit component targets that package's launcher activity
								// directly instead of resolving an intent by action.
								ComponentName cmp = new ComponentName(
										"com.tencent.mm",
										"com.tencent.mm.ui.LauncherUI");
								intent.setAction(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setComponent(cmp);
								startActivity(intent);
							} else {
								Toast.makeText(getActivity(), "请检查是否安装微信",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			dialog.show(getActivity().getFragmentManager(), "dialog");
		}

	}

	/**
	 * 检查微信是否存在
	 */
	public boolean isWeixinAvilible(Context context) {
		// Scans every installed package linearly for com.tencent.mm and returns false when the
		// list is null or has no match.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals("com.tencent.mm"))
					return true;
			}
		}
		return false;
	}
}
