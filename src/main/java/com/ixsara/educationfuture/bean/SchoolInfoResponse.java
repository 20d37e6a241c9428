/*
 * Gson fills a success flag, the school's name, id and region code, and the unit's id and name,
 * all from JSON keys of the same names.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

public class SchoolInfoResponse {

    @SerializedName("sign")
    public boolean sign;

    @SerializedName("schoolName")
    public String schoolName;
    @SerializedName("schoolId")
    public String schoolId;
    @SerializedName("regionCode")
    public String regionCode;

    @SerializedName("unitId")
    public String unitId;

    @SerializedName("unitName")
    public String unitName;
}
