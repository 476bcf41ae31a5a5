/*
 * Lays out tag chips in a wrapping flex row; a chip opens its jump URL when it has one, and the
 * placeholder chip expands the list. setTagListShow renders the full list and stores it in
 * tagList. Each measure pass then walks the measured children and, while collapsed, re-renders
 * only those before the third line, with the last of them swapped for the placeholder. expandTags
 * clears collapsed and renders tagList again, so later passes keep every chip.
 */
package com.garnenix.us.maga.ui.member.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.garnenix.us.maga.SchemeUtil;
import com.garnenix.us.maga.ui.member.entity.UserTagBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebugLogUtil;
import unnamed.TagItemView;

public class MemberTagView extends FlexboxLayout {

    public List<UserTagBean> visibleTags;
    public List<UserTagBean> tagList;
    public UserTagBean moreTag;
    public boolean collapsed;//折叠时最多显示两行，最后一个位置显示展开标签


    public MemberTagView(Context context) {
        super(context);
        initFields();
    }

    public MemberTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    public final void initFields() {
        visibleTags = new ArrayList<>();
        collapsed = true;
        tagList = null;
        moreTag = new UserTagBean();
        moreTag.isMore = true;
    }

    /**
     * A new line is counted whenever the running width passes the measured width, and while
     * collapsed the loop stops at the first child of the third line. With 100 px chips in 250 px,
     * chips 0-1 fill line one, chips 2-3 fill line two and chip 4 stops the loop, so i is 4 and
     * tags 0-2 plus the placeholder are rendered.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = getMeasuredWidth();
        int count = getChildCount();
        int widthSum = 0;
        int line = 0;
        int i = 0;
        while (i < count) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            widthSum += childWidth;
            // The overflowing child opens the new line, so the sum restarts at its width.
            if (widthSum > maxWidth) {
                line++;
                widthSum = childWidth;
            }
            if (line >= 2 && collapsed) {
                break;
            }
            i++;
        }
        if (i >= count) {
            //无需折叠
            i = -1;
        }
        if (i > 0) {
            if (visibleTags == null) {
                visibleTags = new ArrayList<>();
            }
            visibleTags.clear();
            for (int index = 0; index < i; index++) {
                if (index == i - 1) {
                    //展开数据
                    visibleTags.add(moreTag);
                } else {
                    // Entries are taken by position from tagList, the list last given to
                    // setTagListShow.
                    visibleTags.add(tagList.get(index));
                }
            }
            renderTags(visibleTags);
        }
    }

    /**
     * A null or empty list leaves the current chips and tagList as they were.
     */
    public void setTagListShow(List<UserTagBean> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        renderTags(tags);
        tagList = tags;
    }

    /**
     * Rebuilds all children, skipping null tags and empty regular ones; the placeholder is never
     * skipped.
     */
    public final void renderTags(List<UserTagBean> tags) {
        removeAllViews();
        for (UserTagBean tag : tags) {
            if (tag == null || tag.tagIsEmpty()) {
                continue;
            }
            TagItemView tagItemView = new TagItemView(getContext());
            if (tag.isMore) {
                tagItemView.setMoreShow();
                tagItemView.setOnClickListener(this::expandTags);
            } else {
                tagItemView.setTagItemShow(tag);
                tagItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(tag.jumpUrl)) {
                            SchemeUtil.openScheme(tag.jumpUrl);
                            DebugLogUtil.i("MemberTagView", "jump url ${funEntranceItemInfo.router}");
                        }
                    }
                });
            }
            addView(tagItemView);
        }
    }

    /**
     * Clearing collapsed first lets the next measure pass run to the end and trim nothing.
     */
    public final void expandTags(View view) {
        collapsed = false;
        //把所有标签全部展示出来
        renderTags(tagList);
    }
}
