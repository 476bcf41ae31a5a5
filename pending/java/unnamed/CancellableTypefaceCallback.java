/*
 * Passes a typeface from a font load to a listener unless cancel() has been called. On failure it
 * passes the typeface given at construction instead, so the listener still gets a fallback.
 */
package unnamed;

import android.graphics.Typeface;

public final class CancellableTypefaceCallback extends FontLoadCallback {
  public final Typeface typeface;
  public final TypefaceListener listener;
  public boolean cancelled;

  public CancellableTypefaceCallback(TypefaceListener listener, Typeface typeface) {
    this.typeface = typeface;
    this.listener = listener;
  }

  @Override
  public void onFontFailed(int reason) {
    applyTypeface(typeface);
  }

  @Override
  public void onFontLoaded(Typeface typeface, boolean fontResolvedSynchronously) {
    applyTypeface(typeface);
  }

  public void cancel() {
    cancelled = true;
  }

  /**
   * The cancelled flag is checked only when a result arrives, so cancelling after delivery has no
   * effect on the listener.
   */
  public final void applyTypeface(Typeface typeface) {
    if (!cancelled) {
      listener.onTypefaceLoaded(typeface);
    }
  }

  public interface TypefaceListener {
    void onTypefaceLoaded(Typeface typeface);
  }
}
