/*
 * Wraps the view tree of the topic-creation layout and exposes its thirteen child views as
 * non-null final fields. Callers either let inflate build the tree, or hand an already inflated
 * tree straight to bind. Both paths end in bind, the only place the private constructor is called.
 * bind looks the children up one by one and either returns a fully populated binding or throws, so
 * no instance ever holds a missing view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivityCreateTopicBinding implements ViewBinding {
  /**
   * Top of the inflated tree, cast to FrameLayout in bind and handed back unchanged by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView create;

  @NonNull
  public final ImageView topicCoverImg;

  @NonNull
  public final ImageView topicCoverCamera;

  @NonNull
  public final ImageView topicCoverRefresh;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final EditText topicNameEdit;

  @NonNull
  public final TextView topicLimitText;

  @NonNull
  public final EditText descEdit;

  @NonNull
  public final TextView descLimitText;

  @NonNull
  public final EditText tagEdit;

  @NonNull
  public final TextView tagLimitText;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so instances come only from bind after every view has been found; the parameter order
   * must match the order bind passes them in, since several share a type and a swap would still
   * compile.
   */
  private ActivityCreateTopicBinding(@NonNull FrameLayout rootView, @NonNull ImageView back, @NonNull TextView create, @NonNull ImageView topicCoverImg, @NonNull ImageView topicCoverCamera, @NonNull ImageView topicCoverRefresh, @NonNull ImageView loading, @NonNull EditText topicNameEdit, @NonNull TextView topicLimitText, @NonNull EditText descEdit, @NonNull TextView descLimitText, @NonNull EditText tagEdit, @NonNull TextView tagLimitText, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.back = back;
    this.create = create;
    this.topicCoverImg = topicCoverImg;
    this.topicCoverCamera = topicCoverCamera;
    this.topicCoverRefresh = topicCoverRefresh;
    this.loading = loading;
    this.topicNameEdit = topicNameEdit;
    this.topicLimitText = topicLimitText;
    this.descEdit = descEdit;
    this.descLimitText = descLimitText;
    this.tagEdit = tagEdit;
    this.tagLimitText = tagLimitText;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is left detached; the
    // caller attaches it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against the parent but always passes false, so the parent can supply layout params
    // while attaching stays under this method's control in the next step.
    View root = inflater.inflate(R.layout.activity_create_topic, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException; the root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateTopicBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup leaves id holding the view it was looking for and jumps
    // past the return to the error path below.
    missingId: {
      // Lookups run in field order, so when several views are absent only the first is reported;
      // if back is present but create is not, id ends as R.id.create and the message names create.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.create;
      TextView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.topic_cover_img;
      ImageView topicCoverImg = ViewBindings.findChildViewById(rootView, id);
      if (topicCoverImg == null) {
        break missingId;
      }

      id = R.id.topic_cover_camera;
      ImageView topicCoverCamera = ViewBindings.findChildViewById(rootView, id);
      if (topicCoverCamera == null) {
        break missingId;
      }

      id = R.id.topic_cover_refresh;
      ImageView topicCoverRefresh = ViewBindings.findChildViewById(rootView, id);
      if (topicCoverRefresh == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.topic_name_edit;
      EditText topicNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (topicNameEdit == null) {
        break missingId;
      }

      id = R.id.topic_limit_text;
      TextView topicLimitText = ViewBindings.findChildViewById(rootView, id);
      if (topicLimitText == null) {
        break missingId;
      }

      id = R.id.desc_edit;
      EditText descEdit = ViewBindings.findChildViewById(rootView, id);
      if (descEdit == null) {
        break missingId;
      }

      id = R.id.desc_limit_text;
      TextView descLimitText = ViewBindings.findChildViewById(rootView, id);
      if (descLimitText == null) {
        break missingId;
      }

      id = R.id.tag_edit;
      EditText tagEdit = ViewBindings.findChildViewById(rootView, id);
      if (tagEdit == null) {
        break missingId;
      }

      id = R.id.tag_limit_text;
      TextView tagLimitText = ViewBindings.findChildViewById(rootView, id);
      if (tagLimitText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the tree's root is not a FrameLayout.
      return new ActivityCreateTopicBinding((FrameLayout) rootView, back, create, topicCoverImg, topicCoverCamera, topicCoverRefresh, loading, topicNameEdit, topicLimitText, descEdit, descLimitText, tagEdit, tagLimitText, progress);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
