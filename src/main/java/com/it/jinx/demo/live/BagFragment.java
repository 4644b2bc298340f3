/*
 * Shows a paged, pull-to-refresh list of goods fetched from the server and lets the user narrow it
 * by category, by typed text, or by a scanned code. Each path that reloads from the start sets
 * currentPage to 1 and calls getAll with isUp false, which empties bags before the request;
 * pull-up instead advances currentPage and appends. searchFlag, oneLevel and twoLevel decide which
 * query getAll builds, so they must be set before it is called. Goods whose ids are in
 * BageListActivity.goodIds come back marked selected, and an Integer event clears that mark.
 */
package com.it.jinx.demo.live;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.BagsAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.live.bean.BagsSort;
import com.it.jinx.demo.model.ScanCode;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.zxing.android.CaptureActivity;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagFragment extends BaseFragment {
	@BindView(R.id.et_search)
	EditText mEtSearch;
	@BindView(R.id.list_shop)
	PullToRefreshListView listView;
	Unbinder unbinder;

	@BindView(R.id.all)
	TextView mAll;
    @BindView(R.id.sort)
    TextView mSort;
    @BindView(R.id.ts)
    TextView mTs;
    @BindView(R.id.one)
    TextView mOne;
    @BindView(R.id.ll_sort)
    LinearLayout mLlSort;
    @BindView(R.id.ll_search)
    RelativeLayout mLlSearch;
    @BindView(R.id.scan)
    ImageView mScan;
	private BagsAdapter adapter;
	private Context context;
	/**
	 * True only while a pull-up page is being appended; getAll empties bags whenever it is given
	 * false.
	 */
	private boolean isUp =false;
    /**
     * Static, so shared by every instance of this fragment and visible to other classes; allPage
     * is overwritten with the server's total after each successful load and caps pull-up paging.
     */
    public static int allPage=1;
    public static int currentPage=1;
	private List<BagGoods> bags =new ArrayList<>();
    private List<BagsSort> sorts =new ArrayList<>();
    /**
     * Category ids chosen in the picker, both 0 until a choice is made; twoLevel is -1 when the
     * chosen first-level category had no children, which makes getAll filter on oneLevel alone.
     */
    private int oneLevel=0,twoLevel=0;
    /**
     * Read by getAll at request time; the sort and ts tabs only set it and show their inputs, and
     * the load follows from the picker or the search key.
     */
    private int searchFlag=0;//查询方法   0：全部商品，1：分类查询，2：条形码或产品名查询
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_shop_bag, container, false);
		// The binder is kept so onDestroyView can null the bound views again.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus throws when an already registered subscriber registers again, so the check
		// keeps a repeated call from failing.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// context is used later by getAll's dialog, the adapter, the picker and selectTv, so those
		// rely on this having run first.
		context = getActivity();
		initUI();
	}

	@Override
	protected void initUI () {
        currentPage=1;
        isUp=false;
        getAll(isUp,currentPage);

		LoadingLayoutProxy startLabels = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(true, false);// 刷新前
		startLabels.setPullLabel("下拉即可刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("刷新中...");// 刷新时
		startLabels.setReleaseLabel("释放即可刷新...");// 下拉达到一定距离时，显示的提示

		// The (true, false) proxy holds the pull-down header labels; this (false, true) one holds
		// the pull-up footer labels.
		LoadingLayoutProxy endLabels = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(false, true);
		// 加载更多时 显示的标签
		endLabels.setPullLabel("上拉即可加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("加载中...");// 加载时
		endLabels.setReleaseLabel("释放即可加载...");// 上拉达到一定距离时，显示的提示
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage=1;
                isUp=false;
				getAll(isUp,currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance first, check after: with allPage 3 and currentPage 3 the counter becomes
                // 4, is pulled back to 3 and no request is sent, so refreshComplete is called here
                // to end the spinner.
                currentPage++;
                if(currentPage>allPage){
                    currentPage=allPage;
                    tip("当前已是最后一页");
                    refreshComplete();
                }else{
                    // isUp true makes getAll keep the rows already shown and append the new page.
                    isUp=true;
                    getAll(isUp,currentPage);
                }
			}
		});
		// Categories load separately; onePicker stays null until they arrive, so tapping the
		// category label before then does nothing.
		getSorts();
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: an empty box falls back to the
                // full list (flag 0), anything else runs the text query (flag 2). Returning false
                // leaves the event unconsumed so default handling goes on.
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                    if(JXUtils.getEditTextStr(mEtSearch).equals("")){
                        searchFlag=0;
                        currentPage=1;
                        isUp=false;
                        getAll(isUp,currentPage);
                    }else {
                        searchFlag=2;
                        currentPage=1;
                        isUp=false;
                        getAll(isUp,currentPage);
                    }
                        break;
                }
                return false;
            }
        });
	}


    /**
     * Ends both kinds of loading feedback: the progress dialog closes at once, while the list's
     * refresh state ends 500 ms later and only if the view is still bound and refreshing, which
     * covers a view destroyed during the delay.
     */
    public void refreshComplete(){
        // 延迟结束刷新状态
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }
        }, 500);
        PromptManager.closeProgressDialog();
    }
	@Override
	public void onDestroyView () {
		super.onDestroyView();
		// Unbinding nulls the bound views, so callbacks arriving later see listView as null;
		// refreshComplete checks for that.
		unbinder.unbind();
		// Pairs with the register in onActivityCreated, so scan and deselect events stop once the
		// view is gone.
		EventBus.getDefault().unregister(this);

	}

	/**
	 * 获取上架商品
	 */
	private void getAll(boolean isUpLoad, int page){

		// A fresh load empties bags and redraws at once so old rows don't linger while the request
		// runs; adapter is null before the first successful response.
		if(!isUpLoad){
			bags.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
       // Two back ends: WX_MALL pages by 20 sorted by onSaleDate, the other by 10 sorted by
       // createDate and also filters by tenant and by the trade area saved in preferences, empty
       // when none is saved. In both, flag 1 adds category filters and flag 2 adds the search
       // text, URI-encoded so spaces and symbols survive; url stays null for any other flag.
       String url=null;
		if(NetworkConst.MALL_TYLE.equals("WX_MALL")){
           switch (searchFlag){
               case 0:
                   url=Net.BASE_URL+"/productStyle/page?filter_EQI_isWxMallOnLine=1&sidx=onSaleDate&sord=desc&rows=20&page="+page;
                   break;
               case 1:
                  // -1 marks a first-level category chosen without children (see initOnePick), so
                  // only oneLevel is sent.
                  if(twoLevel==-1){
                       url=Net.BASE_URL+"/productStyle/page?filter_EQI_isWxMallOnLine=1&sidx=onSaleDate&sord=desc&rows=20&page="+page+"&filter_EQS_oneLevel="+oneLevel;
                   }else{
                       url=Net.BASE_URL+"/productStyle/page?filter_EQI_isWxMallOnLine=1&sidx=onSaleDate&sord=desc&rows=20&page="+page+"&filter_EQS_oneLevel="+oneLevel+"&filter_EQS_twoLevel="+twoLevel;
                  }

                   break;
               case 2:
                   url=Net.BASE_URL+"/productStyle/page?filter_EQI_isWxMallOnLine=1&sidx=onSaleDate&sord=desc&rows=20&page="+page+"&filter_EQS_tenantId="+ NetworkConst.BASE_TENANTID+"&filter_LIKES_styleName_OR_styleId="+Uri.encode(JXUtils.getEditTextStr(mEtSearch));
                   break;
           }

		}else {
           switch (searchFlag){
               case 0://全部商品
                   url = Net.BASE_URL+"/jxProduct/productStyle/pubMall/anon/pagePub?sidx=createDate&sord=desc&rows=10&filter_EQS_isSalesOnLine=1&page="+page+ "&filter_EQS_tenantId="+NetworkConst.BASE_TENANTID+"&filter_EQS_tradeareaId="+PrefUtil.getString("TRADEAREAID","");
                   break;
               case 1://分类查询
                   if (twoLevel==-1){
                       url = Net.BASE_URL+"/jxProduct/productStyle/pubMall/anon/pagePub?sidx=createDate&sord=desc&rows=10&filter_EQS_isSalesOnLine=1&page="+page+ "&filter_EQS_tenantId="+NetworkConst.BASE_TENANTID+"&filter_EQS_onSaleOneLevel="+oneLevel+"&filter_EQS_tradeareaId="+PrefUtil.getString("TRADEAREAID","");
                   }else {
                       url = Net.BASE_URL+"/jxProduct/productStyle/pubMall/anon/pagePub?sidx=createDate&sord=desc&rows=10&filter_EQS_isSalesOnLine=1&page="+page+ "&filter_EQS_tenantId="+NetworkConst.BASE_TENANTID+"&filter_EQS_onSaleOneLevel="+oneLevel+"&filter_EQS_onSaleTwoLeve="+twoLevel+"&filter_EQS_tradeareaId="+PrefUtil.getString("TRADEAREAID","");
                   }

                   break;
               case 2://条形码，或产品名称查询
                   url = Net.BASE_URL+"/jxProduct/productStyle/pubMall/anon/pagePub?sidx=createDate&sord=desc&rows=10&filter_EQS_isSalesOnLine=1&page="+page+ "&filter_EQS_tenantId="+NetworkConst.BASE_TENANTID+"&filter_LIKES_styleName_OR_styleId="+Uri.encode(JXUtils.getEditTextStr(mEtSearch))+"&filter_EQS_tradeareaId="+PrefUtil.getString("TRADEAREAID","");
                   break;
           }

		}

		// All filters travel in the query string; the body is an empty JSON string.
		Request<String> request = NoHttp.createStringRequest(url,  RequestMethod.POST);
		request.setDefineRequestBodyForJson("");
		// Every request in this class passes 0 as what, so the callbacks never branch on it.
		request(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
                PromptManager.showProgressDialog(context,"加载中");
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					// The envelope's data field holds total and rows, so it is parsed a second
					// time into a JSONObject.
					BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);
					JSONObject jsonObject = new JSONObject(baseResponse.getData());
					// Stored as the server sends it; pull-up compares currentPage with this value.
					allPage =jsonObject.getInt("total");
					JSONArray array = jsonObject.getJSONArray("rows");
					for (int i = 0; i < array.length(); i++) {
						BagGoods bagGoods = JSON.parseObject(array.getJSONObject(i).toString(), BagGoods.class);
						// A row is marked selected only when its id is already in
						// BageListActivity.goodIds, so items picked earlier stay checked across
						// reloads and searches.
						bagGoods.setSelect(false);
						if(BageListActivity.goodIds.contains(bagGoods.getId())){
							bagGoods.setSelect(true);
						}
						bags.add(bagGoods);
					}
					// The adapter is built once over bags and later only notified, so bags must
					// stay the same list object.
					if (adapter ==null) {
						adapter = new BagsAdapter(bags, context);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A parse error keeps any rows added before it; onFinish still ends the dialog
					// and refresh.
					JXUtils.mLog("获取上架商品=" + e.toString());
				}
			}

			// On failure nothing is shown (a fresh load has already cleared the list), and a failed
			// pull-up puts the page counter back. onFinish still closes the dialog and the refresh state.
			@Override
			public void onFailed(int what, Response response) {
				if (isUpLoad) {
					currentPage--;
				}
			}

			@Override
			public void onFinish(int what) {
			    refreshComplete();
			}
		});

	}

    @OnClick({R.id.all, R.id.sort, R.id.ts,R.id.one,R.id.scan})
    public void onClick(View view) {
        // all reloads immediately; sort and ts only switch which input row is visible and wait for
        // the picker or the search key, and ts clears the old text so an immediate search returns
        // the full list.
        switch (view.getId()) {
            case R.id.all://全部
                searchFlag=0;
                mLlSearch.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);
                selectTv(mAll);
                currentPage=1;
                isUp=false;
                getAll(isUp,currentPage);
                break;
            case R.id.sort://分类查询
                searchFlag=1;
                mLlSearch.setVisibility(View.GONE);
                mLlSort.setVisibility(View.VISIBLE);
                selectTv(mSort);
                break;
            case R.id.ts://条形码，或产品名称查询
                searchFlag=2;
                mEtSearch.setText("");
                mLlSearch.setVisibility(View.VISIBLE);
                mLlSort.setVisibility(View.GONE);
                selectTv(mTs);
                break;
            // onePicker is null until getSorts has succeeded.
            case R.id.one:
                if (onePicker != null) {
                    onePicker.show();
                }
                break;
            case R.id.scan:
                // The box is cleared before scanning; onGetMessage(ScanCode) later fills it with
                // the style id found for the code.
                mEtSearch.setText("");
                scan();
                break;
        }
    }

    /**
     * 获取分类
     */
    private void getSorts(){
        // Asks for the category tree at level 3; only the children of the first node in data are
        // kept, as the picker's first column.
        Request<String> request = NoHttp.createStringRequest(NetworkConst.MALL_TYLE.equals("WX_MALL")?Net.BASE_URL+"/productSort/findTreeDataByLevel?level=3":
                        Net.BASE_URL + "/productSort/pubMall/anon/findTreeDataByLevelPub?level=3"
                        +"&filter_EQS_tradeareaId="+PrefUtil.getString("TRADEAREAID",""),
                RequestMethod.GET);
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object=new JSONObject(response.get());
                    // Each success replaces sorts and rebuilds the picker.
                    sorts=JSON.parseArray(object.getJSONArray("data").getJSONObject(0).getJSONArray("children").toString(), BagsSort.class);
                    initOnePick();
                }catch (JSONException e){
                    JXUtils.mLog("获取分类=" + e.toString());
                }

            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    private OptionsPickerView onePicker;
    /**
     * Builds a two-column picker: column one holds the categories in sorts, column two each one's
     * children. A category without children gets a single placeholder child with id -1 and its own
     * name, written into the sorts entry itself, so each first-column entry has a second-column
     * item and getAll knows to filter on the first level only.
     */
    private void initOnePick(){
        //选项Item
        ArrayList<BagsSort> lists = new ArrayList<>();
        ArrayList<ArrayList<BagsSort.Children>> options2Items = new ArrayList<>();
        //遍历子类
        for (BagsSort bz : sorts) {
            if (bz.getChildren() == null) {//处理2级没有3级的情况
                ArrayList<BagsSort.Children> list = new ArrayList<>();
                BagsSort.Children children = new BagsSort.Children();
                children.setId(-1);
                children.setName(bz.getName());
                list.add(children);
                bz.setChildren(list);
            }
            ArrayList<BagsSort.Children> list = new ArrayList<BagsSort.Children>(bz.getChildren());//将2级子类添加到数组中
            options2Items.add(list);
            lists.add(bz);
        }
        onePicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                // options1 and options2 index lists and options2Items; picking the second category
                // and its first child reads lists.get(1) and options2Items.get(1).get(0).
                JXUtils.mLog("选择了==" + lists.get(options1).getName() + options2Items.get(options1).get(options2).getName());
                oneLevel=lists.get(options1).getId();
                twoLevel=options2Items.get(options1).get(options2).getId();
                mOne.setText(lists.get(options1).getName() + "--" + options2Items.get(options1).get(options2).getName());
                // An id of 0 is refused with a prompt and no load; a childless category arrives
                // here with twoLevel -1 and does load.
                if(oneLevel==0||twoLevel==0){
                    tip("请选择分类");
                }else{
                    currentPage=1;
                    isUp=false;
                    getAll(isUp,currentPage);
                }

            }
        })
                .isRestoreItem(false)
                .setCyclic(false, false, false)
                .setTitleText("选择分类")
                .setSelectOptions(0, 0)
                .build();
        // lists and options2Items line up by index because the loop adds exactly one entry to each
        // per category.
        onePicker.setPicker(lists, options2Items);

    }
	/**
	 * Resets all three filter tabs to a transparent background and gray text, then highlights only
	 * the given one.
	 */
	private void selectTv(TextView textView){
		mAll.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        mSort.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        mTs.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

		mAll.setTextColor(context.getResources().getColor(R.color.gray_text));
        mSort.setTextColor(context.getResources().getColor(R.color.gray_text));
        mTs.setTextColor(context.getResources().getColor(R.color.gray_text));

		textView.setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_White));
		textView.setTextColor(context.getResources().getColor(R.color.main_blue));
	}

    private void scan() {
        // Sets a shared flag before opening the scanner; this fragment receives scan results
        // through onGetMessage(ScanCode).
        NetworkConst.isInventory=true;
        ActivityUtil.start(getActivity(), CaptureActivity.class, false);
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetMessage(ScanCode code) {
        // Codes shorter than 13 characters are refused with a prompt; longer ones are looked up to
        // get a styleId, which goes into the search box before page 1 is reloaded with the current
        // searchFlag, and the box's text is used only when that flag is 2.
        if(code.getCode().length()<13){
            tip("异常条形码："+code.getCode());
        }else {
            JXUtils.mLog("扫码成功" + code.getCode());
            Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/epcstock/getEpcStockByEpc?epc=" + code.getCode(), RequestMethod.GET);
            request(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        JSONObject object=new JSONObject(response.get());
                        String styleId=object.getJSONObject("data").getString("styleId");
                        mEtSearch.setText(styleId);
                        currentPage=1;
                        isUp=false;
                        getAll(isUp,currentPage);
                    } catch (JSONException e) {
                        JXUtils.mLog("扫码获取商品==" + e.toString());
                    }

                }

                @Override
                public void onFailed(int what, Response response) {

                }

                @Override
                public void onFinish(int what) {

                }
            });
        }

	}


	/**
	 * Clears the selection of the goods item whose id is posted, and refreshes the list for each
	 * match. The ids are compared by value (two Integers above 127 are different objects).
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetMessage(Integer id) {
		for (int i = 0; i <bags.size(); i++) {
			if(id.equals(bags.get(i).getId())){
				bags.get(i).setSelect(false);
				adapter.notifyDataSetChanged();
			}
		}

	}
}
