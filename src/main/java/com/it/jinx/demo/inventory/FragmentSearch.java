/*
 * Searches RFID tag reads for one chosen product and lists the matching tags. The host must call
 * setPru, setKjdb and setmA100 before the fragment resumes, because init and the click handlers
 * use the product, database and reader without checking them. Raw tag strings enter through
 * AddSingleItem and are posted to a Handler; from there they are decoded, matched on their first
 * six characters against the current product code, and filled in from the local KJDB product
 * table. Each match is appended to a static list shown through a static adapter, with the count
 * and a sound. A settings dialog writes reader power and buzzer volume, and the back, clear and
 * settings actions are refused while the reader reports on_inventory.
 */
package com.it.jinx.demo.inventory;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.SearchEpcAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.utils.EpcSecretUtil;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.SoundManage;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

/**
 * Implements OnTouchListener only so the root view can consume every touch (onTouch returns true),
 * which stops touches from passing through to views behind the fragment.
 */
public class FragmentSearch extends BaseFragment implements View.OnTouchListener{
    private Dialog mDialog;
    private ImageView clean;
    /**
     * Shared by all instances. It is set in initUI, overwritten by each AddSingleItem call, used
     * for sound playback in addEpc and cleared in onDestroyView.
     */
    private static Context context;
    private ImageView set;
    private TextView volumeLabel1;
    private TextView volumeLabel2;
    private TextView volumeLabel3;
    private TextView volumeLabel4;
    private TextView volumeLabel5;
    private TextView powerLabel;
    private TextView goodware;
    private boolean isSearch=false;
    private TextView goodcode;
    private TextView goodsku;
    /**
     * Static like the list and adapter, so addEpc reaches them from the handler path;
     * onDestroyView nulls them.
     */
    private static TextView goodcount;
    private TextView localColor;
    private TextView localSize;
    private ImageView start;
    private RRUA100API mA100;
    private static ListView epcdetaillv;
    private static SearchEpcAdapter epcAdapter;
    private static KJDB db;
    /**
     * Static and created once, so it outlives view recreation; only init empties it.
     */
    private static List<InventoryEpc> epcs = new ArrayList<InventoryEpc>();
    private static Product currentProduct;
    private Product product;
    private String searchCode;
    private TextView tv = null;
    /**
     * Buzzer volume index 0 to 4, which selects one of the five labels; the default 3 highlights
     * the fourth label. Passed unchanged to A100_setBuzzerVolume.
     */
    private int choose = 3;
    /**
     * Seek bar progress. The UI shows it as power rate+3, so the default 15 displays 18.
     */
    private int rate = 15;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here rather than in onCreateView because it looks views up through
        // getActivity().findViewById, which needs this fragment's layout attached to the activity.
        initUI();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    protected void initUI(){
        // Toolbar back button. It is refused while the reader is inventorying; after confirmation
        // it calls A100_getSyncTagCount before popping this fragment off the back stack.
        getActivity().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                    return;
                }
                new iOSAlertDialog(getActivity()).builder()
                        .setTitle("提示").setMsg("您确定要退出搜索吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mA100.A100_getSyncTagCount();
                                getFragmentManager().popBackStack();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
        set=(ImageView) getActivity().findViewById(R.id.set);
        clean=(ImageView) getActivity().findViewById(R.id.clean);
        goodware=(TextView) getActivity().findViewById(R.id.good_ware);
        goodcode=(TextView) getActivity().findViewById(R.id.good_code);
        goodsku=(TextView) getActivity().findViewById(R.id.good_sku);
        goodcount=(TextView) getActivity().findViewById(R.id.good_count);
        localColor=(TextView) getActivity().findViewById(R.id.local_color);
        localSize=(TextView) getActivity().findViewById(R.id.local_size);
        epcdetaillv=(ListView) getActivity().findViewById(R.id.epc_detail_lv);
        start=(ImageView) getActivity().findViewById(R.id.start);
        localColor.setText(NetworkConst.getLocalField().getCOLOR_NAME());
        localSize.setText(NetworkConst.getLocalField().getSIZE_NAME());
        // The adapter wraps the static epcs list itself, so adds and clears show only after
        // notifyDataSetChanged.
        epcAdapter = new SearchEpcAdapter(epcs,getActivity());
        epcdetaillv.setAdapter(epcAdapter);
        context = getActivity();
        // Toggles on isSearch: the stop branch is handled inline, and the start branch goes
        // through inventoryStart, which sets isSearch back to true.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSearch){
                    mA100.A100_readStop();
                    isSearch=false;
                    tip("已停止搜索");
                    start.setImageDrawable(getResources().getDrawable(R.mipmap.start));
                }else{
                    inventoryStart();
                }
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                    return;
                }
                showPop();
            }
        });
        // Clear button: after confirmation, init stops the reader, empties the list and resets the
        // header and count.
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                    return;
                }
                new iOSAlertDialog(getActivity()).builder()
                        .setTitle("提示").setMsg("您确定要清空数据吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                init();
                                tip("数据已清除");
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            return true;
    }

    /**
     * Must be called before onResume; init dereferences product and onResume copies it into
     * currentProduct.
     */
    public void setPru(Product product){
        searchCode=product.getCode();
        Log.e("main","查询数据=="+searchCode);
        this.product = product;
    }
    public void setKjdb(KJDB kjdb){
        db =kjdb;
    }
    public void setmA100(RRUA100API rruA100API){
        mA100 = rruA100API;
    }

    /**
     * Switches the reader to normal inventory mode before starting continuous reading, then flips
     * the button to its stop image.
     */
    public void inventoryStart(){
        mA100.A100_set_inventory_mode(RRUA100API.InventoryMode.INVENTORY_NORMAL);
        mA100.A100_readStart();
        isSearch=true;
        tip("开始搜索");
        start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared NetworkConst.isSearch flag to 1 while this screen is resumed; onPause
        // sets it back to -1.
        NetworkConst.isSearch=1;
        // currentProduct is assigned before init so that tags arriving after the reset are matched
        // against this product.
        currentProduct = product;
        init();
        // The root view has to be focusable and focused, or the key listener below never receives
        // the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mA100.on_inventory) {
                            tip("请先停止自动搜索");
                            return true;
                        }
                        new iOSAlertDialog(getActivity()).builder()
                                .setTitle("提示").setMsg("您确定要退出搜索吗？")
                                .setCancelable(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mA100.A100_getSyncTagCount();
                                        getFragmentManager().popBackStack();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                        // Returning true consumes the back key, so the default back navigation
                        // never runs and leaving happens only through the dialog.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Resets the search: empties the list (notifying the adapter only when there was data), stops
     * reading, clears the reader's inventory, resets isSearch and the button, and rewrites the
     * product header with a count of 0. Called from onResume, onPause and the clear dialog.
     */
    private void init(){
        if (((epcs != null) && (epcs.size() > 0))) {
            epcs.clear();
            epcAdapter.notifyDataSetChanged();
        }
        mA100.A100_readStop();
        mA100.A100_clear_inventory();
        isSearch=false;
        start.setImageDrawable(getResources().getDrawable(R.mipmap.start));
        goodware.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + ":" + product.getStyleName());
        goodcode.setText("商品货号：" + product.getStyleId());
        goodsku.setText("SKU：" + product.getSku());
        goodcount.setText("扫描数量：" + 0);
    }
    /**
     * Builds a new settings dialog on each call. The five volume labels and the seek bar start
     * from the saved choose and rate, so changes made earlier persist even if that dialog was
     * closed without confirming.
     */
    private void showPop(){
        mDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout main = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set, null);
        final TextView close = (TextView) main.findViewById(R.id.close);
        final TextView sure = (TextView) main.findViewById(R.id.sure);
        volumeLabel1=(TextView) main.findViewById(R.id.vl_1);
        volumeLabel2=(TextView) main.findViewById(R.id.vl_2);
        volumeLabel3=(TextView) main.findViewById(R.id.vl_3);
        volumeLabel4=(TextView) main.findViewById(R.id.vl_4);
        volumeLabel5=(TextView) main.findViewById(R.id.vl_5);
        powerLabel=(TextView) main.findViewById(R.id.gl);
        SeekBar seekBar=(SeekBar) main.findViewById(R.id.seek);
        // Restores the highlight for the saved volume index; a value outside 0 to 4 leaves every
        // label unhighlighted.
        switch (choose){
            case 0:tvSet(volumeLabel1);choose = 0;break;
            case 1:tvSet(volumeLabel2);choose = 1;break;
            case 2:tvSet(volumeLabel3);choose = 2;break;
            case 3:tvSet(volumeLabel4);choose = 3;break;
            case 4:tvSet(volumeLabel5);choose = 4;break;
        }

        powerLabel.setText("功率:"+(rate+3));
        seekBar.setProgress(rate);
        volumeLabel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(volumeLabel1);
                choose = 0;
            }
        });
        volumeLabel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(volumeLabel2);
                choose = 1;
            }
        });
        volumeLabel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(volumeLabel3);
                choose = 2;
            }
        });
        volumeLabel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(volumeLabel4);
                choose = 3;
            }
        });
        volumeLabel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(volumeLabel5);
                choose = 4;
            }
        });
        // Every move updates rate and the label at once. The reader is written only when "sure" is
        // pressed.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                powerLabel.setText("功率:"+(progress+3));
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
                Log.e("main","频率=="+(rate+3)+"音量=="+choose);
                // Converts the displayed value rate+3 into the reader power |rate+3−30|, capped at
                // 27. For example, rate 15 displays 18 and sends 12; rate 0 displays 3 and sends
                // 27; progress 60 gives 33, which is capped to 27.
                int minute = Math.abs((rate+3)-30);
                if(27<minute) minute=27;
                // Power is written only when it differs from the reader's current value, while
                // volume below is sent on every confirm.
                if (mA100.A100_getPower()!=minute) {
                    mA100.A100_setPower(minute);
                }
                mA100.A100_setBuzzerVolume(choose);
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(main);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // The dialog is the screen width minus 100 pixels wide. Calling measure(0, 0) passes
        // unspecified specs, so the height becomes the layout's natural measured height.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels-100; // 宽度
        main.measure(0, 0);
        lp.height = main.getMeasuredHeight();
        lp.alpha = 9F; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
    /**
     * Resets all five labels to white background and black text, then highlights only the given
     * one. The labels must already be inflated by showPop, or this fails on null.
     */
    private void tvSet(TextView tv){
        volumeLabel1.setBackgroundColor(getResources().getColor(R.color.bg_White));
        volumeLabel2.setBackgroundColor(getResources().getColor(R.color.bg_White));
        volumeLabel3.setBackgroundColor(getResources().getColor(R.color.bg_White));
        volumeLabel4.setBackgroundColor(getResources().getColor(R.color.bg_White));
        volumeLabel5.setBackgroundColor(getResources().getColor(R.color.bg_White));
        volumeLabel1.setTextColor(getResources().getColor(R.color.black));
        volumeLabel2.setTextColor(getResources().getColor(R.color.black));
        volumeLabel3.setTextColor(getResources().getColor(R.color.black));
        volumeLabel4.setTextColor(getResources().getColor(R.color.black));
        volumeLabel5.setTextColor(getResources().getColor(R.color.black));
        tv.setBackgroundColor(getResources().getColor(R.color.main_blue));
        tv.setTextColor(getResources().getColor(R.color.bg_White));
        this.tv=tv;
    }
    /**
     * Accepts only strings longer than 13 characters. Accepted strings are posted to handler, so
     * the list and views are touched on the handler's thread rather than the caller's. Any
     * exception, such as a null epc, is logged and the read is dropped.
     */
    public void AddSingleItem(String epc, Context context) {
        try {
            FragmentSearch.context = context;
            if(epc.length()>13){
                Message msg = new Message();
                msg.obj = epc;
                handler.sendMessage(msg);
            }
        }catch (Exception e){
            Log.e("Message", "AddSingleItem :",e);
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment. onDestroyView removes its pending messages.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            findEpcDetail((String) msg.obj);
        }
    };

    private void findEpcDetail(String epc) {
        String sourceEpcCode = "";
        try {
            sourceEpcCode = EpcSecretUtil.decodeEpc(epc);
        }catch (Exception e){
            Log.e("唯一码转换",epc+"唯一码转换异常",e);
        }
        toDoEpc(sourceEpcCode);
    }

    /**
     * Codes shorter than 13 characters are ignored. The unique code, converted for old-format
     * tags, supplies the six-character product code, while the stored EPC stays the decoded,
     * unconverted string.
     */
    private void toDoEpc(String epc){
        if(epc.length()<13){
            return;
        }
        if (!TextUtils.isEmpty(epc)) {
            // old-format codes are converted only for the product code comparison
            String uniqueCode = TagUtil.isOldUniqueCode(epc)
                    ? TagUtil.getNewUniqueCode(epc, NetworkConst.BASE_TENANTID) : epc;
            String code = uniqueCode.substring(0, 6);
            Log.e("main","sku=="+code+"搜索==="+currentProduct.getCode());
            if(code.equals(currentProduct.getCode())){
                // Builds the lookup from the matched code and the tenant id, so a product row is
                // found only for the current tenant.
                String where = " code = '"+code+"' and tenantId = '"+ NetworkConst.BASE_TENANTID+"'";
                InventoryEpc inventoryEpc = new InventoryEpc();
                inventoryEpc.setEpc(epc);
                addEpc(where, inventoryEpc);
            }
        }
    }
    /**
     * Silently returns when the view has been destroyed (adapter null) or when no product row
     * matches. Otherwise it copies attributes from the first matching row. Each accepted read
     * appends one entry, and the count shown is the list size.
     */
    private void addEpc(String where,InventoryEpc inventoryEpc){
        if (epcAdapter == null) {
            return;
        }
        List<Product> products = db.findAllByWhere(Product.class,where);
        Product product;
        if (products != null && products.size() > 0) {
            product = products.get(0);
            inventoryEpc.setSku(product.getSku());
            inventoryEpc.setColorId(product.getColorId());
            inventoryEpc.setColorName(product.getColorName());
            inventoryEpc.setSizeId(product.getSizeId());
            inventoryEpc.setSizeName(product.getSizeName());
            inventoryEpc.setStyleId(product.getStyleId());
            inventoryEpc.setStyleName(product.getStyleName());
            inventoryEpc.setTenantId(NetworkConst.BASE_TENANTID);
            Log.e("main","搜索epc====="+ JSON.toJSONString(inventoryEpc));
            epcs.add(inventoryEpc);
            goodcount.setText("扫描数量：" + epcs.size());
            epcAdapter.notifyDataSetChanged();
            SoundManage.play("findgood.mp3",context);
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen clears the flag and runs init, so reading stops and results are not
        // kept across a pause.
        NetworkConst.isSearch=-1;
        init();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Pending tag messages are dropped first, so no queued read reaches findEpcDetail after
        // the static views and adapter are nulled below.
        handler.removeCallbacksAndMessages(null);
        context = null;
        goodcount = null;
        epcdetaillv = null;
        epcAdapter = null;
        super.onDestroyView();
    }
}
