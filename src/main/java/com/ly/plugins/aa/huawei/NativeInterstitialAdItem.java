/*
 * Loads one native ad through the SDK's NativeAdLoader, picks a view holder from the ad's creative
 * type, and downloads its images on a worker thread. The item reports success or failure on the UI
 * thread once that download step ends. show() must follow a successful load: it asks the holder
 * for a freshly built view and wraps it in a NativeTempPublicInterstitial for display. Each holder
 * prepares bitmaps in loadData, then in getAdView inflates a layout, finds its child views, binds
 * text and bitmaps, and registers views with the SDK. Show failure, close and the dislike button
 * all end in destroy(), which releases the current wrapper.
 */
package com.ly.plugins.aa.huawei;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.NativeAdUtil;
import com.ly.child.ads.NativeTempAd;
import com.ly.child.ads.NativeTempPublicInterstitial;
import com.ly.child.ads.NativeTempPublicInterstitialListener;
import com.ly.plugins.R;
import com.ly.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Interstitial slot backed by a self-rendered native ad. The holder built during load is reused by
 * every later show() until the next load() replaces or clears it.
 */
public class NativeInterstitialAdItem extends BaseInterstitialAdItem {

    public static final String TAG = "HuaweiAdsTag";

    /**
     * The first ad of the loaded list for this placement. Holders keep their own reference to it,
     * and destroy() leaves this field in place.
     */
    private INativeAd mNativeAd;

    /**
     * Renderer chosen by creative type in onAdsLoaded. It is null before a holder has been picked
     * or when the type matched no branch, and show() then does nothing.
     */
    private AdViewHolder mAdViewHolder;

    /**
     * Rebuilt on every show(). destroy() clears it before releasing it.
     */
    private NativeTempPublicInterstitial mInterstitialAd;

    /**
     * View built by the holder in show(). The NativeTempAd handed to the wrapper returns it from
     * getAdView().
     */
    private View mAdView;

