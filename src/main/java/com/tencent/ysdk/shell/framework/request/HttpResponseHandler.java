package com.tencent.ysdk.shell.framework.request;

/**
 * Gets a request's response on the UI thread, a failed one included.
 */
public interface HttpResponseHandler<T extends HttpResponse> {
    void onResponse(T response);
}
