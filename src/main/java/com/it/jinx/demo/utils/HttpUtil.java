/*
 * Sends GET and POST requests that carry a "token" header through HttpURLConnection and returns
 * the response body as one string. Each public method opens its own connection and sets timeouts.
 * POST methods also send their JSON as UTF-8. Every method then reads the error stream for any
 * status other than 200 and the normal stream otherwise, and hands that stream to getResponse. No
 * state is shared between calls. Caught failures are logged through JXUtils and give an empty
 * string, except that the POST methods rethrow socket timeouts.
 */
package com.it.jinx.demo.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtil {


    /**
     * 以 get 方法请求
     */
    public static String executeGetMethod(String url, String token) {//get
        HttpURLConnection conn = null;
        // Starting at "" means any caught failure returns an empty string, so callers cannot tell
        // a failed request from an empty body.
        String message = "";
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("token", token);
            conn.setRequestMethod("GET");
            // Connect and read each get 5000 ms, so a slow server can take up to about 10 seconds
            // before failing.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            // getResponseCode sends the request and reads the status line, so this is where
            // connection and timeout errors surface.
            int responseCode = conn.getResponseCode();
            InputStream is;
            // Any status other than 200, including other 2xx codes, is read from the error stream.
            // That stream may be null, and getResponse then returns "".
            if (responseCode != HttpURLConnection.HTTP_OK) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            message = getResponse(is);
            JXUtils.mLog("response", message);
        } catch (MalformedURLException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (IOException e) {
            // In the GET methods a timeout lands here, because SocketTimeoutException is an
            // IOException, so it is logged and "" is returned.
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } finally {
            if (conn != null) {
                // Fetching the input stream again lets it be closed before disconnecting. The
                // empty catch keeps an IOException from that call, such as one for an error
                // status, from skipping disconnect().
                try {
                    InputStream is;
                    is = conn.getInputStream();
                    is.close();
                } catch (IOException e) {
                }
                ;
                (conn).disconnect();
            }
        }
        return message;
    }

    public static String executeGetMethodLongTime(String url, String token, final int timeout) {//get
        // Works the same as executeGetMethod, except that the caller's timeout in milliseconds is
        // used for both connect and read. Zero means waiting without limit.
        HttpURLConnection conn = null;
        String message = "";
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("token", token);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.connect();
            int responseCode = conn.getResponseCode();
            InputStream is;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            message = getResponse(is);
            JXUtils.mLog("response", message);
        } catch (MalformedURLException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (IOException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    InputStream is;
                    is = conn.getInputStream();
                    is.close();
                } catch (IOException e) {
                }
                ;
                (conn).disconnect();
            }
        }
        return message;
    }

    /**
     * 以 post 方法请求
     */
    public static String executePostMethod(String url, String token, String json) throws SocketTimeoutException {
        // A null json makes getBytes throw a NullPointerException. That is not an IOException, so
        // it escapes to the caller, and the finally block does nothing because conn is still null.
        HttpURLConnection conn = null;
        String message = "";
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 2 * 60 * 10000 is 1,200,000 ms, that is 20 minutes, applied to both connect and
            // read.
            conn.setConnectTimeout(2 * 60 * 10000);
            conn.setReadTimeout(2 * 60 * 10000);
            // body is sent as UTF-8 bytes, so the length is the byte count
            byte[] body = json.getBytes("UTF-8");
            conn.setRequestProperty("token", token);
            // The charset is sent as a separate "Charset" header, while the Content-Type stays
            // plain application/json.
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(body.length));
            conn.setRequestProperty("Content-Type",
                    "application/json");
            // All request properties must be set before connect(), because HttpURLConnection
            // rejects them once connected.
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(body);
            dos.flush();
            // The body is fully written and closed before getResponseCode, so the server sees the
            // complete request before the status is read.
            dos.close();
            int responseCode = conn.getResponseCode();
            InputStream is;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            message = getResponse(is);
            JXUtils.mLog("response", message);
        } catch (SocketTimeoutException ste) {
            throw ste;
        } catch (MalformedURLException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (IOException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    InputStream is;
                    is = conn.getInputStream();
                    is.close();
                } catch (IOException e) {
                }
                ;
                (conn).disconnect();
            }
        }
        return message;
    }

    /**
     * 以 post 方法请求
     */
    public static String executePostMethod(String url, String token, JSONObject js) throws SocketTimeoutException {
        HttpURLConnection conn = null;
        String message = "";
        try {
            // A null js throws a NullPointerException here before any connection exists. It is not
            // caught.
            String json = js.toString();
            // The outgoing JSON is logged before sending, which neither the String overload nor
            // the long-timeout variant does.
            JXUtils.mLog(json);
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Unlike the String overload's 20 minutes, this overload waits 5000 ms for connect and
            // for read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // body is sent as UTF-8 bytes, so the length is the byte count
            byte[] body = json.getBytes("UTF-8");
            conn.setRequestProperty("token", token);
            conn.setRequestProperty("Content-Length", String.valueOf(body.length));
            // Here the charset is declared inside Content-Type rather than in a separate "Charset"
            // header.
            conn.setRequestProperty("Content-Type",
                    "application/json;charset=UTF-8");
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(body);
            dos.flush();
            dos.close();
            int responseCode = conn.getResponseCode();
            InputStream is;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            // The response is returned without logging, unlike the String overload.
            message = getResponse(is);
        } catch (SocketTimeoutException ste) {
            throw ste;
        } catch (MalformedURLException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (IOException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    InputStream is;
                    is = conn.getInputStream();
                    is.close();
                } catch (IOException e) {
                }
                ;
                (conn).disconnect();
            }
        }
        return message;
    }

    /**
     * 以 post 方法请求
     */
    public static String executePostMethodLongTime(String url, String token, JSONObject js, final int timeout) throws SocketTimeoutException {
        // Builds the request like the JSONObject overload, but uses the caller's timeout in
        // milliseconds for connect and read. It also sends a separate "Charset" header and does
        // not log the request or the response.
        HttpURLConnection conn = null;
        String message = "";
        try {
            String json = js.toString();
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            // body is sent as UTF-8 bytes, so the length is the byte count
            byte[] body = json.getBytes("UTF-8");
            conn.setRequestProperty("token", token);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(body.length));
            conn.setRequestProperty("Content-Type",
                    "application/json");
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(body);
            dos.flush();
            dos.close();
            int responseCode = conn.getResponseCode();
            InputStream is;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            // A socket timeout raised while reading this body is also rethrown by the catch below.
            message = getResponse(is);
        } catch (SocketTimeoutException ste) {
            throw ste;
        } catch (MalformedURLException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (IOException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    InputStream is;
                    is = conn.getInputStream();
                    is.close();
                } catch (IOException e) {
                }
                ;
                (conn).disconnect();
            }
        }
        return message;
    }

    /**
     * 获取响应内容
     */
    private static String getResponse(InputStream is) {
        // A null stream, as getErrorStream can return, yields "" instead of a
        // NullPointerException.
        if (is == null) {
            return "";
        }
        BufferedReader br = null;
        // InputStreamReader without a charset decodes with the platform default, even though
        // request bodies are sent as UTF-8.
        br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // Whatever lines were read before the failure are still returned.
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } finally {
            try {
                // Closing the reader also closes the connection's stream that was passed in.
                br.close();
            } catch (IOException e) {
                JXUtils.mLog("Message", "Message :" + e.getMessage());
            }
        }
        return sb.toString();
    }
}
