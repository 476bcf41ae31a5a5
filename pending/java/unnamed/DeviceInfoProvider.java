/*
 * Reports storage details by joining four MemoryInfo readings into one string, returned under a
 * fixed job id.
 */
package unnamed;

import android.content.Context;

public class DeviceInfoProvider extends InfoCollector {

    public DeviceInfoProvider(Context context, int i) {
        super(context, i);
    }

    @Override
    public String getJobId() {
        return "23";
    }

    @Override
    public String collectInfo() {
        // Readings 4, 64, 5 and 128 yield "ram:4,rom:64|ramOriginal:5,romOriginal:128".
        return "ram:" + MemoryInfo.getRam() + ",rom:" + MemoryInfo.getRom() + "|ramOriginal:" + MemoryInfo.getRamOriginal() + ",romOriginal:" + MemoryInfo.getRomOriginal();
    }

    @Override
    public com.xiaomi.push.hi getInfoType() {
        return com.xiaomi.push.hi.Storage;
    }
}
