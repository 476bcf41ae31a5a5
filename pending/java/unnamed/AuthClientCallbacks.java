/*
 * Receives either a resolution result with its resolved Scope set, or a failed ConnectionResult.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public interface AuthClientCallbacks {

  void onResolutionComplete(com.google.android.gms.common.internal.b result, Set<Scope> resolvedScopes);

  void onConnectionFailed(ConnectionResult result);
}
