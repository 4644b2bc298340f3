/*
 * Main screen of the inventory app: it hosts a home fragment in the home_bar container, swaps in
 * feature fragments or launches feature activities when bottom items are clicked, and owns the
 * link to the RFID reader. One reader object is kept in a static field and shared by every
 * fragment that needs it, and its handler messages come back to handlerMessage. That method routes
 * scanned tags, tag counts and connect or disconnect events to the fragments, preferences and
 * sounds. onStart makes one automatic attempt to reconnect to the last stored address, and
 * onActivityResult repeats that attempt after the user is asked to enable Bluetooth.
 */
package com.it.jinx.demo.inventory;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.login.LoginController;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.adjust.WareChooseActivity;
import com.it.jinx.demo.inventory.newbill.trans.NewTransWareActivity;
import com.it.jinx.demo.inventory.pickin.PickInListActivity;
import com.it.jinx.demo.inventory.pickout.PickOutListActivity;
import com.it.jinx.demo.inventory.salein.SaleInListActivity;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.inventory.saleout.SaleOutListActivity;
import com.it.jinx.demo.inventory.storeware.StoreListActivity;
import com.it.jinx.demo.inventory.transin.TransInListActivity;
import com.it.jinx.demo.inventory.transout.TransOutListActivity;
import com.it.jinx.demo.inventory.ware.ChooseWareActivity;
import com.it.jinx.demo.listener.IBottomClickListener;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.TagItemHelper;
import com.it.jinx.demo.zxing.android.CaptureActivity;

