/*
 * Binds the share sheet layout: ten share items, a second_row layout and a cancel text. inflate
 * builds the tree from R.layout.view_sheet_share, and bind resolves every view by ID in field
 * order. It stops at the first ID it cannot find and throws with that ID's resource name. The
 * fields are set once, and getRoot returns the LinearLayout at the top.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnenix.us.maga.ui.share.ShareDownloadProgressView;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ShareSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShareDownloadProgressView item1;

  @NonNull
  public final ShareDownloadProgressView item2;

  @NonNull
  public final ShareDownloadProgressView item3;

  @NonNull
  public final ShareDownloadProgressView item4;

  @NonNull
  public final ShareDownloadProgressView item5;

  /**
   * findChildViewById searches beneath each child of the root, so a view is found at any depth,
   * not only as a direct child.
   */
  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final ShareDownloadProgressView item6;

  @NonNull
  public final ShareDownloadProgressView item7;

  @NonNull
  public final ShareDownloadProgressView item8;

  @NonNull
  public final ShareDownloadProgressView item9;

  @NonNull
  public final ShareDownloadProgressView item10;

  /**
   * cancel is a plain TextView; only the share items use ShareDownloadProgressView.
   */
  @NonNull
  public final TextView cancel;

  /**
   * The constructor is private, so instances come only from bind.
   */
  private ShareSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ShareDownloadProgressView item1, @NonNull ShareDownloadProgressView item2,
      @NonNull ShareDownloadProgressView item3, @NonNull ShareDownloadProgressView item4,
      @NonNull ShareDownloadProgressView item5, @NonNull LinearLayout secondRow,
      @NonNull ShareDownloadProgressView item6, @NonNull ShareDownloadProgressView item7,
      @NonNull ShareDownloadProgressView item8, @NonNull ShareDownloadProgressView item9,
      @NonNull ShareDownloadProgressView item10, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.secondRow = secondRow;
    this.item6 = item6;
    this.item7 = item7;
    this.item8 = item8;
    this.item9 = item9;
    this.item10 = item10;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. The root is added by hand, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_sheet_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first missing ID. For example, a
    // layout missing both item7 and cancel reports item7.
    missingId: {
      id = R.id.item1;
      // Each lookup returns null both when no view has the ID and when the root is not a
      // ViewGroup, and either case ends the block.
      ShareDownloadProgressView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      ShareDownloadProgressView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      ShareDownloadProgressView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      ShareDownloadProgressView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item5;
      ShareDownloadProgressView item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.second_row;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.item6;
      ShareDownloadProgressView item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }

      id = R.id.item7;
      ShareDownloadProgressView item7 = ViewBindings.findChildViewById(rootView, id);
      if (item7 == null) {
        break missingId;
      }

      id = R.id.item8;
      ShareDownloadProgressView item8 = ViewBindings.findChildViewById(rootView, id);
      if (item8 == null) {
        break missingId;
      }

      id = R.id.item9;
      ShareDownloadProgressView item9 = ViewBindings.findChildViewById(rootView, id);
      if (item9 == null) {
        break missingId;
      }

      id = R.id.item10;
      ShareDownloadProgressView item10 = ViewBindings.findChildViewById(rootView, id);
      if (item10 == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Reaching this line means all twelve views were found. The root must also be a
      // LinearLayout, or the cast throws ClassCastException.
      return new ShareSheetBinding((LinearLayout) rootView, item1, item2, item3, item4, item5,
          secondRow, item6, item7, item8, item9, item10, cancel);
    }
    // getResourceName gives the full package:type/entry name of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
