/*
 * Drives a warehouse stock-take end to end through the HF Bluetooth reader under Robolectric, then
 * tests BTClient's frame handling directly. hf() pairs one bonded device at HF, attaches an
 * HfReader to that address and queues the tags it will report, and both tests call it before
 * anything connects. BTClient keeps its socket, open flag, tag list and index map in static
 * fields, so forget() runs after each test to keep that state and the screens' EventBus
 * registrations from leaking into the next one. The first test follows the screens from home to
 * the counting screen and checks what reaches the server; the second talks to the reader with no
 * screen at all.
 */
package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.InventoryTask;
import com.it.jinx.demo.power.HighPowerActivity;
import com.it.jinx.demo.power.HighWareActivity;
import com.it.jinx.demo.power.HighWareChooseActivity;
import com.it.jinx.demo.power.utils.BTClient;
import com.it.jinx.demo.power.utils.BluetoothDeviceListPower;
import com.it.jinx.demo.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import androidx.test.platform.app.InstrumentationRegistry;
import devices.HfReader;

/** Stock-take with the HF Bluetooth reader (jobs.md 33) and BTClient's own frame checks. */
@RunWith(RobolectricTestRunner.class)
public class HfStockTakeTest {
    /**
     * Bluetooth address the reader is paired and attached at; the second test looks the same
     * address up again to open its socket.
     */
    static final String HF = "00:11:22:33:44:B2";
    /**
     * The reader's tags are built from S1 and M1 through AppRun.epc, while EMPTY is passed to the
     * reader as it stands and must not show up in the upload.
     */
    private static final String S1 = "00110100001FF", M1 = "00110200001FF";
    private static final String EMPTY = "E28011606000020000000001";
    private final AppRun run = new AppRun();

    /** Pairs the HF reader stand-in at HF, with Bluetooth on, reading these tags. */
    static HfReader hf(String... tags) {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is enabled and the bonded set holds just this one device named HF; the first
        // test taps row 0 of the device picker and expects it to connect.
        shadowOf(bt).setEnabled(true);
        BluetoothDevice device = bt.getRemoteDevice(HF);
        shadowOf(device).setName("HF");
        shadowOf(bt).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        HfReader reader = new HfReader();
        // Registers the reader under address HF, so a connection to HF talks to this reader.
        devices.ShadowLinkSocket.Devices.attach(HF, reader);
        // Tags are queued through AppRun rather than on the reader; the second test later calls
        // AppRun.tags() with no tags so that an inventory finds nothing.
        AppRun.tags(tags);
        return reader;
    }

    /** Forgets the link and the screens' subscriptions that outlive a test in statics. */
    static void forget(AppRun run) {
        // Each screen is checked first, so screens that never subscribed or have already
        // unsubscribed are skipped.
        for (Activity screen : run.screens) {
            if (EventBus.getDefault().isRegistered(screen)) EventBus.getDefault().unregister(screen);
        }
        // Closing the socket and clearing the open flag, tag list and index map resets the statics
        // that would otherwise let the next test start connected and holding old tags.
        BTClient.close();
        BTClient.SetDeviceOpen(false);
        BTClient.lsTagList.clear();
        BTClient.dtIndexMap.clear();
    }

    @After
    public void stop() {
        // Static reader and bus state is reset first, while run.screens is still available, and
        // only then is the app run stopped.
        forget(run);
        run.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // settle lets posted work run, so the screen reflects the click before the next assertion.
        AppRun.settle();
    }

