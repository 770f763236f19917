/*
 * Requests native ads as soon as it is constructed, parses the JSON reply into AdKjApiData, and
 * wraps up to numAd of its items in NativeElementData2 objects that go to
 * NativeAdListener2.reqSuccess. Show and click events from each element are routed back through
 * kjApiListener, which reports to both listeners with that element's uuid and fires the item's
 * notice URLs. A click either starts a download or opens AppActivity with the item's click URL. A
 * non-"200" code, an unparsable body, a failed request or an empty ad list all end in loadAdFail.
 * nativeElementData2 holds the last element built, then whichever element most recently reported
 * an event.
 */
package com.bravonor.adsdk.KJAdApi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.Utils.i;
import com.bravonor.adsdk.Utils.l;
import com.bravonor.adsdk.Utils.m;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.b.a;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.NativeElementData2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Api原生广告
 */

public class KjApiNativeAd implements ReqCallBack<String> {
    private Activity mActivity;
    private NativeAdListener2 listener;
    private NativeListener nativeListener;
    private String adZoneId;
    private String unionZoneId;
    private String source;
    /**
     * Caps how many elements are delivered; with 0, subList(0, 0) is empty and reqSuccess receives
     * an empty list.
     */
    private int numAd;

    private String action = "apiAd";
    private AdKjApiData adKjApiData;
    private AdKjApiData.AdKjApiItemData adKjApiItemData;
    //    元素广告数据原生
    private List<AdKjApiData.AdKjApiItemData> mList;

    private NativeElementData2 nativeElementData2;

