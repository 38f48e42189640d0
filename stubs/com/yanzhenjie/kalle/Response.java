// Stand-in for Kalle (com.yanzhenjie.kalle): a finished HTTP response as handed to a
// simple.Converter (stubs/, not the real library).
package com.yanzhenjie.kalle;

public final class Response {
    private final int mCode;
    private final Headers mHeaders;
    private final String mBody;

    public Response(int code, Headers headers, String body) {
        mCode = code;
        mHeaders = headers;
        mBody = body;
    }

    public int code() {
        return mCode;
    }

    public Headers headers() {
        return mHeaders;
    }

    /** The body as text (UTF-8 unless the server names another charset). */
    public String body() {
        // Kalle's own body() returns a ResponseBody to read, not this ready String.
        return mBody;
    }
}
