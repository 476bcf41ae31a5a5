/*
 * Decides whether network state blocks work that asks for a metered network: the constructor takes
 * its tracker from Trackers.c(context, taskExecutor).d(), hasConstraint selects specs whose j.b()
 * is NetworkType.METERED, and isConstrained returns true when the state does not meet the rule.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

/**
 * Controller for detecting when the device is on a metered network.
 */

public class NetworkMeteredController extends ConstraintController<NetworkState> {
    public static final String TAG = Logger4.createTag("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.c(context, taskExecutor).d());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.j.b() == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        // Before API 26 only state.a() is consulted, so b() never causes a constraint there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger4.getInstance().debug(TAG,
                    "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !state.a();
        }

        return !state.a() || !state.b();
    }
}
