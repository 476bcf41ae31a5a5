/*
 * Wires the views of the activity_publish layout into one typed object. inflate builds the view
 * tree from that layout and hands its root to bind. bind looks up nineteen child views by ID and
 * passes them, with the root, to the private constructor, and callers then reach each view through
 * a public final field. Every instance comes out of bind, so every field is non-null once the
 * object exists. Nothing is cached between instances, so each inflate or bind call walks the tree
 * again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.publish.widget.LayoutPublishPoll;
import com.garnenix.us.maga.ui.publish.widget.LinkDispatchView;
import com.garnenix.us.maga.ui.widget.CommonRetryLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunzhijishu.ciyuanmao.R;

/**
 * Final, with a private constructor, so bind is the only way to get an instance and no subclass
 * can add state.
 */
public final class ActivityPublishBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot. It is typed as FrameLayout because bind casts the
   * root to that class before building the object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView publish;

  @NonNull
  public final EditText postTitle;

  @NonNull
  public final EditText postContent;

  @NonNull
  public final RecyclerView galleryList;

  @NonNull
  public final LinkDispatchView linkDispatch;

  @NonNull
  public final LayoutPublishPoll pollLayout;

  @NonNull
  public final LinearLayout topicPanel;

  @NonNull
  public final EditText topicInput;

  @NonNull
  public final TextView topicSearching;

  @NonNull
  public final CommonRetryLayout topicError;

  @NonNull
  public final SmartRefreshLayout topicRefresh;

  @NonNull
  public final RecyclerView topicList;

  @NonNull
  public final LinearLayout mediaBar;

  @NonNull
  public final ImageView pickImage;

  @NonNull
  public final ImageView pickVideo;

  @NonNull
  public final ImageView addLink;

  @NonNull
  public final ImageView addPoll;

  @NonNull
  public final ProgressBar shareLoading;

  /**
   * Stores the references as given, without checking them. The non-null guarantee comes from bind,
   * which calls this only after every lookup has returned a view.
   */
  private ActivityPublishBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton, @NonNull TextView publish, @NonNull EditText postTitle, @NonNull EditText postContent, @NonNull RecyclerView galleryList, @NonNull LinkDispatchView linkDispatch, @NonNull LayoutPublishPoll pollLayout, @NonNull LinearLayout topicPanel, @NonNull EditText topicInput, @NonNull TextView topicSearching, @NonNull CommonRetryLayout topicError, @NonNull SmartRefreshLayout topicRefresh, @NonNull RecyclerView topicList, @NonNull LinearLayout mediaBar, @NonNull ImageView pickImage, @NonNull ImageView pickVideo, @NonNull ImageView addLink, @NonNull ImageView addPoll, @NonNull ProgressBar shareLoading) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.publish = publish;
    this.postTitle = postTitle;
    this.postContent = postContent;
    this.galleryList = galleryList;
    this.linkDispatch = linkDispatch;
    this.pollLayout = pollLayout;
    this.topicPanel = topicPanel;
    this.topicInput = topicInput;
    this.topicSearching = topicSearching;
    this.topicError = topicError;
    this.topicRefresh = topicRefresh;
    this.topicList = topicList;
    this.mediaBar = mediaBar;
    this.pickImage = pickImage;
    this.pickVideo = pickVideo;
    this.addLink = addLink;
    this.addPoll = addPoll;
    this.shareLoading = shareLoading;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the layout's root without a
   * cast of their own.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is returned detached and its layout attributes have no
   * container to resolve against. The caller must add getRoot() to a window or parent itself.
   */
  @NonNull
  public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with the attach flag false, so parent only supplies layout params, and then
   * adds the root itself when attachToParent is true. With attachToParent true and a null parent,
   * parent.addView throws NullPointerException before any binding happens.
   */
  @NonNull
  public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching. If a required view is missing, the root has already been added
    // to parent by the time bind throws.
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first one not found. Example: a tree
   * holding every ID up to media_bar but no pick_image fails at the pick_image step, and the
   * message names pick_image, not any later ID such as add_link.
   */
  @NonNull
  public static ActivityPublishBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each break jumps to just past this block, which skips the constructor call and lands on the
    // error path.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches below rootView and returns null when no view carries the ID. If
      // several views share an ID, the first one found is used.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.publish;
      TextView publish = ViewBindings.findChildViewById(rootView, id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.post_title;
      EditText postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      id = R.id.post_content;
      EditText postContent = ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
        break missingId;
      }

      id = R.id.gallery_list;
      RecyclerView galleryList = ViewBindings.findChildViewById(rootView, id);
      if (galleryList == null) {
        break missingId;
      }

      id = R.id.link_dispatch;
      LinkDispatchView linkDispatch = ViewBindings.findChildViewById(rootView, id);
      if (linkDispatch == null) {
        break missingId;
      }

      id = R.id.poll_layout;
      LayoutPublishPoll pollLayout = ViewBindings.findChildViewById(rootView, id);
      if (pollLayout == null) {
        break missingId;
      }

      id = R.id.topic_panel;
      LinearLayout topicPanel = ViewBindings.findChildViewById(rootView, id);
      if (topicPanel == null) {
        break missingId;
      }

      id = R.id.topic_input;
      EditText topicInput = ViewBindings.findChildViewById(rootView, id);
      if (topicInput == null) {
        break missingId;
      }

      id = R.id.topic_searching;
      TextView topicSearching = ViewBindings.findChildViewById(rootView, id);
      if (topicSearching == null) {
        break missingId;
      }

      id = R.id.topic_error;
      CommonRetryLayout topicError = ViewBindings.findChildViewById(rootView, id);
      if (topicError == null) {
        break missingId;
      }

      id = R.id.topic_refresh;
      SmartRefreshLayout topicRefresh = ViewBindings.findChildViewById(rootView, id);
      if (topicRefresh == null) {
        break missingId;
      }

      id = R.id.topic_list;
      RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
      if (topicList == null) {
        break missingId;
      }

      id = R.id.media_bar;
      LinearLayout mediaBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaBar == null) {
        break missingId;
      }

      id = R.id.pick_image;
      ImageView pickImage = ViewBindings.findChildViewById(rootView, id);
      if (pickImage == null) {
        break missingId;
      }

      id = R.id.pick_video;
      ImageView pickVideo = ViewBindings.findChildViewById(rootView, id);
      if (pickVideo == null) {
        break missingId;
      }

      id = R.id.add_link;
      ImageView addLink = ViewBindings.findChildViewById(rootView, id);
      if (addLink == null) {
        break missingId;
      }

      id = R.id.add_poll;
      ImageView addPoll = ViewBindings.findChildViewById(rootView, id);
      if (addPoll == null) {
        break missingId;
      }

      id = R.id.share_loading;
      ProgressBar shareLoading = ViewBindings.findChildViewById(rootView, id);
      if (shareLoading == null) {
        break missingId;
      }

      // The cast runs only after all nineteen lookups succeed. A root that is not a FrameLayout
      // throws ClassCastException here instead of the missing-view exception.
      return new ActivityPublishBinding((FrameLayout) rootView, backButton, publish, postTitle, postContent, galleryList, linkDispatch, pollLayout, topicPanel, topicInput, topicSearching, topicError, topicRefresh, topicList, mediaBar, pickImage, pickVideo, addLink, addPoll, shareLoading);
    }
    // Turns the failed integer ID into its full resource name, of the form package:type/entry, so
    // the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to recover must catch that type. No
    // binding object is produced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
