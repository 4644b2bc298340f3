package com.it.jinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.live.BageListActivity;
import com.it.jinx.demo.live.CheckAnnounceActivity;
import com.it.jinx.demo.live.EditorAnnounceActivity;
import com.it.jinx.demo.live.LiveAnnounceActivity;
import com.it.jinx.demo.live.TCBaseAnchorActivity;
import com.it.jinx.demo.live.TCCameraAnchorActivity;
import com.it.jinx.demo.live.bean.Announce;
import com.it.jinx.demo.live.common.msg.TCChatEntity;
import com.it.jinx.demo.live.common.widget.like.TCHeartLayout;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoomImpl;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Going live and running the broadcast (job 32): the anchor's camera screen from an announcement,
 * the room (the MLVB stand-in), the live's status on the server, the summary at the end; the
 * administrator managing a running live; and where each incoming room message lands.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /** Live 11 of tenant 255 (private mall, not started, anchor 2 陈默, bag JX2402). */
    private static final String NEW_LIVE = "周末清仓特卖";
    private static final String NEW_ROOM = "255" + 2 + 11;
    /** Live 10 (on air in room 255110, anchor 1, bag JX2401, JX2403, JX2405). */
    private static final String RUNNING_LIVE = "春季新品发布会";
    private static final String RUNNING_ROOM = "255110";

    private final AppRun run = new AppRun();

    @Before
    public void start() {
        MLVBLiveRoomImpl.reset();
        run.loggedIn();
        run.open(new Intent(run.current(), LiveAnnounceActivity.class));
    }

    @After
    public void stop() {
        // The screens are not destroyed after a test, and EventBus, the room and the anchor's
        // timer outlive it: let go of them here.
        for (Activity screen : run.screens) {
            if (screen instanceof TCBaseAnchorActivity && !screen.isDestroyed()) {
                ReflectionHelpers.callInstanceMethod(screen, "onDestroy");
            }
            if (screen instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) unregister(f);
            }
            unregister(screen);
        }
        EditorAnnounceActivity.announce = null;
        MLVBLiveRoomImpl.reset();
        run.stop();
    }

    private static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber);
    }

    // ---- going live and closing ---------------------------------------------------------------

    @Test
    public void goLiveFromTheAnnouncementAndClose() {
        click(row(NEW_LIVE), R.id.ll);
        CheckAnnounceActivity check = (CheckAnnounceActivity) run.current();
        assertEquals(View.VISIBLE, check.findViewById(R.id.push).getVisibility());
        check.findViewById(R.id.push).performClick();
        AppRun.confirm();
        TCCameraAnchorActivity anchor = (TCCameraAnchorActivity) run.follow();
        assertTrue(check.isFinishing());

        // Preview: logged in as the anchor of this live, the camera shown, nothing sent yet.
        assertEquals(NEW_ROOM, MLVBLiveRoomImpl.loggedInUser());
        assertEquals("陈默", MLVBLiveRoomImpl.profile()[0]);
        assertNotNull(MLVBLiveRoomImpl.previewView());
        assertFalse(MLVBLiveRoomImpl.pushing());
        assertEquals(NEW_LIVE, text(anchor, R.id.tv_room_title));
        assertTrue(chat(anchor).contains("温馨提示：当前为预览状态，点击此处开启直播"));
        assertEquals(0, live(11).getIntValue("liveStatus"));

        startBroadcast(anchor);
        assertEquals("创建直播间成功", AppRun.toast());
        assertTrue(MLVBLiveRoomImpl.pushing());
        assertEquals(NEW_ROOM, MLVBLiveRoomImpl.currentRoom());
        JSONObject info = JSON.parseObject(MLVBLiveRoomImpl.rooms().get(NEW_ROOM));
        assertEquals(NEW_LIVE, info.getString("title"));
        assertEquals(1, live(11).getIntValue("liveStatus"));
        assertEquals(NEW_ROOM, live(11).getString("liveRoomId"));
        assertEquals(Collections.singletonList("开始直播"), MLVBLiveRoomImpl.sent(8));
        assertTrue(chat(anchor).contains("温馨提示：直播过程中，请勿让APP置于后台，进行其他操作。"));

        // A viewer comes and likes twice, so the summary has something to count.
        deliver("viewer1", "小王", 2, "");
        deliver("viewer1", "小王", 4, "2");

        anchor.findViewById(R.id.btn_close).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前正在直播，是否退出直播？", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals(Collections.singletonList("直播结束"), MLVBLiveRoomImpl.sent(6));
        assertEquals(Collections.singletonList(NEW_ROOM), MLVBLiveRoomImpl.exited());
        assertFalse(MLVBLiveRoomImpl.pushing());
        assertNull(MLVBLiveRoomImpl.loggedInUser());
        assertFalse("nobody listens after the close", MLVBLiveRoomImpl.deliver("viewer2", "小李", "", "hi", 1));

        Dialog summary = ((DialogFragment) anchor.getFragmentManager().findFragmentByTag("")).getDialog();
        assertTrue(summary.isShowing());
        assertTrue(text(summary, R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("2", text(summary, R.id.tv_admires));
        assertEquals("1", text(summary, R.id.tv_members));
        assertEquals("the end is reported by the summary's button", 1, live(11).getIntValue("liveStatus"));

        summary.findViewById(R.id.anchor_btn_cancel).performClick();
        AppRun.settle();
        assertEquals("直播关闭成功", AppRun.toast());
        assertFalse(summary.isShowing());
        assertTrue(anchor.isFinishing());
        JSONObject ended = live(11);
        assertEquals(3, ended.getIntValue("liveStatus"));
        assertNotNull(ended.get("liveEndDate"));
        assertEquals(2, ended.getIntValue("likesCount"));
        assertEquals(1, ended.getIntValue("viewCount"));
    }

    @Test
    public void closeDuringThePreviewJustLeaves() {
        click(row(NEW_LIVE), R.id.open);
        AppRun.confirm();
        TCCameraAnchorActivity anchor = (TCCameraAnchorActivity) run.follow();
        anchor.findViewById(R.id.btn_close).performClick();
        AppRun.confirm();
        assertEquals("退出预览", AppRun.toast());
        assertTrue(anchor.isFinishing());
        assertTrue(MLVBLiveRoomImpl.rooms().isEmpty());
        assertNull(anchor.getFragmentManager().findFragmentByTag(""));
        assertEquals(0, live(11).getIntValue("liveStatus"));
    }

    @Test
    public void closeARunningLiveFromItsPage() throws Exception {
        click(row(RUNNING_LIVE), R.id.ll);
        CheckAnnounceActivity check = (CheckAnnounceActivity) run.current();
        // Without an answer from the server the live stays on and the page usable.
        String server = Net.BASE_URL;
        try (ServerSocket closed = new ServerSocket(0)) {
            Net.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        check.findViewById(R.id.close).performClick();
        AppRun.confirm();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(check.isFinishing());
        Net.BASE_URL = server;

        check.findViewById(R.id.close).performClick();
        AppRun.confirm();
        assertEquals("直播已关闭", AppRun.toast());
        assertEquals(3, live(10).getIntValue("liveStatus"));
        assertTrue(check.isFinishing());
    }

    // ---- managing a running live --------------------------------------------------------------

    @Test
    public void manageARunningLive() {
        click(row(RUNNING_LIVE), R.id.ll);
        CheckAnnounceActivity check = (CheckAnnounceActivity) run.current();
        assertEquals(View.VISIBLE, check.findViewById(R.id.living).getVisibility());
        check.findViewById(R.id.manage).performClick();
        AppRun.confirm();
        EditorAnnounceActivity editor = (EditorAnnounceActivity) run.follow();

        // Joined the live's room as the administrator, who says so to the room.
        assertEquals("连接直播成功", AppRun.toast());
        assertEquals(Collections.singletonList(RUNNING_ROOM), MLVBLiveRoomImpl.entered());
        assertEquals("13800000001", MLVBLiveRoomImpl.loggedInUser());
        assertEquals("管理员", MLVBLiveRoomImpl.profile()[0]);
        assertEquals(Collections.singletonList("管理员加入直播间"), MLVBLiveRoomImpl.sent(2));
        ListView bag = editor.findViewById(R.id.list_view);
        assertEquals(3, bag.getAdapter().getCount());

        // Push the second good of the bag.
        click(bag.getAdapter().getView(1, null, bag), R.id.to_live);
        assertEquals("商品已推出", AppRun.toast());
        List<String> pushed = MLVBLiveRoomImpl.sent(11);
        assertEquals(1, pushed.size());
        JSONObject good = JSON.parseObject(pushed.get(0));
        assertEquals("JX2403", good.getString("styleId"));
        assertEquals(2, good.getIntValue("no"));

        // Chat as the administrator.
        editor.findViewById(R.id.more).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content2), -1);
        Dialog say = ShadowDialog.getLatestDialog();
        ((EditText) say.findViewById(R.id.tv_show)).setText("欢迎来到直播间");
        click(say.findViewById(R.id.sure), -1);
        assertEquals(Collections.singletonList("欢迎来到直播间"), MLVBLiveRoomImpl.sent(1));

        // Edit the bag: drop JX2403 in the bag screen, confirm, save; the room is told to refresh.
        editor.findViewById(R.id.more).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content1), -1);
        BageListActivity bagScreen = (BageListActivity) run.follow();
        ListView chosen = bagScreen.findViewById(R.id.list);
        int drop = -1;
        for (int i = 0; i < chosen.getAdapter().getCount(); i++) {
            if ("JX2403".equals(text(chosen.getAdapter().getView(i, null, chosen), R.id.style))) drop = i;
        }
        assertTrue(drop >= 0);
        click(chosen.getAdapter().getView(drop, null, chosen), R.id.delete);
        bagScreen.onBackPressed();
        AppRun.confirm();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.refresh).getVisibility());
        assertTrue(MLVBLiveRoomImpl.sent(10).isEmpty());
        click(editor.findViewById(R.id.refresh), -1);
        assertEquals(Collections.singletonList("购物袋刷新"), MLVBLiveRoomImpl.sent(10));
        assertEquals("JX2401,JX2405", live(10).getString("liveProducts"));
        assertEquals(View.GONE, editor.findViewById(R.id.refresh).getVisibility());
        assertEquals(2, ((ListView) editor.findViewById(R.id.list_view)).getAdapter().getCount());
        // Everything went to the live's room.
        for (MLVBLiveRoomImpl.Sent sent : MLVBLiveRoomImpl.sent()) assertEquals(RUNNING_ROOM, sent.roomId);
    }

    // ---- the rules: where each incoming room message lands ------------------------------------

    @Test
    public void eachIncomingMessageReachesItsPlace() {
        // From the list row's open button this time.
        click(row(NEW_LIVE), R.id.open);
        AppRun.confirm();
        TCCameraAnchorActivity anchor = (TCCameraAnchorActivity) run.follow();
        assertEquals(NEW_ROOM, MLVBLiveRoomImpl.loggedInUser());
        assertEquals("the list logs in with the tenant id", "255", MLVBLiveRoomImpl.loginSig());
        startBroadcast(anchor);
        assertEquals(1, live(11).getIntValue("liveStatus"));
        DanmakuView danmaku = anchor.findViewById(R.id.anchor_danmaku_view);
        int rows = chat(anchor).size();

        // 1 chat → a chat row.
        deliver("viewer1", "小王", 1, "主播好");
        assertEquals("小王：主播好", last(chat(anchor)));
        rows++;

        // 2 join → a welcome danmaku and the viewer count; no good on air yet, so nothing is sent.
        deliver("viewer1", "小王", 2, "");
        assertTrue(danmaku.getShownTexts().contains("通知：欢迎小王进入直播间！"));
        assertEquals("1", text(anchor, R.id.tv_member_counts));
        assertTrue(MLVBLiveRoomImpl.sent(7).isEmpty());

        // The anchor pushes a good from the bag: the room hears it and the server records when.
        anchor.findViewById(R.id.btn_bag).performClick();
        assertEquals(View.VISIBLE, anchor.findViewById(R.id.ll_bag).getVisibility());
        assertEquals("全部宝贝：1", text(anchor, R.id.tv_bag_count));
        ListView bag = anchor.findViewById(R.id.list_live_bag);
        click(bag.getAdapter().getView(0, null, bag), R.id.to_live);
        assertEquals("商品已推出", AppRun.toast());
        assertEquals(View.GONE, anchor.findViewById(R.id.ll_bag).getVisibility());
        assertEquals(Collections.singletonList("JX2402"), MLVBLiveRoomImpl.sent(7));
        JSONObject shown = last(liveTimeProducts());
        assertEquals(11, shown.getIntValue("liveId"));
        assertEquals("JX2402", shown.getString("styleId"));

        // A later join learns the good on air.
        deliver("viewer2", "小李", 2, "");
        assertEquals(Arrays.asList("JX2402", "JX2402"), MLVBLiveRoomImpl.sent(7));
        assertEquals("2", text(anchor, R.id.tv_member_counts));

        // 3 quit → one viewer fewer.
        deliver("viewer1", "小王", 3, "");
        assertEquals("1", text(anchor, R.id.tv_member_counts));

        // 4 praise → a floating heart, the likes count and a danmaku; a count that is no number is ignored.
        TCHeartLayout hearts = anchor.findViewById(R.id.heart_layout);
        final int[] floated = new int[2];
        hearts.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                floated[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                floated[1]++;
            }
        });
        deliver("viewer2", "小李", 4, "3");
        assertEquals("one heart rose", 1, floated[0]);
        assertEquals("and floated away", 1, floated[1]);
        assertEquals(0, hearts.getChildCount());
        assertEquals("3", text(anchor, R.id.hot_count));
        assertTrue(danmaku.getShownTexts().contains("通知：小李点了3个赞"));
        deliver("viewer2", "小李", 4, "很多");
        assertEquals("3", text(anchor, R.id.hot_count));

        // 5 follow → a chat row (the user id when there is no nickname).
        deliver("viewer3", "", 5, "");
        assertEquals("关注：viewer3关注了主播", last(chat(anchor)));
        rows++;

        // 10 bag refreshed and 11 good pushed, by the administrator → a tip each.
        deliver("13800000001", "管理员", 10, "购物袋刷新");
        assertEquals("管理员已更新购物袋", AppRun.toast());
        deliver("13800000001", "管理员", 11, "{\"no\":1,\"styleId\":\"JX2402\"}");
        assertEquals("管理员发起推品", AppRun.toast());

        // Any other type goes nowhere.
        deliver("viewer2", "小李", 99, "?");
        assertEquals(rows, chat(anchor).size());

        // The anchor's own message: shown as "我" and sent to the room as chat.
        anchor.findViewById(R.id.btn_message_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_input_message)).setText("大家好");
        click(input.findViewById(R.id.btn_send_message), -1);
        assertFalse(input.isShowing());
        assertEquals("我：大家好", last(chat(anchor)));
        assertEquals(Collections.singletonList("大家好"), MLVBLiveRoomImpl.sent(1));
        for (MLVBLiveRoomImpl.Sent sent : MLVBLiveRoomImpl.sent()) assertEquals(NEW_ROOM, sent.roomId);
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** A row of the private-mall announcement list, by its title (a fresh view bound to it). */
    private View row(String liveName) {
        PullToRefreshListView list = run.current().findViewById(R.id.list_live);
        ListView rows = list.getRefreshableView();
        ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (liveName.equals(((Announce) adapter.getItem(i)).getLiveName())) return adapter.getView(i, null, rows);
        }
        throw new AssertionError("no announcement " + liveName);
    }

    /** Clicks a view (or its child with this id) and follows what it opens. */
    private Activity click(View view, int id) {
        (id == -1 ? view : view.findViewById(id)).performClick();
        return run.follow();
    }

    /** Taps the preview tip row of the chat, which starts the broadcast. */
    private void startBroadcast(TCCameraAnchorActivity anchor) {
        ListView list = anchor.findViewById(R.id.im_msg_listview);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((TCChatEntity) adapter.getItem(i)).getType() == 9) {
                adapter.getView(i, null, list).findViewById(R.id.sendcontext).performClick();
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no preview tip");
    }

    /** The anchor's chat rows as shown: "name：text". */
    private static List<String> chat(TCCameraAnchorActivity anchor) {
        Adapter adapter = ((ListView) anchor.findViewById(R.id.im_msg_listview)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TCChatEntity row = (TCChatEntity) adapter.getItem(i);
            out.add(row.getSenderName() + "：" + row.getContent());
        }
        return out;
    }

    /** A room message from another member arrives. */
    private static void deliver(String userId, String nickname, int type, String message) {
        assertTrue(MLVBLiveRoomImpl.deliver(userId, nickname, "", message, type));
        AppRun.settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** A live of tenant 255 on the server, by id. */
    private JSONObject live(int id) {
        for (Object o : erp.ErpData.list(run.server.data.tenant("255"), "lives")) {
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        }
        throw new AssertionError("no live " + id);
    }

    private List<JSONObject> liveTimeProducts() {
        JSONArray rows = erp.ErpData.list(run.server.data.tenant("255"), "liveTimeProducts");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : rows) out.add((JSONObject) o);
        return out;
    }
}
