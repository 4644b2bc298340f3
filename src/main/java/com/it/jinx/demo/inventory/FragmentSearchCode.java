package com.it.jinx.demo.inventory;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.SoundManage;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

/**
 * Implements OnTouchListener so that its root view can swallow touches (see onTouch).
 */
public class FragmentSearchCode extends BaseFragment implements View.OnTouchListener {

    /**
     * Static context used to play the found sound; initUI sets it, and each AddSingleItem call
     * overwrites it.
     */
    private static Context context;
    private ImageView set, clean;
    private static ListView epcdetaillv;
    /**
     * Matches shown in the list. It is static, so every instance shares it and it outlives one
     * fragment; only init empties it.
     */
    private static List<InventoryEpc> epcs =new ArrayList<>();
    private ImageView start;
    private static SearchEpcAdapter epcAdapter ;
    private TextView goodware;
    private static KJDB db ;
    /**
     * Reader handle supplied by setmA100; it must be set before onResume, since init calls it
     * there.
     */
    private RRUA100API mA100;
    /**
     * Tracks only this fragment's start/stop toggle; the exit, settings and clear guards read
     * mA100.on_inventory instead.
     */
    private boolean isSearch = false;
    private static String searchCode ;
    private String code ;
    /**
     * 音量选择及功率显示
     */
    private TextView vl1, vl2, vl3, vl4, vl5, gl;
    private Dialog mDialog;
    /**
     * 全局变量
     */
    private TextView tv = null;
    /**
     * Buzzer volume index 0 to 4 for vl1 to vl5, sent to A100_setBuzzerVolume on confirm; the
     * default 3 highlights vl4.
     */
    private int choose = 3;
    /**
     * Seek bar progress; the dialog shows it plus 3, and the confirm handler derives the reader
     * power from it.
     */
    private int rate = 15;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_code,container,false);

    }

    @Override
    protected void initUI() {

        // Requires setCode to have run first, otherwise searchCode becomes null and no tag can
        // match.
        searchCode = code ;
        /**
         *退出
         */
        getActivity().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    new iOSAlertDialog(getActivity()).builder().setTitle("提示")
                            .setMsg("您确定要退出搜索吗？").setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mA100.A100_getSyncTagCount();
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
        set = (ImageView)getActivity().findViewById(R.id.set);
        clean = (ImageView) getActivity().findViewById(R.id.clean);
        goodware = (TextView) getActivity().findViewById(R.id.good_ware);
        epcdetaillv = (ListView) getActivity().findViewById(R.id.epc_detail_lv);
        start = (ImageView)getActivity().findViewById(R.id.start) ;
        TextView localColor = (TextView) getActivity().findViewById(R.id.local_color);
        TextView localSize = (TextView) getActivity().findViewById(R.id.local_size);
        // Column headers take their size and colour labels from NetworkConst's local field names.
        localSize.setText(NetworkConst.getLocalField().getSIZE_NAME());
        localColor.setText(NetworkConst.getLocalField().getCOLOR_NAME());

        // The adapter wraps the static epcs list directly, so addEpc and init only need
        // notifyDataSetChanged after changing it.
        epcAdapter = new SearchEpcAdapter(epcs,getActivity());
        epcdetaillv.setAdapter(epcAdapter);
        context = this.getActivity();

        /**
         * 开始停止搜索
         */
        start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while searching stops the reader and restores the start icon;
                        // otherwise inventoryStart begins reading.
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

        /**
                 * 设置
                 */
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
        /**
         * 清除
         */
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    new iOSAlertDialog(getActivity()).builder().setTitle("提示")
                            .setMsg("您确定要清空数据吗？").setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // init stops the reader, clears its inventory and empties the
                                    // list.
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

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Run here because initUI finds views through getActivity().findViewById, which needs the
        // activity's view tree to contain this fragment's layout.
        initUI();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Routes touches on the root view to onTouch, which consumes them.
        view.setOnTouchListener(this);
    }

    public void setCode(String code) {
        this.code = code;
    }


    public void setKjdb(KJDB kjdb) {
        db = kjdb ;

    }

    public void setmA100(RRUA100API ma100) {
        this.mA100 = ma100 ;
    }

    public void inventoryStart(){
        // Normal inventory mode is set before reading starts; isSearch then makes the next tap on
        // start stop the reader.
        mA100.A100_set_inventory_mode(RRUA100API.InventoryMode.INVENTORY_NORMAL);
        mA100.A100_readStart();
        isSearch = true;
        tip("开始搜索");
        start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as active with 3 while resumed; onPause sets it back to -1.
        NetworkConst.isSearch = 3 ;
        init();
        // The root view must be focusable and focused to receive the key events handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){

            @Override
            public boolean onKey( View v,  int keyCode,  KeyEvent event )
            {
                // Returning true for a back key press stops the default back handling, so leaving
                // only happens through the confirm dialog; every other key returns false and
                // passes on.
                if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if(mA100.on_inventory){
                        tip("请先停止自动搜索");
                    }else{
                        new iOSAlertDialog(getActivity()).builder().setTitle("提示")
                                .setMsg("您确定要退出搜索吗？").setCancelable(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mA100.A100_getSyncTagCount();
                                        getFragmentManager().popBackStack();
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                    return true;
                }
                return false;
            }
        } );
    }

    /**
     * 清除数据
     */
    private void init() {
        // Clears and refreshes the adapter only when there are entries.
        if (epcs != null && epcs.size() > 0) {
            epcs.clear();
            epcAdapter.notifyDataSetChanged();
        }
        // Resets reader and screen state alike, so a resume, pause or clear always starts from a
        // stopped, empty search.
        mA100.A100_readStop();
        mA100.A100_clear_inventory();
        isSearch = false;
        start.setImageDrawable(getResources().getDrawable(R.mipmap.start));
        goodware.setText("唯一码：" + code);
    }

    /**
     * 弹出设置框
     */
    private void showPop() {
        // The dialog is built anew on each call, so the highlight is restored from choose and the
        // seek bar from rate.
        mDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_set, null);
        TextView close = (TextView) root.findViewById(R.id.close);
        TextView sure =  (TextView) root.findViewById(R.id.sure);
        vl1 = (TextView) root.findViewById(R.id.vl_1);
        vl2 = (TextView) root.findViewById(R.id.vl_2);
        vl3 = (TextView) root.findViewById(R.id.vl_3);
        vl4 = (TextView) root.findViewById(R.id.vl_4);
        vl5 = (TextView) root.findViewById(R.id.vl_5);
        gl = (TextView) root.findViewById(R.id.gl);
        SeekBar seek = (SeekBar)  root.findViewById(R.id.seek);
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
        // The label shows progress plus 3: the default rate 15 shows 18.
        gl.setText("功率:" + (rate + 3));
        seek.setProgress(rate);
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
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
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
                // Maps the shown value onto the reader power and caps it at 27: rate 15 gives |18
                // - 30| = 12, rate 0 gives 27, and rate 60 gives 33, capped to 27.
                int power = Math.abs((rate + 3) - 30);
                if(power > 27){
                    power = 27 ;
                }
                // Writes the power only when it differs from what the reader reports.
                if(mA100.A100_getPower()!= power){
                    mA100.A100_setPower(power);
                }
                mA100.A100_setBuzzerVolume(choose);
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(root);
        Window mDialogWindow = mDialog.getWindow();
        mDialogWindow.setGravity(Gravity.CENTER);
        mDialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // The dialog is 100 pixels narrower than the screen.
        lp.width = getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the layout's natural
        // height, used as the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        mDialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 音量选择
     *
     * @param tvSet
     */
    private void tvSet(TextView tvSet) {
        vl1.setBackgroundColor(getResources().getColor(
                R.color.bg_White));
        vl2.setBackgroundColor(getResources().getColor(
                R.color.bg_White));
        vl3.setBackgroundColor(getResources().getColor(
                R.color.bg_White));
        vl4.setBackgroundColor(getResources().getColor(
                R.color.bg_White));
        vl5.setBackgroundColor(getResources().getColor(
                R.color.bg_White));
        vl1.setTextColor(getResources().getColor(R.color.black));
        vl2.setTextColor(getResources().getColor(R.color.black));
        vl3.setTextColor(getResources().getColor(R.color.black));
        vl4.setTextColor(getResources().getColor(R.color.black));
        vl5.setTextColor(getResources().getColor(R.color.black));
        tvSet.setBackgroundColor(getResources().getColor(R.color.main_blue));
        tvSet.setTextColor(getResources().getColor(R.color.bg_White));
        tv = tvSet;
    }
    /**
     * 添加EPC 到详情列表
     */

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            findEpcDetail((String) msg.obj);
        }
    };
    /**
     * Entry point for raw tag strings. The context passed in replaces the static one used for the
     * found sound.
     */
    public void AddSingleItem(String epc, Context context) {
        try {
            FragmentSearchCode.context = context ;
            // Only strings longer than 13 characters are posted; a null epc throws here, and the
            // catch only logs it.
            if (epc.length() > 13) {
                Message msg = new Message();
                msg.obj = epc ;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            JXUtils.mLog("Message","AddSingleItem :"+e);
        }
    }

    private void findEpcDetail(String epcStr) {
        String epc = "" ;
        try{
            epc = EpcSecretUtil.decodeEpc(epcStr);
        }catch (Exception e){
            JXUtils.mLog(epcStr+ "唯一码转换异常" +e);
        }
       toDoEpc(epc);
    }

    private void toDoEpc(String epc) {
        // Decoded codes shorter than 13 characters are ignored.
        if(epc.length()<13){
            return;
        }
        if(!TextUtils.isEmpty(epc)){
        if(epc.equals(searchCode)){
            String uniqueCode = epc;
            // An old-format code is converted with the tenant id before the lookup; the stored epc
            // stays the decoded code.
            if (TagUtil.isOldUniqueCode(epc)) {  //   新老编码转化
                uniqueCode = TagUtil.getNewUniqueCode(epc,NetworkConst.BASE_TENANTID);
            }
            // The product code is the first six characters of the unique code, so a code starting
            // "ABC123" queries code = 'ABC123' with the current tenantId.
            String findEpcDetailCondtion = " code = '"+uniqueCode.substring(0,6)+"' and tenantId = '"+ NetworkConst.BASE_TENANTID +"'";
            InventoryEpc inventoryEpc = new InventoryEpc();
            inventoryEpc.setEpc(epc);
            addEpc(findEpcDetailCondtion,inventoryEpc);
        }
         }

    }

    private  void addEpc(String condition,InventoryEpc inventoryEpc) {
        // Only the first product found is used; with no match nothing is added and no sound plays.
        List<Product> products=db.findAllByWhere(Product.class, condition);
        if(products != null && products.size()>0){
            Product product = products.get(0);
            inventoryEpc.setSku(product.getSku());
            inventoryEpc.setColorId(product.getColorId());
            inventoryEpc.setColorName(product.getColorName());
            inventoryEpc.setSizeId(product.getSizeId());
            inventoryEpc.setSizeName(product.getSizeName());
            inventoryEpc.setStyleId(product.getStyleId());
            inventoryEpc.setStyleName(product.getStyleName());
            inventoryEpc.setTenantId(NetworkConst.BASE_TENANTID);
            JXUtils.mLog("搜索epc====="+ JSON.toJSONString(inventoryEpc));
            epcs.add(inventoryEpc);
            epcAdapter.notifyDataSetChanged();
            // Plays the sound with the static context last set by initUI or AddSingleItem.
            SoundManage.play("findgood.mp3",context);
        }
    }
    @Override
    public void onPause() {
        // Clears the active flag and stops the reader, so a search does not keep running after the
        // screen leaves.
        NetworkConst.isSearch = -1 ;
        init();
        super.onPause();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view, so it is not passed to views
        // behind this fragment.
        return true;
    }
}
