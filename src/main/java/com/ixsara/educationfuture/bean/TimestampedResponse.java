/*
 * Adds a token string and a long timestamp to the sign and msg fields inherited from
 * BaseResponse2.
 */
package com.ixsara.educationfuture.bean;

public class TimestampedResponse extends BaseResponse2 {

    public String token;
    public long timestamp;

}
