package unnamed;

import android.app.RemoteInput;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

/**
 * Holds the fields of a remote input and converts them into {@link android.app.RemoteInput}.
 */
public final class RemoteInputCompat {

    public String resultKey;
    public CharSequence label;
    public CharSequence[] choices;
    public boolean allowFreeFormInput;
    /**
     * Passed to the platform builder only on API 29 and above.
     */
    public int editChoicesBeforeSending;
    public Bundle extras;
    /**
     * Passed to the platform builder only on API 26 and above; null adds no data types.
     */
    public Set<String> allowedDataTypes;

    /**
     * Converts a {@link RemoteInputCompat} object into a corresponding {@link android.app.RemoteInput} object
     * @param remoteInput a {@link RemoteInputCompat} object to convert
     * @return a {@link android.app.RemoteInput} object with the same fields set up as
     * <code>remoteInput</code>
     */
    public static android.app.RemoteInput toRemoteInput(RemoteInputCompat remoteInput) {
        // Always goes through Api20Impl, which applies the SDK checks for the newer fields.
        return Api20Impl.toRemoteInput(remoteInput);
    }

    /**
     * Converts an array of {@link RemoteInputCompat} objects into a corresponding {@link android.app.RemoteInput} array.
     * @param remoteInputCompats an array of {@link RemoteInputCompat} to convert
     * @return an array of {@link android.app.RemoteInput} objects with the same fields set up as
     * <code>remoteInputCompats</code>
     */
    public static android.app.RemoteInput[] toRemoteInputs(RemoteInputCompat[] remoteInputCompats) {
        // A null array gives null; otherwise the output keeps the input's order and length, so an
        // empty array gives an empty array.
        if (remoteInputCompats == null) return null;
        android.app.RemoteInput[] remoteInputs =
                new android.app.RemoteInput[remoteInputCompats.length];
        for (int i = 0; i < remoteInputCompats.length; i++) {
            remoteInputs[i] = toRemoteInput(remoteInputCompats[i]);
        }
        return remoteInputs;
    }

    /**
     * Should the user be allowed to provide arbitrary text when replying to this Remote Input.
     */
    public boolean isAllowFreeFormInput() {
        return allowFreeFormInput;
    }

    public Set<String> getAllowedDataTypes2() {
        return allowedDataTypes;
    }

    /**
     * Get the list of allowed choices that the user must select from to complete a reply to this
     * Remote Input.
     */
    public CharSequence[] getChoices() {
        return choices;
    }

    public int getEditChoicesBeforeSending() {
        return editChoicesBeforeSending;
    }

    /**
     * Get the extras Bundle for this RemoteInput.
     */
    public Bundle getExtras() {
        return extras;
    }

    /**
     * Get the label to display to users when requesting this Remote Input.
     */
    public CharSequence getLabel() {
        return label;
    }

    /**
     * Get the key that the result will be assigned to.
     */
    public String getResultKey() {
        return resultKey;
    }

    /**
     * True when no free form input and no choices are allowed, but some data types are.
     */
    public boolean isDataOnly() {
        return !isAllowFreeFormInput()
                && (getChoices() == null || getChoices().length == 0)
                && (getAllowedDataTypes2() != null && !getAllowedDataTypes2().isEmpty());
    }

    /**
     * Wraps RemoteInput members that exist from API 26 on; callers check the SDK level first, as
     * toRemoteInput does.
     */
    public static class Api26Impl {

        public static void addDataResultToIntent(RemoteInputCompat remoteInputCompat, Intent intent,
                                                 Map<String, Uri> results) {
            RemoteInput.addDataResultToIntent(toRemoteInput(remoteInputCompat), intent, results);
        }

        /**
         * The argument must be a platform RemoteInput, otherwise the cast throws
         * ClassCastException.
         */
        public static Set<String> getAllowedDataTypes3(Object remoteInput) {
            return ((RemoteInput) remoteInput).getAllowedDataTypes();
        }

        public static Map<String, Uri> getDataResultsFromIntent(Intent intent, String remoteInputResultKey) {
            return RemoteInput.getDataResultsFromIntent(intent, remoteInputResultKey);
        }

        public static RemoteInput.Builder setAllowDataType(
                RemoteInput.Builder builder, String mimeType, boolean doAllow) {
            return builder.setAllowDataType(mimeType, doAllow);
        }
    }

    public static class Api20Impl {

        public static void addResultsToIntent(Object remoteInputs, Intent intent, Bundle results) {
            RemoteInput.addResultsToIntent((RemoteInput[]) remoteInputs, intent, results);
        }

        public static android.app.RemoteInput toRemoteInput(RemoteInputCompat remoteInputCompat) {
            // Label, choices, free form flag and extras are set on every version; the newer fields
            // are added below behind SDK checks.
            android.app.RemoteInput.Builder builder =
                    new android.app.RemoteInput.Builder(remoteInputCompat.getResultKey())
                            .setLabel(remoteInputCompat.getLabel())
                            .setChoices(remoteInputCompat.getChoices())
                            .setAllowFreeFormInput(remoteInputCompat.isAllowFreeFormInput())
                            .addExtras(remoteInputCompat.getExtras());

            // Data types can only be set from API 26, where the platform builder has
            // setAllowDataType.
            if (Build.VERSION.SDK_INT >= 26) {
                Set<String> allowedDataTypes = remoteInputCompat.getAllowedDataTypes2();
                if (allowedDataTypes != null) {
                    for (String type : allowedDataTypes) {
                        Api26Impl.setAllowDataType(builder, type, true);
                    }
                }
            }
            // Edit-before-sending can only be set from API 29.
            if (Build.VERSION.SDK_INT >= 29) {
                Api29Impl.setEditChoicesBeforeSending(builder,
                        remoteInputCompat.getEditChoicesBeforeSending());
            }
            return builder.build();
        }

        public static Bundle getResultsFromIntent(Intent intent) {
            return RemoteInput.getResultsFromIntent(intent);
        }
    }

    /**
     * Wraps RemoteInput members that exist from API 29 on.
     */
    public static class Api29Impl {

        public static int getEditChoicesBeforeSending3(Object remoteInput) {
            return ((RemoteInput) remoteInput).getEditChoicesBeforeSending();
        }

        public static RemoteInput.Builder setEditChoicesBeforeSending(
                RemoteInput.Builder builder, int editChoicesBeforeSending) {
            return builder.setEditChoicesBeforeSending(editChoicesBeforeSending);
        }
    }

}
