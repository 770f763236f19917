/*
 * Wraps the server's HTTP endpoints behind callback-style methods. The constructor reads the base
 * URL through HiManager's context, so HiManager.init must run first. Each public method builds a
 * call from HttpService, inserting the saved token where the endpoint needs one, and passes it to
 * toSubscribe. toSubscribe runs the request on an IO thread and delivers the unwrapped data or an
 * error on the main thread.
 */
package com.solladex.base.http;

import com.solladex.app.R;
import com.solladex.base.HiManager;
import com.solladex.base.entity.AliPayData;
import com.solladex.base.entity.Banner;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.OrderDetail;
import com.solladex.base.entity.ParseInfo;
import com.solladex.base.entity.User;
import com.solladex.base.entity.VipItem;
import com.solladex.base.entity.WXPayData;
import com.solladex.base.manager.SharedPrefManager;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The server calls. Each unwraps the {"code","msg","data"} envelope: code 0 hands data to the
 * subscriber on the main thread, any other code reaches onError with msg.
 */
public class CommonMethods {

    interface HttpService {
        @GET("api/banner")
        Observable<HttpResult<List<Banner>>> getBanner();

        @FormUrlEncoded
        @POST("api/banner/click")
        Observable<HttpResult<String>> clickBanner(@Field("id") String id);

        @FormUrlEncoded
        @POST("api/video/parse")
        Observable<HttpResult<ParseInfo>> parseVideo(@Field("url") String url);

        @GET("api/vip/list")
        Observable<HttpResult<List<VipItem>>> getList(@Query("type") String type);

        @FormUrlEncoded
        @POST("api/order/create")
        Observable<HttpResult<OrderDetail>> create(@Field("token") String token, @Field("product_id") String productId);

        @FormUrlEncoded
        @POST("api/pay/wx")
        Observable<HttpResult<WXPayData>> wxAppPay(@Field("token") String token, @Field("order_id") String orderId);

        @FormUrlEncoded
        @POST("api/pay/ali")
        Observable<HttpResult<AliPayData>> aliAppPay(@Field("token") String token, @Field("order_id") String orderId);

        @GET("api/user/info")
        Observable<HttpResult<User>> getUserInfo(@Query("token") String token);

        @FormUrlEncoded
        @POST("api/user/login")
        Observable<HttpResult<User>> login(@Field("account") String account, @Field("password") String password);

        @GET("api/channel/info")
        Observable<HttpResult<ChannelInfo>> getChannelInfo(@Query("channel") String channel);
    }

    /**
     * Gson fills these fields by name, and the type of data comes from each endpoint's declared
     * generic return type.
     */
    static class HttpResult<T> {
        int code;
        String msg;
        T data;
    }

    private final HttpService mService;

    /**
     * Each instance builds its own Retrofit and service. Retrofit rejects a base URL whose path
     * does not end in '/'.
     */
    public CommonMethods() {
        mService = new Retrofit.Builder()
                .baseUrl(HiManager.getContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpService.class);
    }

    /**
     * The token is read again for every call, so one saved after login is used by the next
     * request. When none is saved, an empty string is sent.
     */
    private String token() {
        return HiManager.getBean(SharedPrefManager.class).getStringByKey("token", "");
    }

    /**
     * Network and parse failures also reach the subscriber's onError. subscribeOn keeps the
     * blocking request off the main thread, and observeOn brings onNext, onError and onCompleted
     * back to it.
     */
    private <T> void toSubscribe(Observable<HttpResult<T>> observable, Subscriber<? super T> subscriber) {
        observable.map(new Func1<HttpResult<T>, T>() {
            @Override
            public T call(HttpResult<T> result) {
                // A body such as {"code":1,"msg":"x"} ends in onError with a RuntimeException
                // whose message is "x". Code 0 with no data passes null to onNext.
                if (result.code != 0) {
                    throw new RuntimeException(result.msg);
                }
                return result.data;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getBanner(Subscriber<List<Banner>> subscriber) {
        toSubscribe(mService.getBanner(), subscriber);
    }

    /** Reports a banner click; the data is the banner's click count. */
    public void clickBanner(Subscriber<? super String> subscriber, String id) {
        toSubscribe(mService.clickBanner(id), subscriber);
    }

    public void parseVideo(Subscriber<ParseInfo> subscriber, String url) {
        toSubscribe(mService.parseVideo(url), subscriber);
    }

    /** The VIP plans; a null type lists them all. */
    public void getList(Subscriber<List<VipItem>> subscriber, String type) {
        toSubscribe(mService.getList(type), subscriber);
    }

    public void create(Subscriber<OrderDetail> subscriber, String productId) {
        // The saved token is sent with the product id, so the order belongs to the current user.
        toSubscribe(mService.create(token(), productId), subscriber);
    }

    public void wxAppPay(Subscriber<WXPayData> subscriber, String orderId) {
        // The order id names a server-side order, such as the one create returns in its order
        // info.
        toSubscribe(mService.wxAppPay(token(), orderId), subscriber);
    }

    public void aliAppPay(Subscriber<AliPayData> subscriber, String orderId) {
        toSubscribe(mService.aliAppPay(token(), orderId), subscriber);
    }

    /** The user of the saved token. */
    public void getUserInfo(Subscriber<User> subscriber) {
        toSubscribe(mService.getUserInfo(token()), subscriber);
    }

    public void login(Subscriber<User> subscriber, String account, String password) {
        // No token is sent here. Saving the token from the returned User is left to the caller,
        // since token() reads it from SharedPrefManager.
        toSubscribe(mService.login(account, password), subscriber);
    }

    public void getChannelInfo(Subscriber<ChannelInfo> subscriber, String channel) {
        // The channel string is sent as-is as a query parameter, for example a value from the
        // manifest meta-data.
        toSubscribe(mService.getChannelInfo(channel), subscriber);
    }
}
