/*
 * Shows one picture full screen in a gesture-enabled image view inside PhotoDetailActivity.
 * newInstance puts the PicBean into the fragment arguments, and onCreate reads it back before
 * onCreateView uses it, so instances must be built through newInstance. Loading uses the display
 * options of the hosting activity, so the fragment only works when attached to a
 * PhotoDetailActivity. A tap on the picture closes that activity, and destruction releases the
 * bitmaps held by the fragment's SMImageLoader.
 */
package com.zennovex.peng.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.PicBean;
import com.zennovex.peng.utils.ImageLoader.SMImageLoader;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.view.scenicdetails.PhotoDetailActivity;
import com.zennovex.peng.widget.gustureimageview.GestureImageView;

/**
 * 大图浏览使用的Fragment
 */
public class PhotoFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate; both sides must use the same key or the
     * bean comes back null.
     */
    public static final String PIC_BEAN_KEY = "pics";

    private DisplayImageOptions options;
    private DisplayMetrics mertrics;
    private SMImageLoader smImageLoader = new SMImageLoader();
    private int mImageWidth = 0;
    private PicBean picBean;

    /**
     * 用于供外部调用创建一个Fragment
     * @param picBean   图片对象
     * @return  一个初始化好图片对象的Fragment
     */
    public static PhotoFragment newInstance(PicBean picBean){
        PhotoFragment pf = new PhotoFragment();
        Bundle bundle = new Bundle();
        // The bean goes in as Serializable, so it survives the fragment being recreated from its
        // saved arguments.
        bundle.putSerializable(PIC_BEAN_KEY, picBean);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a NullPointerException if the fragment was created without newInstance, because
        // getArguments() then returns null.
        picBean = (PicBean) getArguments().getSerializable(PIC_BEAN_KEY);
        mertrics = ScreenUtil.getDisplayMetrics(getActivity());
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.rectangle_loading)
                .showImageOnFail(R.mipmap.rectangle_loading_failed)
                .showImageForEmptyUri(R.mipmap.rectangle_loading_failed)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Inflated with a null parent, so no parent is known when the inflater builds the root
        // view.
        rootView = inflater.inflate(R.layout.fragment_photo_details,null);
        GestureImageView gi = (GestureImageView) rootView.findViewById(R.id.gi_photo);

        if(picBean.getPic_url().startsWith("file://")){
            ImageLoader.getInstance().displayImage(picBean.getPic_url(), gi, ((PhotoDetailActivity)getActivity()).getOptions());
        }else {
            ImageLoader.getInstance().displayImage(picBean.getPic_url(), gi, ((PhotoDetailActivity)getActivity()).getOptions());
        }

        // A tap anywhere on the picture finishes the whole host activity, not just this fragment.
        gi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader reference is dropped after its bitmaps are cleared, so nothing may use it
        // after onDestroy.
        smImageLoader.clearBitmaps();
        smImageLoader = null;
        System.gc();
        LogUtil.i("ycc","PhotoFragmentOnDestroy--");
    }
}
