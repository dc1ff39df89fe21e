/*
 * Runs a two-stage animation. Stage one shrinks `image` to a quarter of its size about its centre.
 * When that ends, `image` is hidden and `image2` is moved toward the centre of `imageView2`. When
 * the move ends, `image2` is hidden and the stored `downloadType` is passed to the `InterfaceFunc`
 * callback. `startAnimation` starts stage one, and the end listener of each stage drives the next
 * step, so the callback must be set before the second stage finishes.
 */
package com.zennovex.peng.view.scenicdetails.downloadanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class DownloadAnimation {

    /**
     * 未下载
     */
    public static String NOT_DOWNLOAD = "not_download";
    /**
     * 下载中
     */
    public static String DOWNLOAD_NOW = "download_now";


    /**
     * 下载内容类型，未下载和下载中，定义为常量
     */
    private String downloadType;

    /**
     * 切换标志位
     * @param downloadType
     */
    public void setDownloadType(String downloadType) {
        // The value is read only when the move animation ends, so `afterAnimation` receives
        // whatever was set last before that moment, not the value at `startAnimation` time.
        this.downloadType = downloadType;
    }

    /**
     * 获取当前切换状态
     */
    public String getDownloadType() {
        return downloadType;
    }

    /**
     * 进行动画效果
     */
    private AnimationSet animationSet;

    /**
     * 缩小动画
     */
    ImageView image;

    /**
     * 向下减小的动画
     */
    ImageView image2;

    /**
     * 移动动画的目标位置
     */
    ImageView imageView2;

    /**
     * Invoked directly from the move animation's end listener, so it has to be set before that
     * animation completes.
     */
    private InterfaceFunc interfaceFunc;

    /**
     * 动画效果后的方法
     */
    public interface InterfaceFunc {

        public void afterAnimation(String type);
    }

    /**
     * The shrink set is built once here and reused on every `startAnimation` call; the three views
     * are held for the whole life of the object.
     */
    public DownloadAnimation(ImageView start, ImageView formerDownAgile,ImageView notTotalDown) {
        image = start;
        image2 = formerDownAgile;
        imageView2 = notTotalDown;

        /**
         * 初始化动画效果
         */
        animationSet = new AnimationSet(true);

        /**
         * 缩小动画
         */
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.25f, 1, 0.25f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the view at a quarter size once the shrink ends, instead of snapping
        // back before the listener hides it.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500);

        /**
         * 将缩小动画效果添加到动画总控件中
         */
        animationSet.addAnimation(scaleAnimation);


        /**
         * 动画监听
         */
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Hiding the shrunken view and only then starting the move makes the two stages run
            // strictly one after the other.
            @Override
            public void onAnimationEnd(Animation animation) {
                /**
                 * 将缩小动画隐藏
                 */
                image.setVisibility(View.GONE);

                /**
                 * 开始向下减小动画
                 */
                startFlyAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void startAnimation() {
        image.startAnimation(animationSet);
    }

    private void startFlyAnimation() {

        /**
         * 向下动画的向下效果
         */
        PointF point = getViewPointF(imageView2);
        // The "x" property is the left edge, so `image2`'s left edge lands 70 px left of the
        // target centre; for example, a target at x=300 with width 100 has centre 350, so x
        // animates to 280.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(image2, "x",//x方向移动
                point.x - 70);
        // Likewise the top edge ends 10 px above the target's vertical centre.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(image2, "y",//y方向移动
                point.y - 10);
        /**
         * 设置向下动画的减小效果
         */
        animatorY.setInterpolator(new AnticipateInterpolator(4));
        // Only the y animator has the anticipate curve with tension 4, so `image2` first pulls
        // back vertically before dropping, while x follows the default curve; the set's 600 ms
        // replaces each animator's own duration.
        AnimatorSet set = new AnimatorSet();

        /**
         * 动态设置动画效果的执行时间
         */
        set.setDuration(600);
        /**
         * 同时进行x方向和y方向的移动动画
         */
        set.playTogether(animatorX, animatorY);
        set.start();

        // The set runs over later frames, so this listener, attached right after `start`, still
        // gets the end callback.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                /**
                 * 隐藏减小的动画
                 */
                image2.setVisibility(View.GONE);
                /**
                 * 执行动画状态改变方法
                 */
                interfaceFunc.afterAnimation(downloadType);
            }
        });
    }

    /**
     * Centre in parent coordinates: `getX`/`getY` include translation and width/2 is integer
     * division, so x=10, width=41 gives 30.
     */
    private PointF getViewPointF(View view) {
        PointF point = new PointF();
        point.x = view.getX() + view.getWidth() / 2;
        point.y = view.getY() + view.getHeight() / 2;
        return point;

    }

    /**
     * 设置下载逻辑中接口，再初始化后使用接口中的方法
     * @param interfaceFunc
     */
    public void setInterfaceFunc(InterfaceFunc interfaceFunc) {
        this.interfaceFunc = interfaceFunc;
    }
}
