/*
 * Shows an in-game payment panel with three method buttons, starts the chosen payment and reports
 * the outcome back to the SDK. Button visibility comes from a server config request. Each tap
 * first checks the session's identity-verification flags, then requests an order from the server
 * and hands it to a payment SDK, a WebView or an external app. Results come back in three ways:
 * through mHandler's message codes, through the flags that onResume reads when the user returns,
 * or through an order-state query for the wx_zwx_sdk flow.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ulopay.android.h5_library.manager.CheckOderManager;
import com.ulopay.android.h5_library.manager.WebViewManager;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.H5PayDemoActivity;
import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.alipay.ZtResultChecker;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.custom.CustProgressDialog;
import com.belnemex.gamesdk.dialog.ZtCommomDialog;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.AlipayOrderResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.widget.view.ZtControlAllPay;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.demo.R;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs layout set through newInstance or setLayout before any click or handler message, because
 * closing and failure paths call layout.closeLayout() without a null check.
 */
public class PayFragment extends Fragment implements View.OnClickListener {

	private HomeContentLayout layout;
	private WebView mWeb_Recharge;
	private int mCnt;
	/**
	 * Alipay order request, built fresh on each tap of the Alipay button.
	 */
	private AsyncTask<String, Integer, JSONObject> mAsyncTask = null;
	/**
	 * Read from ZtPlatform in initView, so the platform's pay params must be filled before this
	 * fragment's activity is created.
	 */
	private ZTPayParams mPayPamams;

	/**
	 * Set when a weixin: URL has been handed to the system; this stops a second launch of the same
	 * redirect, and onResume clears it and closes the panel.
	 */
	private boolean isWxPaying = false;
	private boolean isYinlianPaying = false;
	private AsyncTask<String, Integer, AlipayOrderResult> mAsyncTaskUpmp = null;

	private CustProgressDialog mProgressdialog;
	/**
	 * Set only by the wx_zwx_sdk flow; it tells onResume to query the order state using prepay_url
	 * and prepay_id.
	 */
	private boolean isPaying;
	private String prepay_url;
	private String prepay_id;
	private ImageView ivClose;
	private TextView tvPayAlipay;
	private TextView tvPayWexin;
	private TextView tvPayYinLian;
	private TextView tvUserName;

	/**
	 * Turns payment status codes into one result for ZtCallBackListener.mOnPayProcessListener,
	 * defaulting to -150. Code -80 gives 1 and also reports 10 to the pay result listener. Codes
	 * -79, -78 and -77 give -150 and report 11. Code -76 gives -151. Code -81 only dismisses the
	 * progress dialog and returns without notifying anyone. A result of -150 also closes the
	 * panel.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int ret = 1;
			switch (msg.what) {
			case -80:
				ret = 1;
				ZtAPI.getInstance().getPayResultListener().onPayResult(10);
				break;

			// Code -74 carries a result string in msg.obj. The status is the text between
			// "resultStatus={" and "};memo="; for example "resultStatus={9000};memo=..." yields
			// "9000". A checkSign value of 1 fails the payment even when the status is 9000, and
			// any parse exception also becomes -150.
			case -74:
				String strRet = (String) msg.obj;
				try {
					// 解析 ，资源状态码
					String tradeStatus = "resultStatus={";
					int imemoStart = strRet.indexOf("resultStatus=");
					imemoStart += tradeStatus.length();
					int imemoEnd = strRet.indexOf("};memo=");
					tradeStatus = strRet.substring(imemoStart, imemoEnd);
					ZtResultChecker resultChecker = new ZtResultChecker(strRet);
					int retVal = resultChecker.checkSign();
					// 结果判断 ，判定是否正确
					if (retVal == 1) {
						ret = -150;
					} else if (tradeStatus.equals("9000")) {
						ret = 1;
					} else {
						ret = -150;
					}

				} catch (Exception e) {
					e.printStackTrace();
					ret = -150;
				}
				break;

			case -79:
			case -78:
			case -77:
				ret = -150;
				ZtAPI.getInstance().getPayResultListener().onPayResult(11);
				break;
			case -76:
				ret = -151;
				break;
			case -81:
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				return;
			default:
				ret = -150;
				break;
			}
			// Runs for every code except -81, so the dialog is dismissed before listeners hear the
			// result.
			CommonFunctionUtils.cancelDialog(mProgressdialog);
			if (ZtCallBackListener.mOnPayProcessListener != null)
				ZtCallBackListener.mOnPayProcessListener.sendEmptyMessage(ret);
			if (ret == -150) {
				layout.closeLayout();
				Log.i("belnemex", "支付宝支付失败");
			}
		}
	};

	public void setLayout(HomeContentLayout layout) {
		this.layout = layout;
	}

	/**
	 * Arguments are an empty Bundle; the layout lives only in a field and is not saved with the
	 * fragment state.
	 */
	public static final PayFragment newInstance(HomeContentLayout layout) {
		PayFragment f = new PayFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		f.setLayout(layout);
		return f;
	}

