// Stand-in for xUtils 2 (com.lidroid.xutils), not served: headers, form fields and files of one
// HttpUtils request, turned into OkHttp's headers and body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Headers and fields keep the order they were added in, and body() builds a new OkHttp body from
 * them on each call.
 */
public class RequestParams {
    private final Headers.Builder headers = new Headers.Builder();
    private final List<String[]> bodyParams = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public void addHeader(String name, String value) {
        headers.add(name, value == null ? "" : value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value == null ? "" : value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }

    public Headers headers() {
        return headers.build();
    }

    /** The fields as a form, or as multipart parts when there are files. */
    public RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] param : bodyParams) {
                form.add(param[0], param[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] param : bodyParams) {
            multipart.addFormDataPart(param[0], param[1]);
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            multipart.addFormDataPart((String) part[0], file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }
}
