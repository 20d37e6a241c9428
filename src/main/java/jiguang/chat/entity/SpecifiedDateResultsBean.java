/*
 * Gson response type whose result is a list of ResultData.ResultDetailsData records, reusing that
 * class's field mapping and parceling. The nested SpecifiedDateResult groups a listData list of
 * the same records with two int counts read from punchResultCount and punchUserCount.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecifiedDateResultsBean extends ResponseBase implements Parcelable {

    @SerializedName("result")
    public List<ResultData.ResultDetailsData> result;

    public SpecifiedDateResultsBean() {
    }

    protected SpecifiedDateResultsBean(Parcel in) {
    }

    public static final Creator<SpecifiedDateResultsBean> CREATOR = new Creator<SpecifiedDateResultsBean>() {
        @Override
        public SpecifiedDateResultsBean createFromParcel(Parcel in) {
            return new SpecifiedDateResultsBean(in);
        }

        @Override
        public SpecifiedDateResultsBean[] newArray(int size) {
            return new SpecifiedDateResultsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * listData uses the same ResultDetailsData type as the outer result, so one JSON record shape
     * feeds both.
     */
    public static class SpecifiedDateResult implements Parcelable {

        @SerializedName("punchResultCount")
        public int punchResultCount;
        @SerializedName("listData")
        public List<ResultData.ResultDetailsData> listData;
        @SerializedName("punchUserCount")
        public int punchUserCount;

        public SpecifiedDateResult() {
        }

        /**
         * Reads punchResultCount then punchUserCount, the same two ints in the same order that
         * writeToParcel writes; both methods must change together.
         */
        protected SpecifiedDateResult(Parcel in) {
            punchResultCount = in.readInt();
            punchUserCount = in.readInt();
        }

        /**
         * createFromParcel forwards to the protected constructor; newArray returns a null-filled
         * array.
         */
        public static final Creator<SpecifiedDateResult> CREATOR = new Creator<SpecifiedDateResult>() {
            @Override
            public SpecifiedDateResult createFromParcel(Parcel in) {
                return new SpecifiedDateResult(in);
            }

            @Override
            public SpecifiedDateResult[] newArray(int size) {
                return new SpecifiedDateResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(punchResultCount);
            dest.writeInt(punchUserCount);
        }
    }
}
