package com.android.viewerlib.download;

import com.android.viewerlib.api.Helper2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/** Plain HTTP GET and form POST of the library's API calls; the reply body as text, null on failure. */
public class ApiPoster {

    public static String fetch(String url) {
        return request(url, null);
    }

    public static String post(String url, List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return request(url, body.toString());
    }

    private static String request(String url, String formBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            String userAgent = Helper2.getConstantValue();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setConnectTimeout(40 * 1000);
            connection.setReadTimeout(40 * 1000);
            if (formBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.getOutputStream();
                os.write(formBody.getBytes("UTF-8"));
                os.close();
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamCopier.copyStream(is, out);
            is.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
