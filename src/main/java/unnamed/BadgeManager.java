/*
 * Keeps an app badge count, saves it in default shared preferences and shows it through
 * BadgeHelper. A single instance is built when the class loads, and its constructor reads the
 * saved count and badge model and registers a network listener. In mode 1 the reported count is
 * the sum of badgeCountMap; otherwise it is the stored counter. showBadge updates the counter, the
 * per-id map and the saved value only when BadgeHelper reports success.
 */
package unnamed;

import android.app.Notification;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class BadgeManager {

    public SharedPreferences preferences;

    public ConcurrentHashMap<String, Integer> badgeCountMap;
    public AtomicInteger badgeCount;

    public static BadgeManager INSTANCE = new BadgeManager();

    public ConcurrentHashMap<Integer, Integer> notifyCountMap;

    public BadgeManager() {
        this.notifyCountMap = new ConcurrentHashMap<>();
        this.badgeCountMap = new ConcurrentHashMap<>();
        this.badgeCount = new AtomicInteger();

        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
        }
        if (preferences != null) {
            this.badgeCount.set(preferences.getInt("key_badge_count", 0)); // Total
            this.badgeModel = preferences.getInt("key_badge_model", 0);
        }

        // listener is already assigned when this runs, because field initializers execute before
        // the constructor body wherever they appear in the class.
        NetworkMonitor2.getInstance().register(this.listener);
    }

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    /**
     * badgeCountMap is left as it is, so in mode 1 getBadgeCount keeps returning its sum after a
     * clear.
     */
    public void clearBadge() {
        Logger.log("Badge", "clearBadge");
        this.badgeCount.set(0);
        this.notifyCountMap.clear();
        BadgeHelper.clear();
        if (this.preferences != null) {
            this.preferences.edit().putInt("key_badge_count", 0).apply();
        }
    }

    public int getBadgeCount() {
        int total = 0;
        if (1 == getBadgeMode()) {
            for (Map.Entry<String, Integer> stringIntegerEntry : badgeCountMap.entrySet()) {
                Logger.log("Badge", "entry key:" + stringIntegerEntry.getKey() + " count:" + stringIntegerEntry.getValue());
                total += stringIntegerEntry.getValue();
            }
        } else {
            total = this.badgeCount.get();
        }
        Logger.log("Badge", "getBadgeCount():" + total);
        return total;
    }

    public int getBadgeMode() {
        // Any stored model other than 1, including the default 0, maps to mode 0.
        if (this.badgeModel != 1) {
            return 0;
        }
        return 1;
    }

    public int getBadgeCountById(int id) {
        Integer count = this.notifyCountMap.get(id);
        if (count == null) {
            return 0;
        }
        return count.intValue();
    }

    public void showBadge(int id, String tag, Notification notification, int number) {

        int currentTotal = getBadgeCount();

        Logger.log("Badge", "showBadge total:" + currentTotal + " number:" + number + " with " + (null == notification ? "null" : "notification"));
        // The count shown is clamped to 0..99, but the stored value is the raw number. For
        // example, for 150 the badge shows 99 while 150 is saved and mapped to id.
        if (BadgeHelper.showBadge(AppContext.get(), tag, notification, Math.max(0, Math.min(number, 99)))) {
            this.badgeCount.set(number);
            if (this.preferences != null) {
                this.preferences.edit().putInt("key_badge_count", number).apply();
            }
            this.notifyCountMap.put(id, number);
        }
    }

    public NetworkMonitor2.Listener listener = new NetworkMonitor2.Listener() {
    };

    /**
     * Has no initializer, so the value the constructor reads from preferences is not overwritten.
     */
    public int badgeModel;
}
