/*
 * Binds an inflated LinearLayout row to its four required child views, looking each up by resource
 * ID and failing fast with the missing ID's resource name when any is absent; the resulting object
 * only holds final references.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.xunzhijishu.ciyuanmao.R;

public final class InputBarBinding {
    public final LinearLayout rootView;

    public final AppCompatImageView delete;

    public final AppCompatEditText input;

    public final AppCompatTextView num;

    public final View padding;

    public InputBarBinding(LinearLayout rootView, AppCompatImageView delete,
                           AppCompatEditText input, AppCompatTextView num,
                           View padding) {
        this.rootView = rootView;
        this.delete = delete;
        this.input = input;
        this.num = num;
        this.padding = padding;
    }

    public static InputBarBinding bind(View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path while id still
        // holds the ID that was not found; lookups run in the order delete, input, num, padding,
        // so only the first missing one is reported.
        missingId: {
            id = R.id.delete;
            AppCompatImageView delete = (AppCompatImageView) ViewLookup.findChildView(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.input;
            AppCompatEditText input = (AppCompatEditText) ViewLookup.findChildView(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.num;
            AppCompatTextView num = (AppCompatTextView) ViewLookup.findChildView(rootView, id);
            if (num == null) {
                break missingId;
            }

            id = R.id.padding;
            View padding = ViewLookup.findChildView(rootView, id);
            if (padding == null) {
                break missingId;
            }

            // Casting rootView here requires the bound layout's root to be a LinearLayout; any
            // other root type throws ClassCastException.
            return new InputBarBinding((LinearLayout) rootView, delete, input, num, padding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
