/*
 * Wraps a list of Parcelables so it can travel through writeParcelable as one object.
 * writeToParcel stores the element class name and then the typed list. The Parcel constructor
 * loads that class and reads its static creator field to rebuild the items. pack builds it from a
 * non-empty list, and unpack returns only its items.
 */
package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.dim.device.DeviceLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {

    public List<Parcelable> items;
    private String className;


    public ParcelableList(List<Parcelable> param) {
        try {
            this.items = param;
            // The class name comes from the first element, so all items are read back with that
            // class's creator. An empty list throws here and the error is logged, leaving items
            // set and className null.
            this.className = param.get(0).getClass().getName();
        } catch (Throwable t) {
            DeviceLog.warn(t);
        }
    }

    @SuppressWarnings("unchecked")
    public ParcelableList(Parcel parcel) {
        try {
            this.className = parcel.readString();
            final Class<?> aClass = Class.forName(this.className);
            final Field declaredField = aClass.getDeclaredField(H1e7ab8b2._se_v1("").intern());
            declaredField.setAccessible(true);
            this.items = new ArrayList();
            parcel.readTypedList(this.items, (Parcelable.Creator<Parcelable>) declaredField.get(null));
        } catch (Throwable t) {
            DeviceLog.warn(t);
            // Rethrows so that readParcel and unpack fail instead of returning a half-read list.
            throw new RuntimeException(t);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        dest.writeTypedList(this.items);
    }

    public static final Creator<ParcelableList> CREATOR = new Creator<ParcelableList>() {
        @Override
        public ParcelableList createFromParcel(Parcel in) {
            return new ParcelableList(in);
        }

        @Override
        public ParcelableList[] newArray(int size) {
            return new ParcelableList[size];
        }
    };
}
