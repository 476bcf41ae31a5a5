/*
 * Switches a device-specific dark status bar icon flag on a window through reflection on
 * WindowManager.LayoutParams, and returns false when the window is null or the reflective access
 * throws.
 */
package unnamed;

import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 状态栏工具类
 */

public class StatusBarHelper {

    /**
     * 设置状态栏图标深色和浅色
     * @param window 当前页面活动窗口
     * @param dark 是否把状态栏文字及图标颜色设置为深色
     * @return 是否成功
     */
    public static boolean setDarkStatusIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver; it is then set with
                // OR or cleared with AND-NOT in the per-window flags.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the modified params back is what applies the change to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.e("StatusBar", "setStatusBarDarkIcon: failed");
                result = false;
            }
        }
        return result;
    }

}
