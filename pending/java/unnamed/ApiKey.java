/*
 * Equality key over a client and its options: two keys match when neither is disposed and both
 * fields match by ObjectsUtil.equal.
 */
package unnamed;

public final class ApiKey<O extends com.google.android.gms.common.api.a.d>  {
	public boolean disposed;
	public int cachedHash;
	public com.google.android.gms.common.api.a<O> client;
	public O options;

	public final String getApiName() {
		return client.a();
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ApiKey)) {
			return false;
		}
		ApiKey apikey = (ApiKey) o;

		// A disposed key equals only itself, through the identity check above.
		return !disposed && !apikey.disposed
				&& ObjectsUtil.equal(client, apikey.client) && ObjectsUtil.equal(options, apikey.options);
	}

	@Override
	public final int hashCode() {
		// Returns the stored value; nothing here derives it from client or options.
		return cachedHash;
	}
}
