/*
 * Describes one saved draft and can travel in a Parcel, though only id, createTime, title,
 * coverPath, videoPath, musicPath and uploaded are written.
 */
package com.norrezo.shortvideo.ui.draft;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrezo.shortvideo.ui.publish.PublishEntity;

import java.util.List;

public class DraftBean implements Parcelable {
    public int id;

    public long createTime;
    public String coverPath;
    public String audioPath;
    public String configPath;
    public String draftDir;

    public String videoPath;
    public String musicPath;
    public String title;
    public boolean uploaded;
    public List<PublishEntity> publishEntities;

    public DraftBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the same order as the reads in DraftBean(Parcel); audioPath,
        // configPath, draftDir and publishEntities are not written, so they come back null after a
        // round trip.
        dest.writeInt(this.id);
        dest.writeLong(this.createTime);
        dest.writeString(this.title);
        dest.writeString(this.coverPath);
        dest.writeString(this.videoPath);
        dest.writeString(this.musicPath);
        // The boolean goes as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(uploaded ? (byte) 1 : (byte) 0);
    }

    public DraftBean(Parcel in) {
        this.id = in.readInt();
        this.createTime = in.readLong();
        this.title = in.readString();
        this.coverPath = in.readString();
        this.videoPath = in.readString();
        this.musicPath = in.readString();
        this.uploaded = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DraftBean> CREATOR = new Parcelable.Creator<DraftBean>() {
        @Override
        public DraftBean createFromParcel(Parcel source) {
            return new DraftBean(source);
        }

        @Override
        public DraftBean[] newArray(int size) {
            return new DraftBean[size];
        }
    };
}
