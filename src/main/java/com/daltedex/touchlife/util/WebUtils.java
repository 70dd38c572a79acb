/*
 * Sends one URL-encoded form POST over HttpURLConnection and reads the whole reply as text in the
 * same charset as the request. A connection is opened for each call and disconnected in finally,
 * so no state is kept between calls.
 */
package com.daltedex.touchlife.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class WebUtils {

    private WebUtils() {
    }

    /**
     * Posts the params, but the null ones, as a form in the charset and returns the answer's body.
     * An HTTP error status throws IOException from getInputStream.
     */
    public static String doPost(String url, Map<String, Object> params, String charset,
                                int connectTimeout, int readTimeout, Map<String, String> headers)
            throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value is dropped, but an empty String is still sent as key= with nothing
            // after it. getSignContent also leaves such a value out of the sign.
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder writes a space as + and & as %26, so a value such as a=1&b=2 cannot split
            // the form.
            query.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue().toString(), charset));
        }
        byte[] content = query.toString().getBytes(charset);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // This is set before the caller's headers, so a Content-Type in the header map
            // replaces it.
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=" + charset);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The body must be fully written and closed before getInputStream, which reads the
            // status and the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(content);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // An unknown charset name throws UnsupportedEncodingException, which is an
                // IOException, here and in getBytes above.
                return body.toString(charset);
            }
        } finally {
            conn.disconnect();
        }
    }

}
