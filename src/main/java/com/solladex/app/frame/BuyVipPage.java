/*
 * Lets the user buy a membership plan. loadingTask fetches the plans into a three-column grid and
 * preselects the first, and tapping a plan moves the selection and product_id. Commit creates an
 * order for product_id, then requests payment parameters for the checked method and pays through
 * the WeChat or Alipay SDK. The Alipay result returns as an SDK_PAY_FLAG message on GlobalHandler;
 * success sends 1038, which reloads the user, stores it and the token, and a second later sends
 * 5043 and closes the page.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.data.PayResult;
import com.solladex.app.ui.SpaceItemDecoration;
import com.solladex.app.util.Util;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.AliPayData;
import com.solladex.base.entity.OrderDetail;
import com.solladex.base.entity.User;
import com.solladex.base.entity.VipItem;
import com.solladex.base.entity.WXPayData;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.base.HiLoadablePage;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyVipPage extends HiLoadablePage {
    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(R.id.stu_pay_wx)
    RadioButton stuPayWx;
    @Bind(R.id.stu_pay_ali)
    RadioButton stuPayAli;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    BaseMoneyAdapter adapter;
    /**
     * Id of the selected plan sent to create; null until the list loads with items or a plan is
     * tapped.
     */
    String product_id;
    private List<VipItem> mList = new ArrayList<>();
    /**
     * Code of the message carrying the Alipay result; it is told apart from 1038 by this value in
     * onHandlePageMessage.
     */
    private static final int SDK_PAY_FLAG = 10101;

    public BuyVipPage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_buy_vip, null);
        ButterKnife.bind(this, view);
        mRecyclerView.setDescendantFocusability(
                ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        int space_small = getResources().getDimensionPixelOffset(R.dimen.common_25_space);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space_small, 1));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        adapter = new BaseMoneyAdapter(mList);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag first keeps at most one plan selected; the tapped flag was
                // just cleared, so the toggle always sets it true, e.g. tapping plan 2 while plan
                // 0 is selected leaves only plan 2 selected.
                for (VipItem item : mList) {
                    item.setSelect(false);
                }
                product_id = mList.get(position).getId();
                mList.get(position).setSelect(!mList.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });

        // Alipay is the default method, so commit has a checked method before any choice.
        stuPayAli.setChecked(true);
        return view;
    }

    @Override
    protected void loadingTask() {
        HiManager.getBean(CommonMethods.class).getList(new NoLoadingSubscriber<List<VipItem>>(new SubscriberOnNextListener<List<VipItem>>() {
            @Override
            public void onNext(List<VipItem> data) {
                // mList is pointed at the same data the adapter now shows, so positions from the
                // click listener index the items on screen.
                adapter.setNewData(data);
                mList = data;
                for (VipItem item : mList) {
                    item.setSelect(false);
                }
                // Preselecting the first plan lets commit work without a tap; an empty list leaves
                // product_id as it was.
                if (mList != null && mList.size() > 0) {
                    mList.get(0).setSelect(true);
                    product_id = mList.get(0).getId();
                }
            }
        }), null);
    }

    @Override
    protected boolean isNeedLoadTask() {
        return true;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @OnClick({R.id.stu_pay_wx, R.id.stu_pay_ali, R.id.btn_commit})
    public void onViewClicked(View view) {
        // The two method buttons need no action here; which one is checked is read only when
        // commit is pressed.
        switch (view.getId()) {
            case R.id.stu_pay_wx:
                break;
            case R.id.stu_pay_ali:
                break;
            case R.id.btn_commit:
                // The order is created first, and only with the order id it returns is the payment
                // request made.
                HiManager.getBean(CommonMethods.class).create(new LoadingSubscriber<OrderDetail>(new SubscriberOnNextListener<OrderDetail>() {
                    @Override
                    public void onNext(final OrderDetail detail) {
                        // WeChat is checked before Alipay; if neither is checked the order is
                        // created but no payment starts.
                        if(stuPayWx.isChecked()) {
                            HiManager.getBean(CommonMethods.class).wxAppPay(new NoLoadingSubscriber<WXPayData>(new SubscriberOnNextListener<WXPayData>() {
                                @Override
                                public void onNext(WXPayData wxPayData) {
                                    payWX(wxPayData);
                                }
                            }), detail.getOrder_info().getId());
                        } else if(stuPayAli.isChecked()) {
                            HiManager.getBean(CommonMethods.class).aliAppPay(new NoLoadingSubscriber<AliPayData>(new SubscriberOnNextListener<AliPayData>() {
                                @Override
                                public void onNext(AliPayData aliPayData) {
                                    payAli(aliPayData.getConfig());
                                }
                            }), detail.getOrder_info().getId());
                        }
                    }
                }), product_id);
                break;
        }
    }

    /**
     * Copies the signed fields from the server's WeChat config into a PayReq and sends it through
     * the app-wide api in PhoApplication; no result comes back through this method.
     */
    private void payWX(WXPayData wxPayData) {
        PayReq request = new PayReq();
        request.appId = wxPayData.getConfig().getAppid();
        request.partnerId = wxPayData.getConfig().getPartnerid();
        request.prepayId = wxPayData.getConfig().getPrepayid();
        request.packageValue = wxPayData.getConfig().getPackageX();
        request.nonceStr = wxPayData.getConfig().getNoncestr();
        request.timeStamp = wxPayData.getConfig().getTimestamp();
        request.sign = wxPayData.getConfig().getSign();
        PhoApplication.api.sendReq(request);
    }

    /**
     * payV2 blocks until the user finishes paying, so it runs on its own thread, and its result
     * map is posted to GlobalHandler for onHandlePageMessage.
     */
    private void payAli(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The raw result map travels as obj and is cast back to Map<String, String> when
                // SDK_PAY_FLAG is handled.
                msg.obj = result;
                HiManager.getBean(GlobalHandler.class).sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onHandlePageMessage(Message msg) {
        // The base class handles the message first; the cases below add this page's handling.
        super.onHandlePageMessage(msg);
        switch (msg.what) {
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Success is passed on as 1038 through the same handler and handled in the
                    // case below.
                    HiManager.getBean(GlobalHandler.class).sendEmptyMessage(1038);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    Util.showToastTip("支付失败");
                }
                break;
            // After a purchase the user is reloaded, cached and its token saved under "token";
            // 1000 ms later 5043 is sent, a success toast shown and the page closed.
            case 1038:
                HiManager.getBean(CommonMethods.class).getUserInfo(new LoadingSubscriber<User>(new SubscriberOnNextListener<User>() {
                    @Override
                    public void onNext(User data) {
                        HiManager.getBean(InfoCache.class).setUserInfo(data);
                        HiManager.getBean(SharedPrefManager.class).saveStringValue("token",data.getToken());
                        HiManager.getBean(GlobalHandler.class).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HiManager.getBean(GlobalHandler.class).sendEmptyMessage(5043);
                                Util.showToastTip("恭喜您，购买成功~");
                                finish();
                            }
                        },1000);
                    }
                }));
                break;
        }
    }

    private class BaseMoneyAdapter extends BaseQuickAdapter<VipItem, BaseViewHolder> {
        public BaseMoneyAdapter(List<VipItem> data) {
            super(R.layout.item_money_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipItem item) {
            LinearLayout mainview =  helper.getView(R.id.mainview);
            // The selected state drives the look of the item, so notifyDataSetChanged redraws the
            // new choice.
            mainview.setSelected(item.isSelect());
            helper.setText(R.id.item_name, item.getTitle());
            helper.setText(R.id.money, "￥" + item.getPrice());
            helper.setText(R.id.old_money, "￥" + item.getOld_price());
            TextView old_price = helper.getView(R.id.old_money);
            // setFlags replaces every paint flag, so anti-alias is set again along with
            // strike-through for the old price.
            old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }
    }
}
