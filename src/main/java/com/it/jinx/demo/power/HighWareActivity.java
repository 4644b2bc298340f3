/*
 * Screen for picking a warehouse and then connecting to a Bluetooth reader before inventory
 * starts. Tapping the warehouse row asks WarehouseController for the list. Case 10 of
 * handlerMessage passes it to HighWareChooseActivity through a static setter. The choice comes
 * back through NetworkConst and is shown in onResume. The inventory button requires a chosen
 * warehouse and a Bluetooth adapter, then opens the device list. A BT event received over EventBus
 * opens an RFCOMM link through BTClient, reads the reader's info and starts HighPowerActivity.
 */
package com.it.jinx.demo.power;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.WarehouseController;
import com.it.jinx.demo.model.BT;
import com.it.jinx.demo.model.Warehouse;
import com.it.jinx.demo.power.utils.BTClient;
import com.it.jinx.demo.power.utils.BluetoothDeviceListPower;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJDB;

public class HighWareActivity extends BaseActivity {
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

private Context context;
    /**
     * Shared database handle, given to the controller in initController.
     */
    private KJDB mDb = NetworkConst.kjdb;
    @BindView(R.id.warehouse_back)
    ImageView back;
    /**
     * Static, so it is shared by all instances; init empties it and message 12 fills it from
     * NetworkConst.warehouse.
     */
    public static String warehouseId;
    private List<Warehouse> lists;
    private WarehouseController mController;//获取仓库控术类
    //高频设置参数：
    private static final int REQUEST_CONNECT_DEVICE = 1;
    BluetoothDevice _device = null;
	/**
	 * Bluetooth Serial Port Profile service UUID, used to create the RFCOMM socket.
	 */
	private static final String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	/**
	 * Null on a device without Bluetooth, which the inventory button checks before going on.
	 */
	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
	byte BeepEn = 0;
	/**
	 * Output buffers that BTClient.GetReaderInfo fills; only the two version bytes are read
	 * afterwards, logged joined by a dot.
	 */
	private byte[] version = new byte[2];
	private byte[] band = new byte[1];
	private byte[] Power = new byte[1];
	private byte[] Fre = new byte[2];
	private byte[] Ant = new byte[1];
	private byte addr = -1;
	
	@BindView(R.id.ll_ware)//仓库选择界面LinearLayout控件
     LinearLayout ll_ware;
    @BindView(R.id.tv_ware)//仓库选择界面TextView 控件
     TextView tv_ware;
    @BindView(R.id.to_inventory)//盘点
    TextView toInventory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_inventory_warehouse);
        // Registered so onGetMessage receives BT events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Views must be bound before init, which sets their text and listeners.
        ButterKnife.bind(this);//id配置
        context = this;
        // The controller must exist before init, because the warehouse row's click calls
        // mController.
        initController();//仓库控术类
       init();
    }
    @Override
    protected void initController() {
        mController = new WarehouseController();
        mController.setIModeChangeListener(this);
        mController.setDb(mDb);
    }


    private void init() {
        // Each creation starts with no warehouse shown and an empty static id.
        tv_ware.setText("");
      
        HighWareActivity.warehouseId ="";
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// After appManager.finishActivity, the saved id and name are copied back into
            	// NetworkConst. A non-empty saved id restores isChoose and the shared warehouse;
            	// an empty one leaves isChoose false.
            	NetworkConst.appManager.finishActivity();
                String wareid = PrefUtil.getString("WAREID", "");
                String wareName = PrefUtil.getString("WARENAME", "");
                NetworkConst.WAREID = wareid;
                NetworkConst.WARENAME = wareName;
                if (!NetworkConst.WAREID.equals("")) {
                    NetworkConst.isChoose = true;
                    NetworkConst.warehouse.setWareHouseId(NetworkConst.WAREID);
                    NetworkConst.warehouse.setWareHouseName(NetworkConst.WARENAME);
                } else {
                    NetworkConst.isChoose = false;
                }
            }
        });
        toInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 //链接数据，打开蓝牙
                if (!NetworkConst.isChoose || tv_ware.getText().equals("")) {
                    tip("没选择仓库，不能盘点");
                    return;
                }

                // Checked after the warehouse test, so a device without Bluetooth is reported only
                // once a warehouse is chosen.
                if (_bluetooth == null) {//验证手机是否有蓝牙
        			tip( "无法打开手机蓝牙，请确认手机是否有蓝牙功能！");
        			return;
        		}
        		// Opens the device picker with request code REQUEST_CONNECT_DEVICE.
        		Intent serverIntent = new Intent(context, BluetoothDeviceListPower.class);
        		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }
        });//点击事件
        ll_ware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until case 10 of handlerMessage closes it on receiving the
                // warehouse list.
                PromptManager.showProgressDialogC(context, "仓库加载中");//显示一个刷新状态条
                mController.sendAsyncMessage(9, 0);
            }
        });
    }
   /**
     * 处理Handler的消息回调
     * 
     * @param msg
     */
    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 10:
                PromptManager.closeProgressDialog();
                // A null or empty list stops here with a tip. Otherwise the list is stored
                // statically before HighWareChooseActivity starts, because that activity reads it
                // in its init.
                lists = (List<Warehouse>)msg.obj;
                if(lists==null||lists.size()<=0){
                	tip("无可以仓库");
                	return;
                }
                HighWareChooseActivity.setList(lists);
                ActivityUtil.start(context, HighWareChooseActivity.class, false);
                break;
            case 12:
                warehouseId = NetworkConst.warehouse.getWareHouseId();
                break;
        }
    }
     @Override
    public void onResume() {
        super.onResume();
        // Runs on every return, so a warehouse confirmed in HighWareChooseActivity appears here,
        // and an empty name is shown when none is chosen.
        if (NetworkConst.isChoose) {
            tv_ware.setText(NetworkConst.warehouse.getWareHouseName());
        } else {
            tv_ware.setText("");
        }
    }
     @Subscribe(threadMode = ThreadMode.ASYNC)
 	public void onGetMessage(final BT bt) {
 		// Runs on a background thread, so the blocking connect sequence stays off the UI thread;
 		// toasts go through tip() and the next screen is started on the UI thread.
 		_device = this._bluetooth.getRemoteDevice(bt.getAddress());
 		
 		// If creating the socket fails, a tip is shown and the connect steps are skipped.
 		try {
 			BTClient._socket = _device.createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
 		} catch (IOException e) {
 			tip("连接失败！");
 			return;
 		}

 		// Success needs both calls to return 0: first BTClient.connect, then GetReaderInfo. When
 		// only the second call fails, the socket is closed and the device is marked not open.
 		if(BTClient.connect() == 0)
 		{
 			if(BTClient.GetReaderInfo(version, Power, band, Fre) == 0)
 			{
 				
 				JXUtils.mLog(version[0]+"."+version[1]);
 				tip("连接成功！");
 				// The device is marked open before the next screen starts, which happens on the UI
 				// thread.
 				BTClient.SetDeviceOpen(true);
 		        
 			   runOnUiThread(() -> ActivityUtil.start(context, HighPowerActivity.class, true));
 			}else{
 				tip("连接失败！");
 				BTClient.close();
 				BTClient.SetDeviceOpen(false);
 				return;
 			}

 			
 			return;
 		}else{
 			tip("连接失败！");
 		}
 	}
     
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops BT events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
