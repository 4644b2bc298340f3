/*
 * Two separate paging states live side by side: the journal list (records, currentPage, allPage,
 * loading) and the detail dialog of one record (lines, dtlPage, dtlAllPage, dtlLoading). Each
 * request sets its loading flag and a progress dialog, then sends an async controller message
 * carrying the tab side, the page number and, for lines, the taskId; the reply message clears both
 * and hands the raw text to parsePage. Page 1 replaces the rows held, later pages append, and a
 * failed later page steps its counter back so it can be retried. After each answer handled, the
 * footer or the dialog's more-button shows whether more pages remain.
 */
package com.it.jinx.demo.inventory;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillRecord;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单据记录: the in/out stock journal. Two tabs (入库 / 出库) over one list of records, 10 a page
 * (InventoryController 81 → 82, raw answer text). The list's footer, or scrolling to its end,
 * loads the next page. Tapping a record opens its lines in a dialog (83 → 84, paged the same way).
 * <p>
 * Both answers are read defensively: the rows are taken from data.rows, data.records, data (an
 * array) or rows, and the page count from total or pages next to them.
 */
public class BillListActivity extends BaseActivity {

    /**
     * Page size used only by parsePage to guess whether another page follows when the answer has
     * no count; the requests themselves send only a page number.
     */
    private static final int ROWS = 10;

    private TopBar mTopBar;
    private TextView mTabIn;
    private TextView mTabOut;
    private ListView mList;
    private TextView mEmpty;
    private TextView mFooter;
    /**
     * The activity itself, used for inflating rows and dialogs and for the progress dialog.
     */
    private Context context;

    private final List<BillRecord> records = new ArrayList<>();
    private RecordAdapter adapter;
    /** The tab shown: true 入库, false 出库. */
    private boolean isIn = true;
    /**
     * Page last requested, and below it the page count from the last good answer; both are 1
     * before the first answer, so nextPage waits for it.
     */
    private int currentPage = 1;
    private int allPage = 1;
    /** A list request is out; tabs and paging wait for it. */
    private boolean loading = false;

