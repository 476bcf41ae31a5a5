/*
 * Analytics data record that always carries a fixed sdk_version entry.
 */
package unnamed;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class SdkVersionData extends HianalyticsBaseData {
    public SdkVersionData() {
        put("sdk_version", "6.0.2.300");
    }
}
