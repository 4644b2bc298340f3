package com.it.jinx.demo.mirror;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.comm.callbackimp.CallBack;
import com.comm.callbackimp.MessageRevicer;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.MirrorAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.mirror.mirror_utils.HelpUtil;
import com.it.jinx.demo.model.InsertMirror;
import com.it.jinx.demo.model.MirrorGood;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.img.SmartImageView;
import com.ntzzDecode.MacCmd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The self-service shop of the mirror kiosk, opened from MirrorBannerActivity (extra "FROMPZ":
 * false on a mirror device, whose serial reader the banner has opened in HelpUtil.sp; true
 * elsewhere, where there is no reader and goods are added by typing their code).
 * <p>
 * A tag held to the mirror (after "sweep") or a typed unique code (manual) is asked of the server
 * one at a time (MirrorController 33, /tagEpc/getTagEpcByEpc) and its goods join the list
 * (MirrorAdapter; "clear" on a row takes it out again). Pay sends the list as InsertMirror rows
 * (MirrorController 47, /erpSaleBill/insertForMagicMirror), which makes the sale bill; on success
 * the bill number is shown and the kiosk goes back to the banner. exit / img_exit go back too.
 */
public class MirrorShopActivity extends BaseActivity implements CallBack {
    /** The reader's frame command that reports a tag (GetTagsConsole passes it as params[1]). */
    private static final int TAG_REPORT = 0x28;

    // Bound by MirrorShopActivity_ViewBinding.
    TextView mExit;
    TextView mSweep;
    TextView mManual;
    View line;
    View line1;
    TextView mListTv;
    TextView mListSweep;
    TextView mListManual;
    ListView mGoodList;
    Button mPay;
    ImageView mImgExit;
    ImageView mPayCar;
    RelativeLayout mLlBottom;
    View mLine;
    View mBt;

    private Unbinder unbinder;
    private MirrorController mirrorController;
    private MirrorAdapter adapter;
    private final List<MirrorGood> goods = new ArrayList<>();
    private final MessageRevicer remote = new MessageRevicer();

    /** Codes waiting to be asked of the server; one request runs at a time (inFlight). */
    private final Deque<String> queue = new ArrayDeque<>();
    private String inFlight;
    /** Codes the server refused while reading: a tag read again is not asked again. */
    private final Set<String> refused = new HashSet<>();

