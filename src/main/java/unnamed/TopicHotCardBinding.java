/*
 * Binds the hot topic card layout: a FrameLayout root wrapping a LinearLayout cardContainer, with
 * the cover, a TopicTitleView for the name, and desc and follow texts. inflate creates the tree,
 * and bind resolves the five views in order. bind then either returns a binding that holds all of
 * them or throws a NullPointerException naming the first id it lacked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.discovery.view.TopicTitleView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class TopicHotCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TopicTitleView tvTopicName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFollow;

  /**
   * Reached only from bind, so no field is ever null.
   */
  private TopicHotCardBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cardContainer,
      @NonNull ImageView ivCover, @NonNull TopicTitleView tvTopicName, @NonNull TextView tvDesc,
      @NonNull TextView tvFollow) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.ivCover = ivCover;
    this.tvTopicName = tvTopicName;
    this.tvDesc = tvDesc;
    this.tvFollow = tvFollow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicHotCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicHotCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the card root rather than the parent. addView follows
    // only when attachToParent is true, and it then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_hot_topic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicHotCardBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the view just found missing, and the order here decides which id is
    // reported when several are absent.
    missingId: {
      id = R.id.card_container;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_topic_name;
      // The lookup is cast to TopicTitleView at this assignment, so another view type under this
      // id throws a ClassCastException.
      TopicTitleView tvTopicName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      return new TopicHotCardBinding((FrameLayout) rootView, cardContainer, ivCover, tvTopicName,
          tvDesc, tvFollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
