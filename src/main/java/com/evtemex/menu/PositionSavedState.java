/*
 * Carries MainNavigateTabViewPager's selected tab index through view state saving, alongside the
 * parent View's saved state. The parcel holds the superclass state first and then the one int, and
 * the Parcel constructor reads them back in that order. CREATOR is what the framework uses to
 * rebuild the object from a parcel.
 */
package com.evtemex.menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PositionSavedState extends View.BaseSavedState {
    public int currentPosition;

    public PositionSavedState(Parcel source) {
        super(source);
        currentPosition = source.readInt();
    }

    /**
     * currentPosition stays 0 until the caller sets it.
     */
    public PositionSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentPosition);
    }

    public static final Creator<PositionSavedState> CREATOR = new Creator<PositionSavedState>() {
        public PositionSavedState createFromParcel(Parcel source) {
            return new PositionSavedState(source);
        }

        public PositionSavedState[] newArray(int size) {
            return new PositionSavedState[size];
        }
    };
}
