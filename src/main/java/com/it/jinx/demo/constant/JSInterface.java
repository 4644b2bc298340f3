/*
 * Exposes native functions to JavaScript in the app's WebView pages, so that a page can open
 * native screens, read session data, start the camera, share a link, dial, send SMS, print over
 * Bluetooth or store its own data. Many calls set static flags or values in NetworkConst just
 * before handing off. For example, uploadActivity, isWaterMark and isScan are set before
 * MainWebActivity.showCamera, and webString is set before the Bluetooth print dialog, so later
 * native code sees what the page asked for. Stored values go through PrefUtil, which is the same
 * store that NetworkConst.saveUser and clearUser write. Several entry points first check
 * JXUtils.isFastRefresh or isFastLongRefresh and do nothing when it returns false.
 */
package com.it.jinx.demo.constant;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.BatCodeActivity;
import com.it.jinx.demo.activity.HighBatActivity;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.activity.MirrorBatActivity;
import com.it.jinx.demo.activity.info.InfoActivity;
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.inventory.MainActivity;
import com.it.jinx.demo.live.LiveAnnounceActivity;
import com.it.jinx.demo.live.anchor.AnchorListActivity;
import com.it.jinx.demo.mirror.MirrorBannerActivity;
import com.it.jinx.demo.model.Device;
import com.it.jinx.demo.model.SaveImg;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.SoundManage;
import com.it.jinx.demo.utils.print.MyPrintUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {

    private Context context;
    private Activity activity;

    /**
     * The context must be an Activity, because it is cast here and then used for Toasts, share
     * sheets and startActivity; passing any other kind of Context throws ClassCastException.
     */
    public JSInterface(Context context) {
        this.context = context;
        activity = (Activity) context;
    }

    public static final String H5_URL = "url";
    public static final String H5_TITLE = "title";

    @JavascriptInterface
    public void toLogin() {
        // Acts only while NetworkConst.MYLOGINOUT is true, which is its initial value, and
        // otherwise ignores the page. The stored session is wiped before LoginActivity starts, so
        // the login screen begins from cleared preferences.
        if (NetworkConst.MYLOGINOUT) {
            showToast("登录已失效，请重新登录");
            NetworkConst.clearUser();
            JXUtils.mLog("H5调用登录");
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void close() {
        Log.e("main", "H5关闭当前");
        NetworkConst.appManager.finishActivity();
    }

    @JavascriptInterface
    public String getToken() {
        // Reads the TOKEN preference that saveUser writes, passing the in-memory
        // NetworkConst.TOKEN as its default.
        String token = PrefUtil.getString("TOKEN", NetworkConst.TOKEN);
        return token;
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Reads the USER preference that saveUser fills from userInfoStr, with the in-memory
        // string as the default.
        String user = PrefUtil.getString("USER", NetworkConst.userInfoStr);
        return user;
    }

    @JavascriptInterface
    public void toInfo() {
        ActivityUtil.start(context, InfoActivity.class, false);
    }

    @JavascriptInterface
    public void toInventory() {
        // The progress dialog is shown only when the guard passes, and before MainActivity is
        // started.
        if (JXUtils.isFastLongRefresh()) {
            PromptManager.showProgressDialogC(context, "进入盘点");
            ActivityUtil.start(context, MainActivity.class, false);
        }
    }

    @JavascriptInterface
    public void toBat(String json) {
        if (JXUtils.isFastLongRefresh()) {
            PromptManager.showProgressDialogC(context, "进入手持拍");
            // BATMODE chooses the reader screen, and every matching branch forwards the page's
            // json unchanged as the JSON extra. A mode that was never set reads as an empty string
            // and, like any unknown text, takes the default branch.
            String mode = PrefUtil.getString("BATMODE", "");
            switch (mode) {
                case "手持拍":
                    JXUtils.mLog("进入手持拍");
                    Intent i = new Intent(activity, BatCodeActivity.class);
                    i.putExtra("JSON", json);
                    activity.startActivity(i);
                    break;
                case "大屏读写器":
                    JXUtils.mLog("进入大屏读写器");
                    Intent mirrorBat = new Intent(activity, MirrorBatActivity.class);
                    mirrorBat.putExtra("JSON", json);
                    activity.startActivity(mirrorBat);
                    break;
                case "高频读写器":
                    JXUtils.mLog("进入高频读写器");
                    Intent intent = new Intent(activity, HighBatActivity.class);
                    intent.putExtra("JSON", json);
                    activity.startActivity(intent);
                    break;
                default:
                    // No reader chosen ("不使用"): no screen opens to close the dialog.
                    PromptManager.closeProgressDialog();
                    break;
            }
        }
    }

    @JavascriptInterface
    public boolean getBatFlag() {
        // NetworkConst.clearUser stores false here, so after logout the page sees false until
        // something sets ISBAT again.
        boolean flag = PrefUtil.getBoolean("ISBAT", false);
        return flag;
    }

    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void openVideo(String url) {
        // Calls are dropped while JXUtils.isFastRefresh() returns false, and playback itself is
        // left to MainWebActivity.
        if (JXUtils.isFastRefresh()) {
            MainWebActivity.openVideo(url);
        }
    }

    @JavascriptInterface
    public void toAnchorList() {
        if (JXUtils.isFastRefresh()) {
            ActivityUtil.start(context, AnchorListActivity.class, false);
        }
    }

    @JavascriptInterface
    public void toAnnpounceList() {
        if (JXUtils.isFastRefresh()) {
            ActivityUtil.start(context, LiveAnnounceActivity.class, false);
        }
    }

    @JavascriptInterface
    public void share_activity(String webJson) {
        String title = "";
        String content = "";
        String url = "";
        String img = "";
        try {
            // Expects an object with title, content and url, plus an optional img. A missing
            // required key makes getString throw, and the catch then replaces all three values
            // with defaults, so a title that was already parsed is discarded. For example,
            // {"title":"A","url":"u"} ends with the default title and an empty url.
            JSONObject jsonObject = new JSONObject(webJson);

            title = jsonObject.getString("title");
            content = jsonObject.getString("content");
            url = jsonObject.getString("url");
            // A missing or empty img leaves img as an empty string, which picks the bundled
            // icon_jinx thumbnail below; any other value is loaded as a remote image.
            if (jsonObject.has("img") && (jsonObject.getString("img") != null) && (!jsonObject.getString("img").equals(""))) {
                img = jsonObject.getString("img");
            } else {
                img = "";
            }

        } catch (JSONException e) {
            title = "示例应用";
            content = "好友分享";
            url = "";
        }
        // The share sheet offers only the WEIXIN and WEIXIN_CIRCLE targets, and the callbacks only
        // log the outcome without reporting anything back to the page.
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        UMImage image = img.equals("") ? new UMImage(context, R.mipmap.icon_jinx)
                : new UMImage(context, img);
        umWeb.setThumb(image);
        umWeb.setDescription(content);
        shareAction.withMedia(umWeb);
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.e("main", "分享成功了");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.e("main", "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.e("main", "取消分享");
            }
        });
        shareAction.open();
    }

    // Input is "title|content|url" or "content|url"
    @JavascriptInterface
    public void share(String web) {
        String title = "";
        String content = "";
        String url = "";

        // The bar is escaped because split takes a regex, and trailing empty parts are dropped.
        // Any count other than 3 takes the two-part branch, so "a|b|c|d" gives content a, url b
        // and the default title.
        String[] split = web.split("\\|");
        if (split.length == 3) {
            title = split[0];
            content = split[1];
            url = split[2];
        } else {
            title = "示例应用";
            content = split[0];
            url = split[1];
        }
        Log.e("main", "H5调用分享活动");
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        // Unlike share_activity, this always uses the bundled icon as the thumbnail.
        UMImage image = new UMImage(context, R.mipmap.icon_jinx);
        umWeb.setThumb(image);
        umWeb.setDescription(content);
        shareAction.withMedia(umWeb);
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.e("main", "分享成功了");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.e("main", "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.e("main", "取消分享");
            }
        });
        shareAction.open();

    }

    @JavascriptInterface
    public void showCamera() {
        if (JXUtils.isFastRefresh()) {
            // Both shared flags are reset first, so flags left set by an earlier
            // showCameraActivity or showCameraWater call do not carry over to this capture.
            NetworkConst.uploadActivity = false;
            NetworkConst.isWaterMark = false;
            MainWebActivity.showCamera(1);
        }
    }

    /**
     * Same as showCamera(), except the page's num is passed on instead of 1.
     */
    @JavascriptInterface
    public void showCamera(int num) {
        if (JXUtils.isFastRefresh()) {
            NetworkConst.uploadActivity = false;
            NetworkConst.isWaterMark = false;
            MainWebActivity.showCamera(num);
        }
    }

    @JavascriptInterface
    public void saveImg(String url) {
        JXUtils.mLog("保存图片");
        SaveImg saveImg = new SaveImg();
        saveImg.setUrl(url);
        // Only posts a SaveImg event carrying the url on the default EventBus; the saving is done
        // by whatever subscribes to SaveImg.
        EventBus.getDefault().post(saveImg);
    }

    @JavascriptInterface
    public void showCameraWater() {
        if (JXUtils.isFastRefresh()) {
            NetworkConst.uploadActivity = false;
            // Same as showCamera(), except isWaterMark is set to true.
            NetworkConst.isWaterMark = true;
            MainWebActivity.showCamera(1);
        }
    }

    @JavascriptInterface
    public void showCamera(int num, String json) {
        if (JXUtils.isFastRefresh()) {
            // This overload resets only uploadActivity, so isWaterMark keeps whatever value the
            // last camera call left.
            NetworkConst.uploadActivity = false;
            MainWebActivity.showCamera(num, json);
        }
    }

    @JavascriptInterface
    public void showCameraActivity() {
        // There is no fast-refresh guard here, isWaterMark is left untouched, and uploadActivity
        // is set to true rather than false.
        NetworkConst.uploadActivity = true;
        MainWebActivity.showCamera(1);
    }

    @JavascriptInterface
    public void showCameraActivity(int num) {
        NetworkConst.uploadActivity = true;
        MainWebActivity.showCamera(num);
    }

    @JavascriptInterface
    public void callPhone(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void sendMsg(String numbers, String msg) {
        // numbers goes into the smsto URI as given, and the sms_body extra prefills the message
        // text.
        Uri smsToUri = Uri.parse("smsto:" + numbers);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void voice() {
        SoundManage.play("success.mp3", context);
    }

    @JavascriptInterface
    public void clearClipboard() {
        // getSystemService can return null, hence the check. Any exception while rewriting the
        // clip is logged and swallowed, so the page never sees an error.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            try {
                ClipData clipData2 = cm.getPrimaryClip();
                cm.setPrimaryClip(clipData2);
                cm.setText(null);
            } catch (Exception e) {
                JXUtils.mLog("清除失败==" + e.toString());
            }
        }
    }

    public static String commitBase64(File file) {
        return JXUtils.fileToBase64(file);
    }

    @JavascriptInterface
    public void scanCode() {
        if (JXUtils.isFastRefresh()) {
            // isScan is set to true here but never cleared, so it stays true until other code
            // resets it.
            NetworkConst.isScan = true;
            MainWebActivity.showCamera(1);
        }
    }

    @JavascriptInterface
    public void toMirror() {
        if (JXUtils.isFastRefresh())
            ActivityUtil.start(activity, MirrorBannerActivity.class, false);
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // The Device is filled from JXUtils and serialized with fastjson, so the page receives a
        // JSON string holding the model, MAC address and IP address.
        Device d = new Device();
        d.setPhone(JXUtils.getSystemModel());
        d.setMacAddress(JXUtils.getNewMac());
        d.setIpAddress(JXUtils.getIpAddress());
        String deviceInfo = JSON.toJSONString(d);
        return deviceInfo;
    }

    //保存WEB_JSON
    @JavascriptInterface
    public void saveWebJson(String key, String webJson) {
        // The page chooses the key freely. These entries share one preference store with the
        // session keys that NetworkConst writes, so reusing a name such as TOKEN reads or replaces
        // that entry.
        PrefUtil.putString(key, webJson);
    }

    //获取WEB_JSON
    @JavascriptInterface
    public String getWebJson(String key) {
        String web_json = PrefUtil.getString(key, "");
        return web_json;
    }

    @JavascriptInterface
    public boolean getBTPrint() {
        boolean flag = PrefUtil.getBoolean("ISPRINT", false);
        return flag;
    }

    @JavascriptInterface
    public void BTprint(String WEB_JSON, String MAC_ADDRESS) {
        // When the adapter is off, this call only asks for it to be enabled and then returns, so
        // the page must call again once Bluetooth is on to reach the print dialog.
        if (JXUtils.isFastLongRefresh()) {
            BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
            if (ad.isEnabled() == false) {
                ad.enable();
            } else {
                // WEB_JSON is put into the shared NetworkConst.webString before MyPrintUtils is
                // created, so it is already set when the dialog opens.
                NetworkConst.webString = WEB_JSON;
                new MyPrintUtils(activity, MAC_ADDRESS).showBT();
            }
        }
    }
}
