/*
 * A full-screen, swipeable gallery of scenic pictures. The launching Intent supplies a serialized
 * list of PicBean under "photos" and a start index under "position". A ViewPager is built in code
 * and fed by a FragmentStatePagerAdapter that makes one PhotoFragment per picture. A touch
 * listener shares isFirst, startX, isShow and text across one drag gesture: MOVE events record the
 * start point and note when the user drags past the first or last page, and ACTION_UP shows that
 * note as a toast and resets. getOptions hands out the image display settings built in onCreate.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.PicBean;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.PhotoFragment;

import java.util.List;

public class PhotoDetailActivity extends AppCompatActivity {

    /** 显示景区图片的适配器 */
    private PhotoPagerAdapter mPhotoAdapter;
    private ViewPager mViewPager;
    private DisplayImageOptions options;

    private Context mContext;
    private List<PicBean> pics;
    private int position;

    /**
     * Pending edge message: set while dragging on an end page, shown once and cleared when the
     * finger lifts.
     */
    private boolean isShow = false;
    private String text = "";

    /**
     * X of the first MOVE event of the current gesture, not of ACTION_DOWN; isFirst is true until
     * that first MOVE arrives.
     */
    float startX = 0;

    private boolean isFirst = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Images are cached on disk only, not in memory; a failed load and an empty URI both show
        // the same placeholder.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.square_loading_failed)
                .showImageForEmptyUri(R.mipmap.square_loading_failed)
                .build();

        mViewPager = new ViewPager(mContext);
        // A ViewPager made in code needs an id, because the fragment adapter places its pages by
        // container id.
        mViewPager.setId(R.id.vp_photoFragment);

        Intent intent = getIntent();
        // The caller must put the list under "photos"; the toString call on the next line throws
        // if the extra is missing.
        pics = (List<PicBean>) intent.getSerializableExtra("photos");
        LogUtil.i("获取景区图片集合",pics.toString());
        position = intent.getIntExtra("position", 0);

        setContentView(mViewPager);
        mPhotoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPhotoAdapter);
        // The start index is applied only when it is inside the list; for example, position 5 with
        // 3 pictures leaves the pager on page 0.
        if (position < pics.size()) {
            mViewPager.setCurrentItem(position);

        }

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Shows any pending edge message once, then sets isFirst so the next gesture
                    // records a fresh start X.
                    case MotionEvent.ACTION_UP:
                        if (isShow) {
                            ToastUtil.showShortToast(mContext, text);
                            isShow = false;
                        }
                        isFirst = true;
                        break;

                    // The drag direction is endX - startX: startX 100 and endX 160 give +60, a
                    // rightward drag toward the previous page, which on page 0 means "already
                    // first".
                    case MotionEvent.ACTION_MOVE:
                        if (isFirst) {
                            startX = event.getX();
                            isFirst = false;
                        }
                        float endX = event.getX();
                        LogUtil.i("当前Item", mViewPager.getCurrentItem()+"");
                        LogUtil.i("子View的数量", mViewPager.getChildCount()+"");
                        if (mViewPager.getCurrentItem()==0&&endX-startX>0) {
                            //显示是第一页
                            isShow = true;
                            text = mContext.getResources().getString(R.string.is_first);

                            // Returning false here, as at the end, leaves the event to the
                            // ViewPager; the early return only skips the last-page check.
                            return false;
                        } else if (mViewPager.getCurrentItem() == (pics.size() - 1) && endX - startX < 0) {
                            //显示是最后一页
                            isShow = true;
                            text = mContext.getResources().getString(R.string.is_end);
                        }
                        break;
                }

                return false;
            }
        });
        System.gc();
        LogUtil.i("ycc", "photoDetailOnCreate");
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // References are dropped and the list emptied before super.onDestroy runs.
        mPhotoAdapter = null;
        mViewPager = null;
        pics.clear();
        pics =null;
        LogUtil.i("ycc", "photodetailOnDestroy");
        super.onDestroy();
    }

    /**
     * A FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of
     * the ones it removes; the count and items are read straight from pics.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new PhotoFragment for the picture at that index.
            return PhotoFragment.newInstance(pics.get(position));
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtil.i("ycc", "destroyItemFM");
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Returns the display options built in onCreate.
     */
    public DisplayImageOptions getOptions(){
        return options;
    }

}
