package com.getui.gtc.dim.device2;

import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void storedListWhoseItemClassIsGoneIsNotReadAsAValue() {
        // A packed list of parcelables, stored by a build whose item class this build no longer has.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(ParcelableList.class.getName());
        parcel.writeString("com.example.RemovedItem");
        parcel.writeInt(0);
        byte[] data = parcel.marshall();
        parcel.recycle();
        byte[] stored = new byte[data.length + 1];
        stored[0] = 1;
        System.arraycopy(data, 0, stored, 1, data.length);
        assertThrows(RuntimeException.class, () -> DeviceInfo.unpack(stored));
    }
}
