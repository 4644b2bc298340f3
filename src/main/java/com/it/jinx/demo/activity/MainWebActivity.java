package com.it.jinx.demo.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.JSInterface;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.BatJson;
import com.it.jinx.demo.model.LoginOut;
import com.it.jinx.demo.model.PushBean;
import com.it.jinx.demo.model.SaveImg;
import com.it.jinx.demo.model.UploadImg;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.MyOSSUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.zxing.android.CaptureActivity;
import com.tencent.smtt.sdk.WebView;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import camera.PreviewCamera;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The main screen after login: the H5 workspace at Net.H5_MAIN, with the bridge JSInterface added
 * to its WebView under the name BRIDGE ("android"). The page's photo, scan, video and save-image
 * calls land here, and the results go back to the page by calling its functions (each with string
 * arguments; a function the page lacks is skipped):
 * onScanCode(code), onImages(urlsJsonArray, json), onImageSaved(path), onBatJson(body),
 * onPushMessage(pushJson).
 */
@RuntimePermissions
public class MainWebActivity extends BaseActivity {
    /** The name the page finds the bridge under: window.android. */
    public static final String BRIDGE = "android";
    static final int REQUEST_SCAN = 104;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The main screen now shown (the bridge's static calls reach it). */
    private static MainWebActivity current;

    private WebView webView;
    private Context context;
    private long backTime = 0;
    /** showCamera's count and json, kept over the permission request and the pick. */
    private int maxCount = 1;
    private String cameraJson;
    /** Uploads under way for the page, and the URLs back so far. */
    private int uploading;
    private final List<String> uploaded = new ArrayList<>();
    private String saveUrl;
    private Dialog videoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);
        context = this;
        webView = (WebView) findViewById(R.id.wb);
        JXUtils.setH5Local(webView.getSettings(), this);
        webView.addJavascriptInterface(new JSInterface(this), BRIDGE);
        // One main screen at a time: a new login replaces the one left below the login screen.
        if (current != null && current != this) current.finish();
        current = this;
        EventBus.getDefault().register(this);
        mLog("打开页面===" + Net.H5_MAIN);
        webView.loadUrl(Net.H5_MAIN);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (current == this) current = null;
        if (videoDialog != null) videoDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            long nowTime = System.currentTimeMillis();
            if (nowTime - backTime > 2000) {
                tip("再按一次退出程序");
                backTime = nowTime;
                return true;
            }
            backTime = 0;
            NetworkConst.appManager.AppExit(context);
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Calls a function of the page with string arguments, on the main thread. */
    void callPage(String function, String... args) {
        StringBuilder call = new StringBuilder("window.").append(function).append(" && window.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) call.append(',');
            call.append(JSONObject.quote(args[i] == null ? "" : args[i]));
        }
        final String script = call.append(')').toString();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mLog("H5回调: " + script);
                webView.evaluateJavascript(script, null);
            }
        });
    }

    // ---- photos and barcode scan (JSInterface.showCamera*, scanCode) ----

    /** The page asks for photos (or a scan when NetworkConst.isScan); from any thread. */
    public static void showCamera(int maxCount) {
        showCamera(maxCount, null);
    }

    public static void showCamera(final int maxCount, final String json) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                MainWebActivity screen = current;
                if (screen == null) {
                    NetworkConst.isScan = false;
                    return;
                }
                screen.maxCount = Math.max(1, maxCount);
                screen.cameraJson = json;
                MainWebActivityPermissionsDispatcher.requestPerWithCheck(screen);
            }
        });
    }

    /** With camera and storage allowed: the scanner, or the choice of camera or gallery. */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestPer() {
        if (NetworkConst.isScan) {
            if (PrefUtil.getBoolean("ISSCAN", false)) {
                // The Bluetooth scanner gun types into the page itself.
                NetworkConst.isScan = false;
                tip("请使用蓝牙扫码枪扫码");
                return;
            }
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) takePhoto();
                        else pickPhotos();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void deniedPer() {
        NetworkConst.isScan = false;
        tip("需要相机和存储权限");
    }

    /** Denied for good: the app's settings page, where the user can allow them. */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void againPer() {
        NetworkConst.isScan = false;
        tip("请在设置中允许相机和存储权限");
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainWebActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** A photo: the camera's frame, saved as a JPEG and uploaded. */
    private void takePhoto() {
        final List<String> photo = new ArrayList<>();
        PreviewCamera.takeFrame(new PreviewCamera.FrameCallback() {
            @Override
            public void onPreviewFrame(byte[] luminance, int width, int height) {
                int[] pixels = new int[width * height];
                for (int i = 0; i < pixels.length; i++) {
                    int y = luminance[i] & 0xFF;
                    pixels[i] = Color.rgb(y, y, y);
                }
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
                Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    photo.add(file.getPath());
                } catch (Exception e) {
                    mLog("拍照保存失败: " + e);
                }
            }
        });
        if (photo.isEmpty()) {
            tip("拍照失败");
            return;
        }
        upload(photo);
    }

    private void pickPhotos() {
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(maxCount > 1)
                .rememberSelected(false)
                .btnTextColor(Color.WHITE)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#169af3"))
                .needCrop(false)
                .needCamera(false)
                .maxNum(maxCount)
                .build();
        ISNav.getInstance().toListActivity(this, config, NetworkConst.REQUEST_CODE_SELECT_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            NetworkConst.isScan = false;
            String code = data == null ? null : data.getStringExtra(CaptureActivity.CODE);
            if (resultCode == RESULT_OK && code != null) callPage("onScanCode", code);
        } else if (requestCode == NetworkConst.REQUEST_CODE_SELECT_IMG && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            if (paths != null && !paths.isEmpty()) upload(paths);
        }
    }

    /** Uploads the pictures one after another; their URLs reach the page as onImages. */
    private void upload(final List<String> paths) {
        uploading = paths.size();
        uploaded.clear();
        PromptManager.showProgressDialogC(this, "正在上传");
        final String folder = NetworkConst.uploadActivity ? "ACTIVITY" : "H5";
        final boolean waterMark = NetworkConst.isWaterMark;
        NetworkConst.isWaterMark = false; // showCameraWater asks for this one upload only
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) MyOSSUtils.getInstance().upImagePart(context, folder, path, waterMark);
                // Behind the uploads' own events: ends the batch even when one of them failed.
                EventBus.getDefault().post(new UploadsDone());
            }
        }, "h5-upload").start();
    }

    /** The end of a batch of uploads for the page. */
    public static class UploadsDone {
    }

    /** An upload done; only while this screen's own uploads are under way. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImg(UploadImg uploadImg) {
        if (uploading == 0) return;
        uploaded.add(uploadImg.getUrl());
        if (uploaded.size() == uploading) onUploadsDone(null);
    }

    /** The page gets the URLs of the uploads that succeeded (a failure shows its own tip). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadsDone(UploadsDone done) {
        if (uploading == 0) return;
        uploading = 0;
        PromptManager.closeProgressDialog();
        if (!uploaded.isEmpty()) callPage("onImages", JSON.toJSONString(uploaded), cameraJson);
    }

    // ---- video (JSInterface.openVideo) ----

    /** Plays a video URL full screen; from any thread. */
    public static void openVideo(final String url) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) current.playVideo(url);
            }
        });
    }

    private void playVideo(String url) {
        if (videoDialog != null) videoDialog.dismiss();
        final VideoView video = new VideoView(this);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.BLACK);
        frame.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        videoDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        videoDialog.setContentView(frame);
        videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                video.stopPlayback();
            }
        });
        video.setVideoURI(Uri.parse(url));
        video.start();
        videoDialog.show();
    }

    // ---- save image (JSInterface.saveImg posts SaveImg) ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveImg(SaveImg saveImg) {
        if (saveImg.getUrl() == null || saveImg.getUrl().isEmpty()) return;
        saveUrl = saveImg.getUrl();
        MainWebActivityPermissionsDispatcher.saveImgeWithCheck(this);
    }

    /** Downloads saveUrl into the gallery (Pictures/JinX); the page gets onImageSaved(path). */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void saveImge() {
        final String url = saveUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            tip("图片保存失败");
                            return;
                        }
                        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                        tip("图片已保存到相册");
                        callPage("onImageSaved", file.getPath());
                    }
                });
            }
        }, "h5-save-image").start();
    }

    private static File download(String url) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JinX");
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || !name.matches("[\\w.-]+\\.(?i)(jpg|jpeg|png|gif|webp)")) name = "img_" + System.currentTimeMillis() + ".jpg";
        File file = new File(dir, name);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file;
        } catch (Exception e) {
            JXUtils.mLog("保存图片失败: " + e);
            file.delete();
            return null;
        }
    }

    // ---- events for the page ----

    /** A batch capture's server answer (BatCode/HighBat/MirrorBat, started by toBat). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatJson(BatJson batJson) {
        callPage("onBatJson", batJson.getBatJson());
    }

    /** A push message (push.MyIntentService). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushBean(PushBean pushBean) {
        callPage("onPushMessage", JSON.toJSONString(pushBean));
    }

    /** Logged out (LoginController): the login screen replaces this one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(LoginOut loginOut) {
        finish();
    }
}
