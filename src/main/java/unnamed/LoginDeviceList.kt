package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The devices signed in to the account, and the key that allows removing one of them (valid for
 * the verification code that fetched the list).
 */
class LoginDeviceList(
    @SerializedName("key_code") var keyCode: String? = null,
    @SerializedName("list") var devices: List<DeviceInfo>? = null
)
