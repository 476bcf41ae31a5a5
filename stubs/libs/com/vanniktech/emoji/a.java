// Stand-in for the emoji panel of the app's fork of vanniktech emoji (not served by Maven): a panel over the keyboard area with pages supplied by the app.
package com.vanniktech.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.util.ArrayList;

/**
 * The emoji panel: shown over the keyboard area in place of the keyboard, holding the pages of
 * its page adapter (emoji grid, images...). It follows the keyboard: its listeners hear when the
 * keyboard opens (with its height) and closes.
 */
public final class a {

    /** Told which page of the panel was selected. */
    public interface PageListener {
        void onPageSelected(int page);
    }

    /** Supplies the pages of the panel. */
    public interface Pages {
        int getPageCount();

        /** The views of the panel's pages, in order. */
        ArrayList<View> createPages(int position);
    }

    /** The look of the panel. */
    public interface Style {
        int getBackgroundColor();
    }

    /** Told when the panel shows or hides. */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isShow);
    }

    private static final int MIN_KEYBOARD_HEIGHT_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 260;

    private final View rootView;
    private final EditText editText;
    private final i builder;
    private final PopupWindow popupWindow;
    private final ViewPager pager;
    private final ArrayList<View> pages = new ArrayList<>();
    private boolean keyboardOpen;
    private int keyboardHeight;
    private boolean singlePage;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int height = rootView.getRootView().getHeight() - visible.bottom;
            if (height > dp(MIN_KEYBOARD_HEIGHT_DP)) {
                boolean changed = !keyboardOpen || height != keyboardHeight;
                keyboardOpen = true;
                keyboardHeight = height;
                popupWindow.setHeight(height);
                if (changed && builder.keyboardOpenListener != null) {
                    builder.keyboardOpenListener.onKeyboardOpen(height);
                }
            } else if (keyboardOpen) {
                keyboardOpen = false;
                if (builder.keyboardCloseListener != null) {
                    builder.keyboardCloseListener.onKeyboardClose();
                }
            }
        }
    };

    a(i builder, EditText editText) {
        this.builder = builder;
        this.rootView = builder.rootView;
        this.editText = editText;
        Context context = rootView.getContext();
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        if (builder.pageLimit > 0) {
            pager.setOffscreenPageLimit(builder.pageLimit);
        }
        if (builder.style != null) {
            pager.setBackgroundColor(builder.style.getBackgroundColor());
        }
        if (builder.pageAdapter != null) {
            for (int position = 0; position < builder.pageAdapter.getPageCount(); position++) {
                for (View page : builder.pageAdapter.createPages(position)) {
                    if (!pages.contains(page)) {
                        pages.add(page);
                    }
                }
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return singlePage ? Math.min(1, pages.size()) : pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (builder.pageListener != null) {
                    builder.pageListener.onPageSelected(position);
                }
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(pager);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(dp(DEFAULT_HEIGHT_DP));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setOnDismissListener(() -> {
            if (builder.dismissListener != null) {
                builder.dismissListener.onEmojiPopupDismiss();
            }
            if (builder.visibilityListener != null) {
                builder.visibilityListener.onVisibilityChanged(false);
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** Whether the panel is showing. */
    public boolean d() {
        return popupWindow.isShowing();
    }

    /** Hides the panel. */
    public void c() {
        popupWindow.dismiss();
    }

    /**
     * Shows the panel in place of the keyboard (asking for the keyboard when it is closed), or hides
     * it and brings the keyboard back.
     */
    public void o() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            return;
        }
        Activity activity = activityOf(rootView.getContext());
        if (activity == null || activity.isFinishing() || rootView.getWindowToken() == null) {
            return;
        }
        popupWindow.setHeight(keyboardHeight > 0 ? keyboardHeight : dp(DEFAULT_HEIGHT_DP));
        if (!keyboardOpen && builder.keyboardOpenListener != null) {
            // With the keyboard closed the panel comes up with the keyboard that it asks for, whose
            // opening is told first; the panel then takes its place.
            builder.keyboardOpenListener.onKeyboardOpen(popupWindow.getHeight());
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (keyboardOpen) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        if (builder.shownListener != null) {
            builder.shownListener.onEmojiPopupShown();
        }
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onVisibilityChanged(true);
        }
        if (builder.pageListener != null) {
            builder.pageListener.onPageSelected(pager.getCurrentItem());
        }
    }

    /** An emoji of a page was tapped: it is typed into the text field. */
    public void g(EmojiImageView view, Emoji emoji) {
        Utils.input(editText, emoji);
        if (builder.emojiClickListener != null) {
            builder.emojiClickListener.onEmojiClick(view, emoji);
        }
    }

    /** An emoji of a page was long pressed: its base form is typed. */
    public void h(EmojiImageView view, Emoji emoji) {
        g(view, emoji.getBase());
    }

    /** The backspace key of a page was tapped. */
    public void f(View view) {
        Utils.backspace(editText);
        if (builder.backspaceListener != null) {
            builder.backspaceListener.onEmojiBackspaceClick(view);
        }
    }

    /** With onlyFirstPage the panel offers its first page alone (as while editing a text). */
    public void i(boolean onlyFirstPage) {
        singlePage = onlyFirstPage;
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                rootView.getResources().getDisplayMetrics());
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Builds the panel for the window that holds rootView. */
    public static final class i {
        final View rootView;
        OnEmojiBackspaceClickListener backspaceListener;
        OnEmojiClickListener emojiClickListener;
        OnEmojiPopupShownListener shownListener;
        PageListener pageListener;
        OnSoftKeyboardOpenListener keyboardOpenListener;
        OnEmojiPopupDismissListener dismissListener;
        OnSoftKeyboardCloseListener keyboardCloseListener;
        Style style;
        Pages pageAdapter;
        VisibilityListener visibilityListener;
        int pageLimit;

        private i(View rootView) {
            this.rootView = rootView;
        }

        public static i b(View rootView) {
            return new i(rootView);
        }

        public i c(OnEmojiBackspaceClickListener listener) {
            backspaceListener = listener;
            return this;
        }

        public i d(OnEmojiClickListener listener) {
            emojiClickListener = listener;
            return this;
        }

        public i g(OnEmojiPopupShownListener listener) {
            shownListener = listener;
            return this;
        }

        public i e(PageListener listener) {
            pageListener = listener;
            return this;
        }

        public i k(OnSoftKeyboardOpenListener listener) {
            keyboardOpenListener = listener;
            return this;
        }

        public i f(OnEmojiPopupDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public i j(OnSoftKeyboardCloseListener listener) {
            keyboardCloseListener = listener;
            return this;
        }

        public i l(Style style) {
            this.style = style;
            return this;
        }

        public i i(Pages adapter) {
            pageAdapter = adapter;
            return this;
        }

        public i h(VisibilityListener listener) {
            visibilityListener = listener;
            return this;
        }

        /** How many pages beside the current one are kept ready. */
        public i m(int pageLimit) {
            this.pageLimit = pageLimit;
            return this;
        }

        public a a(EditText editText) {
            return new a(this, editText);
        }
    }
}
