/*
 * Rebuilds a ResolveAccountResponse from a SafeParcel-encoded Parcel by reading one tagged-field
 * object, matching field IDs 1 to 5 to the constructor arguments and leaving absent fields at
 * their defaults of 0, false or null.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveAccountResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        IBinder iBinder = null;
        ConnectionResult connectionResult = null;
        // Fields may arrive in any order because each header carries its own ID, and a field ID
        // outside 1 to 5 is skipped so the reader stays aligned with the next header.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                iBinder = SafeParcelReader.readIBinder(parcel, header);
            } else if (fieldId == 3) {
                connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (fieldId == 4) {
                firstFlag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                secondFlag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end offset, so a truncated or
        // overrun payload fails here instead of yielding a partial object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolveAccountResponse(versionCode, iBinder, connectionResult, firstFlag, secondFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        // Sized array for Parcelable array unmarshalling, with entries left null.
        return new ResolveAccountResponse[size];
    }
}
