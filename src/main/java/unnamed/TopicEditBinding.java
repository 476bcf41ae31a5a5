/*
 * Binds the topic edit screen layout: a LinearLayout root holding a CommonNavBar, a ScrollView
 * container, the topic cover image, the brief and atts title inputs each with a count text, and a
 * submit text. inflate builds the tree and hands it to bind. bind finds the eight views in
 * declaration order and either returns the binding or throws a NullPointerException carrying the
 * resource name of the first view that is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.widget.toolbar.CommonNavBar;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class TopicEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonNavBar navBar;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final ImageView topicCover;

  @NonNull
  public final EditText briefInput;

  @NonNull
  public final TextView briefCount;

  @NonNull
  public final EditText attsTitleInput;

  @NonNull
  public final TextView attsTitleCount;

  @NonNull
  public final TextView submit;

  /**
   * Only bind calls this, so every field is non-null by construction.
   */
  private TopicEditBinding(@NonNull LinearLayout rootView, @NonNull CommonNavBar navBar,
      @NonNull ScrollView container, @NonNull ImageView topicCover, @NonNull EditText briefInput,
      @NonNull TextView briefCount, @NonNull EditText attsTitleInput,
      @NonNull TextView attsTitleCount, @NonNull TextView submit) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.container = container;
    this.topicCover = topicCover;
    this.briefInput = briefInput;
    this.briefCount = briefCount;
    this.attsTitleInput = attsTitleInput;
    this.attsTitleCount = attsTitleCount;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root and not the parent. Any requested
    // attachment is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.topic_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicEditBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out with id still set to that view's id; when
    // several views are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.nav_bar;
      // Lookups search only the root's descendants, so an id placed on the root itself would not
      // be found.
      CommonNavBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.topic_cover;
      ImageView topicCover = ViewBindings.findChildViewById(rootView, id);
      if (topicCover == null) {
        break missingId;
      }

      id = R.id.brief_input;
      EditText briefInput = ViewBindings.findChildViewById(rootView, id);
      if (briefInput == null) {
        break missingId;
      }

      id = R.id.brief_count;
      TextView briefCount = ViewBindings.findChildViewById(rootView, id);
      if (briefCount == null) {
        break missingId;
      }

      id = R.id.atts_title_input;
      EditText attsTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (attsTitleInput == null) {
        break missingId;
      }

      id = R.id.atts_title_count;
      TextView attsTitleCount = ViewBindings.findChildViewById(rootView, id);
      if (attsTitleCount == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new TopicEditBinding((LinearLayout) rootView, navBar, container, topicCover,
          briefInput, briefCount, attsTitleInput, attsTitleCount, submit);
    }
    // getResourceName gives the package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
