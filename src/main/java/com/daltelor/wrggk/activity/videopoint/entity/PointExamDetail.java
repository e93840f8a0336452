/*
 * Gson model for a list of exam questions, each with typed options. Both question and option
 * implement Parcelable, so a question and its options can travel in a Bundle, as the single-choice
 * dialog does with its argument. Each writeToParcel must list fields in exactly the order its
 * Parcel constructor reads them back, and adding a field means changing both places. A null
 * options list survives the round trip as null through writeTypedList and createTypedArrayList.
 */
package com.daltelor.wrggk.activity.videopoint.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointExamDetail {

    //"QUESTION_TYPE":"1"表示单选，2表示多选，6表示判断
    public static final String SINGLE_CHOICE = "1";
    public static final String MULTIPLY_CHOICE = "2";
    public static final String JUDGE = "6";

    @SerializedName("QUESTION")
    public List<QUESTIONBean> question;

    public static class QUESTIONBean implements Parcelable {
        @SerializedName("QUESTION_ID")
        public String qId;
        public String qIdForUpload;
        @SerializedName("QUESTION_TYPE")
        public String type;
        @SerializedName("QUESTION_TITLE")
        public String title;
        @SerializedName("QUESTION_TIPS")
        public String tips;
        @SerializedName("OPTION")
        public List<OPTIONBean> options;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.qId);
            dest.writeString(this.type);
            dest.writeString(this.title);
            dest.writeString(this.tips);
            // Options go through OPTIONBean's own writeToParcel and are rebuilt from its CREATOR
            // on read.
            dest.writeTypedList(this.options);
            // Written last, and read last in the Parcel constructor to match.
            dest.writeString(this.qIdForUpload);
        }

        public QUESTIONBean() {
        }

        protected QUESTIONBean(Parcel in) {
            this.qId = in.readString();
            this.type = in.readString();
            this.title = in.readString();
            this.tips = in.readString();
            this.options = in.createTypedArrayList(OPTIONBean.CREATOR);
            this.qIdForUpload = in.readString();
        }

        public static final Parcelable.Creator<QUESTIONBean> CREATOR = new Parcelable.Creator<QUESTIONBean>() {
            @Override
            public QUESTIONBean createFromParcel(Parcel source) {
                return new QUESTIONBean(source);
            }

            @Override
            public QUESTIONBean[] newArray(int size) {
                return new QUESTIONBean[size];
            }
        };

        public static class OPTIONBean implements Parcelable {
            @SerializedName("OPTION_ID")
            public String optionId;
            @SerializedName("OPTION_TITLE")
            public String optionTitle;
            /**
             * The single-choice dialog treats only "1" as correct.
             */
            @SerializedName("IS_CORRECT")
            public String isCorrect;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.optionId);
                dest.writeString(this.optionTitle);
                dest.writeString(this.isCorrect);
            }

            public OPTIONBean() {
            }

            protected OPTIONBean(Parcel in) {
                this.optionId = in.readString();
                this.optionTitle = in.readString();
                this.isCorrect = in.readString();
            }

            public static final Parcelable.Creator<OPTIONBean> CREATOR = new Parcelable.Creator<OPTIONBean>() {
                @Override
                public OPTIONBean createFromParcel(Parcel source) {
                    return new OPTIONBean(source);
                }

                @Override
                public OPTIONBean[] newArray(int size) {
                    return new OPTIONBean[size];
                }
            };
        }
    }
}
