/*
 * Decodes barcodes from camera preview frames with zxing, one frame at a time. onResume asks
 * PreviewCamera for a frame and onPreviewFrame decodes it. A miss schedules nextFrame a second
 * later, and this repeats until a code is read or the screen pauses. Every frame goes through one
 * shared MultiFormatReader, whose state is reset after each attempt.
 */
package com.it.jinx.demo.zxing.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.ScanCode;

import org.greenrobot.eventbus.EventBus;

import java.util.EnumMap;
import java.util.Map;

import camera.PreviewCamera;

/**
 * The barcode scanner: decodes the camera's preview frame with zxing. A code read for a stock
 * screen (NetworkConst.isInventory) goes to it as an EventBus ScanCode; every code is also the
 * screen's result (extra CODE), which the H5 page's scan (MainWebActivity) reads. Then the screen
 * closes.
 */
public class CaptureActivity extends BaseActivity implements PreviewCamera.FrameCallback {
    public static final String CODE = "code";
    /**
     * One reader serves every frame; its hints are set once in onCreate, and decodeWithState
     * reuses them on each call.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Asks for the next frame. It is posted with a delay after a miss, so the camera is polled
     * about once a second rather than in a tight loop.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            PreviewCamera.takeFrame(CaptureActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // TRY_HARDER trades decode time for more reliable reads of each frame.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        findViewById(R.id.capture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreviewCamera.takeFrame(this);
    }

    @Override
    protected void onPause() {
        // Drops a pending retry so no frame is requested while the screen is not in front;
        // onResume starts polling again.
        mHandler.removeCallbacks(nextFrame);
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] luminance, int width, int height) {
        String code = decode(luminance, width, height);
        if (code == null) {
            tip("未识别到条码，请对准条码");
            mHandler.postDelayed(nextFrame, 1000);
            return;
        }
        // The flag is cleared before posting, so it covers one scan only. Later scans only return
        // the result unless the flag is set again.
        if (NetworkConst.isInventory) {
            NetworkConst.isInventory = false;
            ScanCode scan = new ScanCode();
            scan.setCode(code);
            EventBus.getDefault().post(scan);
        }
        setResult(RESULT_OK, new Intent().putExtra(CODE, code));
        finish();
    }

    /** The text of the barcode in the frame, or null. */
    String decode(byte[] luminance, int width, int height) {
        // The whole frame is the crop (left 0, top 0, full width and height), not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            // Finding no code in this frame is not an error; null makes onPreviewFrame show a tip
            // and retry.
            return null;
        } finally {
            // Reset runs on success and failure alike, so no state from one frame carries over to
            // the next.
            reader.reset();
        }
    }
}
