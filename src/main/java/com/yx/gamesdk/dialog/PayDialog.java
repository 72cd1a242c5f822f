/*
 * Shows the pending order from ConnectSDK's PayParams in a pay dialog and turns a tap on a pay row
 * into a server order request, then hands the returned data to the WeChat SDK, PayPlugin,
 * MobileSecurePayer or an H5 page in WebReActivity. Outcomes are reported through
 * SDK.getInstance().onResult with 10 for success, 11 for failure and 33 for cancel. They come from
 * three paths: HTTP errors go to payFailDeal, a return from the web page starts a delayed order
 * query, and PayResultEvent arrives over EventBus. initView must load mPayParams before filling
 * the views, and the static Constants.PAYDIALOGSHOWING flag is set on clicks and cleared on
 * dismiss and view destruction.
 */
package com.yx.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yx.alipay.MobileSecurePayer;
import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.AppInfo;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.AliPayParams;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.model.WXOfficPay;
import com.yx.gamesdk.net.model.WftPayBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.pay.PayType;
import com.yx.gamesdk.pay.WebPayUrlBean;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.StringHelper;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.gather.utils.HttpUtils;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class PayDialog extends BaseDialogFragment implements View.OnClickListener {

	private TextView yx_tv_game_name;
	private TextView yx_tv_price;
	private TextView yx_tv_service_name;
	private TextView yx_tv_game_hint;
	private LinearLayout yx_ll_wxpay;
	private LinearLayout yx_ll_zfbpay;
	private LinearLayout yx_ll_yhkpay;
	private PayParams mPayParams;
	private ImageView yx_iv_close_dia;
	private LinearLayout yx_ll_notify;
	private TextView yx_tv_notify_paomadeng;
	private ImageView yx_iv_pay_notify;
	private AnimationDrawable mFrameAnim;
	/**
	 * Last row the user tapped: "wx", "zfb" or "yhk"; starts empty until the first tap.
	 */
	private String payChannel = "";
	/**
	 * Created on the first activity result and reused by later ones, so repeated returns schedule
	 * more tasks on the same Timer.
	 */
	private Timer timer;

	@Override
	public void dismiss() {
		// Every close path runs through here, so the shared showing flag is reset however the
		// dialog ends.
		super.dismiss();
		Constants.PAYDIALOGSHOWING = false;
	}

	@Override
	public String getLayoutId() {
		// Channel "2" gets its own layout; any other channel id, including "1", uses the default
		// one.
		if (BaseInfo.gChannelId.equals("2")) {
			return "yx_dialog_pay_qudao";
		}
		return "yx_dialog_pay";
	}

	@Override
	public void initView(View view) {
		// Cleared at the start of each showing, before the init check, so the static flag starts
		// out false even if the dialog closes at once.
		Constants.ISPAYCALLBACK = false;
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Menu key events are consumed so they do nothing while the dialog is up.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.i("yx", "onkeydown");
					// Back is handled the same way as the close icon: report cancel (33) and
					// dismiss; returning true stops the dialog's default back handling.
					SDK.getInstance().onResult(33, "pay cancel");
					dismiss();
					return true;
				}
				return false;
			}
		});

		// Not initialized yet: start initialization and close the dialog
		if (StringHelper.isBlank(BaseInfo.gAppId)) {
			// With no app id, the dialog starts SDK initialization with the host activity and
			// closes before registering for events or reading pay params.
			AppInfo info = new AppInfo();
			info.setCtx(getActivity());
			ControlCenter.getInstance().inital(info);
			dismiss();
			return;
		}
		// Registration lets onEventMainThread receive PayResultEvent; onDestroyView removes it.
		EventBus.getDefault().register(this);
		// Only the back key or the close icon can cancel; taps outside the window are ignored.
		getDialog().setCanceledOnTouchOutside(false);
		// Must run before the setText calls below, which read mPayParams.
		initData();
		yx_ll_notify = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_notify"));
		// INVISIBLE keeps the notice row's space in the layout while hiding it.
		yx_ll_notify.setVisibility(View.INVISIBLE);
		yx_tv_notify_paomadeng = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_notify"));
		yx_iv_pay_notify = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_pay_notify"));
		mFrameAnim = (AnimationDrawable) getResources().getDrawable(Utils.addRInfo("drawable", "yx_pay_notify_anim"));

		yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
		yx_iv_close_dia.setOnClickListener(this);

		yx_tv_service_name = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_service_name"));
		yx_tv_service_name.setOnClickListener(this);

		yx_tv_game_name = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_game_name"));
		yx_tv_price = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_price"));
		yx_tv_game_hint = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_game_hint"));

		yx_ll_wxpay = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_wxpay"));
		yx_ll_wxpay.setOnClickListener(this);
		yx_ll_zfbpay = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_zfbpay"));
		yx_ll_zfbpay.setOnClickListener(this);
		yx_ll_yhkpay = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_yhkpay"));
		yx_ll_yhkpay.setOnClickListener(this);
		yx_tv_price.setText("\u91d1\u989d\uff1a" + mPayParams.getPrice() + "\u5143");
		yx_tv_service_name.setText("\u3010" + mPayParams.getServerName() + "\u3011- ");
		yx_tv_game_hint.setText(mPayParams.getProductDesc());
		yx_tv_game_name.setText(mPayParams.getRoleName());
		// The bank-card row is always hidden, so its click branch in onClick cannot be reached
		// from this layout.
		yx_ll_yhkpay.setVisibility(View.GONE);
		// Order details are reported once per showing, when the dialog opens.
		LogReportUtils.getDefault().getOrederReport(mPayParams, getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result reaches this code, whatever the request code; it shows a
		// cancellable loading dialog and then starts the order query.
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("yx", "onActivityResult pay");
		LoadingDialog.showDialogForLoading(getActivity(), "\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u4e2d", true);

		// Query the order result shortly after returning from the pay page
		if (timer == null) {
			timer = new Timer();
		}
		// The query runs once, 1000 ms after the return, on the Timer's thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				getOrderResult();
			}
		}, 1000);
	}

	/**
	 * Queries the payment result of the current order.
	 */
	private void getOrderResult() {
			// Any response delivered to onNext counts as paid: the server message is toasted,
			// success (10) is reported and the dialog closes; onError goes to the failure path.
			queryOrder(mPayParams.getOrderID(), new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
				@Override
				protected void onError(int code, String errorMsg) {
					payFailDeal(errorMsg);
				}

				@Override
				protected void onNext(CommenHttpResult result) {
					LoadingDialog.cancelDialogForLoading();
					ToastUtils.toastShow(getActivity(), result.getMsg());
					SDK.getInstance().onResult(10, "pay success");
					dismiss();
				}
			});
	}

	/**
	 * Queries whether order orderId is paid (also after a web pay page of ControlCenter.newPay).
	 */
	public static void queryOrder(String orderId, CallBackAdapter<CommenHttpResult> callBack) {
			// The same millisecond value goes into the time field and the sign, e.g. key "k" with
			// time 1700 signs MD5("k1700"), so the server can check both together.
			long timeSpam = System.currentTimeMillis();
			SDKHttpUtils.getInstance().post().url("http://app.gamepay.example/sdk/pm.php").addDo("Payquery").addParams("time", timeSpam + "")
					.addParams("gmi", BaseInfo.gAppId)
					.addParams("oi", orderId)
					.addParams("sign", MD5.getMD5String(BaseInfo.gAppKey + timeSpam)).build().execute(callBack);
	}

	private void initData() {
		// Reads the params stored in ConnectSDK; all request builders and view texts below read
		// this one object.
		mPayParams = ConnectSDK.getInstance().getPayParams();
	}

	/**
	 * Reports a failed payment and closes the dialog.
	 * @param errorMsg
	 */
	private void payFailDeal(String errorMsg) {
		// Shared failure path for every request in this dialog: closes loading, shows the error
		// text, reports code 11 and dismisses.
		LoadingDialog.cancelDialogForLoading();
		ToastUtils.toastShow(getActivity(), errorMsg);
		SDK.getInstance().onResult(11, "pay fail");
		dismiss();
	}

	private void weChatPay() {

		// Without the WeChat package installed, only a toast is shown; no result is reported and
		// the dialog stays open.
		if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
			ToastUtils.toastShow(getActivity(), "\u60a8\u7684\u624b\u673a\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
		} else if (BaseInfo.gChannelId.equals("1") && !HttpUtils.getBooleanFromMateData(getActivity(), BaseInfo.H5PAY)) {

			// Ask the server which WeChat pay way to use
			SDKHttpUtils.getInstance().post().url("http://app.gamepay.example/sdk/p_change.php").addDo("wx_switch").isShowprogressDia(true, getActivity()).addParams("json", "1").build().execute(new CallBackAdapter<PayType>(PayType.class) {
				@Override
				protected void onError(int code, String errorMsg) {
					payFailDeal(errorMsg);
				}

				@Override
				protected void onNext(PayType result) {

					// An empty pay_do is only logged; the dialog stays open with no result
					// reported.
					if (TextUtils.isEmpty(result.getPay_do())) {
						Log.e("ys", "get do way fail");
					} else {
						Log.i("yx", "\u5fae\u4fe1\u652f\u4ed8\u65b9\u5f0f\uff1a" + result.getPay_do());
						// Each known pay_do value picks one flow; "ipn_sdk" and any unknown value
						// start no request.
						if (result.getPay_do().equals("ipn_sdk")) {
							// nothing to do for this pay way
						} else if (result.getPay_do().equals("wft_sdk")) {
							wftWXPay();
						} else if (result.getPay_do().equals("wx_wap")) {
							webWxPay();
						} else if (result.getPay_do().equals("wx_sdk")) {
							wxOffiPay();
						}
					}
				}
			});
		} else {
			webWxPay();
		}
	}

	/**
	 * WeChat H5 payment.
	 */
	private void webWxPay() {
		// Unlike the SDK flows, this request sends no sign field; the server answers with a pay
		// page URL and an order id.
		SDKHttpUtils.getInstance().postBASE_PAY_URL().addDo("wx_wap").addParams("op", "").addParams("gmi", BaseInfo.gAppId)
				.addParams("oiM", mPayParams.getPrice() + "")
				.addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
				.addParams("urN", SDK.getInstance().getSDKUser().getUsername())
				.addParams("oi", mPayParams.getOrderID()).addParams("time", System.currentTimeMillis() + "")
				.addParams("os", "android").addParams("rli", mPayParams.getRoleId())
				.addParams("rlN", mPayParams.getRoleName())
				.addParams("srvri", mPayParams.getServerId())
				.addParams("srvrN", mPayParams.getServerName())
				.addParams("ext", mPayParams.getExtension())
				.addParams("prdti", mPayParams.getProductId())
				.addParams("prdtN", mPayParams.getProductName())
				.addParams("prdtD", mPayParams.getProductDesc())
				.addParams("lyi", BaseInfo.gChannelId).addParams("lyUri", SDK.getInstance().getSDKUser().getSdkUserID() + "").addParams("ratio", HttpUtils.getIntFromMateData(getActivity(), "YX_RATIO") + "").isShowprogressDia(true, getActivity()).build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
			@Override
			protected void onError(int code, String errorMsg) {
				payFailDeal(errorMsg);
			}

			@Override
			protected void onNext(WebPayUrlBean result) {
				// The server's order id replaces the local one, so the later queryOrder after the
				// web page checks the id the server issued.
				mPayParams.setOrderID(result.getOi());

				Intent intent = new Intent(getActivity(), WebReActivity.class);
				intent.putExtra("bg", "wei");
				intent.putExtra("pay_url", result.getData());
				// Request code 123 brings control back to onActivityResult when WebReActivity
				// finishes.
				startActivityForResult(intent, 123);
			}
		});
	}

	private void wftWXPay() {
		long timeSpam = System.currentTimeMillis();
		// Signed like queryOrder: MD5 of the app key followed by the same timestamp sent as time.
		String sign = MD5.getMD5String(BaseInfo.gAppKey + timeSpam);
		SDKHttpUtils.getInstance().postBASE_PAY_URL().addDo("wft_sdk").addParams("op", "").addParams("time", timeSpam + "")
				.addParams("os", "android").addParams("gmi", BaseInfo.gAppId)
				.addParams("oiM", mPayParams.getPrice() + "")
				.addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
				.addParams("urN", SDK.getInstance().getSDKUser().getUsername())
				.addParams("rli", mPayParams.getRoleId())
				.addParams("rlN", mPayParams.getRoleName())
				.addParams("srvri", mPayParams.getServerId())
				.addParams("srvrN", mPayParams.getServerName())
				.addParams("ext", mPayParams.getExtension())
				.addParams("prdti", mPayParams.getProductId())
				.addParams("prdtN", mPayParams.getProductName())
				.addParams("prdtD", mPayParams.getProductDesc())
				.addParams("lyi", BaseInfo.gChannelId).addParams("lyUri", SDK.getInstance().getSDKUser().getSdkUserID() + "").addParams("ratio", HttpUtils.getIntFromMateData(getActivity(), "YX_RATIO") + "").addParams("sign", sign)
				.isShowprogressDia(true, getActivity()).build().execute(new CallBackAdapter<WftPayBean>(WftPayBean.class) {

			@Override
			protected void onError(int code, String errorMsg) {
				payFailDeal(errorMsg);
			}

			@Override
			protected void onNext(WftPayBean result) {
				RequestMsg requestMsg = new RequestMsg();
				// RequestMsg takes an int amount, so the price is cast; any fractional part is
				// dropped.
				requestMsg.setMoney((int) mPayParams.getPrice());

				Log.e("yx", result.getData().getToken_id() + "---" + result.getData().getOrderid());
				requestMsg.setTokenId(result.getData().getToken_id());

				// The server's order id, not mPayParams' id, is used as the trade number for
				// PayPlugin.
				requestMsg.setOutTradeNo(result.getData().getOrderid());
				requestMsg.setTradeType(MainApplication.PAY_WX_WAP);
				// The dialog is not dismissed here; it stays open while PayPlugin runs its H5
				// flow.
				PayPlugin.unifiedH5Pay(getActivity(), requestMsg);
			}
		});
	}

	/**
	 * Payment through the official WeChat SDK.
	 */
	private void wxOffiPay() {
		SDKHttpUtils.getInstance().postBASE_PAY_URL().addDo("wx_sdk").addParams("op", "").addParams("os", "android").addParams("gmi", BaseInfo.gAppId)
				.addParams("oiM", mPayParams.getPrice() + "")
				.addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
				.addParams("urN", SDK.getInstance().getSDKUser().getUsername())
				.addParams("rli", mPayParams.getRoleId())
				.addParams("rlN", mPayParams.getRoleName())
				.addParams("srvri", mPayParams.getServerId())
				.addParams("srvrN", mPayParams.getServerName())
				.addParams("ext", mPayParams.getExtension())
				.addParams("prdti", mPayParams.getProductId())
				.addParams("prdtN", mPayParams.getProductName())
				.addParams("prdtD", mPayParams.getProductDesc())
				.addParams("lyi", BaseInfo.gChannelId).addParams("lyUri", SDK.getInstance().getSDKUser().getSdkUserID() + "").addParams("ratio", HttpUtils.getIntFromMateData(getActivity(), "YX_RATIO") + "").isShowprogressDia(true, getActivity()).build().execute(new CallBackAdapter<WXOfficPay>(WXOfficPay.class) {
			@Override
			protected void onError(int code, String errorMsg) {
				payFailDeal(errorMsg);
			}

			@Override
			protected void onNext(WXOfficPay result) {
				WXOfficPay.WXPayParams params = result.getData();
				Log.e("yx", "params : " + params);

				// The WeChat app id comes from the server response and is stored globally before
				// the API is registered with it.
				BaseInfo.gWXAppId = params.getAppid();
				IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
				msgApi.registerApp(params.getAppid());

				// Every PayReq field is copied one-to-one from the server's prepay data; the app
				// id, partner id, prepay id, nonce, timestamp, package and sign are all taken from
				// the response.
				PayReq request = new PayReq();
				request.appId = params.getAppid();
				request.partnerId = params.getMch_id();
				request.prepayId = params.getPrepay_id();
				request.nonceStr = params.getNonce_str();
				request.timeStamp = params.getTimestamp();
				request.packageValue = params.getPackagestr();
				request.sign = params.getSign();
				msgApi.sendReq(request);
				// The dialog closes right after sendReq, so the WeChat result is not handled by
				// this dialog's query path.
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Any tap, the close icon included, sets the showing flag; dismiss clears it again.
		Constants.PAYDIALOGSHOWING = true;
		// The branches are separate ifs, but each compares v to a different view, so at most one
		// runs per click.
		if (v == yx_iv_close_dia) {
			// Dismiss runs before cancel (33) is reported, the reverse of the back-key order.
			dismiss();
			SDK.getInstance().onResult(33, "pay cancel");
		}

		if (v == yx_ll_wxpay) {
			payChannel = "wx";
			weChatPay();
		}

		if (v == yx_ll_zfbpay) {
			payChannel = "zfb";
			alipay();
		}
		if (v == yx_ll_yhkpay) {
			payChannel = "yhk";
		}
	}

	private void alipay() {
		long timeSpam = System.currentTimeMillis();
		// Same signing as wftWXPay: MD5 of app key plus the timestamp sent in time.
		String sign = MD5.getMD5String(BaseInfo.gAppKey + timeSpam);
		SDKHttpUtils.getInstance().postBASE_PAY_URL().addDo("ali_sdk").addParams("op", "").addParams("time", timeSpam + "")
				.addParams("os", "android").addParams("gmi", BaseInfo.gAppId)
				.addParams("oiM", mPayParams.getPrice() + "")
				.addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
				.addParams("urN", SDK.getInstance().getSDKUser().getUsername())
				.addParams("rli", mPayParams.getRoleId())
				.addParams("rlN", mPayParams.getRoleName())
				.addParams("srvri", mPayParams.getServerId())
				.addParams("srvrN", mPayParams.getServerName())
				.addParams("ext", mPayParams.getExtension())
				.addParams("prdti", mPayParams.getProductId())
				.addParams("prdtN", mPayParams.getProductName())
				.addParams("prdtD", mPayParams.getProductDesc())
				.addParams("lyi", BaseInfo.gChannelId)
				.addParams("lyUri", SDK.getInstance().getSDKUser().getSdkUserID() + "")
				.addParams("ratio", HttpUtils.getIntFromMateData(getActivity(), "YX_RATIO") + "")
				.addParams("sign", sign)
				.isShowprogressDia(true, getActivity()).build().execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
			@Override
			protected void onError(int code, String errorMsg) {
				LoadingDialog.cancelDialogForLoading();
				payFailDeal(errorMsg);
			}

			@Override
			protected void onNext(AliPayParams result) {
				LoadingDialog.cancelDialogForLoading();
				// Locking BaseInfo.gContext makes this payer start wait for other code that holds
				// a lock on the same object.
				synchronized (BaseInfo.gContext) {
					MobileSecurePayer msp = new MobileSecurePayer();
					msp.pay(result.getData(), getActivity());
					// The dialog closes once the payer is started; it does not wait for the
					// payer's result.
					dismiss();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Also resets the showing flag here, since the view can be destroyed without this dismiss
		// override running.
		EventBus.getDefault().unregister(this);
		Constants.PAYDIALOGSHOWING = false;
	}

	/**
	 * Under greenrobot EventBus naming, this onEventMainThread method receives PayResultEvent on
	 * the main thread.
	 */
	public void onEventMainThread(PayResultEvent event) {
		Log.i("yx", "onEventMainThread - PayResultEvent=" + event.getPayCode());

		String payResult = "";
		// Codes 10, 11 and 33 map to fixed texts; 10033 shows the event's own message; any other
		// code toasts an empty string.
		if (event.getPayCode() == 10) {
			payResult = "\u652f\u4ed8\u6210\u529f";
			dismiss();
		} else if (event.getPayCode() == 11) {
			payResult = "\u652f\u4ed8\u5931\u8d25";
		} else if (event.getPayCode() == 33) {
			payResult = "\u652f\u4ed8\u53d6\u6d88";
		}

		if (event.getPayCode() == 10033) {
			payResult = event.getMsg();
		}
		ToastUtils.toastShow(getActivity(), payResult);
		// Every event closes the dialog, whatever its code.
		dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Size the dialog from the shorter screen side
			if (dm.widthPixels > dm.heightPixels) {
				getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.85));
			} else {
				getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.85));
			}
		}

	}
}
