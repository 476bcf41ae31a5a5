/*
 * Collects video intercept records as JSON objects in one array held by a single shared manager,
 * and uploads them to the diagnosis host. Each addNewInterceptData call for the video type appends
 * a record and then tries to report. A report is skipped while another is in flight. A successful
 * report drops only the records it sent, while a failed one keeps them all for the next attempt.
 */
package com.garnenix.us.maga.api.abtest;

import com.garnenix.us.maga.api.HttpEngine;
import com.garnenix.us.maga.api.video.VideoRecordApiService;
import com.solvevio.network.EmptyData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import unnamed.DebugLogUtil;
import unnamed.Schedulers;

public class DiagnosisTestManager {
    private static final String KEY_DIAGNOSIS_PREFERENCE = "key_diagnosis_preference";
    private static final int MAX_SAMPLE_COUNT = 100;
    private int videoDiagnosisCount = 0;
    private int videoSampleCount = 0;
    /**
     * Marked volatile so that, after the success handler swaps in the remaining array, other
     * threads see the new reference.
     */
    private volatile JSONArray videoArray = new JSONArray();
    private boolean imageReporting = false;
    private boolean videoReporting = false;
    private boolean apiReporting = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CDNType {
        public static final String API = "api";
        public static final String IMAGE = "image";
        public static final String VIDEO = "video";
    }

    public static class ManagerHolder {
        /**
         * Created when the holder class is first loaded, so getManager always returns this one
         * instance.
         */
        private static DiagnosisTestManager manager = new DiagnosisTestManager();

        private ManagerHolder() {
        }

        public static DiagnosisTestManager getInstance() {
            return manager;
        }
    }

    private DiagnosisTestManager() {
    }

    public static DiagnosisTestManager getManager() {
        return ManagerHolder.getInstance();
    }

    private void reportVideoInterceptData() {
        // Needs a non-null, non-empty array and no upload in flight, so at most one upload runs at
        // a time.
        if (this.videoArray != null && this.videoArray.length() > 0 && !this.videoReporting) {
            this.videoReporting = true;
            // Number of records sent, kept so the success handler knows how many to drop from the
            // front.
            final int sentCount = this.videoArray.length();
            JSONObject jo = new JSONObject();
            try {
                jo.put("list", this.videoArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posts an object of the form {list: [...]} to the diagnosis host's /diagnosis/video
            // path. Both the success handler and the error handler clear videoReporting.
            HttpEngine.create(VideoRecordApiService.class).report(HttpEngine.getDiagnosisHost() + "/diagnosis/video", jo).subscribeOn(Schedulers.main()).observeOn(Schedulers.main()).subscribe(new Action1<EmptyData>() {
                @Override
                public void call(EmptyData data) {
                    DiagnosisTestManager.this.videoReporting = false;
                    // Only the records that were sent are removed; records put in while the upload
                    // ran stay for the next report.
                    JSONArray current = DiagnosisTestManager.this.videoArray;
                    JSONArray remaining = new JSONArray();
                    // For example, if 3 records were sent and 2 were added during the upload, the
                    // new array holds just those 2.
                    for (int i = sentCount; i < current.length(); i++) {
                        remaining.put(current.opt(i));
                    }
                    DiagnosisTestManager.this.videoArray = remaining;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    DebugLogUtil.d(throwable.getMessage());
                    // After a failure every record stays, so the next add or reportAllDiagnosisLog
                    // sends them again along with any new ones.
                    DiagnosisTestManager.this.videoReporting = false;
                }
            });
        }
    }

    public void addNewInterceptData(String type, JSONObject data) {
        // Only video intercept data is collected and reported.
        if (!type.equals(CDNType.VIDEO)) {
            return;
        }
        // Rebuilds the array if the field was set to null.
        if (this.videoArray == null) {
            this.videoArray = new JSONArray();
        }
        this.videoArray.put(data);
        reportVideoInterceptData();
    }

    /**
     * Sends any held records if no upload is running, then resets the video diagnosis count.
     */
    public void reportAllDiagnosisLog() {
        reportVideoInterceptData();
        this.videoDiagnosisCount = 0;
    }
}
