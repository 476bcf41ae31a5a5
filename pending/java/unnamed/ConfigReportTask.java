package unnamed;

import android.content.Context;

import com.xiaomi.push.hg;
import com.xiaomi.push.hm;
import com.xiaomi.push.hq;
import com.xiaomi.push.hy;
import com.xiaomi.push.i;
import com.xiaomi.push.if_;

/**
 * Task that reports the misc and plugin config items through PushServiceClient; its type string is
 * "2".
 */
public class ConfigReportTask extends TaskScheduler.Task {

    public Context context;

    /**
     * Creates a new instance of ConfigReportTask.
     *
     * @param context a context that ConfigReportTask needs
     */
    public ConfigReportTask(Context context) {
        this.context = context;
    }

    @Override
    public String getTaskType() {
        return "2";
    }

    // Sends the current misc and plugin config items to the push service.
    @Override
    public void run() {
        ConfigManager2 cm = ConfigManager2.getInstance(context);
        // Misc items go into a() and plugin items into b(), so the two lists stay separate in the
        // payload.
        hy cfgs = new hy();
        cfgs.a(ConfigItemCollector.collect(cm, hm.MISC_CONFIG));
        cfgs.b(ConfigItemCollector.collect(cm, hm.PLUGIN_CONFIG));

        if_ request = new if_("-1", false);
        request.c(hq.DailyCheckClientConfig.a_5);
        // The collected config is serialized with i.d before it is attached to the request built
        // with "-1" and false.
        request.a(i.d(cfgs));
        PushServiceClient.getInstance(context).send(request, hg.Notification, null);
    }
}
