package com.it.jinx.demo.inventory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.EpcPopAdapter;
import com.it.jinx.demo.adapter.SearchStyleEpcNewAdapter;
import com.it.jinx.demo.adapter.SearchStyleSkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.InventorySku;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.utils.EpcSecretUtil;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.KJDB;

/**
 * 款式核点
 */
public class FragmentSearchStyle extends BaseFragment implements View.OnTouchListener, View.OnClickListener {

    private String code;
    private Product product;

    private static Product currentProduct;

    private String searchCode;

    private static SearchStyleEpcNewAdapter epcAdapter;

    /**
     * Matched tags for the current search, shared with epcAdapter; init clears it in place, and
     * the exit paths and initUI swap in a new list.
     */
    private static List<InventoryEpc> epcs = new ArrayList<>();
    private static List<InventoryEpc> oldEpcs = new ArrayList<>();

    private static List<String> skusList;

    /**
     * Per-SKU groups built by showSkuData; they are rebuilt from epcs each time the SKU tab opens,
     * not updated live.
     */
    private static List<InventorySku> skus = new ArrayList<>();

    private static SearchStyleSkuAdapter skuAdapter;

    /**
     * Database handed in through setKjdb and used only by the two-argument addEpc; the
     * one-argument overload queries NetworkConst.kjdb instead.
     */
    private static KJDB db;

    private static Context context;

    /**
     * Tracks whether this screen started reading; the start button toggles on it, and the SKU tab
     * is refused while it is true.
     */
    private boolean isSearch = false;

    private static TextView goodcount;

    private ImageView start;

    private static ListView epcdetaillv;

    private static ListView skudetaillv;

    private ImageView set, clean;

    private RRUA100API mA100;

    private TextView goodcode;

    private TextView skuTV;
    private TextView epcTV;
    private boolean isNullProduct = false;

    private Dialog mDialog;

    private TextView vl1, vl2, vl3, vl4, vl5, gl;
    private TextView tv = null;
    /**
     * Selected buzzer volume, 0 to 4, matching vl1 to vl5; the default 3 highlights vl4 when the
     * settings dialog opens.
     */
    private int choose = 3;
    /**
     * Seek bar position; the shown power is rate + 3, so the default 15 appears as 18.
     */
    private int rate = 15;


