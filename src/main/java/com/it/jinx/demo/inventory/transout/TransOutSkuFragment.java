/*
 * Shows per-SKU counts for the transfer bill being shipped out, and sends the ship-out request.
 * The row list is the shared NetworkConst.conLists. Scanned codes arrive over EventBus as a
 * List<SaveCode>: good codes are tallied per SKU into each row's count, and abnormal codes are
 * counted in ycCount. The button calls save, which sends message 77 with the bill number through
 * the controller. A reply with what 78 and status 200 passes its data to saleOut, which posts it
 * to the server and routes the outcome through the Handler. On success it sets
 * TransOutWareActivity.success, shows a confirmation dialog and adds each count into outQty.
 */
package com.it.jinx.demo.inventory.transout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.OutSkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillDetail;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.SaveCode;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.http.HttpListener;
import com.it.jinx.demo.utils.http.MNetHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransOutSkuFragment extends BaseFragment {

  @BindView(R.id.list) ListView mList;
  @BindView(R.id.sale_out) TextView mSaleOut;
  Unbinder unbinder;
  private List<BillDetail> list = new ArrayList<>();
  private OutSkuAdapter adapter;
  private Dialog saveDialog;
  /**
   * Number of scanned codes that have a non-empty code and a non-zero status. It is recomputed on
   * every code event, and while it is not 0, save refuses to ship out.
   */
  private int ycCount = 0;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_out_sku, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // EventBus throws if the same subscriber registers twice, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initController();
    initUI();
  }

  @Override protected void initUI() {
    // This takes the shared list object itself, so counts set here change the rows held in
    // NetworkConst.conLists.
    list = NetworkConst.conLists;
    adapter = new OutSkuAdapter(list, getActivity(), false, false);
    mList.setAdapter(adapter);
    mSaleOut.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The activity's static success flag blocks a second ship-out after one has succeeded.
        if (TransOutWareActivity.success) {
          tip("已出库，请勿重复操作");
        } else {
          save();
        }
      }
    });
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Pairs with the registration in onActivityCreated, so events stop once the views are unbound.
    EventBus.getDefault().unregister(this);

  }

  private void save() {
    // Abnormal codes are checked before the empty-bill case, so a bill with both gets the
    // abnormal-code message. isNull is set by the activity from the second count field.
    if (ycCount != 0) {
      tip("存在异常码，无法出库");
    } else if (TransOutWareActivity.isNull) {
      tip("请添加商品");
    } else {
      PromptManager.showProgressDialog(getActivity(), "出库中");
      // The progress dialog stays open until the reply is handled in handlerMessage or saleOut's
      // callback.
      mController.sendAsyncMessage(77, NetworkConst.billInfo.getBillNo());
    }
  }

  @Override protected void initController() {
    mController = new InventoryController();
    mController.setIModeChangeListener(this);
    mController.setDb(NetworkConst.kjdb);
  }

  @Override protected void handlerMessage(Message msg) {
    if (msg.what == 78) {
      RResult result = (RResult) msg.obj;
      // A null result closes the progress dialog and returns.
      if (result == null) {
        PromptManager.closeProgressDialog();
        return;
      } else if (result.getStatus() == 200) {
        saleOut(result.getData());
      } else {
        // An empty server message is not shown, but the dialog is closed either way.
        if (!result.getMessage().equals("")) {
          tip(result.getMessage());
        }
        PromptManager.closeProgressDialog();

      }
    }
  }

  private void saleOut(String url) {
    // The url parameter is not a URL: it is sent as the POST body to this fixed endpoint.
    String outyUrl = Net.BASE_URL + "/erpTransferBill/sweepOutStock";
    MNetHttp mNetHttp = MNetHttp.getInstance();
    mNetHttp.postMnRequest(outyUrl, url, new HttpListener() {
      @Override public void success(Object obj) {
        // The dialog is closed before dispatch, and the outcome goes to handler as a Message so
        // the UI work runs in handleMessage.
        RResult result = JSON.parseObject(obj.toString(), RResult.class);
        PromptManager.closeProgressDialog();
        if (result.getStatus() == 200) {
          Message message = new Message();
          message.what = 1;
          handler.sendMessage(message);
        } else {
          Message message = new Message();
          message.obj = result.getMessage();
          message.what = 1001;
          handler.sendMessage(message);
        }
      }

      // A transport failure only closes the dialog; no tip is shown.
      @Override public void fail(String err) {
        PromptManager.closeProgressDialog();

      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetMessage(List<SaveCode> codes) {
    // Tallies good codes (non-empty, status 0) per SKU. For example, codes A/0, A/0, B/2 and an
    // empty code give maps {A:2} and ycCount 1.
    Map<String, Integer> maps = new HashMap<>();
    ycCount = 0;
    for (int i = 0; i < codes.size(); i++) {
      if (!codes.get(i).getCode().equals("") && codes.get(i).getStatus() != 0) {
        ycCount++;
      }
      if (!codes.get(i).getCode().equals("") && codes.get(i).getStatus() == 0) {
        if (maps.containsKey(codes.get(i).getSku())) {
          int count = maps.get(codes.get(i).getSku()) + 1;
          maps.remove(codes.get(i).getSku());
          maps.put(codes.get(i).getSku(), count);
        } else {
          maps.put(codes.get(i).getSku(), 1);
        }
      }
    }
    for (int i = 0; i < list.size(); i++) {
      try {
        // A SKU with no good scans gets null from the map. Unboxing it throws, and the catch sets
        // the row count to 0.
        int count = maps.get(list.get(i).getSku());
        list.get(i).setCount(count);
      } catch (Exception e) {
        list.get(i).setCount(0);
      }
    }
    // An event can arrive before initUI has built the adapter, so one is created here if needed.
    if (adapter == null) {
      adapter = new OutSkuAdapter(list, getActivity(), false, false);
      mList.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // A message with what 0 carries a body string that is posted through saleOut.
        case 0: {
          saleOut(msg.obj.toString());
          break;
        }
        case 1: {
          // The flag is set before the dialog and the list update, so a later tap on the button
          // shows the already-shipped tip.
          TransOutWareActivity.success = true;
          showPop();
          updateList();
          break;
        }
        case 1001: {
          tip(msg.obj.toString());
          break;
        }
      }
    }
  };

  private void showPop() {
    saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);
    LinearLayout root =
        (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sale_out, null);
    TextView bill = (TextView) root.findViewById(R.id.bill);
    TextView sure = (TextView) root.findViewById(R.id.sure);
    bill.setText("订单号：" + NetworkConst.billInfo.getBillNo());
    sure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        saveDialog.dismiss();
      }
    });
    saveDialog.setContentView(root);
    Window dialogWindow = saveDialog.getWindow();
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setWindowAnimations(R.style.dialogstyle);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.x = 0;
    lp.y = 0;
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // The dialog is the screen width minus 100 pixels; a 1080-pixel-wide screen gives 980.
    lp.width = dm.widthPixels - 100;
    // Measuring with 0, 0 uses unspecified specs, so the height becomes the layout's natural
    // content height.
    root.measure(0, 0);
    lp.height = root.getMeasuredHeight();
    lp.alpha = 9f;
    dialogWindow.setAttributes(lp);
    saveDialog.setCanceledOnTouchOutside(false);
    saveDialog.show();
  }

  private void updateList() {
    for (int i = 0; i < list.size(); i++) {
      // Adds this session's count into the shipped quantity; for example, outQty 3 with count 2
      // becomes 5.
      list.get(i).setOutQty(list.get(i).getOutQty() + list.get(i).getCount());
    }
    // The adapter is rebuilt with its last flag set to true, in place of notifying the old one.
    adapter = new OutSkuAdapter(list, getActivity(), false, true);
    mList.setAdapter(adapter);
  }
}