    private Dialog dtlDialog;
    private TextView mDtlMore;
    private DetailAdapter dtlAdapter;
    private final List<JSONObject> lines = new ArrayList<>();
    /**
     * The record whose lines the dialog shows; its taskId goes into every line request.
     */
    private BillRecord dtlRecord;
    /**
     * The tab when the dialog opened, sent with every line request of that dialog.
     */
    private boolean dtlIsIn = true;
    private int dtlPage = 1;
    private int dtlAllPage = 1;
    private boolean dtlLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_list);
        context = this;
        initController();
        init();
        getOnePage();
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void init() {
        mTopBar = (TopBar) findViewById(R.id.topBar);
        mTabIn = (TextView) findViewById(R.id.tab_in);
        mTabOut = (TextView) findViewById(R.id.tab_out);
        mList = (ListView) findViewById(R.id.bill_list);
        mEmpty = (TextView) findViewById(R.id.empty);

        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        mTabIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
            }
        });
        mTabOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
            }
        });
        showTab();

        mFooter = new TextView(this);
        // 14 dp in pixels: at density 2 that is 28 px on each side.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(0xFF999999);
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });
        // Added as not selectable, so tapping it runs only its own click listener and not the item
        // listener.
        mList.addFooterView(mFooter, null, false);
        adapter = new RecordAdapter();
        mList.setAdapter(adapter);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching the footer after a scroll loads the next page.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // The footer is the last child, so view.getCount() - 1 is its position: with
                    // 10 records the count is 11 and reaching position 10 loads more. An empty
                    // list still has the footer, so this also fires there, and nextPage stays
                    // silent.
                    nextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The range check keeps the footer position (records.size()) and anything else
                // outside the list from being read as a record.
                if (position >= 0 && position < records.size()) {
                    showDetail(records.get(position));
                }
            }
        });
    }

    private void selectTab(boolean in) {
        // Tapping the tab already shown does nothing.
        if (in == isIn) return;
        // Refused while loading: getRecords does not check the tab, so the answer in flight would
        // otherwise fill the new tab's list.
        if (loading) {
            tip("数据加载中");
            return;
        }
        isIn = in;
        showTab();
        // Cleared at once so the old tab's rows vanish while the first page of the new one loads.
        records.clear();
        adapter.notifyDataSetChanged();
        getOnePage();
    }

    private void showTab() {
        int blue = getResources().getColor(R.color.main_blue);
        // The chosen tab is white on main_blue, the other black on white.
        mTabIn.setTextColor(isIn ? 0xFFFFFFFF : getResources().getColor(R.color.black));
        mTabIn.setBackgroundColor(isIn ? blue : 0xFFFFFFFF);
        mTabOut.setTextColor(isIn ? getResources().getColor(R.color.black) : 0xFFFFFFFF);
        mTabOut.setBackgroundColor(isIn ? 0xFFFFFFFF : blue);
    }

    private void getOnePage() {
        currentPage = 1;
        allPage = 1;
        requestPage();
    }

    private void nextPage() {
        if (loading) return;
        // At the last page; the tip only appears when rows exist, so scrolling an empty list to
        // its end stays silent.
        if (currentPage >= allPage) {
            if (!records.isEmpty()) tip("当前已是最后一页");
            return;
        }
        // Advanced before asking, since getRecords reads currentPage to decide between replacing
        // and appending and steps it back on failure.
        currentPage++;
        requestPage();
    }

    private void requestPage() {
        loading = true;
        mFooter.setText("加载中...");
        PromptManager.showProgressDialog(context, "数据加载");
        // Message 81 carries the tab as a Boolean and the page as a String; the controller's
        // answer returns as message 82 with the raw text.
        mController.sendAsyncMessage(81, isIn, currentPage + "");
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 82:
                // Cleared before parsing, so a failed parse still lets the user page again.
                loading = false;
                PromptManager.closeProgressDialog();
                getRecords((String) msg.obj);
                break;
            case 84:
                dtlLoading = false;
                PromptManager.closeProgressDialog();
                getLines((String) msg.obj);
                break;
        }
    }

    /**
     * One page of records. Page 1 replaces the list; later pages are appended.
     */
    private void getRecords(String result) {
        Page page = parsePage(result, currentPage);
        // Example: page 3 fails, currentPage drops to 2, and the next nextPage asks for 3 again; a
        // failed page 1 leaves the list as it was.
        if (page == null) {
            // A failed later page can be asked for again.
            if (currentPage > 1) currentPage--;
            showFooter();
            return;
        }
        if (currentPage == 1) {
            records.clear();
        }
        // Taken from each answer, so the page count can grow or shrink between pages.
        allPage = page.pages;
        for (int i = 0; i < page.rows.length(); i++) {
            JSONObject row = page.rows.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (row == null) continue;
            BillRecord record = new BillRecord();
            record.setTaskId(str(row, "taskId"));
            record.setBillNo(str(row, "billNo"));
            record.setType(str(row, "type"));
            record.setTaskTabName(str(row, "taskTabName"));
            record.setWarehouseName(str(row, "warehouseName"));
            record.setWarehouse2Name(str(row, "warehouse2Name"));
            record.setNickname(str(row, "nickname"));
            String date = str(row, "updateDate");
            // Falls back to createDate when updateDate is absent, null or empty, before
            // JXUtils.dateToString2 formats it.
            if (date.equals("")) date = str(row, "createDate");
            record.setUpdateDate(JXUtils.dateToString2(date));
            // Null when the key is absent, so the row shows 数量： with nothing after; a present but
            // non-numeric value becomes 0 through optInt.
            record.setQty(row.has("qty") ? row.optInt("qty") : null);
            records.add(record);
        }
        adapter.notifyDataSetChanged();
        showFooter();
    }

    private void showFooter() {
        // The empty notice goes with an empty footer; otherwise the footer tells whether a further
        // page exists.
        mEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        if (records.isEmpty()) {
            mFooter.setText("");
        } else if (currentPage < allPage) {
            mFooter.setText("加载更多");
        } else {
            mFooter.setText("已是最后一页");
        }
    }

    /**
     * Opens a record's lines. The record is also kept in NetworkConst.billRecord.
     */
    private void showDetail(BillRecord record) {
        // Without a taskId there is nothing to ask the lines for.
        if (record.getTaskId() == null || record.getTaskId().equals("")) {
            tip("该单据没有明细");
            return;
        }
        NetworkConst.billRecord = record;
        dtlRecord = record;
        dtlIsIn = isIn;
        // Emptied before the new dialog binds, so the previous record's lines are never shown
        // under this header.
        lines.clear();

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_bill_detail, null);
        TextView title = (TextView) root.findViewById(R.id.dtl_title);
        TextView head = (TextView) root.findViewById(R.id.dtl_head);
        ListView list = (ListView) root.findViewById(R.id.dtl_list);
        // Replaced for each dialog; requestLines and getLines always write to the latest one.
        mDtlMore = (TextView) root.findViewById(R.id.dtl_more);
        TextView close = (TextView) root.findViewById(R.id.dtl_close);
        title.setText("单据号：" + text(record.getBillNo()));
        // Example header: 入库    数量：5, then the warehouse line with 调入仓库 only when a second
        // warehouse is named, then staff and date.
        head.setText(typeName(record) + "    数量：" + (record.getQty() == null ? "" : record.getQty())
                + "\n仓库：" + text(record.getWarehouseName())
                + (text(record.getWarehouse2Name()).equals("") ? "" : "    调入仓库：" + record.getWarehouse2Name())
                + "\n员工：" + text(record.getNickname()) + "    " + text(record.getUpdateDate()));
        dtlAdapter = new DetailAdapter();
        list.setAdapter(dtlAdapter);
        mDtlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dtlLoading) return;
                if (dtlPage >= dtlAllPage) {
                    tip("当前已是最后一页");
                    return;
                }
                dtlPage++;
                requestLines();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the field, which holds the dialog most recently built; the
                // paging state stays as it is until the next showDetail resets it.
                dtlDialog.dismiss();
            }
        });

        dtlDialog = new Dialog(context, R.style.my_dialog_t);
        dtlDialog.setContentView(root);
        Window window = dtlDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Screen width less 100 px and three quarters of its height: a 1080 x 1920 screen
            // gives 980 x 1440.
            lp.width = getResources().getDisplayMetrics().widthPixels - 100;
            lp.height = getResources().getDisplayMetrics().heightPixels * 3 / 4;
            window.setAttributes(lp);
        }
        // Touches outside the dialog do not close it.
        dtlDialog.setCanceledOnTouchOutside(false);
        dtlDialog.show();

        // Paging restarts at page 1 for each record once the dialog is visible.
        dtlPage = 1;
        dtlAllPage = 1;
        requestLines();
    }

    private void requestLines() {
        dtlLoading = true;
        mDtlMore.setText("加载中...");
        PromptManager.showProgressDialog(context, "数据加载");
        // Message 83 carries the side, the page as a String and the taskId; its answer returns as
        // message 84.
        mController.sendAsyncMessage(83, dtlIsIn, dtlPage + "", dtlRecord.getTaskId());
    }

    private void getLines(String result) {
        // The dialog was closed before the answer came.
        if (dtlDialog == null || !dtlDialog.isShowing()) return;
        Page page = parsePage(result, dtlPage);
        if (page != null) {
            // Page 1 replaces the lines, later pages append; non-object entries are dropped.
            if (dtlPage == 1) lines.clear();
            dtlAllPage = page.pages;
            for (int i = 0; i < page.rows.length(); i++) {
                JSONObject row = page.rows.optJSONObject(i);
                if (row != null) lines.add(row);
            }
            dtlAdapter.notifyDataSetChanged();
        } else if (dtlPage > 1) {
            // A failed later page steps back so the more-button asks for it again.
            dtlPage--;
        }
        // The button text follows showFooter: 暂无明细 with no lines, 加载更多 while pages remain,
        // otherwise 已是最后一页.
        if (lines.isEmpty()) {
            mDtlMore.setText("暂无明细");
        } else if (dtlPage < dtlAllPage) {
            mDtlMore.setText("加载更多");
        } else {
            mDtlMore.setText("已是最后一页");
        }
    }

    /** One page of an answer: its rows and the number of pages. */
    private static class Page {
        /**
         * Defaults for an answer with no rows or count: empty rows and one page.
         */
        JSONArray rows = new JSONArray();
        int pages = 1;
    }

    /**
     * Reads a paged answer. A status other than 200 (when present) shows the message and gives
     * null, as does text that is not JSON. The rows are looked for in data (an object holding rows
     * or records, or the array itself), then in the top object. The page count is total (or
     * pages) beside the rows; without one, a full page means there may be another.
     */
    private Page parsePage(String result, int page) {
        // Null or blank text is a failure with the generic tip.
        if (result == null || result.trim().equals("")) {
            tip("获取数据失败");
            return null;
        }
        try {
            JSONObject root = new JSONObject(result);
            // A missing status counts as success; any present value other than 200 fails.
            if (root.has("status") && root.optInt("status") != 200) {
                String message = root.optString("message", "");
                // A JSON null message reads back from optString as the text null, so it too falls
                // back to the generic tip.
                tip(message.equals("") || message.equals("null") ? "获取数据失败" : message);
                return null;
            }
            JSONObject holder = root;
            JSONArray rows = null;
            Object data = root.opt("data");
            // data may hold its JSON as a string; text starting with { or [ is parsed, other text
            // is left and the rows are then looked for in root.
            if (data instanceof String) {
                String text = ((String) data).trim();
                if (text.startsWith("{")) data = new JSONObject(text);
                else if (text.startsWith("[")) data = new JSONArray(text);
            }
            if (data instanceof JSONArray) {
                rows = (JSONArray) data;
            } else if (data instanceof JSONObject) {
                holder = (JSONObject) data;
                // A nested pageList object, when present, becomes the place to read rows and
                // counts.
                if (holder.optJSONObject("pageList") != null) holder = holder.optJSONObject("pageList");
            }
            // When data was an array it is the rows and holder stays root, so the page count is
            // read from the top object.
            if (rows == null) rows = holder.optJSONArray("rows");
            if (rows == null) rows = holder.optJSONArray("records");
            Page p = new Page();
            if (rows != null) p.rows = rows;
            int pages = -1;
            // total wins over pages when both are present, and either is used as the number of
            // pages: total 3 gives 3 pages.
            if (holder.has("total")) pages = holder.optInt("total", -1);
            else if (holder.has("pages")) pages = holder.optInt("pages", -1);
            if (pages < 0) {
                // No usable count: a full page suggests one more. Example: page 2 with 10 rows
                // gives 3 pages and 加载更多; with 4 rows it gives 2, the last.
                pages = p.rows.length() >= ROWS ? page + 1 : page;
            }
            // At least one page, so total 0 still gives 1.
            p.pages = Math.max(pages, 1);
            return p;
        } catch (JSONException e) {
            JXUtils.mLog("单据记录==" + e.toString());
            tip("获取数据失败");
            return null;
        }
    }

    /** A string field, "" when absent or null. */
    private static String str(JSONObject row, String key) {
        // isNull is true both for an absent key and for JSON null, so neither becomes the text
        // null.
        if (row == null || row.isNull(key)) return "";
        return row.optString(key, "");
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String typeName(BillRecord record) {
        String type = text(record.getType());
        String name;
        // Only IN_STOCK and OUT_STOCK are translated; other type codes are shown as they come.
        if (type.equals("IN_STOCK")) name = "入库";
        else if (type.equals("OUT_STOCK")) name = "出库";
        else name = type;
        String tab = text(record.getTaskTabName());
        if (tab.equals("")) return name;
        if (name.equals("")) return tab;
        // Both present give tab（type）: tab name T and type OUT_STOCK give T（出库）; an empty side
        // leaves just the other.
        return tab + "（" + name + "）";
    }

    @Override
    protected void onDestroy() {
        // Closed here so its window does not outlive the activity.
        if (dtlDialog != null && dtlDialog.isShowing()) {
            dtlDialog.dismiss();
        }
        // A request may still be out with its progress dialog showing.
        PromptManager.closeProgressDialog();
        super.onDestroy();
    }

    /** The journal records, item_bill_record. */
    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against parent without attaching, so the row gets the list's layout
                // params.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_record, parent, false);
            }
            BillRecord record = records.get(position);
            ((TextView) convertView.findViewById(R.id.bill_no)).setText("单据号：" + text(record.getBillNo()));
            ((TextView) convertView.findViewById(R.id.type)).setText(typeName(record));
            ((TextView) convertView.findViewById(R.id.ware)).setText("仓库：" + text(record.getWarehouseName()));
            TextView ware2 = (TextView) convertView.findViewById(R.id.ware2);
            // Visibility is set both ways because a recycled row may come from a record with a
            // second warehouse.
            if (text(record.getWarehouse2Name()).equals("")) {
                ware2.setVisibility(View.GONE);
            } else {
                ware2.setVisibility(View.VISIBLE);
                ware2.setText("调入仓库：" + record.getWarehouse2Name());
            }
            ((TextView) convertView.findViewById(R.id.qty)).setText("数量：" + (record.getQty() == null ? "" : record.getQty()));
            ((TextView) convertView.findViewById(R.id.user)).setText("员工：" + text(record.getNickname()));
            ((TextView) convertView.findViewById(R.id.date)).setText(text(record.getUpdateDate()));
            return convertView;
        }
    }

    /** A record's lines, item_bill_record_dtl. */
    private class DetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public Object getItem(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_record_dtl, parent, false);
            }
            // Lines are kept as raw JSONObjects and read through str, so missing fields show as
            // empty text.
            JSONObject line = lines.get(position);
            String styleName = str(line, "styleName");
            // The name shows the style id in brackets after it when there is one, as
            // styleName（styleId）.
            String styleId = str(line, "styleId");
            ((TextView) convertView.findViewById(R.id.name)).setText(
                    styleId.equals("") ? styleName : styleName + "（" + styleId + "）");
            ((TextView) convertView.findViewById(R.id.sku)).setText("SKU：" + str(line, "sku"));
            ((TextView) convertView.findViewById(R.id.color_size)).setText(
                    "颜色：" + str(line, "colorName") + "    尺码：" + str(line, "sizeName"));
            TextView code = (TextView) convertView.findViewById(R.id.code);
            String c = str(line, "code");
            // An empty code hides the line; the VISIBLE branch restores it on recycled rows.
            if (c.equals("")) {
                code.setVisibility(View.GONE);
            } else {
                code.setVisibility(View.VISIBLE);
                code.setText("唯一码：" + c);
            }
            ((TextView) convertView.findViewById(R.id.qty)).setText(
                    line.has("qty") ? "x" + line.optInt("qty") : "");
            return convertView;
        }
    }
}
