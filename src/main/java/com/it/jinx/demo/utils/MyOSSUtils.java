package com.it.jinx.demo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.UploadImg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads a picked picture or video to the object storage (Aliyun OSS, through its Android SDK and
 * NetworkConst.oss) and hands its public URL to the screens as an EventBus UploadImg{url, type}
 * (type 0 picture, 1 video). A failed upload shows "上传失败，请重试" and closes the progress dialog.
 * <p>
 * Where the storage is: each setting is read from the pref of that name, else the system property,
 * else the default:
 * <ul>
 * <li>endpoint: pref OSS_ENDPOINT, property oss.endpoint, default the server address Net.BASE_URL
 * (the ERP stand-in keeps the objects itself; any endpoint but Aliyun's own *.aliyuncs.com hosts is
 * addressed path-style, ENDPOINT/BUCKET/KEY, which is also the URL handed to the screens);</li>
 * <li>bucket: OSS_BUCKET, oss.bucket, default "jinx-live";</li>
 * <li>access key: OSS_ACCESS_KEY_ID / OSS_ACCESS_KEY_SECRET, oss.accessKeyId / oss.accessKeySecret,
 * no default: the app holds no key (the tests set the stand-in's pair as properties).</li>
 * </ul>
 * The client is made by client(context) (which the Application may call at start), and made again
 * when the endpoint setting changes (another server chosen in NetSetActivity).
 */
public class MyOSSUtils {
    public static final String DEFAULT_BUCKET = "jinx-live";

    private static MyOSSUtils instance;
    /** The endpoint NetworkConst.oss was made for. */
    private static String madeFor;

    public static synchronized MyOSSUtils getInstance() {
        if (instance == null) instance = new MyOSSUtils();
        return instance;
    }

    private static String setting(String pref, String property, String otherwise) {
        String value = "";
        try {
            value = PrefUtil.getString(pref, "");
        } catch (RuntimeException e) {
            // prefs not set up (no Application yet): the property or the default applies
        }
        if (value == null || value.trim().isEmpty()) value = System.getProperty(property, "");
        return value == null || value.trim().isEmpty() ? otherwise : value.trim();
    }

    public static String endpoint() {
        String endpoint = setting("OSS_ENDPOINT", "oss.endpoint", Net.BASE_URL);
        return endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
    }

    public static String bucket() {
        return setting("OSS_BUCKET", "oss.bucket", DEFAULT_BUCKET);
    }

    /** The OSS client for the endpoint now set (NetworkConst.oss), made when missing or stale. */
    @SuppressWarnings("deprecation")
    public static synchronized OSS client(Context context) {
        String endpoint = endpoint();
        if (NetworkConst.oss == null || !endpoint.equals(madeFor)) {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(60 * 1000);
            conf.setMaxErrorRetry(1);
            conf.setHttpDnsEnable(false);
            // Aliyun's own hosts name the bucket in the host. Any other server (the stand-in) gets it in
            // the path: the SDK would take another host name for a domain bound to one bucket (no
            // bucket in the URL at all) unless the host is excluded from that.
            String host = Uri.parse(endpoint).getHost();
            boolean aliyun = host != null && host.endsWith(".aliyuncs.com");
            conf.setPathStyleAccessEnable(!aliyun);
            if (!aliyun && host != null) conf.setCustomCnameExcludeList(Collections.singletonList(host));
            NetworkConst.oss = new OSSClient(context.getApplicationContext(), endpoint,
                    new OSSPlainTextAKSKCredentialProvider(
                            setting("OSS_ACCESS_KEY_ID", "oss.accessKeyId", ""),
                            setting("OSS_ACCESS_KEY_SECRET", "oss.accessKeySecret", "")),
                    conf);
            madeFor = endpoint;
        }
        return NetworkConst.oss;
    }

    /**
     * Uploads one file under folder/yyyyMMdd/ and posts its UploadImg. Blocks while uploading: call
     * it off the main thread. waterMark: the picture gets the time written in its corner first.
     */
    public void upImagePart(final Context context, String folder, String localPath, boolean waterMark) {
        try {
            File file = localPath == null ? null : new File(localPath);
            if (file == null || !file.isFile()) throw new IllegalArgumentException("没有文件: " + localPath);
            boolean video = JXUtils.isVideo(localPath);
            if (waterMark && !video) file = waterMark(context, file);
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : ".jpg";
            String key = (folder == null || folder.isEmpty() ? "upload" : folder) + "/"
                    + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + "/"
                    + UUID.randomUUID().toString().replace("-", "") + ext;
            OSS oss = client(context);
            String bucket = bucket();
            oss.putObject(new PutObjectRequest(bucket, key, file.getPath()));
            UploadImg done = new UploadImg();
            done.setUrl(oss.presignPublicObjectURL(bucket, key));
            done.setType(video ? 1 : 0);
            EventBus.getDefault().post(done);
        } catch (Exception e) {
            JXUtils.mLog("上传失败：" + e);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PromptManager.closeProgressDialog();
                    Toast.makeText(context.getApplicationContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** The picture with the time written in its lower right corner (a JPEG in the cache), or the file itself if it can't be read. */
    private static File waterMark(Context context, File picture) {
        try {
            Bitmap source = BitmapFactory.decodeFile(picture.getPath());
            if (source == null) return picture;
            Bitmap marked = source.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(marked);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            paint.setTextSize(Math.max(16, marked.getWidth() / 24f));
            paint.setTextAlign(Paint.Align.RIGHT);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            canvas.drawText(time, marked.getWidth() - paint.getTextSize() / 2, marked.getHeight() - paint.getTextSize() / 2, paint);
            File out = new File(context.getCacheDir(), "mark_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                marked.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            return out;
        } catch (Exception e) {
            JXUtils.mLog("水印失败：" + e);
            return picture;
        }
    }
}
