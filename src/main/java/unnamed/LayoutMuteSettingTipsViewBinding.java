/*
 * Wraps the root of layout_mute_setting_tips_view; the layout exposes no child views, so binding
 * only records the root. inflate adds the views into the parent and wraps the parent itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.xunzhijishu.ciyuanmao.R;
import java.lang.NullPointerException;
import java.lang.Override;

public final class LayoutMuteSettingTipsViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutMuteSettingTipsViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMuteSettingTipsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_mute_setting_tips_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMuteSettingTipsViewBinding bind(@NonNull View rootView) {
    // With no IDs to look up, this is the only check, and it throws with the parameter name
    // instead of storing a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutMuteSettingTipsViewBinding(rootView);
  }
}
