/*
 * Shows a one-field text prompt and reports the outcome through InputCallback. The constructor
 * only stores the settings, and each show call builds a new EditText and AlertDialog, so one
 * InputDialog can be shown again and again.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * A dialog asking for one line of text: a title, a hint in the input, and at most maxLength
 * characters (-1 for no limit).
 */
public class InputDialog {

    public interface InputCallback {
        void onConfirm(String input);

        void onCancel();
    }

    public final Context context;
    public final String title;
    public final String hint;
    public final int maxLength;

    public InputDialog(Context context, String title, String hint, int maxLength) {
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    /**
     * Confirming passes the text as typed; the cancel button, back and an outside tap all count as
     * cancel.
     */
    public void show(InputCallback callback) {
        EditText input = new EditText(context);
        input.setHint(hint);
        // A maxLength of zero or below leaves the input unlimited; with 10, typing stops at ten
        // characters.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // The negative button cancels the dialog rather than calling onCancel itself, so every
        // cancel path reaches onCancel exactly once through the cancel listener; confirming
        // dismisses without cancelling, so onCancel is not called then.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("\u786e\u5b9a", (dialog, which) -> callback.onConfirm(input.getText().toString()))
                .setNegativeButton("\u53d6\u6d88", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
