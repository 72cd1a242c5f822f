/*
 * Runs one HTTP request described by HttpRequest off the main thread and hands the outcome to a
 * Callback. doGetData first checks connectivity; without a network it shows a toast and passes
 * getErrMsgInner's text to callback.onAfter straight away. Otherwise an AsyncTask shows an
 * optional loading dialog in onPreExecute, performs the inherited callHttpRequestAndResponse in
 * doInBackground, and in onPostExecute routes by status and body. Cancelling the loading dialog
 * reaches onCancel, which cancels the running task.
 */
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
    private HttpRequest httpRequest;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    /**
     * Kept so onCancel can cancel the task; it is set to null after cancelling.
     */
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    public RequestCall(HttpRequest httpRequest, HttpUtility.HttpMethod method) {
        this.httpRequest = httpRequest;
        this.method = method;
    }

    /**
     * If no callback was set earlier, the request still runs but its result is only logged.
     */
    public void execute() {
        doGetData();
    }


    public void execute(Callback callback) {
        this.callback = callback;
        doGetData();
    }

    public void doGetData() {

        // This check runs on the calling thread before any task exists, so on the offline path
        // onAfter is called synchronously.
        if (!CommonFunctionUtils.isNetWorkAvailable(BaseInfo.gContext)) {
            ToastUtils.toastShow(BaseInfo.gContext, "网络错误");
            if (callback != null) {
                // onAfter parses this error text as JSON like a normal response, and falls back to
                // -10086 if that fails.
                callback.onAfter(getErrMsgInner(null), httpRequest.url, httpRequest.mParameters);
            }
        } else {
            postAsyncTask = new AsyncTask<String, Integer, HttpCallResult>() {
                @Override
                protected HttpCallResult doInBackground(String... params) {
                    // Runs on a background thread with charset "utf8" and the method chosen at
                    // construction.
                    HttpCallResult httpCallResult = RequestCall.this.callHttpRequestAndResponse
                            (
                                    httpRequest.url,
                                    "utf8",
                                    httpRequest.mParameters,
                                    method);
                    try {

                        Log.i("yx", "url=" + httpRequest.url);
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
                        // The dialog is closed here for every request whose do parameter is not
                        // reg_msg; without a do key this is skipped and Callback.onAfter closes it
                        // instead.
                        if (httpRequest.params.containsKey("do")
                                && !httpRequest.params.get("do").equals("reg_msg")) {
                            Log.i("yx", "do = " + httpRequest.params.get("do"));
                            LoadingDialog.cancelDialogForLoading();
                        }

                        // With a null result this line throws; the surrounding try swallows it so
                        // the null checks below are still reached.
                        Log.i("yx", "http result = " + httpCallResult.result);
                    } catch (Exception e) {
                    }

                    if (httpCallResult != null) {
                        Log.i("yx", "state = " + httpCallResult.state);
                    }
                    if (httpCallResult != null
                            && !TextUtils.isEmpty(httpCallResult.result)) {
                        // Status 200 passes the body through; 555 passes getErrMsgInner's text and
                        // also toasts it. A non-empty body with any other status reaches no
                        // callback.
                        if (httpCallResult.state == 200) {
                            if (callback != null) {
                                callback.onAfter(httpCallResult.result, httpRequest.url, httpRequest.mParameters);
                            }
                        } else if (httpCallResult.state == 555) {
                            if (callback != null) {
                                callback.onAfter(getErrMsgInner(httpCallResult), httpRequest.url, httpRequest.mParameters);
                                ToastUtils.toastShow(SDK.getInstance().getContext().getApplicationContext(), getErrMsgInner(httpCallResult));
                            }
                        }
                    } else {
                        // A null result or empty body still reaches onAfter, with getErrMsgInner
                        // supplying the text.
                        if (callback != null) {
                            callback.onAfter(getErrMsgInner(httpCallResult), httpRequest.url, httpRequest.mParameters);

                        }
                    }

                    }



                @Override
                protected void onPreExecute() {
                    // Registering this object as the cancel listener ties dismissing the dialog to
                    // onCancel.
                    if (httpRequest.paramsBean.isShowprogressDia()) {
                        Dialog dialog = LoadingDialog.showDialogForLoading(httpRequest.paramsBean.getmActivity(), httpRequest.paramsBean.getDiaMsg(), true);
                        dialog.setOnCancelListener(RequestCall.this);
                    }
                }
            };
            // The single argument is ignored by doInBackground.
            postAsyncTask.execute("");
        }
    }

    public void onCancel(DialogInterface dialog) {
        // Only a task still RUNNING is cancelled; after cancel(true), AsyncTask skips
        // onPostExecute, so the callback receives nothing for that request.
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
