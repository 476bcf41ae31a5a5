/*
 * Binds the views of a configuration screen layout. inflate builds the layout, bind looks up each
 * required child by id, and the constructor keeps the children in final fields beside the
 * ConstraintLayout root that getRoot returns. A missing child makes bind throw rather than return
 * a partial binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xunzhijishu.ciyuanmao.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppConfigBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final EditText apiHost;

  public final TextView apiHostText;

  public final TextView apply;

  public final Switch feedAutoPlaySwitch;

  public final EditText fileHost;

  public final TextView fileHostText;

  public final Button frodoConfig;

  public final Button mamaConfig;

  public final EditText statHost;

  public final TextView statHostText;

  public final FrameLayout topBar;

  public AppConfigBinding(ConstraintLayout rootView, EditText apiHost,
                          TextView apiHostText, TextView apply, Switch feedAutoPlaySwitch,
                          EditText fileHost, TextView fileHostText, Button frodoConfig,
                          Button mamaConfig, EditText statHost, TextView statHostText,
                          FrameLayout topBar) {
    this.rootView = rootView;
    this.apiHost = apiHost;
    this.apiHostText = apiHostText;
    this.apply = apply;
    this.feedAutoPlaySwitch = feedAutoPlaySwitch;
    this.fileHost = fileHost;
    this.fileHostText = fileHostText;
    this.frodoConfig = frodoConfig;
    this.mamaConfig = mamaConfig;
    this.statHost = statHost;
    this.statHostText = statHostText;
    this.topBar = topBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AppConfigBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached.
    return inflate(inflater, null, false);
  }

  public static AppConfigBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
    // The inflater is always told not to attach, though the parent still supplies the root's
    // layout params; when attachToParent is true the root is added explicitly, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_app_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first missing child; a root that is not a
   * ConstraintLayout fails with ClassCastException only after all eleven children are found.
   */
  public static AppConfigBinding bind(View rootView) {
    // 依次查找必需的子视图，缺少任一视图时抛出异常
    int id;
    // id always holds the last id tried, so a break out of this labeled block reports exactly the
    // child that was not found.
    missingId: {
      id = R.id.apiHost;
      EditText apiHost = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (apiHost == null) {
        break missingId;
      }

      id = R.id.apiHostText;
      TextView apiHostText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apiHostText == null) {
        break missingId;
      }

      id = R.id.apply;
      TextView apply = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.feed_auto_play_switch;
      Switch feedAutoPlaySwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (feedAutoPlaySwitch == null) {
        break missingId;
      }

      id = R.id.fileHost;
      EditText fileHost = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (fileHost == null) {
        break missingId;
      }

      id = R.id.fileHostText;
      TextView fileHostText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileHostText == null) {
        break missingId;
      }

      id = R.id.frodoConfig;
      Button frodoConfig = (Button) ViewBindings.findChildViewById(rootView, id);
      if (frodoConfig == null) {
        break missingId;
      }

      id = R.id.mamaConfig;
      Button mamaConfig = (Button) ViewBindings.findChildViewById(rootView, id);
      if (mamaConfig == null) {
        break missingId;
      }

      id = R.id.statHost;
      EditText statHost = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (statHost == null) {
        break missingId;
      }

      id = R.id.statHostText;
      TextView statHostText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statHostText == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new AppConfigBinding((ConstraintLayout) rootView, apiHost, apiHostText, apply,
          feedAutoPlaySwitch, fileHost, fileHostText, frodoConfig, mamaConfig, statHost,
          statHostText, topBar);
    }
    // getResourceName returns the full package:type/entry name, so a missing statHost child yields
    // a message ending in its id/statHost name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
