package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xunzhijishu.ciyuanmao.R;

public final class NoteCountBinding {
    public final ConstraintLayout rootLayout;

    public final TextView noteCountView;

    public NoteCountBinding(ConstraintLayout rootView, TextView noteCount) {
        this.rootLayout = rootView;
        this.noteCountView = noteCount;
    }

    /**
     * Expects rootView to be a ConstraintLayout holding a TextView with id note_count. A missing
     * view throws NullPointerException naming the resource.
     */
    public static NoteCountBinding bind(View rootView) {
        int id = R.id.note_count;
        TextView noteCount = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (noteCount == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new NoteCountBinding((ConstraintLayout) rootView, noteCount);
    }
}
