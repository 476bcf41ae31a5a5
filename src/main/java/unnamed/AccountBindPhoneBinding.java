/*
 * Holds typed references to the thirteen views of the account_bind_phone layout so callers can
 * reach them without their own id lookups. Either inflate overload creates the view tree and hands
 * it to bind. bind resolves each required view by id in a fixed order and only then calls the
 * private constructor. If any lookup fails, bind throws and no binding object exists, so every
 * public field is non-null once an instance is returned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.xiaochuankeji.zuiyouLite.ui.login.widget.LoginButtonNew;
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodeHeadView;
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodeNewView;
import com.garnenix.us.maga.ui.widget.progress.PageBlueLoadingView;
import com.xunzhijishu.ciyuanmao.R;

public final class AccountBindPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView b;

  @NonNull
  public final ImageView f;

  @NonNull
  public final TextView m;

  @NonNull
  public final PhoneVerifyCodeHeadView k;

  @NonNull
  public final LinearLayout j;

  @NonNull
  public final TextView d;

  @NonNull
  public final LoginButtonNew c;

  @NonNull
  public final TextView e;

  @NonNull
  public final CheckBox i;

  @NonNull
  public final TextView h;

  @NonNull
  public final PhoneVerifyCodeNewView l;

  @NonNull
  public final PageBlueLoadingView g;

  /**
   * Private so that bind is the only creator, which is what guarantees every argument was already
   * checked for null.
   */
  private AccountBindPhoneBinding(@NonNull FrameLayout rootView, @NonNull ImageView b, @NonNull ImageView f, @NonNull TextView m, @NonNull PhoneVerifyCodeHeadView k, @NonNull LinearLayout j, @NonNull TextView d, @NonNull LoginButtonNew c, @NonNull TextView e, @NonNull CheckBox i, @NonNull TextView h, @NonNull PhoneVerifyCodeNewView l, @NonNull PageBlueLoadingView g) {
    this.rootView = rootView;
    this.b = b;
    this.f = f;
    this.m = m;
    this.k = k;
    this.j = j;
    this.d = d;
    this.c = c;
    this.e = e;
    this.i = i;
    this.h = h;
    this.l = l;
    this.g = g;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching is done below by hand, and asking for it requires a non-null parent.
    View root = inflater.inflate(R.layout.account_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBindPhoneBinding bind(@NonNull View rootView) {
    // Written before each lookup so that, after a break, it still holds the id that failed.
    int id;
    missingId: {
      id = R.id.b;
      // Searches below the root, not the root itself; the first absent id ends the block, so a
      // layout missing both b and d reports only b.
      ImageView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.f;
      ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.m;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.k;
      PhoneVerifyCodeHeadView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.j;
      LinearLayout j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.d;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.c;
      LoginButtonNew c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.e;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.i;
      CheckBox i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.h;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.l;
      PhoneVerifyCodeNewView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.g;
      PageBlueLoadingView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new AccountBindPhoneBinding((FrameLayout) rootView, b, f, m, k, j, d, c, e, i, h, l, g);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, of the form package:id/entry, for the id that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
