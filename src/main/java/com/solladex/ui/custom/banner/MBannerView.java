/*
 * Shows one full-size page per Banner in a ViewPager: setBanners stores the list, initView builds
 * an adapter over it, and each page is a HiImageView loading the banner's image whose tap reports
 * its position to the listener.
 */
package com.solladex.ui.custom.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solladex.base.entity.Banner;
import com.solladex.ui.custom.HiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner strip: the banners' images in a ViewPager, a tap reporting the banner's position.
 */
public class MBannerView extends FrameLayout {
    private final ViewPager mPager;
    /**
     * Starts empty, so calling initView before setBanners gives a pager with no pages.
     */
    private List<Banner> mBanners = new ArrayList<>();
    private IPosterClickListener mListener;

    public interface IPosterClickListener {
        void onPosterClick(int position);
    }

    public MBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBanners(List<Banner> banners) {
        // Only stored; the pager shows the new list after initView runs again.
        mBanners = banners;
    }

    public void setOnPosterClickListener(IPosterClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the banners given to setBanners, one page each.
     */
    public void initView() {
        // The adapter keeps this list, so a later setBanners does not change pages already shown;
        // a null list would fail in getCount.
        final List<Banner> banners = mBanners;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's view is its own key object, as instantiateItem returns the view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Pages are created on demand and destroyed again by the pager, so each new
                // instance reloads its image.
                HiImageView image = new HiImageView(getContext(), null);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.asyncLoadImage(banners.get(position).getImage_url());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at tap time, so a listener set after initView still receives
                        // clicks.
                        if (mListener != null) {
                            // The position is the banner's index in the list given to setBanners.
                            mListener.onPosterClick(position);
                        }
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page the pager no longer keeps near the current one.
                container.removeView((View) object);
            }
        });
    }
}
