/*
 * Holds one course shift record as public String fields that Gson fills from JSON using the keys
 * given in @SerializedName. It implements Parcelable so the record can be passed between Android
 * components. Java field names can change freely, but the annotation values must keep matching the
 * JSON keys.
 */
package com.daltelor.wrggk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//课程切换实体
public class ClassShiftEntity implements Parcelable {

    @SerializedName("Id")
    public String id;
    @SerializedName("BeginDate")
    public String beginDate;
    @SerializedName("EndDate")
    public String endDate;
    @SerializedName("CourseId")
    public String courseId;
    @SerializedName("ParentCourseId")
    public String parentCourseId;
    @SerializedName("AmongDate")
    public String amongDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings are written in this exact order and read back in the same order by the
        // Parcel constructor. A new field must be added at the same position on both sides.
        dest.writeString(this.id);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.courseId);
        dest.writeString(this.parentCourseId);
        dest.writeString(this.amongDate);
    }

    public ClassShiftEntity() {
    }

    protected ClassShiftEntity(Parcel in) {
        this.id = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.courseId = in.readString();
        this.parentCourseId = in.readString();
        this.amongDate = in.readString();
    }

    public static final Parcelable.Creator<ClassShiftEntity> CREATOR = new Parcelable.Creator<ClassShiftEntity>() {
        @Override
        public ClassShiftEntity createFromParcel(Parcel source) {
            return new ClassShiftEntity(source);
        }

        @Override
        public ClassShiftEntity[] newArray(int size) {
            return new ClassShiftEntity[size];
        }
    };
}
