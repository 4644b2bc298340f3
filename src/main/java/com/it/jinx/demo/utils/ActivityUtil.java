package com.it.jinx.demo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.it.jinx.demo.base.BaseActivity;

/**
 * @Description Activity跳转控制类
 */

public class ActivityUtil {

    public final static String TO="to";

    /**
     * 启动Activity
     * @param context Context
     * @param cls 跳转到的Activity的Class
     * @param finish 是否关闭前一个页面
     */
    public static void start(Context context, Class<? extends BaseActivity> cls, boolean finish){
        Intent intent=new Intent(context,cls);
        context.startActivity(intent);
        // When finish is true, context must be an Activity or the cast throws.
        if(finish)
        ((Activity)context).finish();
    }

    /**
     * 启动Activity,可以传递参数
     * @param context Context
     * @param cls 跳转到的Activity的Class
     * @param finish 是否关闭前一个页面
     * @param extras 参数
     */
    public static void start(Context context, Class<? extends BaseActivity> cls, boolean finish, Object... extras){
        Intent intent=new Intent(context,cls);
        if(extras!=null){
            for (int i = 1; i <= extras.length; i++) {
                // Extras are keyed "to1", "to2", … in argument order. Every value must be a
                // String, or the cast throws.
                intent.putExtra(TO+i,(String)extras[i-1]);
            }
        }
        context.startActivity(intent);
        if(finish)
            ((Activity)context).finish();
    }
}