import org.kymjs.kjframe.KJDB;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation processor pairs with MainActivityPermissionsDispatcher, which guards preCamera
 * behind a runtime permission check.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity implements IBottomClickListener {
    public static MainActivity activity;
    /**
     * This value is not used as an address here: it is the Bundle key under which a connect
     * message (what == 4) carries the connected reader's address.
     */
    public static final String SCANNER_ADDR = "11:22:33:44:55:66";
    public static final String TOAST = "toast";
    /**
     * Static, so it outlives a single activity instance; a recreated activity reuses it, and
     * onStart points it back at the current handler.
     */
    private static RRUA100API mA100;
    public static FragmentInventoryNewList inventoryListFragment;
    private FragmentWarehouseDown fragmentWarehouseDown;
    public static FragmentScannerList scannerListFragment;
    private FrameLayout frameLayout;
    private HomeFragment homeFragment;
    private long lastbacktime;
    private LoginController loginController;
    private static FragmentManager mFragmentManager;
    private Context context;
    public static FragmentSearch fragmentSearch;
    private FragmentSearchGood searchGood;
    private FragmentBasicData fasicDataRragment;
    public static FragmentSearchStyle fragmentSearchStyle;
    public static FragmentSearchCode fragmentSearchCode;
    /**
     * Helper for locally stored tags; onCreate builds it and clears its tag list, and the
     * inventory list fragment writes through it.
     */
    private TagItemHelper mDB = null;
    private KJDB db = NetworkConst.kjdb;

    private BluetoothAdapter mBTadapter;
    private boolean BT_enable_onStart = false;
    private String mConnectedDeviceName = null;

    public SharedPreferences mPref;
    public String mLast_addr;
    /**
     * Key in this activity's private preferences that holds the last connected reader address; it
     * is written on each connect message and read in initUI.
     */
    public final String KEY_LAST_ADDR_STRING = "key_last_addr_string";
    private MediaPlayer conneted_MediaPlayer;
    /**
     * When true, the next disconnect plays the disconnect sound. The disconnect path clears it and
     * each connect sets it again, so the sound plays once per connection.
     */
    private boolean disconnected_check = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate stops the framework from
        // restoring old fragments, because this method always adds fresh ones. onSaveInstanceState
        // does the same on the saving side.
        if (savedInstanceState != null) {
            if (clearFragmentsTag()){
                savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fragment_main);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        activity = this;
        context = this;
        mFragmentManager = getSupportFragmentManager();
        mBTadapter = BluetoothAdapter.getDefaultAdapter();

        // Only the first activity instance creates the reader object, and later instances keep the
        // existing one.
        if (mA100 == null) {
            mA100 = new RRUA100API(context, mHandler);
        }
        if (mDB == null) {
            mDB = new TagItemHelper(context);
        }
        // Tags left from an earlier session are wiped each time the activity is created.
        mDB.deleteTagList();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        homeFragment = new HomeFragment();
        homeFragment.setIBottomClickListener(this);
        // Added under the HOME tag so that onItemClick can find it again with findFragmentByTag
        // and hide or show it.
        mFragmentManager.beginTransaction().add(R.id.home_bar, homeFragment, NetworkConst.HOME).
                show(homeFragment).commitAllowingStateLoss();
        initUI();
        loginController = new LoginController();
        loginController.setIModeChangeListener(this);
        loginController.setDb(db);
        // The default is true, so this runs only after something has stored "DOWNLOAD" as false.
        // Resetting it to true makes the request a one-shot. Request 17 (the same download as 3)
        // answers 18: the answer 4 of request 3 is the reader's "connected" message here.
        if (!PrefUtil.getBoolean("DOWNLOAD", true)) {
            loginController.sendAsyncMessage(17, NetworkConst.TOKEN);
            PrefUtil.putBoolean("DOWNLOAD", true);
        }
    }

    /**
     * Builds each feature fragment up front and hands the shared reader, database, Bluetooth
     * adapter and click listener to the ones that need them. onItemClick later adds these same
     * instances to home_bar.
     */
    protected void initUI() {
        Bundle bundle = new Bundle();
        frameLayout = (FrameLayout) findViewById(R.id.home_bar);
        fasicDataRragment = new FragmentBasicData();
        fasicDataRragment.setIBottomClickListener(this);
        fragmentWarehouseDown = new FragmentWarehouseDown();
        fragmentWarehouseDown.setIBottomClickListener(this);
        fragmentWarehouseDown.setA100(mA100);
        fragmentWarehouseDown.setdb(db);
        inventoryListFragment = new FragmentInventoryNewList();
        bundle = new Bundle();
        bundle.putInt("tap_number", 3);
        inventoryListFragment.setArguments(bundle);
        inventoryListFragment.setIBottomClickListener(this);
        inventoryListFragment.setDBHelper(mDB);
        inventoryListFragment.setA100(mA100);
        scannerListFragment = new FragmentScannerList();
        scannerListFragment.setIBottomClickListener(this);
        scannerListFragment.setBTadaper(mBTadapter);
        scannerListFragment.setA100(mA100);

        searchGood = new FragmentSearchGood();
        searchGood.setA100(mA100);
        searchGood.setIBottomClickListener(this);
        fragmentSearch = new FragmentSearch();

        fragmentSearchStyle = new FragmentSearchStyle();
        fragmentSearchCode = new FragmentSearchCode();
        mPref = getPreferences(Context.MODE_PRIVATE);
        // Null until a reader has connected at least once, because only the connect message stores
        // this key.
        mLast_addr = mPref.getString(KEY_LAST_ADDR_STRING, null);
        JXUtils.mLog("==" + mLast_addr);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7001: request to enable Bluetooth
        if (requestCode == 7001) {
            // The result code is not checked: the reconnect runs only when Bluetooth is found
            // connected after the request returns.
            if (JXUtils.isBtConnect()) {
                scannerListFragment.mLast_addr = mLast_addr;
                scannerListFragment.PairedListUpdate(this, mLast_addr);
                if (mLast_addr != null) {
                    BluetoothDevice device = mBTadapter.getRemoteDevice(mLast_addr);
                    scannerListFragment.ConnectTo(device);

                    // The same address is also stored in the app-wide PrefUtil store under
                    // MY_BAT_ADDRESS, in addition to this activity's own preferences.
                    PrefUtil.putString("MY_BAT_ADDRESS", mLast_addr);
                }
            }
        }
    }

    /**
     * onStart runs each time the activity becomes visible, and this flag limits the automatic
     * connect attempt to one pass.
     */
    boolean first_start = true;

    @Override
    public void onStart() {
        super.onStart();
        mA100.setA100Handler(context, mHandler);
        // When the reader is already connected, the method returns before first_start is cleared,
        // so a later onStart can still run the first-start block.
        if (mA100.isConnected()) return;

        if (first_start) {
            // A device without Bluetooth also returns before first_start is cleared, so this check
            // is repeated on every onStart.
            if (mBTadapter == null) return;
            BT_enable_onStart = mBTadapter.isEnabled();
            if (!BT_enable_onStart) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 7001);
            } else {
                if (mLast_addr != null) {
                    BluetoothDevice device = mBTadapter.getRemoteDevice(mLast_addr);
                    scannerListFragment.ConnectTo(device);
                    // These reader queries are sent straight after ConnectTo; the connect message
                    // sends them again once the link is up.
                    mA100.A100_getAllInformation();
                    mA100.ReportLanguage();
                    mA100.ReportSession();

                }
                scannerListFragment.mLast_addr = mLast_addr;
                scannerListFragment.PairedListUpdate(activity, mLast_addr);
            }
            // Reached on both branches, including the one that waits on the enable request. From
            // then on, only onActivityResult or the Bluetooth item can start a connection.
            first_start = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Undoes the last fragment transaction that was added to the back stack, such as a
        // hide-home-and-add step. If the stack is empty nothing happens and the activity stays
        // open.
        getSupportFragmentManager().popBackStack();
    }

    byte[] buffer = null;
    String data = null;

    @Override
    public void onItemClick(int btnId) {
        // A single transaction serves every button. Items that launch an activity leave it empty,
        // and it is still committed at the end of the method.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (btnId) {
            case R.id.ll_djjl:
                ActivityUtil.start(context, BillListActivity.class, false);
                break;
            case R.id.base_data_ll:
                homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(NetworkConst.HOME);
                if (homeFragment != null && homeFragment.isVisible() && homeFragment.isAdded()) {
                    transaction.hide(homeFragment);
                }
                FragmentBasicData basicData = (FragmentBasicData) mFragmentManager.findFragmentByTag(NetworkConst.BASEDATA);
                if (basicData != null && basicData.isVisible() && basicData.isAdded()) {
                    transaction.show(basicData);
                } else {
                    // Flushes commits still queued from earlier clicks before the prebuilt
                    // fragment is added under its tag.
                    mFragmentManager.executePendingTransactions();
                    // Because the hide of home and this add sit in one back-stack entry,
                    // onBackPressed reverses both at once and home comes back.
                    transaction.add(R.id.home_bar, fasicDataRragment, NetworkConst.BASEDATA).show(fasicDataRragment).addToBackStack(null);
                }
                break;
            case R.id.ll_set:
                ActivityUtil.start(context, SetScanActivity.class, false);
                break;
            case R.id.inventory_ll:
                // With the HF reader chosen in settings, the count runs on power.HighWareActivity.
                if ("高频读写器".equals(PrefUtil.getString("BATMODE", ""))) {
                    ActivityUtil.start(context, com.it.jinx.demo.power.HighWareActivity.class, false);
                    break;
                }
                homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(NetworkConst.HOME);
                if (homeFragment != null && homeFragment.isVisible() && homeFragment.isAdded()) {
                    transaction.hide(homeFragment);
                }
                FragmentWarehouseDown warehousefragment = (FragmentWarehouseDown) mFragmentManager.findFragmentByTag(NetworkConst.WAREHOUSE);
                if (warehousefragment != null && warehousefragment.isVisible() && warehousefragment.isAdded()) {
                    transaction.show(warehousefragment);
                } else {
                    mFragmentManager.executePendingTransactions();
                    transaction.add(R.id.home_bar, fragmentWarehouseDown, NetworkConst.WAREHOUSE).show(fragmentWarehouseDown).addToBackStack(null);
                }


                break;

            case R.id.search_ll:
                homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(NetworkConst.HOME);
                if (homeFragment != null && homeFragment.isVisible() && homeFragment.isAdded()) {
                    transaction.hide(homeFragment);
                }
                FragmentSearchGood searchfragment = (FragmentSearchGood) mFragmentManager.findFragmentByTag(NetworkConst.SEARCHGOOD);
                if (searchfragment != null && searchfragment.isVisible() && searchfragment.isAdded()) {
                    transaction.show(searchfragment);
                } else {
                    mFragmentManager.executePendingTransactions();

                    transaction.add(R.id.home_bar, searchGood, NetworkConst.SEARCHGOOD).show(searchGood).addToBackStack(null);
                }
                break;
            case R.id.bluetooth_ll:
                // With Bluetooth not connected, the item asks to enable it (result 7001) instead
                // of opening the scanner list.
                if (!JXUtils.isBtConnect()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 7001);
                } else {
                    homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(NetworkConst.HOME);
                    if (homeFragment != null && homeFragment.isVisible() && homeFragment.isAdded()) {
                        transaction.hide(homeFragment);
                    }
                    FragmentScannerList scannerList = (FragmentScannerList) mFragmentManager.findFragmentByTag(NetworkConst.BLUETOOTH);
                    if (scannerList != null && scannerList.isVisible() && scannerList.isAdded()) {
                        transaction.show(scannerList);
                    } else {
                        mFragmentManager.executePendingTransactions();

                        transaction.add(R.id.home_bar, scannerListFragment, NetworkConst.BLUETOOTH).show(scannerListFragment).addToBackStack(null);
                    }
                }
                break;
            case R.id.base_back:
                homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(NetworkConst.HOME);
                // Shows home only when it is added but hidden. This is not recorded on the back
                // stack.
                if (homeFragment != null && !homeFragment.isVisible() && homeFragment.isAdded()) {
                    transaction.show(homeFragment);
                }
                break;
            case R.id.inventory_ware:
                ActivityUtil.start(context, ChooseWareActivity.class, false);
                break;
            case R.id.inventory_record_ll:
                ActivityUtil.start(context, RecordActivity.class, false);
                break;
            case R.id.ll_xzdb:
                ActivityUtil.start(context, NewTransWareActivity.class, false);
                break;
            case R.id.ll_cgd_in:
                ActivityUtil.start(context, PickInListActivity.class, false);
                break;
            case R.id.ll_xtd_in:
                ActivityUtil.start(context, SaleInListActivity.class, false);
                break;

            case R.id.ll_ctd_out:
                ActivityUtil.start(context, PickOutListActivity.class, false);
                break;
            case R.id.ll_xsd_out:
                ActivityUtil.start(context, SaleOutListActivity.class, false);
                break;

            case R.id.ll_dbd_in:
                ActivityUtil.start(context, TransInListActivity.class, false);
                break;
            case R.id.ll_dbd_out:
                ActivityUtil.start(context, TransOutListActivity.class, false);
                break;
            case R.id.ll_tzd_in:
                ActivityUtil.start(context, WareChooseActivity.class, false);
                break;
            case R.id.ll_tzd_out:
                Intent intent = new Intent(this, OutBoxActivity.class);
                intent.putExtra("ISIN",false);
                // Sets a global bill-type value that OutBoxActivity reads, together with ISIN
                // false, before it starts.
                NetworkConst.Bill=3;
                startActivity(intent);
                break;
            case R.id.ll_store:
                ActivityUtil.start(context,StoreListActivity.class,false);
                break;

        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void handlerMessage(Message msg) {
        try {
            switch (msg.what) {
                case 17: // tag id
                    byte[] data = (byte[]) msg.obj;
                    // Prepending the marker makes the loop run at least once. For example, bytes
                    // "ABC>TE200" become ">TABC>TE200", then "ABC>TE200", then "E200"; bytes with
                    // no marker come out unchanged.
                    String TagString = ">T" + new String(data, 0, msg.arg1);
                    int pos = -1;
                    pos = TagString.indexOf(">T");
                    // keep only the part after the last ">T" marker
                    while (pos != -1) {
                        int len = pos + 2;
                        TagString = TagString.substring(len);
                        pos = TagString.indexOf(">T");
                    }
                    Log.i("TAG ID", TagString);
                    try {
                        // NetworkConst.isSearch selects the receiver: 0 is the inventory list, and
                        // 1 to 3 are the search fragments. Any other value drops the tag.
                        switch (NetworkConst.isSearch) {
                            case 0:
                                inventoryListFragment.AddSingleItem(TagString, this);
                                break;
                            case 1:
                                // In search modes a tag starting with "E" is rejected with a tip,
                                // and the method returns without passing it on.
                                if(TagString.startsWith("E")){
                                    tip("空标签");
                                   return;
                                }
                                fragmentSearch.AddSingleItem(TagString, this);
                                break;
                            case 2:
                                if(TagString.startsWith("E")){
                                    tip("空标签");
                                    return;
                                }
                                fragmentSearchStyle.AddSingleItem(TagString, this);
                                break;

                            case 3:
                                if(TagString.startsWith("E")){
                                    tip("空标签");
                                    return;
                                }
                                fragmentSearchCode.AddSingleItem(TagString, this);
                                break;

                        }
                    } catch (Exception e) {
                        tip("异常："+e.toString());
                    }
                    break;
                case 23: // tag count
                    byte[] data1 = (byte[]) msg.obj;
                    // Non-numeric text throws NumberFormatException, which the outer catch logs,
                    // and the count is left unchanged.
                    int count = Integer.valueOf(new String(data1, 0, msg.arg1).trim());
                    inventoryListFragment.setTagCount(count);
                    break;
                case 4: // device connected
                    // The address arrives under the SCANNER_ADDR key of the message Bundle.
                    mLast_addr = msg.getData().getString(MainActivity.SCANNER_ADDR);
                    SharedPreferences.Editor editor = mPref.edit();
                    // commit writes synchronously, so the address is on disk before the reader
                    // setup below runs.
                    editor.remove(KEY_LAST_ADDR_STRING);
                    editor.putString(KEY_LAST_ADDR_STRING, mLast_addr);
                    editor.commit();
                    mConnectedDeviceName = mBTadapter.getRemoteDevice(mLast_addr).getName();

                    scannerListFragment.setConnectedScanner(mLast_addr);
                    // Once the link is up, the reader is queried for its information, language,
                    // session and read speed. It is then set to not report all tags and to read
                    // speed 1.
                    mA100.A100_getAllInformation();
                    mA100.ReportLanguage();
                    mA100.ReportSession();
                    mA100.getReadSpeed();
                    mA100.A100_setAllTagReport(false);
                    mA100.setReadSpeed(1);
                    Toast.makeText(getApplication(), String.format("%s 连接成功", mConnectedDeviceName), Toast.LENGTH_SHORT).show();
                    PrefUtil.putString("MY_BAT_ADDRESS", mLast_addr);
                    // Published globally so other screens can reach the same connected reader.
                    NetworkConst.mA100 = mA100;
                    PromptManager.closeProgressDialog();

                    // The previous player is released before it is replaced, so only one sound
                    // player is held at a time.
                    if(conneted_MediaPlayer != null) {
                        conneted_MediaPlayer.release();
                    }
                    conneted_MediaPlayer = MediaPlayer.create(getApplication(), R.raw.connected);
                    conneted_MediaPlayer.start();
                    disconnected_check = true;
                    break;

                case 1: // state change

                    Log.i("dsm362", "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    switch (msg.arg1) {
                        // Only state 0 is handled; other states are just logged. The toast and
                        // sound need a known device name, which is set on connect.
                        case 0:
                            scannerListFragment.setDisconnected(mLast_addr);
                            PromptManager.closeProgressDialog();
                            if (mConnectedDeviceName != null && !mConnectedDeviceName.isEmpty()) {
                                Toast.makeText(getApplicationContext(), String.format("%s 断开连接", mConnectedDeviceName), Toast.LENGTH_SHORT).show();
                                PromptManager.closeProgressDialog();
                                if(disconnected_check) {
                                    if(conneted_MediaPlayer != null) {
                                        conneted_MediaPlayer.release();
                                    }
                                    conneted_MediaPlayer = MediaPlayer.create(getApplication(), R.raw.disconnected);
                                    conneted_MediaPlayer.start();



                                    disconnected_check = false;
                                }



                            }
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // Every exception in message handling is logged and swallowed, so a bad message cannot
            // crash the activity.
            Log.d("A100", "mainActivity: ", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the link but keeps the static reader object, which the next instance reuses.
        if (mA100.isConnected()) {
            mA100.stop();
        }
        if (conneted_MediaPlayer != null) {
            conneted_MediaPlayer.release();
            conneted_MediaPlayer = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void preCamera() {
        // Sets the global inventory flag before the scanner screen starts. Reach this through
        // MainActivityPermissionsDispatcher.preCameraWithCheck so the permissions are checked
        // first.
        NetworkConst.isInventory = true;
        ActivityUtil.start(this, CaptureActivity.class, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls preCamera when its request was granted.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PromptManager.closeProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates the shared database if the static reference is null. Only this field is
        // refreshed; fragments and the login controller keep the reference they were given
        // earlier.
        if (NetworkConst.kjdb == null) {
            NetworkConst.kjdb = KJDB.create(context);
            db = NetworkConst.kjdb;
        }

    }

    /**
     * Returns true here, so both onCreate and onSaveInstanceState drop the saved fragment state;
     * subclasses can override this to keep it.
     */
    protected boolean clearFragmentsTag() {
        return true;
    }

    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removing the key after super has saved means no fragment state is ever restored on
        // recreation.
        if (outState != null) {
            if (clearFragmentsTag()) {
                outState.remove(BUNDLE_FRAGMENTS_KEY);
            }
        }
    }

    public void ScannerDisconnectedEventHandler() {
    }
}
