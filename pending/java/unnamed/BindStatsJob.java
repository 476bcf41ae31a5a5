/*
 * Push-service job whose b() passes the stored XmPushManager to its static handleBindStats and
 * whose a() returns a fixed label.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

public class BindStatsJob extends XMPushService.j {
    public final XmPushManager owner;

    public BindStatsJob(XmPushManager xmPushManager, int i) {
        super(i);
        this.owner = xmPushManager;
    }

    @Override
    public String a() {
        return "Handling bind stats";
    }

    @Override
    public void b() {
        XmPushManager.handleBindStats(this.owner);
    }
}
