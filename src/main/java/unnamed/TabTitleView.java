/*
 * Implements a pager tab title through the IMeasurablePagerTitleView callbacks. onEnter and
 * onLeave blend the text color, and the size when enabled, by scroll percent, then record whether
 * the scroll is still mid-way. onSelected and onDeselected apply the final color and size only
 * when no such blending is in progress. Color fields hold color resource ids, resolved through
 * ContextCompat on each use. The badge shows a count or hides itself, and the bounds getters
 * report this view's own edges.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnenix.us.maga.ActivityUtils;
import com.xunzhijishu.ciyuanmao.R;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Tab 标题布局
 */
public class TabTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    // 所有实例共用的 requestLayout 调用次数, 达到 2 次后不再调用
    public static int requestLayoutCount = 0;

    // 执行偏移动画时的正常颜色值
    public int normalColor;

    // 执行偏移动画时的选中颜色值
    public int selectedColor;

    // 正常标题文字大小
    public float normalSize;

    // 选中标题文字大小
    public float selectedSize;

    // 选中背景文件资源
    public int selectedBg;

    // 选中标题是否设为加粗
    public boolean selectedTextBold;

    // 是否允许大小变换
    public boolean sizeChangeEnabled;

    // 子标题x方向偏移量
    public int offsetX;

    // 子标题y方向偏移量
    public int offsetY;

    // 是否处于滚动阶段
    public boolean inTransition = false;

    // 选中标线图标View
    public View selectedFlag;

    // 标题布局容器
    public View titleContainer;

    // 标题文本
    public TextView titleView;

    // 面包屑文本
    public TextView badgeView;

    public interface OnSelectedListener {

    }

    public TabTitleView(Context context) {
        super(context, null);
        initViews(context);
    }

    // 切换为选中状态
    @Override
    public void onSelected(int index, int total) {
        setSelected(true);
        if (titleView != null) {
            // Skipping the color while inTransition keeps the blended color from onEnter; a
            // selectedSize of 0 means no selected size is applied.
            if (!isTransitioning()) {
                titleView.setTextColor(ContextCompat.getColor(getContext(), this.selectedColor));
            }
            if (!isSizeAnimating() && this.selectedSize != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.selectedSize);
            }
            titleView.getPaint().setFakeBoldText(selectedTextBold);
            if (requestLayoutCount < 2) {
                titleView.requestLayout();
                requestLayoutCount += 1;
            }
        }
        if (selectedBg != 0) {// 只有设置了selectedBg才会有选中背景
            setBackgroundResource(selectedBg);
        }
    }

    // 切换为未选中状态
    @Override
    public void onDeselected(int index, int total) {
        setSelected(false);
        if (titleView != null) {
            if (!isTransitioning()) {
                titleView.setTextColor(ContextCompat.getColor(getContext(), this.normalColor));
            }
            if (!isSizeAnimating() && this.normalSize != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.normalSize);
            }
            titleView.getPaint().setFakeBoldText(false);
        }
        // The background is cleared every time, even when no selectedBg was ever set.
        setBackgroundResource(0);
    }

    // 初始化视图组件
    public final void initViews(Context context) {
        View.inflate(context, R.layout.view_indicator_title, this);
        // Clipping is turned off so that children, such as the selected flag with its negative
        // right margin from resizeSelectedFlag, can draw outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        selectedFlag = findViewById(R.id.selected_flag);
        titleContainer = findViewById(R.id.title_container);
        // If the layout lacks these ids the fields stay null; the title setters and setCrumbCount
        // check for that, but setBadgeMargins and setCrumbColor do not.
        titleView = (TextView) findViewById(R.id.title);
        badgeView = (TextView) findViewById(R.id.badge);
    }

    public final boolean isTransitioning() {
        return inTransition;
    }

    @Override
    public int getContentBottom() {
        // Content bounds are this view's own edges within its parent, not the edges of the text.
        return getBottom();
    }

    @Override
    public int getContentLeft() {
        return getLeft();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    public TextView getTitleView() {
        return titleView;
    }

    // 处于滚动阶段且允许字号变换
    public final boolean isSizeAnimating() {
        return this.inTransition && this.sizeChangeEnabled;
    }

    // 设置面包屑布局的边距
    public void setBadgeMargins(int left, int top, int right, int bottom) {
        // The badge must carry FrameLayout.LayoutParams, or the cast throws ClassCastException.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) badgeView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        badgeView.setLayoutParams(params);
    }

    // 设置偏移量
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    // 调整选中标线的尺寸和边距
    public void resizeSelectedFlag() {
        ViewGroup.LayoutParams layoutParams = selectedFlag.getLayoutParams();
        // Nothing is changed when the params are not MarginLayoutParams, yet setLayoutParams below
        // still reapplies them.
        if ((layoutParams instanceof MarginLayoutParams)) {
            layoutParams.width = AnimationLoader.dpToPx(20);
            layoutParams.height = AnimationLoader.dipToPx(20.8f);
            ((MarginLayoutParams) layoutParams).bottomMargin = AnimationLoader.dipToPx(7f);
            ((MarginLayoutParams) layoutParams).rightMargin = AnimationLoader.dipToPx(-11f);
        }
        selectedFlag.setLayoutParams(layoutParams);
    }

    // 设置标题布局边距
    public void setTitleMargins(int left, int top, int right, int bottom) {

        // The margins are written into the existing params object in place.
        if (titleContainer.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) titleContainer.getLayoutParams()).leftMargin = left;
            ((MarginLayoutParams) titleContainer.getLayoutParams()).topMargin = top;
            ((MarginLayoutParams) titleContainer.getLayoutParams()).rightMargin = right;
            ((MarginLayoutParams) titleContainer.getLayoutParams()).bottomMargin = bottom;
        }
    }

    // 更新切换过程中的状态
    public final void updateTransitionState(float positionOffset) {
        // Both ends are excluded, so offsets 0 and 1 clear the flag: onEnter at percent 1 marks
        // the scroll finished, and a following onSelected then applies the final selected color.
        inTransition = (0 < positionOffset && positionOffset < 1);
    }

    // 设置面包屑背景颜色
    public void setCrumbColor(int color) {
        // color is a color resource id, not an ARGB value.
        badgeView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    // 设置面包屑文本
    public void setCrumbCount(int count) {
        if (badgeView == null) {
            return;
        }
        // INVISIBLE hides the badge but keeps its layout space; counts above 99 show 99+, so 150
        // displays 99+ and 7 displays 7.
        if (count <= 0) {
            badgeView.setVisibility(View.INVISIBLE);
            return;
        }
        badgeView.setVisibility(View.VISIBLE);
        if (count > 99) {
            badgeView.setText("99+");
        } else {
            badgeView.setText(String.valueOf(count));
        }
    }

    // 设置标题正常颜色
    public void setNormalColor(int color) {
        normalColor = color;
    }

    // 设置标题默认字号
    public void setNormalSize(float size) {
        normalSize = size;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
    }

    // 设置标题选中适应的背景资源
    public void setSelectBg(int bg) {
        selectedBg = bg;
    }

    // 设置标题选中状态下颜色
    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    // 设置标题选中状态下字号
    public void setSelectedSize(float size) {
        selectedSize = size;
    }

    // 设置标题选中是否加粗
    public void setSelectedTextBold(boolean isBold) {
        selectedTextBold = isBold;
    }

    // 设置标题文本
    public void setText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    // 设置标题文本对齐方式gravity
    public void setTextGravity(int gravity) {
        if (titleView != null) {
            titleView.setGravity(gravity);
        }
    }

    // 由外至内滚动过中状态改变
    @Override
    public void onEnter(int index, int total, float percent, boolean left) {
        if (titleView != null) {
            // Both colors are resource ids resolved on each call and blended by percent, going
            // from the normal color toward the selected one.
            int color = ArgbEvaluatorHolder.eval(percent, resolveColor(this.normalColor), resolveColor(selectedColor));
            titleView.setTextColor(color);
            // Size changes only when enabled and when the two sizes differ; with equal sizes the
            // text size is left as it is.
            if (sizeChangeEnabled && normalSize != selectedSize) {
                float size = ActivityUtils.RefreshActions.lerp(percent, normalSize, selectedSize);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        }
        // The flag is updated after styling, so later onSelected and onDeselected calls see
        // whether this scroll step is still mid-way.
        updateTransitionState(percent);
    }

    // 由内至外滚动过中状态改变
    @Override
    public void onLeave(int index, int total, float percent, boolean left) {
        if (titleView != null) {
            // This mirrors onEnter: the blend runs from the selected color toward the normal one
            // as percent grows.
            int color = ArgbEvaluatorHolder.eval(percent, resolveColor(selectedColor), resolveColor(normalColor));
            titleView.setTextColor(color);
            if (sizeChangeEnabled && normalSize != selectedSize) {
                float size = ActivityUtils.RefreshActions.lerp(percent, selectedSize, normalSize);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        }
        updateTransitionState(percent);
    }

    private int resolveColor(int color) {
        return ContextCompat.getColor(getContext(), color);
    }
}
