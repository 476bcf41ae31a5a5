/*
 * Binds the views of the activity_topic_detail layout to typed final fields. inflate builds the
 * layout and hands its root to bind. bind looks up each required child by ID and either returns a
 * binding that holds all of them or throws. The root view fills both rootView and rootLayout
 * through a ConstraintLayout cast, so the layout's root must be a ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melbezo.frodo.widget.common.SafeFontTextView;

import com.garnenix.us.maga.ui.widget.indicator.MagicIndicator;
import com.garnenix.us.maga.ui.widget.viewpager2.TouchSafeViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTopicDetailBinding implements ViewBinding {
  /**
   * getRoot returns this field; rootLayout refers to the same object.
   */
  public final ConstraintLayout rootView;

  public final ImageView back;

  public final ConstraintLayout rootLayout;

  public final TextView gotoTopicEdit;

  public final MagicIndicator indicator;

  public final ConstraintLayout indicatorContainer;

  public final TextView join;

  public final ImageView more;

  public final ImageView post;

  public final SafeFontTextView postSort;

  public final SmartRefreshLayout refreshLayout;

  public final View splitLine;

  public final TextView topicTitle;

  public final TouchSafeViewPager viewPager;

  public ActivityTopicDetailBinding(ConstraintLayout rootView, ImageView back,
      ConstraintLayout rootLayout, TextView gotoTopicEdit,
      MagicIndicator indicator, ConstraintLayout indicatorContainer,
      TextView join, ImageView more, ImageView post,
      SafeFontTextView postSort, SmartRefreshLayout refreshLayout,
      View splitLine, TextView topicTitle,
      TouchSafeViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.rootLayout = rootLayout;
    this.gotoTopicEdit = gotoTopicEdit;
    this.indicator = indicator;
    this.indicatorContainer = indicatorContainer;
    this.join = join;
    this.more = more;
    this.post = post;
    this.postSort = postSort;
    this.refreshLayout = refreshLayout;
    this.splitLine = splitLine;
    this.topicTitle = topicTitle;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityTopicDetailBinding inflate(LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityTopicDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent is used only for layout params. The
    // view is added explicitly below, so passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_topic_detail, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a binding failure leaves the view already added to the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTopicDetailBinding bind(View rootView) {
    int id;
    // Any missing view breaks out of this block with id still holding that view's ID. Lookups run
    // in a fixed order and stop at the first miss, so only one missing view is reported.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.goto_topic_edit;
      // A view found under an ID with the wrong type also throws ClassCastException here, not the
      // NullPointerException below.
      TextView gotoTopicEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gotoTopicEdit == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.indicator_container;
      ConstraintLayout indicatorContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.join;
      TextView join = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.post;
      ImageView post = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }

      id = R.id.post_sort;
      SafeFontTextView postSort = (SafeFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (postSort == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.split_line;
      // splitLine is kept as a plain View, so any view type with this ID is accepted.
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      TouchSafeViewPager viewPager = (TouchSafeViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Constructor arguments must keep the field order, because several of them share a type and
      // a swap would not be caught by the compiler.
      return new ActivityTopicDetailBinding((ConstraintLayout) rootView, back, rootLayout,
          gotoTopicEdit, indicator, indicatorContainer, join, more, post, postSort, refreshLayout,
          splitLine, topicTitle, viewPager);
    }
    // The message shows the missing view's resource name rather than its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
