package com.it.jinx.demo.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers shared by the screens: log, text, clicks, dates, device and EPC.
 */
public class JXUtils {
    private static final String TAG = "JinX";
    private static final long CLICK_GAP = 500;
    private static final long LONG_CLICK_GAP = 1500;
    private static long lastClick = 0;
    private static long lastLongClick = 0;

    public static void mLog(String msg) {
        mLog(TAG, msg);
    }

    public static void mLog(String tag, String msg) {
        if (NetworkConst.logFlag) Log.i(tag, String.valueOf(msg));
    }

    public static String getEditTextStr(EditText et) {
        return et.getText().toString().trim();
    }

    /** True when a click is allowed: the last allowed one was over half a second ago. */
    public static synchronized boolean isFastRefresh() {
        long now = System.currentTimeMillis();
        if (now - lastClick < CLICK_GAP) return false;
        lastClick = now;
        return true;
    }

    /** As isFastRefresh, with a longer gap. */
    public static synchronized boolean isFastLongRefresh() {
        long now = System.currentTimeMillis();
        if (now - lastLongClick < LONG_CLICK_GAP) return false;
        lastLongClick = now;
        return true;
    }

    public static boolean isBtConnect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Restores the server and H5 addresses chosen in NetSetActivity. */
    public static void initNet() {
        Net.BASE_URL = PrefUtil.getString("BASE_URL", Net.BASE_URL);
        Net.H5_MAIN = PrefUtil.getString("H5_MAIN", Net.H5_MAIN);
    }

    public static String getNewMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            mLog("MAC: " + e);
        }
        return "02:00:00:00:00:00";
    }

    public static String getSystemModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            mLog("IP: " + e);
        }
        return "";
    }

    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A reader's EPC hex as the 13-character unique code; blank tags ("E…") stay as read. */
    public static String toEpc(String tag) {
        if (tag == null || tag.startsWith("E")) return tag;
        try {
            return EpcSecretUtil.decodeEpc(tag.toUpperCase());
        } catch (Exception e) {
            return tag;
        }
    }

    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            mLog("base64: " + e);
            return "";
        }
    }

    public static void setH5Local(WebSettings settings, Context context) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
    }

    public static String dateToString(Long millis) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A server date given as epoch milliseconds or as text, shown as date and time. */
    public static String dateToString2(String createDate) {
        if (createDate == null || createDate.equals("null")) return "";
        if (createDate.matches("\\d+")) return dateToString(Long.valueOf(createDate));
        return createDate.length() > 19 ? createDate.substring(0, 19) : createDate;
    }

    public static String dateToString3(Date date) {
        return date == null ? "" : format("yyyy-MM-dd HH:mm").format(date);
    }

    public static String getToady2() {
        return format("yyyy-MM-dd HH:mm").format(new Date());
    }

    public static Date strToDate(String text) {
        try {
            return format("yyyy-MM-dd HH:mm").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isVideo(String url) {
        if (url == null) return false;
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        return path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".mov")
                || path.endsWith(".avi") || path.endsWith(".mkv");
    }

    /** Gives a ListView inside a ScrollView the height of all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }
}
