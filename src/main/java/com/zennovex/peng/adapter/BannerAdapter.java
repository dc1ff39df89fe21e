/*
 * Creates one center-cropped ImageView per ViewPager page, sets its title and loads its picture
 * from the mapped banner, and removes the view when the pager discards the page.
 */
package com.zennovex.peng.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennovex.peng.bean.response.BannerBean;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;

import java.util.List;

/**
 * 轮播图适配器。多于一张时首尾各多一页（第 0 页为最后一张，第 size+1 页为第一张）以便循环滑动；
 * 点击由 MyViewPager 的 onSingleTouch 交给调用方处理。
 */
public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<BannerBean> mBanners;
    private MainImageLoader imageLoader;

    public BannerAdapter(Context context, List<BannerBean> banners) {
        mContext = context;
        mBanners = banners;
        imageLoader = new MainImageLoader(context, this.getClass().getName());
    }

    @Override
    public int getCount() {
        int size = mBanners.size();
        // With 3 banners the pager sees 5 pages; with 0 or 1 banners no extra pages are added, so
        // an empty list shows nothing.
        return size > 1 ? size + 2 : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so a page's view and its key object are
        // the same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int size = mBanners.size();
        // Maps a pager position to a banner index: with 3 banners, positions 0, 1, 2, 3 and 4 give
        // 2, 0, 1, 2 and 0, so each extra page repeats the banner at the opposite end.
        int index = size > 1 ? (position + size - 1) % size : position;
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(mBanners.get(index).getTitle());
        imageLoader.displayImage(mBanners.get(index).getPic(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 数据替换后让已有页面重建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
