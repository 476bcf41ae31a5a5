/*
 * Declares the one callback a tappable span runs with the view that was tapped.
 */
package unnamed;

import android.view.View;

/**
 * A span that reacts to a tap on it inside a text view.
 */
public interface SpanClickListener {
    void onClick(View view);
}
