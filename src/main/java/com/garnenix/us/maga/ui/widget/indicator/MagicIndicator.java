/*
 * Hosts a single IPagerNavigator, forwarding pager callbacks to it and optionally swallowing every
 * touch. setNavigator detaches the previous navigator and clears the child views. When the new
 * navigator is a View, it is added full-size and then told it is attached. A navigator that is not
 * a View still receives page callbacks but is never added or told it is attached. The dispatch
 * methods do nothing while no navigator is set.
 */
package com.garnenix.us.maga.ui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * 指示器容器，可容纳任意{@link IPagerNavigator}的具体实现
 */
public class MagicIndicator extends FrameLayout {
    /**
     * 导航器的具体实现
     */
    private IPagerNavigator navigator;
    /**
     * When true, dispatchTouchEvent reports every event as handled without passing it to children,
     * so the navigator's tabs cannot be tapped.
     */
    public boolean touchBlocked;   //屏蔽触摸事件

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面选中回调
     *
     * @param position 页面索引
     */
    public void dispatchPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    /**
     * 页面滚动回调
     */
    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * 页面滚动状态改变回调
     */
    public void dispatchPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchBlocked) return true;
        else return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取当前的导航器具体实现
     */
    public IPagerNavigator getNavigator() {
        return navigator;
    }

    /**
     * 设置导航器的具体实现
     */
    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same instance again returns early, avoiding a detach and re-add of the same
        // view.
        if (this.navigator == navigator) return;
        if (this.navigator != null) {
            this.navigator.onDetachFromIndicator();
        }
        this.navigator = navigator;
        // This also runs when the new navigator is null or not a View, leaving the container
        // empty.
        removeAllViews();
        if (this.navigator instanceof View) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, params);
            this.navigator.onAttachToIndicator();
        }
    }
}
