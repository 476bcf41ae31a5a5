/*
 * A view binding for the item_note_count layout. inflate builds the view tree and then delegates
 * to bind, which locates the note_count TextView, fails if it is absent, and wraps the root and
 * the text view in a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xunzhijishu.ciyuanmao.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoteCountBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TextView noteCountView;

    public NoteCountBinding(ConstraintLayout rootView, TextView noteCount) {
        this.rootLayout = rootView;
        this.noteCountView = noteCount;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    public static NoteCountBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters from XML are not applied by the inflater.
        return inflate(inflater, null, false);
    }

    public static NoteCountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and attached by hand afterwards, so root is the
        // layout's own root view rather than the parent.
        View root = inflater.inflate(R.layout.item_note_count, parent, false);
        // Passing true for attachToParent with a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NoteCountBinding bind(View rootView) {
        int id = R.id.note_count;
        TextView noteCount = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (noteCount == null) {
            // The message carries the resource name of the missing id, which identifies the view
            // that is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The root must be a ConstraintLayout; any other type throws ClassCastException.
        return new NoteCountBinding((ConstraintLayout) rootView, noteCount);
    }
}
