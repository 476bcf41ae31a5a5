/*
 * Binds a layout whose root is itself the RecyclerView, so rootView and list are the same object.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding {
  public final RecyclerView rootView;

  public final RecyclerView list;

  public ListBinding(RecyclerView rootView, RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  public static ListBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a RecyclerView throws ClassCastException here.
    RecyclerView list = (RecyclerView) rootView;

    return new ListBinding((RecyclerView) rootView, list);
  }
}
