// Stand-in for xUtils 2 (com.lidroid.xutils), not served: HttpUtils.send/download handed on to
// OkHttp, with the RequestCallBack calls delivered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Each request is enqueued on OkHttp's own threads, and every RequestCallBack call is posted to
 * the main looper; the one timeout applies to connect, read and write alike.
 */
public class HttpUtils {
    private final OkHttpClient client;

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** This stand-in keeps no response cache, so every request goes to the server whatever the expiry. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /**
     * Unlike xUtils 2, which returns an HttpHandler that can cancel the request, this returns
     * nothing, so onCancelled is never called.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        Request.Builder request = new Request.Builder().url(url);
        if (params != null) {
            request.headers(params.headers());
        }
        if (method == HttpRequest.HttpMethod.POST) {
            RequestBody body = params == null ? RequestBody.create(null, new byte[0]) : params.body();
            request.post(new ProgressBody(body, callBack));
        }
        execute(request.build(), callBack, response -> {
            String result = response.body().string();
            if (!response.isSuccessful()) {
                throw statusError(response);
            }
            return result;
        });
    }

    /** Writes the answer to target; with autoResume an existing file is continued from its end. */
    public void download(String url, String target, boolean autoResume, final RequestCallBack<File> callBack) {
        final File file = new File(target);
        final long existing = autoResume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (existing > 0) {
            request.header("Range", "bytes=" + existing + "-");
        }
        execute(request.build(), callBack, response -> {
            // 416: the range starts at the end of the file, which is complete already.
            if (!response.isSuccessful() && !(existing > 0 && response.code() == 416)) {
                throw statusError(response);
            }
            if (response.code() != 416) {
                boolean append = existing > 0 && response.code() == 206;
                long done = append ? existing : 0;
                long total = done + response.body().contentLength();
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long current = done;
                        // xUtils 2 limits onLoading calls to the callback's rate; here one is
                        // posted for every buffer read, up to 8192 bytes each.
                        onMain(() -> callBack.onLoading(total, current, false));
                    }
                }
            }
            return file;
        });
    }

    private interface Answer<T> {
        T read(Response response) throws IOException, HttpException;
    }

    /** Runs the request off the main thread; onStart, then onSuccess with the answer or onFailure, on it. */
    private <T> void execute(Request request, final RequestCallBack<T> callBack, final Answer<T> answer) {
        onMain(callBack::onStart);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    T result = answer.read(response);
                    onMain(() -> callBack.onSuccess(new ResponseInfo<>(result)));
                } catch (IOException | HttpException e) {
                    fail(callBack, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The status is only in the message here, while xUtils 2's HttpException also carries it as an
     * exception code.
     */
    private static HttpException statusError(Response response) {
        return new HttpException(response.code() + " " + response.message(), null);
    }

    private static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private static void fail(RequestCallBack<?> callBack, Exception e) {
        HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.getMessage(), e);
        onMain(() -> callBack.onFailure(error, error.getMessage()));
    }

    /** Reports the bytes written of a request body to onLoading(total, current, true). */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final RequestCallBack<?> callBack;

        ProgressBody(RequestBody body, RequestCallBack<?> callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long current = written;
                    onMain(() -> callBack.onLoading(total, current, true));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
