/*
 * Binds layout_publish_poll: a title TextView, a LinearLayout that holds the options, and an
 * action ImageView. inflate attaches the layout's views to the parent and binds the parent, so the
 * parent is the root. bind looks up the three IDs in order and throws naming the first missing
 * one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LayoutPublishPollBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final ImageView actionButton;

  private LayoutPublishPollBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull LinearLayout optionContainer, @NonNull ImageView actionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.optionContainer = optionContainer;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPublishPollBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with the parameter name; without a parent the views could not be attached or bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_publish_poll, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPublishPollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.option_container;
      // The found view is cast to the declared type on assignment, so if option_container is not a
      // LinearLayout in the layout this fails with a ClassCastException.
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.action_button;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new LayoutPublishPollBinding(rootView, titleText, optionContainer, actionButton);
    }
    // Reached only via a break, with id on the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
