package com.yx.gamesdk.net.http;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.net.net.HttpCallResult;
import com.yx.gamesdk.net.net.HttpUtility;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener {
    private HttpUtility.HttpMethod method;
    private Callback<?> callback;
    private HttpRequest HttpRequest;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    public RequestCall(HttpRequest HttpRequest, HttpUtility.HttpMethod method) {
        this.HttpRequest = HttpRequest;
        this.method = method;
    }

    public void execute() {
        doGetData();
    }


    public void execute(Callback callback) {
        this.callback = callback;
        doGetData();
    }

    public void doGetData() {

        if (!CommonFunctionUtils.isNetWorkAvailable(BaseInfo.gContext)) {
            ToastUtils.toastShow(BaseInfo.gContext, "网络错误");
            if (callback != null) {
                callback.onAfter(getErrMsgInner(null), HttpRequest.url, HttpRequest.mParameters);
            }
        } else {
            postAsyncTask = new AsyncTask<String, Integer, HttpCallResult>() {
                @Override
                protected HttpCallResult doInBackground(String... params) {
                    HttpCallResult httpCallResult = RequestCall.this.callHttpRequestAndResponse
                            (
                                    HttpRequest.url,
                                    "utf8",
                                    HttpRequest.mParameters,
                                    method);
                    try {

                        Log.i("yx", "url=" + HttpRequest.url);
                    } catch (Exception e) {
                    }
                    if (httpCallResult == null) {
                        return null;
                    }

                    return httpCallResult;
                }

                @Override
                protected void onPostExecute(HttpCallResult httpCallResult) {
                    super.onPostExecute(httpCallResult);
                    try {
                        if (HttpRequest.params.containsKey("do")
                                && !HttpRequest.params.get("do").equals("reg_msg")) {
                            Log.i("yx", "do = " + HttpRequest.params.get("do"));
                            LoadingDialog.cancelDialogForLoading();
                        }

                        Log.i("yx", "http result = " + httpCallResult.result);
                    } catch (Exception e) {
                    }

                    if (httpCallResult != null) {
                        Log.i("yx", "state = " + httpCallResult.state);
                    }
                    if (httpCallResult != null
                            && !TextUtils.isEmpty(httpCallResult.result)) {
                        if (httpCallResult.state == 200) {
                            if (callback != null) {
                                callback.onAfter(httpCallResult.result, HttpRequest.url, HttpRequest.mParameters);
                            }
                        } else if (httpCallResult.state == 555) {
                            if (callback != null) {
                                callback.onAfter(getErrMsgInner(httpCallResult), HttpRequest.url, HttpRequest.mParameters);
                                ToastUtils.toastShow(SDK.getInstance().getContext().getApplicationContext(), getErrMsgInner(httpCallResult));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onAfter(getErrMsgInner(httpCallResult), HttpRequest.url, HttpRequest.mParameters);

                        }
                    }

                    }



                @Override
                protected void onPreExecute() {
                    if (HttpRequest.paramsBean.isShowprogressDia()) {
                        Dialog dialog = LoadingDialog.showDialogForLoading(HttpRequest.paramsBean.getmActivity(), HttpRequest.paramsBean.getDiaMsg(), true);
                        dialog.setOnCancelListener(RequestCall.this);
                    }
                }
            };
            postAsyncTask.execute("");
        }
    }

    public void onCancel(DialogInterface dialog) {
        if (postAsyncTask != null && postAsyncTask.isCancelled() == false
                && postAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            postAsyncTask.cancel(true);
            postAsyncTask = null;
        }
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

}
