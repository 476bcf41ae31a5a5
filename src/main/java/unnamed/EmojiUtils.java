/*
 * Static helpers for emoji input and display: finding the hosting Activity and its visible window
 * area, converting dp to pixels, inserting an emoji or a backspace into an EditText, holding a
 * PopupWindow at a screen point, sizing emoji from text metrics or an attribute, and resolving
 * theme colours. The geometry helpers build on each other: getVisibleWidth combines
 * getVisibleFrame, getOrientation and getScreenWidth, and getScreenWidth goes through dpToPx. No
 * state is kept between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.vanniktech.emoji.R;

import com.vanniktech.emoji.emoji.Emoji;

import java.util.ArrayList;
import java.util.List;

public final class EmojiUtils {
  /**
   * Unwraps ContextWrapper layers through getBaseContext until an Activity turns up; reaching a
   * base context that is not a wrapper ends the loop and throws.
   */
  public static Activity findActivity(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    throw new IllegalArgumentException("The passed Context is not an Activity.");
  }

  /**
   * Keeps, in array order, only emoji whose isDuplicate is false; the list is presized to the full
   * array length.
   */
  public static List<Emoji> filterUnique(final Emoji[] emojis) {
    final List<Emoji> result = new ArrayList<>(emojis.length);
    for (final Emoji emoji : emojis) {
      if (!emoji.isDuplicate()) {
        result.add(emoji);
      }
    }
    return result;
  }

  /**
   * Sends one ACTION_DOWN event for KEYCODE_DEL with zero times and no matching ACTION_UP, leaving
   * the deletion to the field's own key handling.
   */
  public static void deleteBackward(EditText input) {
    input.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
  }

  /**
   * Returns target unchanged so the check can sit inside an assignment; null raises
   * IllegalArgumentException carrying message rather than a NullPointerException.
   */
  @SuppressWarnings("SameParameterValue")
  public static <T> T checkNotNull(final T target, final String message) {
    if (target == null) {
      throw new IllegalArgumentException(message);
    }
    return target;
  }

  /**
   * Adds 0.5 before Math.round, so results lean upward: 3.2 px becomes round(3.7) = 4, and an
   * exact 3.0 also becomes 4.
   */
  public static int dpToPx(final Context context, float dp) {
    final Resources r = context.getResources();
    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    return Math.round(px + 0.5f);
  }

  /**
   * Posting defers the check to a later turn of the UI thread. If the popup is not at target, it
   * is moved the same distance to the other side of target: current x 120 with target 100 gives
   * toMoveX 20 and newX 80. Width and height of -1 keep the popup's current size.
   */
  public static void keepPositionAligned(final PopupWindow popupWindow, final Point target) {
    popupWindow.getContentView().post(new Runnable() {
      @Override
      public void run() {
        final Point currentLocation = getScreenLocation(popupWindow.getContentView());
        if (currentLocation.x == target.x && currentLocation.y == target.y) {
          return;
        }

        final int toMoveX = Math.abs(currentLocation.x - target.x);
        final int toMoveY = Math.abs(currentLocation.y - target.y);

        final int newX = currentLocation.x > target.x ? target.x - toMoveX : target.x + toMoveX;
        final int newY = currentLocation.y > target.y ? target.y - toMoveY : target.y + toMoveY;

        popupWindow.update(newX, newY, -1, -1);
      }
    });
  }

  @SuppressWarnings("WeakerAccess") public static int getOrientation(Context context) {
    return context.getResources().getConfiguration().orientation;
  }

  /**
   * Fills the rect with the visible display frame reported by the decor view, which shrinks when
   * system windows such as the soft keyboard overlap the window.
   */
  public static Rect getVisibleFrame(Activity activity) {
    final Rect frame = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    return frame;
  }

  public static int getVisibleBottom(Activity activity) {
    Rect frame = getVisibleFrame(activity);
    return frame.bottom;
  }

  /**
   * Portrait uses the visible frame's right edge; every other orientation falls back to the
   * configured screen width converted to pixels.
   */
  public static int getVisibleWidth(Activity activity) {
    Rect frame = getVisibleFrame(activity);
    int sideWidth = getScreenWidth(activity);
    if (getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT) {
      sideWidth = frame.right;
    }
    return sideWidth;
  }

  /**
   * screenWidthDp is in dp, so it passes through dpToPx and takes on its upward rounding.
   */
  public static int getScreenWidth(Activity activity) {
    Configuration conf = activity.getResources().getConfiguration();
    return dpToPx(activity, conf.screenWidthDp);
  }

  /**
   * The default is descent minus ascent of the view's paint; ascent is negative, so ascent -30 and
   * descent 8 give 38. An emojiSize attribute in set overrides that value, and the TypedArray is
   * recycled even if reading throws. Outside the layout editor the emoji provider must already be
   * installed.
   */
  public static float measureEmojiSize(TextView textView, AttributeSet set) {
    if (!textView.isInEditMode()) {
      EmojiProvider.getInstance().verifyInstalled();
    }

    Paint paint = textView.getPaint();
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    float size = fontMetrics.descent - fontMetrics.ascent;
    if (set != null) {
      TypedArray a = textView.getContext().obtainStyledAttributes(set, R.styleable.EmojiTextView);
      try {
        size = a.getDimension(R.styleable.EmojiTextView_emojiSize, size);
      } finally {
        a.recycle();
      }
    }
    // Setting the current text again sends the existing content back through setText.
    textView.setText(textView.getText());

    return size;
  }

  /**
   * A null emoji does nothing. With no selection (start below zero) the emoji is appended.
   * Otherwise it replaces the selected range, and min and max order a backwards selection: start 7
   * and end 3 replace 3..7.
   */
  public static void insertEmoji(EditText input, Emoji emoji) {
    if (emoji != null) {
      final int selectionStart = input.getSelectionStart();
      final int selectionEnd = input.getSelectionEnd();
      if (selectionStart < 0) {
        input.append(emoji.getUnicode());
      } else {
        input.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), emoji.getUnicode(), 0, emoji.getUnicode().length());
      }
    }
  }

  public static Point getScreenLocation(View view) {
    final int[] coordinates = new int[2];
    view.getLocationOnScreen(coordinates);
    return new Point(coordinates[0], coordinates[1]);
  }

  /**
   * A theme attribute that points at a resource is read through ContextCompat; otherwise the raw
   * data is used as the colour. A result of 0, which includes fully transparent black, is replaced
   * by the fallback resource.
   */
  @SuppressWarnings("SameParameterValue") public static int resolveColor(Context context, @AttrRes int attr, @ColorRes int fallback) {
    final TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(attr, value, true);

    int result;
    if (value.resourceId != 0) {
      result = ContextCompat.getColor(context, value.resourceId);
    } else {
      result = value.data;
    }

    if (result == 0) {
      result = ContextCompat.getColor(context, fallback);
    }

    return result;
  }

  /**
   * True only in landscape when the field's IME options lack IME_FLAG_NO_EXTRACT_UI.
   */
  public static boolean isImeFullscreen(Context context, EditText input) {
    final boolean noImeFullscreen = (input.getImeOptions() & EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0;
    return noImeFullscreen && getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
  }
}