    @Test
    public void aWarehouseIsCountedWithTheHfReaderSavedAndUploaded() {
        // Four reads, with S1 twice plus M1 and EMPTY, later show as 3 EPCs over 2 products on
        // screen, and the upload carries only S1 and M1.
        HfReader reader = hf(AppRun.epc(S1), AppRun.epc(M1), AppRun.epc(S1), EMPTY);
        run.loggedIn();
        // With this reader mode stored, the inventory entry opens the HF warehouse screen, as the
        // instanceof check below confirms.
        PrefUtil.putString("BATMODE", "高频读写器");
        Activity home = run.toInventory();
        home.findViewById(R.id.inventory_ll).performClick();
        Activity ware = run.follow();
        assertTrue(ware instanceof HighWareActivity);

        ware.findViewById(R.id.ll_ware).performClick();
        assertTrue(run.follow() instanceof HighWareChooseActivity);
        shadowOf((ListView) run.current().findViewById(R.id.list_ware)).performItemClick(1);
        AppRun.confirm();
        // The chosen warehouse is checked only after the warehouse screen is paused and resumed,
        // the way it would be when the chooser closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ware);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ware);
        assertEquals("门店仓", text(ware, R.id.tv_ware));

        ware.findViewById(R.id.to_inventory).performClick();
        Activity picker = run.follow();
        assertTrue(picker instanceof BluetoothDeviceListPower);
        // Row 0 is the single bonded device; tapping it connects, opens the counting screen with
        // the chosen warehouse and finishes the warehouse screen.
        shadowOf((ListView) picker.findViewById(R.id.device_list)).performItemClick(0);
        Activity count = run.follow();
        assertEquals("连接成功！", AppRun.toast());
        assertTrue(count instanceof HighPowerActivity);
        assertTrue(ware.isFinishing());
        assertEquals("仓库：门店仓", text(count, R.id.ware));

        tap(count, R.id.ll_start);
        tap(count, R.id.ll_start);
        // The repeated S1 read is not counted twice, which gives 3 EPCs over 2 products, each
        // product with its own row in the detail list.
        assertEquals("3", text(count, R.id.epc_qty));
        assertEquals("2", text(count, R.id.sp_qty));
        assertEquals(2, ((ListView) count.findViewById(R.id.sku_detail_lv)).getAdapter().getCount());

        // Saving stores one InventoryTask locally and uploading removes it, so the local table
        // goes from 1 row to 0.
        tap(count, R.id.ll_save);
        assertEquals("盘点数据暂存成功", AppRun.toast());
        assertEquals(1, NetworkConst.kjdb.findAll(InventoryTask.class).size());
        tap(count, R.id.ll_upload);
        assertEquals("盘点数据上传成功", AppRun.toast());
        assertEquals(0, NetworkConst.kjdb.findAll(InventoryTask.class).size());

        // The empty tag is not submitted and the tag read twice is submitted once.
        JSONObject task = run.server.data.tenant("255").getJSONArray("inventoryTasks").getJSONObject(0);
        // countTask is 2. The codes are sorted because their order is not checked, and they must
        // be exactly S1 and M1; the first code carries warehouse2Id 22.
        assertEquals(2, task.getIntValue("countTask"));
        List<String> codes = new ArrayList<>();
        for (Object code : task.getJSONArray("codes")) codes.add(((JSONObject) code).getString("code"));
        Collections.sort(codes);
        assertEquals(Arrays.asList(S1, M1), codes);
        assertEquals("22", ((JSONObject) task.getJSONArray("codes").get(0)).getString("warehouse2Id"));
        // During the count the reader must have received this exact command frame.
        assertTrue(reader.commands.contains("04FF211995"));
    }

    @Test
    public void manyTagsComeInSeveralFramesAndFramesFromAnotherReaderOrWithABadChecksumAreRejected() throws Exception {
        List<String> tags = new ArrayList<>();
        // Forty codes built from a four-digit counter are all distinct, enough that the reader
        // answers over several frames.
        for (int i = 1; i <= 40; i++) tags.add(AppRun.epc(String.format("0011010%04dFF", i)));
        HfReader reader = hf(tags.toArray(new String[0]));
        // The reader uses a non-default address, and GetReaderInfo must take it into
        // BTClient.ComAddr, as the check below shows.
        reader.address = 0x85;
        // The socket is set directly rather than through the picker, with the standard serial-port
        // profile UUID.
        BTClient._socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HF)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // 0 is the success result for connect, GetReaderInfo, SetPower and a non-empty
        // Inventory_G2 here.
        assertEquals(0, BTClient.connect());
        byte[] power = new byte[1];
        assertEquals(0, BTClient.GetReaderInfo(new byte[2], power, new byte[1], new byte[2]));
        assertEquals((byte) 0x85, BTClient.ComAddr);
        assertEquals(30, power[0]);
        assertEquals(0, BTClient.SetPower((byte) 12));
        assertEquals(12, reader.power);

        // With noise on, the reader mixes in a frame from another address and one with a bad CRC,
        // and neither EPC may reach dtIndexMap.
        reader.noise = true;
        assertEquals(0, BTClient.Inventory_G2((byte) 4, (byte) 0, (byte) 0, (byte) 6, (byte) 0));
        List<String> read = new ArrayList<>();
        for (BTClient.InventoryTagMap tag : BTClient.lsTagList) read.add(tag.strEPC);
        // All forty EPCs arrive across the frames in the order they were queued.
        assertEquals(tags, read);
        assertFalse(BTClient.dtIndexMap.containsKey(HfReader.FOREIGN_EPC));
        assertFalse(BTClient.dtIndexMap.containsKey(HfReader.BAD_CRC_EPC));
        assertEquals("-60", BTClient.lsTagList.get(0).strRSSI);

        // With no tags queued, Inventory_G2 returns 1 instead of 0.
        AppRun.tags();
        assertEquals(1, BTClient.Inventory_G2((byte) 4, (byte) 0, (byte) 0, (byte) 6, (byte) 0));

        // CheckCRC is given a copy of the frame and a length of 5, so frame itself is untouched;
        // flipping the low bit of byte 3 must then make the check fail.
        byte[] frame = {0x04, (byte) 0xFF, 0x21, 0x19, (byte) 0x95, 0, 0};
        assertTrue(BTClient.CheckCRC(frame.clone(), 5));
        frame[3] ^= 1;
        assertFalse(BTClient.CheckCRC(frame, 5));
    }
}