    public NativeInterstitialAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Activity activity) {
        // A new load drops the holder of any earlier ad, so that ad is not shown in its place.
        mAdViewHolder = null;
        // The loader is asked only for this item's placement id, so the result map is read back
        // with the same key.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(activity, new String[]{getAdPlacementId()});
        nativeAdLoader.setListener(new NativeAdListener() {

            // Each early exit below calls destroy() before reporting failure with code 3001, so no
            // wrapper from an earlier show() outlives a failed load.
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> adMap) {
                if (null == adMap || adMap.size() == 0) {
                    Log.d(TAG, "NativeInterstitialAd onAdsLoaded fail, adMap is empty");
                    AdError adError = new AdError(3001);
                    destroy();
                    onLoadFail(adError);
                    return;
                }

                // A non-empty map can still lack this placement's key, which gives null here and
                // takes the failure branch.
                List<INativeAd> ads = adMap.get(getAdPlacementId());
                if (null == ads || ads.isEmpty()) {
                    Log.d(TAG, "NativeInterstitialAd onAdsLoaded fail, nativeAdList is empty");
                    AdError adError = new AdError(3001);
                    destroy();
                    onLoadFail(adError);
                    return;
                }

                // Only the first ad is used. For example, a list of three ads logs size 3 but
                // renders ads.get(0) alone.
                mNativeAd = ads.get(0);
                if (null == mNativeAd) {
                    Log.d(TAG, "NativeInterstitialAd onAdsLoaded fail, nativeAd is null");
                    AdError adError = new AdError(3001);
                    destroy();
                    onLoadFail(adError);
                    return;
                }

                Log.d(TAG, "NativeInterstitialAd onAdsLoaded, adMap size: " + adMap.size() + ", adList size: "
                        + ads.size());
                // Creative type codes as reported by the Huawei SDK
                if (mNativeAd.getCreativeType() == 106 || mNativeAd.getCreativeType() == 6) {
                    // Each branch matches a pair of codes. The pairs 103/3, 107/7 and 110/10 all
                    // share the single-image layout, and a code outside every pair leaves the
                    // holder null.
                    mAdViewHolder = new VideoAdViewHolder(NativeInterstitialAdItem.this, mNativeAd);
                } else if (mNativeAd.getCreativeType() == 103 || mNativeAd.getCreativeType() == 3) {
                    mAdViewHolder = new BigImageAdViewHolder(NativeInterstitialAdItem.this, mNativeAd);
                } else if (mNativeAd.getCreativeType() == 107 || mNativeAd.getCreativeType() == 7) {
                    mAdViewHolder = new BigImageAdViewHolder(NativeInterstitialAdItem.this, mNativeAd);
                } else if (mNativeAd.getCreativeType() == 108 || mNativeAd.getCreativeType() == 8) {
                    mAdViewHolder = new ThreeImageAdViewHolder(NativeInterstitialAdItem.this, mNativeAd);
                } else if (mNativeAd.getCreativeType() == 110 || mNativeAd.getCreativeType() == 10) {
                    mAdViewHolder = new BigImageAdViewHolder(NativeInterstitialAdItem.this, mNativeAd);
                }

                if (null != mAdViewHolder) {
                    // loadData blocks on Glide futures, so it runs on a new thread. Its result is
                    // posted back to the UI thread before either listener callback fires.
                    new Thread(() -> {
                        // Glide requests made with the application context are tied to the
                        // application rather than to the activity that started the load.
                        boolean loadSuccess = mAdViewHolder.loadData(PluginUtil.getApplication());
                        PluginUtil.runOnUiThread(() -> {
                            if (loadSuccess) {
                                onLoadSuccess();
                            } else {
                                // Only ThreeImageAdViewHolder returns false: when the ad has no
                                // image list, or when one of its first three downloads throws.
                                AdError adError = new AdError(3001, "资源加载失败");
                                onLoadFail(adError);
                            }
                        });
                    }).start();
                } else {
                    // Reached when the creative type matched none of the branches above.
                    AdError adError = new AdError(3001, "不支持当前原生广告类型");
                    destroy();
                    onLoadFail(adError);
                }
            }

            @Override
            public void onAdFailed(int reasonCode) {
                Log.d(TAG, "NativeInterstitialAd onAdFailed, errorCode: " + reasonCode);
                AdError adError = new AdError(3001);
                // The SDK's reason code travels as the sdk code. The main code stays 3001, as on
                // every other load failure in this method.
                adError.setSdkCode(reasonCode);
                destroy();
                onLoadFail(adError);
            }
        });

        // Test mode comes from an app property and is false when that property is unset.
        boolean testMode = AppInfoUtil.getPropertyBoolean("Huawei_PPSTest", false);
        nativeAdLoader.loadAds(4, testMode);
    }

    /**
     * show() does nothing when no holder exists, that is, when the last load found no ad of a
     * supported creative type.
     */
    @Override
    public void show(Activity activity) {
        // 原生自渲染广告，把原生广告通过NativeTempAd包装成插屏，使用插屏展现。
        if (null != mAdViewHolder) {
            // A null parent makes inflate return the layout root unattached, and the holder sets
            // its own layout params on it. Calling show() again inflates and binds a new view from
            // the same holder.
            mAdView = mAdViewHolder.getAdView(activity, null);

            // The wrapper gets the ad param and an adapter whose getAdView reads mAdView, so the
            // view built just above is the one displayed.
            mInterstitialAd = NativeAdUtil.createNativeTempPublicInterstitial(activity, getAdParam(),
                    new NativeTempAd() {
                        @Override
                        public View getAdView() {
                            return mAdView;
                        }

                        // 以下为模板广告的回调，插屏不需要关注。
                        @Override
                        public void onExposured(View view) {

                        }

                        @Override
                        public void onClicked(View view) {

                        }

                        @Override
                        public void destroy() {
                        }
                    });

            // Failure and close both release the wrapper before forwarding the event to this
            // item's own handlers.
            mInterstitialAd.setAdListener(new NativeTempPublicInterstitialListener() {
                @Override
                public void onShowSuccess() {
                    NativeInterstitialAdItem.this.onShowSuccess();
                }

                @Override
                public void onShowFailed(AdError adError) {
                    NativeInterstitialAdItem.this.destroy();
                    NativeInterstitialAdItem.this.onShowFailed(adError);
                }

                @Override
                public void onClosed() {
                    NativeInterstitialAdItem.this.destroy();
                    NativeInterstitialAdItem.this.onClosed();
                }
            });

            mInterstitialAd.show(activity);
        }
    }

    @Override
    public void destroy() {
        if (null != mInterstitialAd) {
            // The field is cleared before ad.destroy() runs. Any nested destroy() reached during
            // that call then finds null and returns without destroying a second time.
            NativeTempPublicInterstitial ad = mInterstitialAd;
            mInterstitialAd = null;
            ad.destroy();
        }
    }

    /**
     * Base renderer. loadData runs on a worker thread; getAdView then runs in show(), fills the
     * shared view fields and calls bindData. The class is static, so it reaches the ad item only
     * through mAdItem.
     */
    private static abstract class AdViewHolder {
        protected AdItem mAdItem;

        protected INativeAd mNativeAd;

        /**
         * Set by each subclass's getAdView before bindData. bindData uses this and the other view
         * fields without null checks, so every one must be found first.
         */
        protected PPSNativeView mRootView;

        protected TextView mAdTitle;

        protected TextView mAdLabel;

        protected ImageView mDislikeBtn;

        protected ImageView mAppIcon;

        protected TextView mAppName;

        protected TextView mAppDesc;

        protected AppDownloadButton mAppDownloadBtn;

        protected ViewGroup mAppContainer;

        /**
         * Downloaded in loadData and bound into mAppIcon by bindData. It stays null when there is
         * no app info or icon URL, or when the download throws.
         */
        protected Bitmap mAppIconBitmap;

        public AdViewHolder(AdItem adItem, INativeAd nativeAd) {
            this.mAdItem = adItem;
            this.mNativeAd = nativeAd;
        }

        /**
         * Returns true in every case. A failed or interrupted icon download is printed and leaves
         * the bitmap null, so a missing icon never fails the load. get() waits for Glide to
         * finish, which is why load() calls this off the UI thread.
         */
        public boolean loadData(Context context) {
            try {
                if (null != mNativeAd.getAppInfo()) {
                    String iconUrl = mNativeAd.getAppInfo().getIconUrl();
                    if (!TextUtils.isEmpty(iconUrl)) {
                        mAppIconBitmap = Glide.with(context).asBitmap().load(iconUrl).submit().get();
                    }
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return true;
        }

        public abstract View getAdView(Context context, ViewGroup parent);

        protected void bindData(Context context, ViewGroup parent) {
            // Registers the ad with the root before text is bound. VideoAdViewHolder registers
            // again afterwards with a click list and its video view.
            mRootView.register(mNativeAd);
            mAdTitle.setText(mNativeAd.getTitle());
            mAdLabel.setText(mNativeAd.getLabel());

            // Dislike destroys the interstitial and reports a close, the same path as a normal
            // close.
            mDislikeBtn.setOnClickListener(v -> {
                mAdItem.destroy();
                mAdItem.onClosed();
            });

            // Name and description are set only when app info exists. Otherwise those views keep
            // whatever text the layout gives them.
            if (null != mNativeAd.getAppInfo()) {
                mAppName.setText(mNativeAd.getAppInfo().getAppName());
                mAppDesc.setText(mNativeAd.getAppInfo().getAppDesc());
            }
            if (null != mAppIconBitmap) {
                Glide.with(context).load(mAppIconBitmap).into(mAppIcon);
            }
            // register reports whether the download button was accepted. When it was, the app row
            // is shown and the button refreshes its state. When it was not, the row is set GONE,
            // so it takes no space in the card.
            if (mRootView.register(mAppDownloadBtn)) {
                mAppContainer.setVisibility(View.VISIBLE);
                mAppDownloadBtn.refreshStatus();
            } else {
                mAppContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders up to three images. Its loadData, unlike the other holders', fails the load when the
     * image list is missing or any download throws.
     */
    private static class ThreeImageAdViewHolder extends AdViewHolder {

        protected ImageView mAdImageLeft;

        protected ImageView mAdImageMid;

        protected ImageView mAdImageRight;

        /**
         * Bitmaps for image infos 0, 1 and 2. A slot stays null when its entry is null or has an
         * empty URL.
         */
        protected Bitmap mAdImageLeftBitmap;

        protected Bitmap mAdImageMidBitmap;

        protected Bitmap mAdImageRightBitmap;

        public ThreeImageAdViewHolder(AdItem adItem, INativeAd nativeAd) {
            super(adItem, nativeAd);
        }

        @Override
        public boolean loadData(Context context) {
            boolean result = super.loadData(context);
            if (!result) {
                return false;
            }

            try {
                if (null != mNativeAd.getImageInfos() && !mNativeAd.getImageInfos().isEmpty()) {
                    // The i <= 2 bound caps the loop at three entries. With five image infos,
                    // indices 0 to 2 are fetched and 3 and 4 are ignored; with two, only the left
                    // and mid slots are filled.
                    for (int i = 0; i < mNativeAd.getImageInfos().size() && i <= 2; ++i) {
                        ImageInfo imageInfo = mNativeAd.getImageInfos().get(i);
                        // Skipping leaves that slot's bitmap null. getAdView then leaves the
                        // matching ImageView unbound rather than failing.
                        if (null == imageInfo || TextUtils.isEmpty(imageInfo.getUrl())) {
                            continue;
                        }
                        // Each download is awaited before the next starts, so the images arrive
                        // one after another, not in parallel.
                        FutureTarget<Bitmap> futureTarget = Glide.with(context).asBitmap().load(imageInfo.getUrl()).submit();
                        if (i == 0) {
                            mAdImageLeftBitmap = futureTarget.get();
                        } else if (i == 1) {
                            mAdImageMidBitmap = futureTarget.get();
                        } else if (i == 2) {
                            mAdImageRightBitmap = futureTarget.get();
                        }
                    }
                } else {
                    // An ad with no image list fails here. BigImageAdViewHolder still succeeds in
                    // the same case.
                    return false;
                }
            } catch (ExecutionException e) {
                // One failed download fails the whole load, even when earlier slots already hold
                // bitmaps.
                e.printStackTrace();
                return false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        public View getAdView(Context context, ViewGroup parent) {
            ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout._hwad_native_three_image, parent);
            // Width is 90% of the screen, truncated to int: a 1080 px wide screen gives 972 px.
            // Height wraps the content, and CENTER gravity takes effect when the parent is a
            // FrameLayout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (PluginUtil.getScreenWidth() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            adView.setBackgroundColor(Color.WHITE);
            adView.setLayoutParams(layoutParams);

            mRootView = adView.findViewById(R.id._hwad_native_three_image_root);
            mAdTitle = adView.findViewById(R.id._hwad_native_three_image_title);
            mAdLabel = adView.findViewById(R.id._hwad_native_three_image_label);
            mDislikeBtn = adView.findViewById(R.id._hwad_native_three_image_dislike);

            mAdImageLeft = adView.findViewById(R.id._hwad_native_three_image_left);
            mAdImageMid = adView.findViewById(R.id._hwad_native_three_image_mid);
            mAdImageRight = adView.findViewById(R.id._hwad_native_three_image_right);

            mAppContainer = adView.findViewById(R.id._hwad_native_three_image_app);
            // These four ids carry no layout-specific prefix and are looked up the same way in
            // every holder.
            mAppIcon = adView.findViewById(R.id._hwad_native_app_download_icon);
            mAppName = adView.findViewById(R.id._hwad_native_app_download_title);
            mAppDesc = adView.findViewById(R.id._hwad_native_app_download_desc);
            mAppDownloadBtn = adView.findViewById(R.id._hwad_native_app_download_download_btn);

            // Runs only after every view field above is assigned, since bindData uses them all.
            bindData(context, adView);

            // An ImageView whose slot has no bitmap keeps whatever its layout defines.
            if (null != mAdImageLeftBitmap) {
                Glide.with(context).load(mAdImageLeftBitmap).into(mAdImageLeft);
            }
            if (null != mAdImageMidBitmap) {
                Glide.with(context).load(mAdImageMidBitmap).into(mAdImageMid);
            }
            if (null != mAdImageRightBitmap) {
                Glide.with(context).load(mAdImageRightBitmap).into(mAdImageRight);
            }

            return adView;
        }
    }

    /**
     * Renders a single image. onAdsLoaded uses it for three pairs of creative-type codes.
     */
    private static class BigImageAdViewHolder extends AdViewHolder {

        protected ImageView mAdImage;

        protected Bitmap mAdImageBitmap;

        public BigImageAdViewHolder(AdItem adItem, INativeAd nativeAd) {
            super(adItem, nativeAd);
        }

        @Override
        public boolean loadData(Context context) {
            boolean result = super.loadData(context);
            if (!result) {
                return false;
            }

            try {
                // Only the first image info is read. A missing list, null entry, empty URL or
                // failed download still returns true and leaves mAdImageBitmap null.
                if (null != mNativeAd.getImageInfos() && !mNativeAd.getImageInfos().isEmpty()) {
                    ImageInfo imageInfo = mNativeAd.getImageInfos().get(0);
                    if (null == imageInfo || TextUtils.isEmpty(imageInfo.getUrl())) {
                        return true;
                    }
                    mAdImageBitmap = Glide.with(context).asBitmap().load(imageInfo.getUrl()).submit().get();
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public View getAdView(Context context, ViewGroup parent) {
            ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout._hwad_native_big_image, parent);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (PluginUtil.getScreenWidth() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            adView.setBackgroundColor(Color.WHITE);
            adView.setLayoutParams(layoutParams);

            mRootView = adView.findViewById(R.id._hwad_native_big_image_root);
            mAdTitle = adView.findViewById(R.id._hwad_native_big_image_title);
            mAdLabel = adView.findViewById(R.id._hwad_native_big_image_label);
            mDislikeBtn = adView.findViewById(R.id._hwad_native_big_image_dislike);

            mAdImage = adView.findViewById(R.id._hwad_native_big_image_image);

            mAppContainer = adView.findViewById(R.id._hwad_native_big_image_app);
            mAppIcon = adView.findViewById(R.id._hwad_native_app_download_icon);
            mAppName = adView.findViewById(R.id._hwad_native_app_download_title);
            mAppDesc = adView.findViewById(R.id._hwad_native_app_download_desc);
            mAppDownloadBtn = adView.findViewById(R.id._hwad_native_app_download_download_btn);

            bindData(context, adView);

            // Without a bitmap the ImageView is set GONE, so the card closes up around it instead
            // of keeping an empty area.
            if (null != mAdImageBitmap) {
                mAdImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(mAdImageBitmap).into(mAdImage);
            } else {
                mAdImage.setVisibility(View.GONE);
            }

            return adView;
        }
    }

    /**
     * Renders a video ad. The only download is the base icon; the video view is handed to the SDK
     * through register() instead.
     */
    private static class VideoAdViewHolder extends AdViewHolder {

        protected NativeVideoView mVideoView;

        public VideoAdViewHolder(AdItem adItem, INativeAd nativeAd) {
            super(adItem, nativeAd);
        }

        @Override
        public boolean loadData(Context context) {
            // Adds nothing to the base step, so it always returns true.
            boolean result = super.loadData(context);
            if (!result) {
                return false;
            }
            return true;
        }

        @Override
        public View getAdView(Context context, ViewGroup parent) {
            ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout._hwad_native_video, parent);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (PluginUtil.getScreenWidth() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            adView.setBackgroundColor(Color.WHITE);
            adView.setLayoutParams(layoutParams);

            mRootView = adView.findViewById(R.id._hwad_native_video_root);
            mAdTitle = adView.findViewById(R.id._hwad_native_video_title);
            mAdLabel = adView.findViewById(R.id._hwad_native_video_label);
            mDislikeBtn = adView.findViewById(R.id._hwad_native_video_dislike);

            mVideoView = adView.findViewById(R.id._hwad_native_video_video);

            mAppContainer = adView.findViewById(R.id._hwad_native_video_app);
            mAppIcon = adView.findViewById(R.id._hwad_native_app_download_icon);
            mAppName = adView.findViewById(R.id._hwad_native_app_download_title);
            mAppDesc = adView.findViewById(R.id._hwad_native_app_download_desc);
            mAppDownloadBtn = adView.findViewById(R.id._hwad_native_app_download_download_btn);

            bindData(context, adView);

            // The root is the only entry in the click list. This second register call passes the
            // video view as well, after bindData has already registered the ad once with the root.
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mRootView);
            mRootView.register(mNativeAd, clickViewList, mVideoView);

            return adView;
        }
    }
}
