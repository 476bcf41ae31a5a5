/*
 * Builds a non-cancelable update prompt that can switch to a download progress row and then to an
 * install button. show inflates the layout through buildView, which binds each view into fields
 * and wires the buttons: confirm and close forward to the UpdateListener from setListener, and
 * exit dismisses and finishes its Activity when the button's context is one. The observer from
 * getDownloadListener turns byte counts into percentages for updateProgress and, at the end,
 * either offers install or brings the buttons back through updateButtons. Taps on the dialog body
 * reach the listener only once updateProgress has seen 100%.
 */
package com.garnenix.us.maga.ui.setting.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.xunzhijishu.ciyuanmao.R;

import unnamed.DownloadObserver;

public class ForceUpdateDialog {
    public Context context;
    public AlertDialog dialog;
    public TextView messageText;
    public TextView descText;
    public Button okButton;
    public Button exitButton;
    public View closeView;

    public View progressView;
    public ProgressBar progressBar;
    public TextView progressDesc;
    public TextView progressText;

    /**
     * Set only by updateProgress: true right after a 100% update, false after any other accepted
     * value.
     */
    public boolean downloadComplete;

    public DownloadObserver downloadListener;

    public ForceUpdateDialog(Context context) {
        this.context = context;
        // Neither the back key nor an outside touch cancels the dialog, so it closes through
        // dismiss().
        dialog = new AlertDialog.Builder(context).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * onTapOutside is fired by a tap on the inflated root view, not by a touch outside the window.
     */
    public interface UpdateListener {
        void onConfirm();
        void onCancel();
        void onTapOutside();
    }

    public UpdateListener listener;

    /**
     * Inflates a fresh view on each call and rebinds all view fields to it; the progress row
     * starts hidden at 0%.
     */
    public final View buildView(String message, String desc, String confirm) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_force_update, null);

        progressView = view.findViewById(R.id.dialog_progress_view);
        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.progress_text);
        progressDesc = view.findViewById(R.id.progress_desc);
        progressView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        progressText.setText("0%");
        progressDesc.setText("正在下载中");

        messageText = view.findViewById(R.id.dialog_message);
        descText = view.findViewById(R.id.tvDesc);
        okButton = view.findViewById(R.id.btn_ok);
        exitButton = view.findViewById(R.id.btn_exit);
        closeView = view.findViewById(R.id.dialog_close);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).finish();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadComplete && listener != null) {
                    listener.onTapOutside();
                }
            }
        });
        okButton.setText(confirm);
        messageText.setText(message);
        descText.setText(desc);
        return view;
    }

    public void dismiss() {
        // The isShowing check makes this a no-op before show or after an earlier dismiss.
        Dialog current = dialog;
        if (current != null && current.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Created on the first call and reused, so every caller gets the same observer bound to this
     * dialog.
     */
    public DownloadObserver getDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new DownloadObserver() {
                @Override
                public void onProgress(long totalLength, long progress) {
                    // Float division keeps the fraction before scaling: 512 of 2048 bytes gives
                    // 0.25 * 100 = 25.
                    updateProgress((int)((float)progress / totalLength * 100f));
                }

                @Override
                public void onEnd(EndCause cause, Exception realCause) {
                    // Any cause other than COMPLETED hides the progress row and shows confirm and
                    // exit again.
                    if (cause == EndCause.COMPLETED) {
                        updateProgress(100);
                        showInstallButton();
                    } else {
                        updateButtons(false);
                    }
                }
            };
        }
        return downloadListener;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void show(String message, String desc, String confirm) {
        // The view is attached before show, and the window size is set after it.
        dialog.setView(buildView(message, desc, confirm), 0,0,0,0);
        dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // 254 dp converted to pixels: at density 3 the window is 762 px wide, centered, with a
            // height that wraps its content.
            int width = (int) (metrics.density * 254);
            Window window = dialog.getWindow();
            if (window  != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = width;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.alpha = 1.0f;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.scrollbar_transparent);
            }
        }
    }

    /**
     * true shows the progress row and hides both buttons, and false does the reverse; the null
     * checks let it run before buildView.
     */
    public void updateButtons(boolean isDownloading) {
        if (progressView != null) {
            progressView.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        }
        if (okButton != null) {
            okButton.setVisibility(isDownloading ? View.GONE : View.VISIBLE);
        }
        if (exitButton != null) {
            exitButton.setVisibility(isDownloading ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Relabels and shows the confirm button without hiding the progress row, and needs buildView
     * to have run.
     */
    public void showInstallButton() {
        okButton.setText("立即安装");
        okButton.setVisibility(View.VISIBLE);
    }

    /**
     * Negative percentages are dropped without touching downloadComplete.
     */
    public void updateProgress(int percent) {
        if (percent < 0) return;

        if (progressBar != null && progressText != null) {
            progressBar.setProgress(percent);
            progressText.setText(percent + "%");
            progressDesc.setText("正在下载中");
        }
        // At 100 the description switches to the install hint, replacing the text set just above,
        // and the download is marked complete.
        if (percent == 100 && progressDesc != null) {
            progressDesc.setText("下载完成，点击安装");
            downloadComplete = true;
        } else {
            downloadComplete = false;
        }
    }
}
