// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector; the served one lacks members of the customised
// one the code calls, and its gallery cannot run under Robolectric): LocalMedia, one picked file (with the customised
// library's originBitmap, the decoded image handed to the edit screen).
package com.luck.picture.lib.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private String path;
    private String androidQToPath;
    private String mimeType;
    private long size;
    public Bitmap originBitmap;

    public LocalMedia() {
    }

    public LocalMedia(String path, String mimeType, long size) {
        this.path = path;
        this.androidQToPath = path;
        this.mimeType = mimeType;
        this.size = size;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        androidQToPath = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        originBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Path of the app-private copy used from Android Q on; the picked files already are app-private. */
    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(androidQToPath);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeParcelable(originBitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
