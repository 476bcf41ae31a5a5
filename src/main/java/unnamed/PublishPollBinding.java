/*
 * Wraps the layout_publish_input_poll layout, a poll editor with a question box, exactly four
 * ItemInputPoll option rows, an append image, and back and confirm controls. bind searches the
 * root for nine ids in a fixed order and returns them all. If one is absent, it throws a
 * NullPointerException naming the first missing id. inflate creates the layout and binds it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.publish.widget.ItemInputPoll;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PublishPollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final EditText inputEdit;

  /**
   * pollItem0 to pollItem3 are separate fields, so callers reach each row by its name rather than
   * through a list.
   */
  @NonNull
  public final ItemInputPoll pollItem0;

  @NonNull
  public final ItemInputPoll pollItem1;

  @NonNull
  public final ItemInputPoll pollItem2;

  @NonNull
  public final ItemInputPoll pollItem3;

  @NonNull
  public final ImageView appendButton;

  /**
   * The constructor is private, so instances come only from bind, which has already found every
   * view.
   */
  private PublishPollBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView confirmButton, @NonNull LinearLayout contentView,
      @NonNull EditText inputEdit, @NonNull ItemInputPoll pollItem0,
      @NonNull ItemInputPoll pollItem1, @NonNull ItemInputPoll pollItem2,
      @NonNull ItemInputPoll pollItem3, @NonNull ImageView appendButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.contentView = contentView;
    this.inputEdit = inputEdit;
    this.pollItem0 = pollItem0;
    this.pollItem1 = pollItem1;
    this.pollItem2 = pollItem2;
    this.pollItem3 = pollItem3;
    this.appendButton = appendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishPollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only sets layout params; when an attach is asked for, it is
    // done by hand so bind gets the new root.
    View root = inflater.inflate(R.layout.layout_publish_input_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishPollBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so after a break id holds the first missing view and later
    // ids are never checked.
    missingId: {
      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The confirm id fills confirmButton, and further down item_append fills appendButton. Field
      // names here do not always match the ids.
      id = R.id.confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      // The option rows are looked up in index order, so a layout with fewer than four rows fails
      // at the first absent one.
      id = R.id.poll_item0;
      ItemInputPoll pollItem0 = ViewBindings.findChildViewById(rootView, id);
      if (pollItem0 == null) {
        break missingId;
      }

      id = R.id.poll_item1;
      ItemInputPoll pollItem1 = ViewBindings.findChildViewById(rootView, id);
      if (pollItem1 == null) {
        break missingId;
      }

      id = R.id.poll_item2;
      ItemInputPoll pollItem2 = ViewBindings.findChildViewById(rootView, id);
      if (pollItem2 == null) {
        break missingId;
      }

      id = R.id.poll_item3;
      ItemInputPoll pollItem3 = ViewBindings.findChildViewById(rootView, id);
      if (pollItem3 == null) {
        break missingId;
      }

      id = R.id.item_append;
      ImageView appendButton = ViewBindings.findChildViewById(rootView, id);
      if (appendButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PublishPollBinding((LinearLayout) rootView, backButton, confirmButton,
          contentView, inputEdit, pollItem0, pollItem1, pollItem2, pollItem3, appendButton);
    }
    // getResourceName turns the stored id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
