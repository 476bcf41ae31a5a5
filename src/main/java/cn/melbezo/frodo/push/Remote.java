package cn.melbezo.frodo.push;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Kept by the shrinker so the annotated field names survive for SerializedName mapping.
 */
@Keep
public class Remote {

	@SerializedName("ip")
	public String ip;

	@SerializedName("port")
	public String port;

	/**
	 * All three values stay strings exactly as received.
	 */
	@SerializedName("heart")
	public String heart;
}
