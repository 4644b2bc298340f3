/*
 * Static helpers with no fields: a connectivity check, MD5 hex digests, string parsing and
 * padding, hex conversion and validation, a status bar height lookup, a shake animation, blank
 * checks and decimal addition of doubles. Each method stands alone except isNotBlank and add,
 * which rely on isBlank.
 */
package com.it.jinx.demo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.it.jinx.demo.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * <p>检查出网络是否连接</p>
     *
     * @return boolean : true = 已连接
     */
    public static boolean isNetworkConnected(Context context) {
        // The lookup goes through the application context, and a missing manager or no active
        // network counts as disconnected.
        ConnectivityManager manager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 获取md5加密结果
     */
    public static String md5Encrypt(String orgi){
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("md5");
            //通过md5加密获得字节数组
            byte[] b = md.digest(orgi.getBytes());
            //通过原生字节数组来生成信息摘要，转化为hex格式
            StringBuilder str = new StringBuilder();
            for(byte item:b){
                // 整数转成十六进制表示
                String hex=Integer.toHexString(item & 0XFF);
                if(hex.length()==1)
                    str.append("0");
                str.append(hex);
            }
            return str.toString();
        }catch (NoSuchAlgorithmException ex){
            // 异常处理
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 将字符串转化为int数组
     */
    public static int[] toIntArray(String string){
        // Expects a bracketed list such as "[1, 2, 3]": the first and last characters are dropped
        // and the rest is split on comma plus space, giving {1, 2, 3}. With "[]" one empty piece
        // is left and parseInt throws.
        String[] str=string.substring(1,string.length()-1).split(", ");
        int[] arr=new int[str.length];
        for (int j = 0; j < str.length; j++) {
            arr[j] = Integer.parseInt(str[j]);
        }
        return arr;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Activity activity) {
        try {
            // Reads the internal status_bar_height resource id through reflection and resolves it
            // to pixels, and any failure falls back to a fixed 75.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            int statusHeight = activity.getResources().getDimensionPixelSize(x);
            Log.i("StatusHeight", String.valueOf(statusHeight));
            return statusHeight;
        } catch (Exception e) {
            Log.i("StatusHeight", "get status bar height fail");
            e.printStackTrace();
            return 75;
        }
    }

    /**
     * 抖动动画
     */
    public static void startShakeAnim(Context context, View view){
        view.startAnimation(AnimationUtils.loadAnimation(context,R.anim.shake));
    }


    public static boolean isBlank(final Object obj) {
        if (obj == null) {
            return true;
        }
        // A string is blank when it is empty after trimming, and a collection or map when it is
        // empty. Any other non-null type is never blank.
        if (obj instanceof String) {
            return ((String) obj).trim().equals("");
        } else if (obj instanceof Collection) {
            if (((Collection) obj).size() > 0) {
                return false;
            }
        } else if (obj instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) obj;
            if (!map.isEmpty() && map.size() > 0) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public static boolean  isNotBlank(final Object obj){
        return !isBlank(obj);
    }

    /**
     * 在字符串前需提前补0
     */
    public static String insertZero(String str,int length){
        final StringBuilder strBil=new StringBuilder(str);
        // Pads on the left up to the target length, so ("7", 3) gives "007". A string that is
        // already that long or longer is returned unchanged.
        while (strBil.toString().length()<length){
            strBil.insert(0,"0");
        }
        return strBil.toString();
    }

    /**
     * 16进制转字符串
     */
    public static String toString(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i += 2) {
            // Each pair of hex digits becomes one char, so "4142" gives "AB". An odd-length input
            // throws at the last substring.
            sb.append((char) Integer.parseInt(str.substring(i, i + 2), 16));
        }
        return sb.toString();
    }


    /**
     * 验证是否为16进制表示数字
     * @return 是：true,否：false
     */
    public static boolean isHexNumberRex(String str){
        // The + needs at least one digit, so an empty string returns false.
        Pattern p = Pattern.compile("^[A-Fa-f0-9]+$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 删除末尾的0
     */
    public static String delZero(String str){
        // Strips one trailing zero per recursive call: "1.500" gives "1.5", "100" gives "1", and
        // "0" gives an empty string.
        if(str.endsWith("0")){
            return delZero(str.substring(0,str.length()-1));
        }
        return str;
    }

    public static double add(double d1,double d2){
        // The autoboxed doubles are never blank, so this check always passes. The sum uses the
        // decimal string form of each value, then converts back to double.
        if(isNotBlank(d1) && isNotBlank(d2)){
            // For 0.1 and 0.2 the BigDecimal sum is exactly 0.3, which plain double addition does
            // not give.
            final BigDecimal bg1 = BigDecimal.valueOf(d1);
            final BigDecimal bg2 = BigDecimal.valueOf(d2);
            return bg1.add(bg2).doubleValue();
        }
        return 0;
    }


    /**
     * 获取颜色值
     */
    @Deprecated
    public static String convertToColor(int index) throws Exception{
        // Always returns null and never throws the declared exception, and the same holds for the
        // two methods below.
        return null;
    }

    /**
     * 获取尺代码
     */
    @Deprecated
    public static String convertToSize(int index) throws Exception {
        return null;
    }

    /**
     * 获取样式代码
     */
    @Deprecated
    public static String convertToStyle(int index) throws Exception {
    	return null;
    }

}
