/*
 * Sends messages to Android's logcat and also appends them, with a timestamp, to meslog.log at the
 * root of external storage. The static block opens an appending BufferedWriter over a FileWriter
 * when the class loads. Every level method (i, v, d, w, e) writes to logcat while log is true and
 * to the file while write is true. Any file error turns write off, so later messages reach only
 * logcat. After close() the writers are null, so the next file write fails inside its try and also
 * turns write off.
 */
package com.it.jinx.demo.mirror.mirror_utils;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.it.jinx.demo.utils.JXUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志管理工具<br>
 * 提供写入文件的功能
 *
 * @use Loger.close() <br>
 * Loger.i(msg) Loger.e(TAG, msg) Loger.e(TAG, msg, e) ...
 */
public class Loger {

    /**
     * 日志调试开关(默认开)(写入开关根据打开后的日志文件情况,设置为true，本地创建日志)
     */
    private static boolean log = true;
    /**
     * Gates file output in the level methods; the shown code sets it to false on failures and
     * never back to true.
     */
    private static boolean write = true;

    /**
     * 默认的TAG
     */
    private static String TAG = "LOGER";
    /**
     * 格式化[时间]+msg
     */
    private static String fmt = "[%s] ";
    private static String df = "yyyy-MM-dd kk:mm:ss";

    /**
     * The path is built once, when the class loads.
     */
    private static File logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/meslog.log");
    private static FileWriter fw;
    private static BufferedWriter bw;
    private static StringWriter sw;
    private static PrintWriter pw;

    static {
        try {
            if (write) {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                if (fw == null) {
                    // The second argument true opens the file in append mode, so entries from
                    // earlier runs are kept.
                    fw = new FileWriter(logFile, true);
                }
                if (bw == null) {
                    bw = new BufferedWriter(fw);
                }
            }
        } catch (Exception ex) {
            JXUtils.mLog(TAG, "初始化日志组建失败 " + ex);
            // If setup fails, file logging is switched off for good, while logcat output goes on.
            write = false;
        }
    }

    /**
     * 写入单条消息
     * @param msg
     */
    public static void write(String msg) {
        String txt = String.format(fmt, DateFormat.format(df, System.currentTimeMillis()).toString()) + msg;
        try {
            // Writes "\n" and then newLine(), so each entry is followed by an empty line in the
            // file.
            bw.write(txt + "\n");
            bw.newLine();
            bw.flush();
            // Flushing after every entry puts it in the file at once, instead of leaving it in the
            // buffer.
            fw.flush();
        } catch (Exception ex) {
            JXUtils.mLog(TAG, "write() " + ex);
            write = false;
        }
    }

    /**
     * 写入 msg + 错误消息
     * @param msg
     * @param e
     */
    public static void write(String msg, Throwable e) {
        // The stack trace is printed into an in-memory StringWriter so that it can be appended to
        // the message text.
        sw = new StringWriter();
        pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String ex = sw.getBuffer().toString();

        // The entry holds the message, then "==>", then the full multi-line stack trace.
        String txt = String.format(fmt, DateFormat.format(df, System.currentTimeMillis()).toString()) + msg + "==>" + ex;
        try {
            bw.write(txt + "\n");
            bw.newLine();
            bw.flush();
            fw.flush();
        } catch (Exception ex2) {
            JXUtils.mLog(TAG, "write() error" + ex2);
            write = false;
        } finally {
            try {
                sw.close();
                pw.close();
            } catch (Exception ex1) {
                JXUtils.mLog(TAG, "write() error" + ex1);
                write = false;
            }
            // The static fields are reset, so close() finds nothing left from this call.
            sw = null;
            pw = null;
        }

    }

    public static void i(String message) {
        i(TAG, message);
    }

    /**
     * The title goes only to logcat; the file entry holds only the message.
     */
    public static void i(String title, String message) {
        if (log)
            Log.i(title, message);
        if (write)
            write(message);
    }

    public static void v(String message) {
        v(TAG, message);
    }

    public static void v(String title, String message) {
        if (log)
            Log.v(title, message);
        if (write)
            write(message);
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String title, String message) {
        if (log)
            Log.d(title, message);
        if (write)
            write(message);
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void w(String title, String message) {
        if (log)
            Log.w(title, message);
        if (write)
            write(message);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String title, String message) {
        if (log)
            Log.e(title, message);
        if (write)
            write(message);
    }

    public static void e(String message, Throwable e) {
        e(TAG, message, e);
    }

    /**
     * Uses the two-argument write, so the file entry also gets the stack trace of e.
     */
    public static void e(String title, String message, Throwable e) {
        if (log)
            Log.e(title, message, e);
        if (write)
            write(message, e);
    }

    /**
     * 释放资源
     */
    public static void close() {
        // Each writer is nulled after it is closed, so a repeated close() skips it.
        try {
            if (fw != null) {
                fw.close();
                fw = null;
            }
            if (bw != null) {
                bw.close();
                bw = null;
            }
            if (sw != null) {
                sw.close();
                sw = null;
            }

            if (pw != null) {
                pw.close();
                pw = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "close() error  ", e);
            write = false;
        }
    }
}
