/*
 * Carries a type id, image and title as Strings, and implements Parcelable so the object can be
 * passed between Android components. writeToParcel and the Parcel constructor must handle the
 * three fields in the same order, and Android uses CREATOR to rebuild instances.
 */
package com.daltelor.wrggk.entity;

import android.os.Parcel;
import android.os.Parcelable;

//课程索引类型
public class ClassAllType implements Parcelable {

    private String TypeId;
    private String TypeImg;
    private String TypeTitle;

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String TypeId) {
        this.TypeId = TypeId;
    }

    public String getTypeImg() {
        return TypeImg;
    }

    public void setTypeImg(String TypeImg) {
        this.TypeImg = TypeImg;
    }

    public String getTypeTitle() {
        return TypeTitle;
    }

    public void setTypeTitle(String TypeTitle) {
        this.TypeTitle = TypeTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order TypeId, TypeImg, TypeTitle must match the read order in
        // ClassAllType(Parcel). Swapping either side would put each value into the wrong field.
        dest.writeString(this.TypeId);
        dest.writeString(this.TypeImg);
        dest.writeString(this.TypeTitle);
    }

    public ClassAllType() {
    }

    protected ClassAllType(Parcel in) {
        this.TypeId = in.readString();
        this.TypeImg = in.readString();
        this.TypeTitle = in.readString();
    }

    public static final Parcelable.Creator<ClassAllType> CREATOR = new Parcelable.Creator<ClassAllType>() {
        @Override
        public ClassAllType createFromParcel(Parcel source) {
            return new ClassAllType(source);
        }

        @Override
        public ClassAllType[] newArray(int size) {
            return new ClassAllType[size];
        }
    };
}
