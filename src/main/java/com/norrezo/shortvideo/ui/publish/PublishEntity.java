/*
 * Holds one publish grid entry, made of an image path, an item type and a tag list, and carries it
 * across a Parcel. writeToParcel and the Parcel constructor must use the same field order: tags,
 * then path, then itemType.
 */
package com.norrezo.shortvideo.ui.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorbero.base.mei.widget.tag.TagModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class PublishEntity implements MultiItemEntity, Parcelable {

    public String path;
    public int itemType;
    /**
     * Starts as an empty list so the Parcel constructor can read tags into it directly.
     */
    public List<TagModel> tags = new ArrayList<>();

    @Override
    public int getItemType() {
        return itemType;
    }

    public PublishEntity() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(tags);

        dest.writeString(this.path);
        dest.writeInt(this.itemType);

    }

    public PublishEntity(Parcel in) {

        in.readTypedList(tags, TagModel.CREATOR);
        this.path = in.readString();
        this.itemType = in.readInt();
    }

    public static final Parcelable.Creator<PublishEntity> CREATOR = new Parcelable.Creator<PublishEntity>() {
        @Override
        public PublishEntity createFromParcel(Parcel source) {
            return new PublishEntity(source);
        }

        @Override
        public PublishEntity[] newArray(int size) {
            return new PublishEntity[size];
        }
    };
}
