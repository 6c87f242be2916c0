/*
 * Installs a process-wide handler for uncaught exceptions and reports each crash to a server. init
 * records the handler that was the default before it and then puts this singleton in its place. On
 * a crash, collectDeviceInfo writes the stack traces into the shared ExceptionInfo and stores its
 * JSON in info2json, upload2server posts that JSON, and control then passes to the earlier
 * handler. If there was no earlier handler, or the throwable is null, the process waits three
 * seconds and is killed.
 */
package com.obvivex.yokasdk;

import android.content.Context;
import android.util.Log;

import com.obvivex.yokasdk.action.HttpListener;
import com.obvivex.yokasdk.action.HttpUtils;
import com.obvivex.yokasdk.data.ExceptionInfo;
import com.obvivex.yokasdk.utils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    /**
     * The default handler from before init, or null if none was set; crashes are passed on to it
     * after reporting.
     */
    private UncaughtExceptionHandler mDefaultHandler;

    private static CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;

    // 用来存储异常信息
    private ExceptionInfo info;
    /**
     * Written by collectDeviceInfo and read by upload2server, so collecting must run before
     * uploading.
     */
    private String info2json;

    private CrashHandler() {
       info = new ExceptionInfo();
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException runs first because of short-circuit evaluation, so the report is
        // attempted before the previous handler is checked.
        if (handleException(ex) && mDefaultHandler != null) {

            mDefaultHandler.uncaughtException(thread, ex);
        } else {

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid()); //kill当前进程的应用
            System.exit(1); //kill整个应用
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(ex);
        upload2server();//上传异常信息

        return true;
    }

    public void collectDeviceInfo(Throwable ex) {

        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();

        // Appends each cause's own full trace, outermost to innermost, after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = stringWriter.toString();

        info.setData(result);
        info2json = info.info2Json(); //写入错误信息

    }

    private void upload2server() {
       // The callbacks only log the outcome; a failure or timeout does not retry or change the
       // crash handling.
       HttpUtils.sendPostRequest("https://report.example/bfrd/json", info2json, new HttpListener() {
            @Override
            public void onResponse(String response) {
                LogUtils.printDebug(TAG,"response = "+response);
            }

            @Override
            public void onError(String responseText, String code) {
                LogUtils.printDebug(TAG,"error = "+code+":"+responseText);
            }

            @Override
            public void onTimeOut() {

            }
        });
    }
}