	public static final PayFragment newInstance(HomeContentLayout layout,
			int close) {
		PayFragment f = new PayFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		f.setLayout(layout);
		return f;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.belnemex_pay_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
	}

	/**
	 * Binds the four clickable views to this fragment, shows the order price, then asks the server
	 * which pay buttons to show. When "ret" is "1", each of show_aa (Wexin), show_bb (Alipay) and
	 * show_cc (YinLian) shows its button if "1" and hides it otherwise. Any other ret, or a JSON
	 * error, leaves the layout's default visibility.
	 */
	private void initView(View view) {
		ivClose = (ImageView) view.findViewById(R.id.ivClose);
		tvPayAlipay = (TextView) view.findViewById(R.id.tvPayAlipay);
		tvPayWexin = (TextView) view.findViewById(R.id.tvPayWexin);
		tvPayYinLian = (TextView) view.findViewById(R.id.tvPayYinLian);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		ivClose.setOnClickListener(this);
		tvPayAlipay.setOnClickListener(this);
		tvPayWexin.setOnClickListener(this);
		tvPayYinLian.setOnClickListener(this);

		mPayPamams = ZtPlatform.getInstance().mPayParams;
		tvUserName.setText("订单金额："+mPayPamams.getPrice()+"元");
		ZtHttpUtils.getInstance().post().url("http://"+Constants.BASE_WWW_HOST+"/user/game_show_config.php")
				.addParams("android_version", Constants.SDK_VERSION)
				.addParams("game_id", ZtBaseInfo.gAppId)
				.build()
				.executeUnionId(new StringCallback() {

					@Override
					public void onResult(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getString("ret").equals("1")){
									JSONObject data = jsonObject.getJSONObject("data");
									if (data.getString("show_aa").equals("1")){
										tvPayWexin.setVisibility(View.VISIBLE);
									}else {
										tvPayWexin.setVisibility(View.GONE);
									}
									if (data.getString("show_bb").equals("1")){
										tvPayAlipay.setVisibility(View.VISIBLE);
									}else {
										tvPayAlipay.setVisibility(View.GONE);
									}
									if (data.getString("show_cc").equals("1")){
										tvPayYinLian.setVisibility(View.VISIBLE);
									}else {
										tvPayYinLian.setVisibility(View.GONE);
									}
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Close is handled before the verification check, so it always works.
		if (v == ivClose) {
			layout.closeLayout();
			return;
		}
		// When fcm is "0" and the forced-pay level is above zero, no payment starts. The panel
		// closes at once, and after a 500 ms delay a verification dialog appears on the
		// ZtBaseInfo.gContext activity. Its button opens ZtSDKUIActivity on the ID-card fragment.
		// ZtBaseInfo.gContext must be an Activity or the casts fail.
		if (ZtBaseInfo.gSessionObj.getFcm().equals("0") && ZtBaseInfo.gSessionObj.getIs_force().getPay() > 0){
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						Thread.sleep(500);
						((Activity) (ZtBaseInfo.gContext)).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 1){
								}
								new ZtCommomDialog("实名认证提醒", "根据《网络游戏管理暂行办法》，网络游戏用户需使用有效身份证件进行实名认证后才可进行支付。请实名认证后再操作", true,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												Activity activity = (Activity) (ZtBaseInfo.gContext);
												Intent intent = new Intent(activity,
														ZtSDKUIActivity.class);
												intent.putExtra("init_fragment", HomeContentLayout.FRAGMENT_ID_CARD_CLOSE);
												activity.startActivity(intent);



											}
										}, false)
										.show(((Activity) (ZtBaseInfo.gContext))
												.getFragmentManager(), "");
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			layout.closeLayout();


		}else {
			// Alipay path: the order request runs in the background and its result is dispatched
			// on the main thread. The param array order (server id, price, user name, agent id,
			// order id) must match getAlipayId's positional arguments.
			if (v == tvPayAlipay) {
				// 调用支付宝支付

				final ZtControlAllPay payControl = new ZtControlAllPay(getActivity(), mHandler);

				String userName = ZTSDK.getInstance().getUToken().getUsername();
				String agentId = CommonFunctionUtils.getAgentId(getActivity());

				mProgressdialog = new CustProgressDialog(getActivity(), R.style.belnemex_LoginDialog,
						getString(R.string.belnemex_is_loading));
				mProgressdialog.show();
				mAsyncTask = new AsyncTask<String, Integer, JSONObject>() {

					@Override
					protected JSONObject doInBackground(String... args) {

						return payControl.getAlipayId(args[0],
								args[1], args[2], args[3], args[4]);
					}

					@Override
					protected void onPostExecute(JSONObject result) {

						tvPayAlipay.setEnabled(true);
						try {
							// callback_type alipay_sdk pays in-app with request code 9001.
							// alipay_wap and alipay_wap_original open the order string as a URL in
							// H5PayDemoActivity for result 1111. A ret other than "1" shows the
							// server message and sends -79, which fails the payment and closes the
							// panel.
							if (result.getString("ret").equals("1") ) {
								if (result.getString("callback_type").equals("alipay_sdk")) {
									payControl.alipay(9001, result.getString("orderString"));
								}else if (result.getString("callback_type").equals("alipay_wap")||result.getString("callback_type").equals("alipay_wap_original")) {
									Intent intent = new Intent(getActivity(), H5PayDemoActivity.class);
									intent.putExtra("url", result.getString("orderString"));
									startActivityForResult(intent, 1111);
								}

							}else {
								Toast.makeText(getActivity(),result.getString("msg"),Toast.LENGTH_SHORT).show();
								mHandler.sendEmptyMessage(-79);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-79);
						}
						super.onPostExecute(result);
					}
				};
				String[] params = {mPayPamams.getServerId(), mPayPamams.getPrice()+"", userName, agentId, mPayPamams.getOrderID()};
				mAsyncTask.execute(params);
			}
			if (v == tvPayWexin) {
				// Only the presence of package com.tencent.mm is checked; without it nothing is
				// requested.
				if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
					Toast.makeText(getActivity(), "您尚未安装微信，请安装后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				String userName = ZTSDK.getInstance().getUToken().getUsername();
				String agentId = CommonFunctionUtils.getAgentId(getActivity());

				// Disabled until the server answers, so a second tap cannot place a duplicate
				// order.
				tvPayWexin.setEnabled(false);

				mProgressdialog = new CustProgressDialog(getActivity(), R.style.belnemex_LoginDialog,
						getString(R.string.belnemex_is_loading));
				mProgressdialog.show();
				// GET to the pay endpoint with do=wx_android. The response's callback_type picks
				// one of six flows; an unknown type does nothing more.
				ZtHttpUtils.getInstance().get()
						.url(BaseService.BASE_PAY_URL)
						.addDo("wx_android")
						.addParams("payversion",String.valueOf(116))
						.addParams("paymoney",String.valueOf(mPayPamams.getPrice()))
						.addParams("serverid",mPayPamams.getServerId())
						.addParams("username",userName)
						.addParams("agentid",agentId)
						.addParams("ext",mPayPamams.getOrderID())
						.build()
						.executeUnionId(new StringCallback() {

							@Override
							public void onResult(String result) {
								tvPayWexin.setEnabled(true);
								if (!TextUtils.isEmpty(result)) {
									try {
										final JSONObject jsonObject = new JSONObject(result);
										if (jsonObject.getInt("ret") == 1) {

//							callback_type 回调的类型，wx_wap是H5,wx_sdk是SDK版本
											if (jsonObject.getString("callback_type").equals("wx_wap")) {
												// The WebView is created once and reused, and
												// onDestroyView clears it. It is not added to any
												// layout here; it only loads the pay page so
												// SampleWebViewClient can catch the weixin:
												// redirect.
												if (mWeb_Recharge == null) {
													mWeb_Recharge = new WebView(getActivity());
												}
												Map<String, String> extraHeaders = new HashMap<String, String>();
												if (jsonObject.has("referer")) {
													String referer = jsonObject.getString("referer");
													if ("4.4.3".equals(android.os.Build.VERSION.RELEASE) || "4.4.4".equals(android.os.Build.VERSION.RELEASE)) {
														extraHeaders.put("Referer ", referer);
													}
													extraHeaders.put("Referer", referer);
												}
												mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
												mWeb_Recharge.getSettings()
														.setJavaScriptCanOpenWindowsAutomatically(true);
												mWeb_Recharge.getSettings()
														.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
												mWeb_Recharge.getSettings().setDomStorageEnabled(true); // 是否存储到本地化
												// The load starts before the JS bridge and client
												// are attached on the following lines.
												mWeb_Recharge.loadUrl(jsonObject.getString("pay_url"), extraHeaders);
												mWeb_Recharge.addJavascriptInterface(
														new JavascriptInterfaces(getActivity()), "imagelistner");
												mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
											}else if (jsonObject.getString("callback_type").equals("wx_wft_sdk")){
												CommonFunctionUtils.cancelDialog(mProgressdialog);
												RequestMsg msg = new RequestMsg();
												//订单总金额，单位为分
												msg.setMoney(mPayPamams.getPrice()*100);// 分为单位

												msg.setTokenId(jsonObject.getString("token_id"));
												/**
												 * 商家平台定单流水号
												 */
												msg.setOutTradeNo(jsonObject.getString("orderid"));

                                                /**
                                                 * 支付类型：微信 H5
                                                 */

												msg.setTradeType(MainApplication.PAY_WX_WAP);

												PayPlugin.unifiedH5Pay(getActivity(), msg);
											} else if (jsonObject.getString("callback_type").equals("wx_zwx_sdk")){
												// These values are kept for onResume, which queries
												// this order's state after the user comes back from
												// the payment view.
												isPaying = true;
												prepay_url = jsonObject.getString("pay_url");
												prepay_id = jsonObject.getString("token_id");

												String url = jsonObject.getString("pay_url")+"&type=android";
												WebViewManager webViewManager = new WebViewManager(getActivity(),false,new WebViewManager.StartPayStateListener() {
													@Override
													public void getStartPay(String s) {
														Log.e("belnemex",""+s);
													}
												});
												webViewManager.showWeiXinView(url);
											}else if (jsonObject.getString("callback_type").equals("wx_heepay_sdk")){
												Activity activity = getActivity();
												// The plugin takes one comma-joined string:
												// token_id, agent_id, agent_bill_id and the fixed
												// value 30, in that order.
												HeepayPlugin.pay(activity, jsonObject.getString("token_id") + "," + jsonObject.getString("agent_id") + "," + jsonObject.getString("agent_bill_id") + ",30");
											}else if (jsonObject.getString("callback_type").equals("wx_sdk")){
												CommonFunctionUtils.cancelDialog(mProgressdialog);
												// The fields of sdk_arr map one-to-one onto the
												// PayReq fields, with str_package going to
												// packageValue. The host activity finishes right
												// after the request is sent.
												JSONObject sdk_arr = jsonObject.getJSONObject("sdk_arr");
												if (sdk_arr != null) {
													IWXAPI api = WXAPIFactory.createWXAPI(getActivity(),sdk_arr.getString("appid"));
													PayReq req = new PayReq();
													req.appId = sdk_arr.getString("appid");
													req.partnerId = sdk_arr.getString("partnerid");
													req.prepayId = sdk_arr.getString("prepayid");
													req.nonceStr = sdk_arr.getString("noncestr");
													req.timeStamp = sdk_arr.getString("timestamp");
													req.packageValue = sdk_arr.getString("str_package");
													req.sign = sdk_arr.getString("sign");
													api.sendReq(req);
													getActivity().finish();
												}
											}else if (jsonObject.getString("callback_type").equals("wx_wft_applets")){
												RequestMsg msg = new RequestMsg();
												msg.setTokenId(jsonObject.getString("token_id"));
												msg.setAppId(jsonObject.getString("appid"));
												//拉起的小程序用户名ID
												msg.setMiniProgramId(jsonObject.getString("applets_id"));
												// 0-正式版  1-测试版  2-体验版
												msg.setMiniProgramType(0);
												msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
												PayPlugin.unifiedH5Pay(getActivity(), msg);
											}
										}else {

											// The toast runs through runOnUiThread, so it works
											// whichever thread delivers the callback.
											if (jsonObject.getString("msg") != null){
												getActivity().runOnUiThread(new Runnable() {
													@Override
													public void run() {
														try {
															Toast.makeText(getActivity(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});

											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										mHandler.sendEmptyMessage(-79);
									}
								}
							}
						});

			}
			// UnionPay path: same background order request and param order as Alipay, but through
			// getUpmpOrderInfo.
			if (v == tvPayYinLian) {

				Log.e("belnemex","upmp");
				String userName = ZTSDK.getInstance().getUToken().getUsername();
				String agentId = CommonFunctionUtils.getAgentId(getActivity());
				final ZtControlAllPay payControl = new ZtControlAllPay(getActivity(), mHandler);
				mProgressdialog = new CustProgressDialog(getActivity(), R.style.belnemex_LoginDialog,
						getString(R.string.belnemex_is_loading));

				mProgressdialog.show();
				tvPayYinLian.setEnabled(false);
				mAsyncTaskUpmp = new AsyncTask<String, Integer, AlipayOrderResult>() {
					@Override
					protected AlipayOrderResult doInBackground(String... args) {
						AlipayOrderResult result = payControl.getUpmpOrderInfo(args[0],
								args[1], args[2], args[3], args[4]);
						Log.e("belnemex","upmp doInBackground result : "+result);
						if (result != null){
							System.out.println("alipay result:"+result.getOrderid());
						}
						return result;
					}

					@Override
					protected void onPostExecute(AlipayOrderResult result) {
						tvPayYinLian.setEnabled(true);

						// An order counts only when the result, its msg and its orderid are all
						// non-null and ret is not -100. An orderid of "-1" sends -79. A valid one
						// starts the plugin with request code 9001 and sets isYinlianPaying, so
						// onResume closes the panel when the user returns. Rejected orders finish
						// the host activity and show the server message, or a default message if
						// there is none.
						if (result != null && result.getMsg() != null && result.getOrderid() != null && !(result.getRet() == -100)) {
							if (!result.getOrderid().equals("-1")) {
								payControl.setAlipayId(result.getOrderid());
								payControl.upmpPay(getActivity(), 9001);
								isYinlianPaying = true;
							} else {
								mHandler.sendEmptyMessage(-79);
							}
							super.onPostExecute(result);
						}else {
							getActivity().finish();
							if (result != null && !TextUtils.isEmpty(result.getMsg())){
								Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(getActivity(), "提交数据失败，请重新下单", Toast.LENGTH_SHORT).show();
							}

						}

					}

				};

				String[] params = {mPayPamams.getServerId(), mPayPamams.getPrice()+"", userName, agentId, mPayPamams.getOrderID()};
				mAsyncTaskUpmp.execute(params);
			}
		}
	}

	/**
	 * Catches the first weixin: URL, whether it arrives as a redirect or a page start, and sends
	 * it to the system so the payment app opens. isWxPaying blocks later copies. Every other URL
	 * gets the default WebViewClient handling.
	 */
	private class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.i("belnemex", "shouldOverrideUrlLoading url : " + url);
			boolean ret = false;
			if ((url.startsWith("weixin:")) && !isWxPaying) {

				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isWxPaying = true;
				ret = true;
			} else {
				Log.i("belnemex", "wx times :" + mCnt);
				ret = super.shouldOverrideUrlLoading(view, url);
			}

			return ret;
		}

		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			Log.i("belnemex", "onPageStarted url : " + url);
			super.onPageStarted(view, url, favicon);
			if ((url.startsWith("weixin:")) && !isWxPaying) {

				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isWxPaying = true;
			}

		}

		/**
		 * Cancelling here stops the load of any page whose certificate fails, so that page never
		 * reaches its weixin: redirect.
		 */
		public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler,
				android.net.http.SslError error) {

			handler.cancel();
		}

		/**
		 * After each page, injects a script that binds the first anchor's click to the
		 * imagelistner bridge. If the page has no anchor, objs[0] is undefined and the script
		 * fails inside the page, not in Java.
		 */
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			openImage();
		}

	}

	public class JavascriptInterfaces {
		private Context context;

		public JavascriptInterfaces(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {

		}

	}

	private void openImage() {

		mWeb_Recharge.loadUrl(
				"javascript:(function(){" + "var objs = document.getElementsByTagName(\"a\");" + "objs[0].onclick=function(){"
						+ "window.imagelistner.openImage(this.src);  " + "}" + "})()");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroying and nulling the WebView means the next wx_wap payment builds a new one.
		if (mWeb_Recharge != null) {
			mWeb_Recharge.removeAllViews();
			mWeb_Recharge.destroy();
			mWeb_Recharge = null;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		Log.i("belnemex","pay onResume");
		// The flags are checked in this order and only the first one set is handled; each is
		// cleared so the next resume does not act again.
		if (isWxPaying){
			isWxPaying = false;
			layout.closeLayout();
		}else if (isYinlianPaying){
			isYinlianPaying = false;
			layout.closeLayout();
		}else if (isPaying){
			CommonFunctionUtils.cancelDialog(mProgressdialog);
			CheckOderManager checkOderManager = new CheckOderManager();
			// Queries the stored order and maps its state to a pay result: SUCCESS gives 10 and
			// finishes the host activity, NOTPAY gives 33, and CLOSED, PAYERROR or anything else
			// gives 11. The panel closes only on success.
			checkOderManager.checkState(getActivity(), prepay_url, prepay_id, new CheckOderManager.QueryPayListener() {
				@Override
				public void getPayState(String s) {
					String msg = "";
					if ("SUCCESS".equalsIgnoreCase(s)) {//判断支付结果

						msg = "支付成功";
						ZtAPI.getInstance().getPayResultListener().onPayResult(10);
						getActivity().finish();

					} else if ("NOTPAY".equalsIgnoreCase(s)) {
						msg = "支付取消";
						ZtAPI.getInstance().getPayResultListener().onPayResult(33);
					} else if ("CLOSED".equalsIgnoreCase(s)) {
						ZtAPI.getInstance().getPayResultListener().onPayResult(11);
						msg = "已关闭";
					} else if ("PAYERROR".equalsIgnoreCase(s)) {
						msg = "支付失败";
						ZtAPI.getInstance().getPayResultListener().onPayResult(11);
					}else {
						msg = "支付失败";
						ZtAPI.getInstance().getPayResultListener().onPayResult(11);
					}
					isPaying = false;
					final String finalMsg = msg;

					Toast.makeText(getActivity(), finalMsg, Toast.LENGTH_SHORT).show();

					if (finalMsg.equalsIgnoreCase("支付成功")) {
						layout.closeLayout();
					}
				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("belnemex","pay onDestroy");
	}
}
