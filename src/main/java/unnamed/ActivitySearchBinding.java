/*
 * Builds a typed holder for the activity_search layout. inflate turns that layout into a view
 * tree, bind finds twelve views under its root by ID, and the private constructor stores them,
 * with the root, in final fields. Lookups run in a fixed order from top_bar_container to
 * view_pager, and the first missing ID aborts binding with an exception. Each binding holds plain
 * references into the one tree it was built from.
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
import androidx.viewpager.widget.ViewPager;
import com.garnenix.us.maga.ui.widget.indicator.MagicIndicator;
import com.google.android.flexbox.FlexboxLayout;
import com.xunzhijishu.ciyuanmao.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Returned by getRoot as LinearLayout. That type holds only because bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topBarContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final ImageView clearInputButton;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final LinearLayout historyPanel;

  @NonNull
  public final LinearLayout historyTitleBar;

  @NonNull
  public final ImageView clearHistoryButton;

  @NonNull
  public final FlexboxLayout historyFlexbox;

  @NonNull
  public final LinearLayout resultPanel;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Called only from bind, and only once all twelve references are non-null.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topBarContainer, @NonNull ImageView backButton, @NonNull EditText searchText, @NonNull ImageView clearInputButton, @NonNull TextView searchButton, @NonNull LinearLayout historyPanel, @NonNull LinearLayout historyTitleBar, @NonNull ImageView clearHistoryButton, @NonNull FlexboxLayout historyFlexbox, @NonNull LinearLayout resultPanel, @NonNull MagicIndicator tabIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.topBarContainer = topBarContainer;
    this.backButton = backButton;
    this.searchText = searchText;
    this.clearInputButton = clearInputButton;
    this.searchButton = searchButton;
    this.historyPanel = historyPanel;
    this.historyTitleBar = historyTitleBar;
    this.clearHistoryButton = clearHistoryButton;
    this.historyFlexbox = historyFlexbox;
    this.resultPanel = resultPanel;
    this.tabIndicator = tabIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and its own layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false, and attaching happens on the next line, so parent only
    // shapes layout params unless attachToParent asks for more. A true attachToParent with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view leaves the root already inside parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just searched, which
    // the code after the block reports.
    missingId: {
      id = R.id.top_bar_container;
      LinearLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      // Every lookup starts again from rootView, not from the view found before it, so IDs match
      // anywhere below the root regardless of nesting.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.clear_input_button;
      ImageView clearInputButton = ViewBindings.findChildViewById(rootView, id);
      if (clearInputButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      TextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.history_panel;
      LinearLayout historyPanel = ViewBindings.findChildViewById(rootView, id);
      if (historyPanel == null) {
        break missingId;
      }

      id = R.id.history_title_bar;
      LinearLayout historyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (historyTitleBar == null) {
        break missingId;
      }

      id = R.id.clear_history_button;
      ImageView clearHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryButton == null) {
        break missingId;
      }

      id = R.id.history_flexbox;
      FlexboxLayout historyFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (historyFlexbox == null) {
        break missingId;
      }

      id = R.id.result_panel;
      LinearLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all twelve lookups succeed. Any other
      // root class throws ClassCastException at this point.
      return new ActivitySearchBinding((LinearLayout) rootView, topBarContainer, backButton, searchText, clearInputButton, searchButton, historyPanel, historyTitleBar, clearHistoryButton, historyFlexbox, resultPanel, tabIndicator, viewPager);
    }
    // For example, a tree lacking only history_flexbox reaches this line with id equal to
    // R.id.history_flexbox, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
