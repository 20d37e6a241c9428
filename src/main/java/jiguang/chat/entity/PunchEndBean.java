/*
 * Gson response type for a punch summary, built on BaseResponse with a data object. PunchEndDetail
 * carries a result count, a list of per-user PunchEndList rows and a PunchDetail summary. The last
 * two are nested inside PunchEndDetail, so callers name them
 * PunchEndBean.PunchEndDetail.PunchEndList and PunchEndBean.PunchEndDetail.PunchDetail. Each level
 * implements Parcelable through a protected Parcel constructor paired with writeToParcel and a
 * CREATOR.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PunchEndBean extends BaseResponse implements Parcelable {
    @SerializedName("data")
    public PunchEndDetail data;

    public PunchEndBean() {
    }

    protected PunchEndBean(Parcel in) {
    }

    public static final Creator<PunchEndBean> CREATOR = new Creator<PunchEndBean>() {
        @Override
        public PunchEndBean createFromParcel(Parcel in) {
            return new PunchEndBean(in);
        }

        @Override
        public PunchEndBean[] newArray(int size) {
            return new PunchEndBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class PunchEndDetail implements Parcelable {

        @SerializedName("resultCount")
        public int resultCount;

        @SerializedName("dataList")
        public List<PunchEndList> dataList;

        /**
         * Has no SerializedName, so under Gson's default naming it is filled from a punchDetails
         * key; it is public and can also be set directly.
         */
        public PunchDetail punchDetails;

        public PunchEndDetail() {
        }

        /**
         * Reads back the single int that writeToParcel writes; the two must stay in step.
         */
        protected PunchEndDetail(Parcel in) {
            resultCount = in.readInt();
        }

        public static final Creator<PunchEndDetail> CREATOR = new Creator<PunchEndDetail>() {
            @Override
            public PunchEndDetail createFromParcel(Parcel in) {
                return new PunchEndDetail(in);
            }

            @Override
            public PunchEndDetail[] newArray(int size) {
                return new PunchEndDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(resultCount);
        }

        /**
         * One row per user: isPunchcomplete, countDay and punchData are ints from their same-named
         * keys, and header is a string.
         */
        public static class PunchEndList implements Parcelable {

            @SerializedName("isPunchcomplete")
            public int isPunchcomplete;
            @SerializedName("userName")
            public String userName;
            @SerializedName("userId")
            public String userId;
            @SerializedName("countDay")
            public int countDay;
            @SerializedName("punchData")
            public int punchData;
            @SerializedName("header")
            public String header;

            public PunchEndList() {
            }

            /**
             * Order mirrors writeToParcel: int punchData, then strings userName, header and
             * userId, then ints isPunchcomplete and countDay. The field declarations follow a
             * different order, so when adding a field, use writeToParcel as the reference, not the
             * declaration list.
             */
            protected PunchEndList(Parcel in) {
                punchData = in.readInt();
                userName = in.readString();
                header = in.readString();
                userId = in.readString();
                isPunchcomplete = in.readInt();
                countDay = in.readInt();
            }

            /**
             * createFromParcel hands off to the protected constructor; newArray returns a
             * null-filled array.
             */
            public static final Creator<PunchEndList> CREATOR = new Creator<PunchEndList>() {
                @Override
                public PunchEndList createFromParcel(Parcel in) {
                    return new PunchEndList(in);
                }

                @Override
                public PunchEndList[] newArray(int size) {
                    return new PunchEndList[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(punchData);
                dest.writeString(userName);
                dest.writeString(header);
                dest.writeString(userId);
                dest.writeInt(isPunchcomplete);
                dest.writeInt(countDay);
            }
        }

        /**
         * Fields are private, with getters and setters. Without SerializedName, Gson fills
         * end_time, punchDay and title from keys spelled like the field names under its default
         * naming.
         */
        public static class PunchDetail implements Parcelable {
            private String end_time;
            private int punchDay;
            private String title;

            public PunchDetail() {
            }

            /**
             * Reads string, int, string, in the same order that writeToParcel writes end_time,
             * punchDay and title.
             */
            protected PunchDetail(Parcel in) {
                end_time = in.readString();
                punchDay = in.readInt();
                title = in.readString();
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getPunchDay() {
                return punchDay;
            }

            public void setPunchDay(int punchDay) {
                this.punchDay = punchDay;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public static final Creator<PunchDetail> CREATOR = new Creator<PunchDetail>() {
                @Override
                public PunchDetail createFromParcel(Parcel in) {
                    return new PunchDetail(in);
                }

                @Override
                public PunchDetail[] newArray(int size) {
                    return new PunchDetail[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(end_time);
                dest.writeInt(punchDay);
                dest.writeString(title);
            }
        }
    }
}