    private boolean fromPZ = true;
    /** True once sweep has registered this screen with the reader, until it closes. */
    private volatile boolean reading;
    private boolean paying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_shop);
        unbinder = ButterKnife.bind(this);
        fromPZ = getIntent().getBooleanExtra("FROMPZ", true);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initController();
        EventBus.getDefault().register(this);

        adapter = new MirrorAdapter(goods, this);
        mGoodList.setAdapter(adapter);

        View.OnClickListener exit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mExit.setOnClickListener(exit);
        mImgExit.setOnClickListener(exit);

        View.OnClickListener sweep = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReading();
            }
        };
        mSweep.setOnClickListener(sweep);
        mListSweep.setOnClickListener(sweep);

        View.OnClickListener manual = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManual();
            }
        };
        mManual.setOnClickListener(manual);
        mListManual.setOnClickListener(manual);

        mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.clear();
                refused.clear();
                adapter.notifyDataSetChanged();
                refresh();
            }
        });
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        refresh();
    }

    @Override
    public void initController() {
        mirrorController = new MirrorController();
        mirrorController.setIModeChangeListener(this);
    }

    /** The serial reader is there only on a mirror device whose banner opened it. */
    private boolean hasReader() {
        return !fromPZ && HelpUtil.sp != null;
    }

    /** Shows the ways in while the list is empty, else the list, its count and sum, and the bottom bar. */
    private void refresh() {
        boolean empty = goods.isEmpty();
        int sweepShown = hasReader() ? View.VISIBLE : View.GONE;
        mSweep.setVisibility(empty ? sweepShown : View.GONE);
        mManual.setVisibility(empty ? View.VISIBLE : View.GONE);
        line.setVisibility(empty && reading ? View.VISIBLE : empty ? View.INVISIBLE : View.GONE);

        mListTv.setVisibility(empty ? View.GONE : View.VISIBLE);
        mListSweep.setVisibility(empty ? View.GONE : sweepShown);
        mListManual.setVisibility(empty ? View.GONE : View.VISIBLE);
        line1.setVisibility(!empty && reading ? View.VISIBLE : View.GONE);
        mGoodList.setVisibility(empty ? View.GONE : View.VISIBLE);
        mLlBottom.setVisibility(empty ? View.GONE : View.VISIBLE);

        double sum = 0;
        for (MirrorGood good : goods) sum += good.getPrice() == null ? 0 : good.getPrice();
        String money = String.format(Locale.US, "%.2f", sum);
        mListTv.setText("购物清单（共" + goods.size() + "件，合计￥" + money + "）");
        mPay.setText("结算 ￥" + money);
    }

    // ========== the reader

    /** Registers this screen for the tags of the mirror reader (start and stop send the same command). */
    private void startReading() {
        if (!hasReader()) {
            tip("未连接读写器，请手动输入唯一码");
            return;
        }
        if (reading) {
            tip("请将商品靠近镜子");
            return;
        }
        try {
            remote.executeMessage(HelpUtil.sp, 0, 1, null, this);
            reading = true;
            tip("请将商品靠近镜子");
        } catch (Exception e) {
            JXUtils.mLog("mirror shop: reader " + e);
            tip("读写器开启失败");
        }
        refresh();
    }

    private void stopReading() {
        if (reading && hasReader()) {
            try {
                remote.executeMessage(HelpUtil.sp, 0, 1, null, this);
            } catch (Exception e) {
                JXUtils.mLog("mirror shop: reader " + e);
            }
        }
        reading = false;
        if (MacCmd.callBack == this) MacCmd.callBack = null;
    }

    /** A tag report of the reader (command 0x28), on its read thread: the tag, as the 13-character code, is asked once. */
    @Override
    public void execute(Object... params) {
        if (!reading || params == null || params.length == 0) return;
        if (params.length > 1 && !String.valueOf(TAG_REPORT).equals(params[1])) return;
        String tag = HelpUtil.getTagByCons((String) params[0]);
        if (tag == null) return;
        final String read = tag.trim().toUpperCase(Locale.US);
        // Empty tags (factory EPC "E…") carry no goods.
        if (read.isEmpty() || read.startsWith("E")) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!reading || isFinishing()) return;
                ask(JXUtils.toEpc(read), false);
            }
        });
    }

    @Override
    public void execute2(Object... params) {
    }

    @Override
    public void execute3(Object... params) {
    }

    // ========== typed codes

    private void showManual() {
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        input.setHint("请输入13位唯一码");
        new AlertDialog.Builder(this)
                .setTitle("手动输入")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typed(JXUtils.getEditTextStr(input));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** A typed unique code (13 characters, old codes converted) or a tag's 24-character EPC. */
    private void typed(String text) {
        if (text.isEmpty()) {
            tip("内容不能为空！");
            return;
        }
        String code = text.toUpperCase(Locale.US);
        if (code.length() == 24) {
            code = JXUtils.toEpc(code);
        } else if (code.length() == 13) {
            if (TagUtil.isOldUniqueCode(code)) code = TagUtil.getNewUniqueCode(code, NetworkConst.BASE_TENANTID);
        } else {
            tip("请输入正确的唯一码");
            return;
        }
        ask(code, true);
    }

    // ========== goods from the server

    /** Queues a code for request 33, unless it is listed or waiting; a read skips refused codes. */
    private void ask(String code, boolean manual) {
        if (code == null || code.isEmpty()) return;
        if (listed(code)) {
            if (manual) tip("该商品已在购物清单中");
            return;
        }
        if (code.equals(inFlight) || queue.contains(code)) return;
        if (!manual && refused.contains(code)) return;
        queue.add(code);
        next();
    }

    private void next() {
        if (inFlight != null || queue.isEmpty()) return;
        inFlight = queue.poll();
        mirrorController.sendAsyncMessage(33, inFlight);
    }

    private boolean listed(String code) {
        for (MirrorGood good : goods) {
            if (code.equalsIgnoreCase(good.getCode())) return true;
        }
        return false;
    }

    /** Reply 34 for the code in flight: its goods join the list, or the server's message shows. */
    private void onGood(String code, String value) {
        if (TextUtils.isEmpty(value)) {
            tip("网络异常，请重试");
            return;
        }
        try {
            RResult result = JSON.parseObject(value, RResult.class);
            if (result != null && result.getStatus() != null && result.getStatus() == 200 && !TextUtils.isEmpty(result.getData())) {
                MirrorGood good = JSON.parseObject(result.getData(), MirrorGood.class);
                if (TextUtils.isEmpty(good.getCode())) good.setCode(code);
                if (!listed(good.getCode())) {
                    refused.remove(code);
                    goods.add(good);
                    adapter.notifyDataSetChanged();
                    refresh();
                }
            } else {
                refused.add(code);
                tip(result == null || TextUtils.isEmpty(result.getMessage()) ? "未找到该商品" : result.getMessage());
            }
        } catch (Exception e) {
            JXUtils.mLog("mirror shop: goods " + e);
            tip("商品信息有误");
        }
    }

    // ========== paying

    private void pay() {
        if (goods.isEmpty()) {
            tip("请先添加商品");
            return;
        }
        if (paying) return;
        paying = true;
        List<InsertMirror> lines = new ArrayList<>();
        for (MirrorGood good : goods) {
            InsertMirror row = new InsertMirror();
            row.setSku(good.getSku());
            row.setCode(good.getCode());
            row.setColorId(good.getColorId());
            row.setSizeId(good.getSizeId());
            row.setStyleId(good.getStyleId());
            row.setSaleType(good.getSaleType());
            lines.add(row);
        }
        PromptManager.showProgressDialog(this, "正在下单");
        mirrorController.sendAsyncMessage(47, JSON.toJSONString(lines));
    }

    /** Reply 48: the sale bill is made (its number shows, back to the banner) or the server's message shows. */
    private void onPaid(RResult result) {
        paying = false;
        PromptManager.closeProgressDialog();
        if (result == null) {
            tip("网络异常，请重试");
        } else if (result.getStatus() != null && result.getStatus() == 200) {
            tip("下单成功，单号：" + result.getData());
            goods.clear();
            refused.clear();
            adapter.notifyDataSetChanged();
            refresh();
            finish();
        } else {
            tip(TextUtils.isEmpty(result.getMessage()) ? "下单失败" : result.getMessage());
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        if (isFinishing() || unbinder == null) return;
        switch (msg.what) {
            case 34:
                String code = inFlight;
                inFlight = null;
                onGood(code, msg.obj == null ? "" : msg.obj.toString());
                next();
                break;
            case 48:
                onPaid((RResult) msg.obj);
                break;
        }
    }

    // ========== MirrorAdapter's events

    /** "clear" on a row: the adapter has taken the goods out of the list already. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoved(MirrorGood good) {
        if (unbinder == null) return;
        adapter.notifyDataSetChanged();
        refresh();
    }

    /** A tap on a row's picture: shows it large. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicture(String url) {
        if (unbinder == null || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return;
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        SmartImageView picture = new SmartImageView(this);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(url).into(picture);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        stopReading();
        EventBus.getDefault().unregister(this);
        PromptManager.closeProgressDialog();
        unbinder.unbind();
        unbinder = null;
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