    /**
     * Loading starts at the end of the constructor, so both listeners must be passed in ready to
     * receive callbacks.
     */
    public KjApiNativeAd(Activity mActivity, NativeAdListener2 listener, NativeListener nativeListener, String adZoneId, String unionZoneId, String source, int numAd) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.adZoneId = adZoneId;
        this.unionZoneId = unionZoneId;
        this.source = source;
        this.numAd = numAd;
        loadAd();
    }

    private void loadAd() {
        // The URL from m.b is passed through l.b and then sent by a.d with this object as the
        // callback, so the reply arrives in onReqSuccess or onReqFailed.
        String url = m.b(mActivity, action, adZoneId, unionZoneId);
        url = l.b(url);
        //        发送请求获取广告
        a.d(mActivity, url, this);
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * loadAd sends the request.
     */
    public KjApiListener kjApiListener = new KjApiListener() {
        @Override
        public void onAdLoadSucessApi(AdKjApiData adKjApiData) {
            KjApiNativeAd.this.adKjApiData = adKjApiData;
            List<AdKjApiData.AdKjApiItemData> adms = KjApiNativeAd.this.adKjApiData.getAdms();
            if (adms != null && adms.size() > 0) {
                List<Object> objectList = new ArrayList<Object>();
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                // With 5 ads and numAd 3, the first three are kept; with numAd 8, all 5 are used.
                if (numAd < adms.size()) {
                    mList = adms.subList(0, numAd);
                } else {
                    mList = adms;
                }

                for (int i = 0; i < mList.size(); i++) {
                    // Each element gets its own 32-character id with the hyphens removed; show and
                    // click reports carry it.
                    String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    AdKjApiData.AdKjApiItemData adKjApiItemData = mList.get(i);
                    // Null items are skipped, so objectList can be shorter than mList.
                    if (adKjApiItemData != null) {
                        nativeElementData2 = new NativeElementData2(mActivity, adKjApiItemData, source);
                        nativeElementData2.setNative_uuid(uuid);
                        // The final copy lets each element's listener put itself back into
                        // nativeElementData2 before reporting, because the field itself is
                        // overwritten on every pass of the loop.
                        final NativeElementData2 element = nativeElementData2;
                        nativeElementData2.setOnKjApiNativeListener(new KjApiNativeListener() {
                            @Override
                            public void onShowKjApiListener(Object mKjDatas) {
                                // Element show and click events go through kjApiListener, so all
                                // reporting happens in one place; it reports this element's uuid.
                                nativeElementData2 = element;
                                kjApiListener.onAdShowApi(null, mKjDatas);
                            }

                            @Override
                            public void onClickKjApiListener(Object mKjDatas) {
                                nativeElementData2 = element;
                                kjApiListener.onAdClickApi(mKjDatas);
                            }
                        });
                        objectList.add(nativeElementData2);
                    }
                }
                listener.reqSuccess(objectList);
            } else {
                // A null or empty ad list is reported as a failure with an empty code.
                loadAdFail("", "暂无广告数据");
            }
        }

        @Override
        public void onAdErrorApi(String errorCode, String msg) {
            loadAdFail(errorCode, msg);
        }

        @Override
        public void onAdTimeoutApi(String msg) {
            // Request failures arrive here from onReqFailed and are reported with code "500".
            loadAdFail("500", msg);
        }


        @Override
        public void onAdClickApi(Object mKjDatas) {
            listener.onADClicked();
            // The uuid comes from nativeElementData2, so the element's listener must set that
            // field first; a direct call would report the last element built.
            nativeListener.click(source, 0, "", "", unionZoneId, "xxl", nativeElementData2.getNative_uuid());
            // mKjDatas must be an AdKjApiItemData, or this cast throws ClassCastException.
            adKjApiItemData = (AdKjApiData.AdKjApiItemData) mKjDatas;
            if (adKjApiItemData.getClickNoticeUrls() != null) {
                i.a(mActivity, adKjApiItemData.getClickNoticeUrls(), 14);
            }

            // Only the exact string "1" starts a download; any other value, including null, opens
            // AppActivity instead.
            if ("1".equals(adKjApiItemData.getIsDownApp())) {
                FileInfo fileInfo;
                String appName = adKjApiItemData.getAppName();
                // Falls back to the target package name when the app name is null or empty.
                if (TextUtils.isEmpty(appName)) {
                    appName = adKjApiItemData.getTargetPack();
                } else {
                    appName = adKjApiItemData.getAppName();
                }

                // The file id comes from the whole response stored in onAdLoadSucessApi, not from
                // the clicked item.
                fileInfo = new FileInfo(m.c(adKjApiData.getId()), adKjApiItemData.getClickUrl(),
                        appName, 0, 0, adKjApiItemData.getTargetPack());
                fileInfo.setAdKjApiItemData(adKjApiItemData);
                download.down(mActivity, fileInfo);
            } else {
                Intent intent = new Intent(mActivity, AppActivity.class);
                intent.putExtra("bravonor_adUrl", adKjApiItemData.getClickUrl());
                intent.putExtra("bravonor_adTitle", adKjApiItemData.getAdName());
                // NEW_TASK lets startActivity launch from this context in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }

        }

        @Override
        public void onAdShowApi(ViewGroup view, Object mKjDatas) {
            listener.onADExposed();
            nativeListener.show(source, 0, "", "", unionZoneId, "xxl", nativeElementData2.getNative_uuid());
            adKjApiItemData = (AdKjApiData.AdKjApiItemData) mKjDatas;
            if (adKjApiItemData.getCallbackNoticeUrls() != null) {
                i.a(mActivity, adKjApiItemData.getCallbackNoticeUrls(), 14);
            }
        }
    };

    private void loadAdFail(String code, String msg) {
        // Both listeners are told; only nativeListener receives the error code.
        listener.reqError(msg);
        nativeListener.error(source, msg, unionZoneId, code);
    }


    @Override
    public void onReqSuccess(int byId, String src) {
        // Only request id 13 is handled; replies with any other id are ignored.
        switch (byId) {
            case 13:
                Gson gson = new Gson();
                AdKjApiData adKjApiData = gson.fromJson(l.a(src), AdKjApiData.class);
                if (adKjApiData != null) {
                    // The code must be exactly the string "200"; a missing code is reported as "0"
                    // with a default message.
                    if ("200".equals(adKjApiData.getCode())) {
                        kjApiListener.onAdLoadSucessApi(adKjApiData);
                    } else {
                        String code = adKjApiData.getCode() != null ? adKjApiData.getCode() : "0";
                        String msg = adKjApiData.getMsg() != null ? adKjApiData.getMsg() : "未知错误";
                        kjApiListener.onAdErrorApi(code, msg);
                    }
                } else {
                    kjApiListener.onAdErrorApi("0", "返回的数据Gson解析出错");
                }
                break;
        }
    }

    @Override
    public void onReqFailed(int byId, String msg) {
        switch (byId) {
            case 13:
                // Any failure of request 13 is treated as a timeout.
                kjApiListener.onAdTimeoutApi(msg);
                break;
        }
    }
}
