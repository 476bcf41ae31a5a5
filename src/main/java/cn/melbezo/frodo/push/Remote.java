package cn.melbezo.frodo.push;

import androidx.annotation.Keep;

import unnamed.lq7;

/**
 * Kept by the shrinker so the annotated field names survive for lq7 mapping.
 */
@Keep
public class Remote {

	@lq7("ip")
	public String ip;

	@lq7("port")
	public String port;

	/**
	 * All three values stay strings exactly as received.
	 */
	@lq7("heart")
	public String heart;
}