    /**
     * Handler() binds to the looper of the thread that builds the fragment, so findEpcDetail and
     * its list and adapter updates run there and not on the reader's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            findEpcDetail((String) msg.obj);
        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_style, container, false);
    }

    @Override
    protected void initUI() {


        // Views are looked up through the activity, which works here because initUI runs from
        // onActivityCreated, after the layout is attached.
        getActivity().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is refused while the reader reports an inventory in progress, so reading
                // is never left running behind a popped fragment.
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    new iOSAlertDialog(getActivity()).builder().setTitle("提示").setMsg("您确定要退出搜索吗？").setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mA100.A100_getSyncTagCount();
                                    // New lists and adapters replace the static ones so a later
                                    // instance does not start with this search's data.
                                    epcs = new ArrayList<>();
                                    skus = new ArrayList<>();
                                    epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
                                    epcdetaillv.setAdapter(epcAdapter);
                                    skuAdapter = new SearchStyleSkuAdapter(skus, getActivity());
                                    skudetaillv.setAdapter(skuAdapter);
                                    getFragmentManager().popBackStack();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }
        });

        set = (ImageView) getActivity().findViewById(R.id.set);
        clean = (ImageView) getActivity().findViewById(R.id.clean);
        goodcode = (TextView) getActivity().findViewById(R.id.good_code);
        goodcount = (TextView) getActivity().findViewById(R.id.good_count);
        epcdetaillv = (ListView) getActivity().findViewById(R.id.epc_detail_lv);
        skudetaillv = (ListView) getActivity().findViewById(R.id.sku_detail_lv);
        start = (ImageView) getActivity().findViewById(R.id.start);
        skuTV = (TextView) getActivity().findViewById(R.id.sku_nvv);
        skuTV.setOnClickListener(this);
        epcTV = (TextView) getActivity().findViewById(R.id.epc_nvv);
        epcTV.setOnClickListener(this);
        // Each list gets a fresh instance wired to a new adapter, so the adapters and the static
        // lists refer to the same objects from here on.
        epcs = new ArrayList<>();
        skus = new ArrayList<>();
        epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
        epcdetaillv.setAdapter(epcAdapter);
        skuAdapter = new SearchStyleSkuAdapter(skus, getActivity());
        skudetaillv.setAdapter(skuAdapter);
        // The context is kept statically; AddSingleItem overwrites it with the caller's context.
        context = getActivity();

        start.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Stopping clears isSearch and restores the start icon; starting is left to
                // inventoryStart, which also switches to the EPC tab.
                if (isSearch) {
                    mA100.A100_readStop();
                    isSearch = false;
                    tip("已停止搜索");
                    start.setImageDrawable(getResources().getDrawable(R.mipmap.start));

                } else {
                    inventoryStart();
                }
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    showPop();
                }
            }
        });

        // Clearing is offered only when no inventory is running, because init stops and clears the
        // reader.
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    new iOSAlertDialog(getActivity()).builder().setTitle("提示").setMsg("您确定要清空数据吗？").setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    init();
                                    tip("数据已清除");
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }

            }
        });

        skudetaillv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions index straight into skus because the SKU adapter shown after
                // showSkuData wraps that same sorted list.
                InventorySku sku = skus.get(position);
                showEpcPop(sku.getSku(), sku.getColorName(), sku.getSizeName(), sku.getEpcs(), sku.getQty() + "");
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    /**
     * The field is static, so this replaces the accepted prefixes for every instance.
     */
    public void setSkuList(List<String> skusList) {
        this.skusList = skusList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    /**
     * Only the product's code is kept separately; init and onResume read the product itself.
     */
    public void setPru(Product product) {
        searchCode = product.getCode();
        Log.e("main", "查询数据==" + searchCode);
        this.product = product;
    }

    public void setKjdb(KJDB kjdb) {
        db = kjdb;
    }

    public void setmA100(RRUA100API myadapter) {
        mA100 = myadapter;
    }

    /**
     * Moves to the EPC tab first so new matches show in the list being updated, then puts the
     * reader in normal inventory mode before reading starts.
     */
    public void inventoryStart() {
        epcTV.setTextColor(Color.parseColor("#2D85FD"));
        skuTV.setTextColor(Color.parseColor("#2B2B2B"));
        showEpcData();
        mA100.A100_set_inventory_mode(RRUA100API.InventoryMode.INVENTORY_NORMAL);
        mA100.A100_readStart();
        isSearch = true;
        tip("开始搜索");
        start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as the active search in NetworkConst while it is resumed; onPause sets
        // it back to -1.
        NetworkConst.isSearch = 2;
        currentProduct = product;
        init();
        // The root must hold focus to receive key events, otherwise the Back handling below would
        // never run.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(
                new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the down press of Back is handled; returning true consumes it so
                        // the activity does not pop the fragment without confirmation, and other
                        // keys go on.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mA100.on_inventory) {
                                tip("请先停止自动搜索");
                            } else {
                                new iOSAlertDialog(getActivity()).builder().setTitle("提示").setMsg("您确定要退出搜索吗？").setCancelable(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mA100.A100_getSyncTagCount();
                                                epcs = new ArrayList<>();
                                                skus = new ArrayList<>();
                                                epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
                                                epcdetaillv.setAdapter(epcAdapter);
                                                skuAdapter = new SearchStyleSkuAdapter(skus, getActivity());
                                                skudetaillv.setAdapter(skuAdapter);
                                                getFragmentManager().popBackStack();
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
        );
    }


    /**
     * The lists are cleared in place because the current adapters hold these same instances. The
     * reader is stopped and its inventory cleared. This runs on every resume, on pause and on
     * clean, so product and mA100 must be set before the fragment resumes.
     */
    private void init() {
        if (epcs != null && epcs.size() > 0) {
            epcs.clear();
            epcAdapter.notifyDataSetChanged();
        }
        if (skus != null && skus.size() > 0) {
            skus.clear();
            skuAdapter.notifyDataSetChanged();
        }
        mA100.A100_readStop();
        mA100.A100_clear_inventory();
        isSearch = false;
        start.setImageDrawable(getResources().getDrawable(R.mipmap.start));

        goodcode.setText("商品货号：" + product.getStyleId());
        goodcount.setText("扫描数量：0");
    }

    /**
     * Builds a new settings dialog on each call, first reflecting the stored volume and power,
     * then writing them to the reader only when the user confirms.
     */
    private void showPop() {
        mDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.dialog_set, null);
        TextView close = (TextView) root.findViewById(R.id.close);
        TextView sure = (TextView) root.findViewById(R.id.sure);

        vl1 = (TextView) root.findViewById(R.id.vl_1);
        vl2 = (TextView) root.findViewById(R.id.vl_2);
        vl3 = (TextView) root.findViewById(R.id.vl_3);
        vl4 = (TextView) root.findViewById(R.id.vl_4);
        vl5 = (TextView) root.findViewById(R.id.vl_5);
        gl = (TextView) root.findViewById(R.id.gl);
        SeekBar sb = (SeekBar) root.findViewById(R.id.seek);

        // Re-highlights the stored volume choice; choose keeps its value, and a value outside 0 to
        // 4 would leave no option highlighted.
        switch (choose) {
            case 0:
                tvSet(vl1);
                choose = 0;
                break;
            case 1:
                tvSet(vl2);
                choose = 1;
                break;
            case 2:
                tvSet(vl3);
                choose = 2;
                break;
            case 3:
                tvSet(vl4);
                choose = 3;
                break;
            case 4:
                tvSet(vl5);
                choose = 4;
                break;
        }

        // The label and seek bar start from the saved rate, so reopening the dialog shows the last
        // confirmed or dragged value.
        gl.setText("功率:" + (rate + 3));
        sb.setProgress(rate);

        vl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl1);
                choose = 0;
            }
        });

        vl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl2);
                choose = 1;
            }
        });

        vl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl3);
                choose = 2;
            }
        });

        vl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl4);
                choose = 3;
            }
        });

        vl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl5);
                choose = 4;
            }
        });


        // Dragging updates rate at once, even if the dialog is then closed without confirming.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gl.setText("功率:" + (progress + 3));
                rate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("main", "频率==" + (rate + 3) + "音量==" + choose);

                // Converts the shown power to the reader value as |shown - 30|, capped at 27; for
                // example rate 15 shows 18 and sends 12, and rate 0 shows 3 and sends 27.
                int outPower = Math.abs((rate + 3) - 30);
                if (outPower > 27) {
                    outPower = 27;
                }

                // The current power is read first so setPower is called only when the value
                // actually changes.
                int Power = mA100.A100_getPower();
                if (Power != outPower) {
                    mA100.A100_setPower(outPower);
                }

                mA100.A100_setBuzzerVolume(choose);
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The dialog spans the screen width minus 100 pixels; measure(0, 0) asks for the
        // unconstrained content height, which becomes the window height.
        lp.width = getResources().getDisplayMetrics().widthPixels - 100;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }


    /**
     * Resets all five options to white with black text, then highlights the given one; tv
     * remembers the last highlighted view.
     */
    private void tvSet(TextView textView) {
        vl1.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl2.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl3.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl4.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl5.setBackgroundColor(getResources().getColor(R.color.bg_White));

        vl1.setTextColor(getResources().getColor(R.color.black));
        vl2.setTextColor(getResources().getColor(R.color.black));
        vl3.setTextColor(getResources().getColor(R.color.black));
        vl4.setTextColor(getResources().getColor(R.color.black));
        vl5.setTextColor(getResources().getColor(R.color.black));

        textView.setBackgroundColor(getResources().getColor(R.color.main_blue));
        textView.setTextColor(getResources().getColor(R.color.bg_White));
        tv = textView;

    }

    /**
     * Entry point for tag strings from the reader; strings of 13 characters or fewer are dropped,
     * and the rest go through the handler so list work happens on the handler's thread.
     */
    public void AddSingleItem(String tagEpc, Context c) {
        try {
            context = c;
            if (tagEpc.length() > 13) {
                Message message = new Message();
                message.obj = tagEpc;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Log.e("Message", "AddSingleItem :", e);
        }
    }

    private void findEpcDetail(String str) {
        code = "";
        try {
            code = EpcSecretUtil.decodeEpc(str);
        } catch (Exception e) {
            Log.e("唯一码转换", str + "唯一码转换异常", e);
        }

        toDoEpc(code, str);
        goodcount.setText("扫描数量：" + epcs.size());
        // The adapter may be null only if no initUI has run yet; otherwise the existing adapter,
        // which wraps epcs, just refreshes.
        if (epcAdapter == null) {
            epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
            epcdetaillv.setAdapter(epcAdapter);
        } else {
            epcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps a tag only when its code, converted from the old format if TagUtil says so, starts
     * with a six-character prefix in skusList; for example a code starting "A12345" matches if
     * "A12345" is listed.
     */
    private void toDoEpc(String code, String epc) {
        if (!TextUtils.isEmpty(code)) {
            if (TagUtil.isOldUniqueCode(code)) {
                code = TagUtil.getNewUniqueCode(code, NetworkConst.BASE_TENANTID);
            }
            // substring(0, 6) needs at least six characters and throws on a shorter code.
            String newCode = code.substring(0, 6);
            Log.e("main", "sku==" + newCode + "搜索===" + currentProduct.getCode());
            if (skusList.contains(newCode)) {
                InventoryEpc db_epc = new InventoryEpc();
                // Stores the decoded field value and the raw reader string; SKU, colour and size
                // are filled in later by addEpc(InventoryEpc).
                db_epc.setEpc(this.code);
                db_epc.setEpcCode(epc);
                db_epc.setTenantId(NetworkConst.BASE_TENANTID);
                epcs.add(db_epc);
            }
        }
    }

    /**
     * Looks up a product through db with the given where clause and, on a hit, copies its SKU,
     * colour, size and style onto the tag, appends it and refreshes the count and list; on no hit
     * the tag is not added.
     */
    private void addEpc(String sql, InventoryEpc epc) {

        List<Product> products = db.findAllByWhere(Product.class, sql);
        if (products != null && products.size() > 0) {
            Product pd = products.get(0);
            epc.setSku(pd.getSku());
            epc.setColorId(pd.getColorId());
            epc.setColorName(pd.getColorName());
            epc.setSizeId(pd.getSizeId());
            epc.setSizeName(pd.getSizeName());
            epc.setStyleId(pd.getStyleId());
            epc.setStyleName(pd.getStyleName());
            epc.setTenantId(NetworkConst.BASE_TENANTID);
            Log.e("main", "搜索epc=====" + JSON.toJSONString(epc));
            epcs.add(epc);
            goodcount.setText("扫描数量：" + epcs.size());
            epcAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // The flag is reset before init stops the reader, so leaving the screen ends any running
        // search.
        NetworkConst.isSearch = -1;
        init();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.epc_nvv:
                epcTV.setTextColor(Color.parseColor("#2D85FD"));
                skuTV.setTextColor(Color.parseColor("#2B2B2B"));
                showEpcData();
                break;
            case R.id.sku_nvv:
                // The SKU view is built from epcs in one pass, so it is only allowed once reading
                // has stopped.
                if (isSearch) {
                    tip("请先停止自动搜索");
                } else {
                    skuTV.setTextColor(Color.parseColor("#2D85FD"));
                    epcTV.setTextColor(Color.parseColor("#2B2B2B"));
                    showSkuData();
                }
                break;

        }
    }

    /**
     * Empties the SKU list view and shows epcs through a new adapter; the two lists are never
     * shown at once.
     */
    private void showEpcData() {
        if (skus != null) {
            skuAdapter = new SearchStyleSkuAdapter(new ArrayList<InventorySku>(), getActivity());
            skudetaillv.setAdapter(skuAdapter);
        }
        epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
        epcdetaillv.setAdapter(epcAdapter);
    }

    /**
     * Groups are built in one pass over epcs: a tag whose SKU was seen before joins the existing
     * group with the same six-character prefix, or the empty-SKU group if it has no SKU; otherwise
     * a new group starts.
     */
    private void showSkuData() {
        skus = new ArrayList<>();

        // Holds the SKUs that already have a group; a null SKU is added too, so later tags with no
        // SKU can join the empty-SKU group.
        Set<String> sets = new HashSet<>();
        InventorySku sku = null;
        for (InventoryEpc epc : epcs) {
            // Fills in the product fields first, so the SKU test below sees the looked-up value.
            addEpc(epc);

            // Example: tags with prefixes P1, P1, P2 and SKUs S1, S1, S2 give S1 with qty 1, then
            // S1 with qty 2, then a new S2 with qty 1.
            if (sku != null && sets.contains(epc.getSku())) {
                for (InventorySku inventorySku : skus) {
                    // Groups are matched by prefix, not by SKU, and the search stops at the first
                    // match; a seen SKU that matches no group adds nothing.
                    if (inventorySku.getCode() != null && inventorySku.getCode().equals(epc.getEpc().substring(0, 6))) {
                        inventorySku.setQty(inventorySku.getQty() + 1);
                        inventorySku.getEpcs().add(epc.getEpc());
                        break;
                    } else if (inventorySku.getSku().equals("") && epc.getSku() == null) {
                        inventorySku.setQty(inventorySku.getQty() + 1);
                        inventorySku.getEpcs().add(epc.getEpc());
                        break;
                    }

                }
            } else {
                sku = new InventorySku();
                sku.setQty(1);
                sku.setSizeName(epc.getSizeName());
                // Tags with no database match form groups whose SKU is set to the empty string,
                // and isNullProduct records that one occurred.
                if (epc.getSku() == null || epc.getSku().equals("")) {
                    sku.setSku("");
                    isNullProduct = true;
                } else {
                    sku.setSku(epc.getSku());
                }
                sku.setStyleId(epc.getStyleId());
                sku.setColorName(epc.getColorName());
                sku.setColorId(epc.getColorId());
                sku.setStyleName(epc.getStyleName());
                sku.setSizeId(epc.getSizeId());
                sku.setCode(epc.getEpc().substring(0, 6));
                sku.setTenantId(epc.getTenantId());
                sku.getEpcs().add(epc.getEpc());
                skus.add(sku);
                // The group key is the tag's own SKU, which may be null, while the group itself
                // holds "" in that case.
                sets.add(epc.getSku());
            }
        }

        // Groups are ordered by SKU string, so empty-SKU groups sort first.
        Collections.sort(skus, new Comparator<InventorySku>() {
            @Override
            public int compare(InventorySku lhs, InventorySku rhs) {
                return lhs.getSku().compareTo(rhs.getSku());
            }
        });
        skuAdapter = new SearchStyleSkuAdapter(skus, getActivity());
        skudetaillv.setAdapter(skuAdapter);
        epcAdapter = new SearchStyleEpcNewAdapter(new ArrayList<InventoryEpc>(), getActivity());
        epcdetaillv.setAdapter(epcAdapter);
    }

    /**
     * Converts an old-format code if needed, then uses its first six characters and the tenant to
     * look up a product in NetworkConst.kjdb and copy its fields onto the tag; with no match the
     * tag is left unchanged.
     */
    private void addEpc(InventoryEpc epc) {
        String newEpc = epc.getEpc();
        if (!TextUtils.isEmpty(epc.getEpc())) {
            if (TagUtil.isOldUniqueCode(epc.getEpc())) {
                newEpc = TagUtil.getNewUniqueCode(epc.getEpc(), NetworkConst.BASE_TENANTID);
            }
            newEpc = newEpc.substring(0, 6);
            // The prefix is escaped before being placed inside the quoted literal.
            String sql = " code = '" + escapeSqlLiteral(newEpc) + "' and tenantId = '" + NetworkConst.BASE_TENANTID + "'";
            List<Product> products = NetworkConst.kjdb.findAllByWhere(Product.class, sql);
            if (products != null && products.size() > 0) {
                Product product = products.get(0);
                epc.setSku(product.getSku());
                epc.setColorId(product.getColorId());
                epc.setColorName(product.getColorName());
                epc.setSizeId(product.getSizeId());
                epc.setSizeName(product.getSizeName());
                epc.setStyleId(product.getStyleId());
                epc.setStyleName(product.getStyleName());
                epc.setTenantId(NetworkConst.BASE_TENANTID);
            }
        }
    }

    /**
     * Doubles each single quote so the value stays inside an SQL string literal; for example ab'c
     * becomes ab''c.
     */
    private static String escapeSqlLiteral(String value) {
        return value.replace("'", "''");
    }

    private Dialog epcDialog;

    /**
     * The list passed in is the group's own EPC list, so the in-place sort below also reorders it
     * in the group.
     */
    private void showEpcPop(String newSku, String colorName, String sizeName, List<String> skus, String length) {
        epcDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.dialog_epc, null);
        TextView sku = (TextView) root.findViewById(R.id.sku);
        TextView color = (TextView) root.findViewById(R.id.color);
        TextView size = (TextView) root.findViewById(R.id.size);
        ListView listView = (ListView) root.findViewById(R.id.list_code);
        ImageView cancle = (ImageView) root.findViewById(R.id.cancle);
        TextView count = (TextView) root.findViewById(R.id.count);
        Collections.sort(skus);

        sku.setText("SKU：" + newSku);
        // Colour and size labels come from NetworkConst.getLocalField(), followed by the group's
        // values.
        color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + colorName);
        size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + sizeName);

        count.setText("数量：" + length);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                epcDialog.dismiss();
            }
        });

        listView.setAdapter(new EpcPopAdapter(skus, getActivity()));
        epcDialog.setContentView(root);
        Window dialogWindow = epcDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels - 100;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        // Touches outside do not close this dialog; only the cancel icon does.
        epcDialog.setCanceledOnTouchOutside(false);
        epcDialog.show();
    }

    /**
     * Returning true consumes every touch that reaches the fragment's root view, so it does not
     * fall through to views underneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
