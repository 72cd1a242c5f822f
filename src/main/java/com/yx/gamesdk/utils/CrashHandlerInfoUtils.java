/*
 * Installs itself as the default uncaught-exception handler. When a thread dies, it writes the
 * stack trace and a timestamp to the SDK preferences file, then passes the exception on to
 * whatever handler was installed before it. getCrashHandlerInfo reads the stored trace back and
 * delCrashHandlerInfo clears it, both through SPUtils on the same file.
 */
package com.yx.gamesdk.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃信息: 崩溃时保存, 下次启动时上报
 */
public class CrashHandlerInfoUtils implements Thread.UncaughtExceptionHandler {
    private static final String KEY_INFO = "ERRORLOGINFO";
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandlerInfoUtils(Context context) {
        // The application context is kept so the handler, which lives for the whole process, holds
        // no Activity.
        mContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 安装崩溃处理
     */
    public static void init(Context context) {
        // The instanceof check keeps repeated init calls from chaining the handler onto itself.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandlerInfoUtils)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandlerInfoUtils(context));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        // commit writes synchronously, so the trace reaches disk before the previous handler is
        // invoked.
        mContext.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_INFO, sw.toString())
                .putString("ERRORLOGTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .commit();
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    public static String getCrashHandlerInfo(Context context) {
        return (String) SPUtils.get(context, KEY_INFO, "");
    }

    public static void delCrashHandlerInfo(Context context) {
        // Clearing stores "", the same value getCrashHandlerInfo returns when nothing was saved.
        SPUtils.put(context, KEY_INFO, "");
    }
}
