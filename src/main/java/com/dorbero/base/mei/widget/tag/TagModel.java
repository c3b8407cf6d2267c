/*
 * Plain data holder that travels in a Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order: text, x, y, then isUp.
 */
package com.dorbero.base.mei.widget.tag;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture tag: text, position as fractions (0..1) of the picture's width/height, arrow up or down.
 */
public class TagModel implements Parcelable {
    public String text;
    public float x;
    public float y;
    public boolean isUp;

    public TagModel() {
    }

    protected TagModel(Parcel in) {
        text = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isUp = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeByte((byte) (isUp ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Parcelable requires for rebuilding single instances and arrays.
     */
    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel in) {
            return new TagModel(in);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };
}
