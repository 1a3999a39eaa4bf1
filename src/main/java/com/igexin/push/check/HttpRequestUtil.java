/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as bytes; postData
 * is the only public method, posting a raw byte body with 10-second timeouts. Every request path
 * calls openConnection, which sets the method, timeouts and three request headers, and then
 * readResponse, which returns either the normal body or, when the connection exposes an error
 * stream, that stream's text. Query strings and form bodies both come from buildQueryString, while
 * uploadMultipart writes boundary-separated parts for plain params and ImageFile entries. Checked
 * failures are mostly rethrown unchecked through sneakyThrow, so callers see the original
 * exception without a throws clause.
 */
package com.igexin.push.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpRequestUtil
{
    public static final String EMPTY_STRING_1 = "";
    /**
     * Default for both the connect and read timeout in openConnection; every caller shown replaces
     * both with its own values right after opening.
     */
    private static final int TIMEOUT_MILLIS = 30000;
    private static final String METHOD_GET = "GET";
    private static final String EMPTY_STRING_2 = "";
    private static final String EMPTY_STRING_3 = "";
    public static final String EMPTY_STRING_4 = "";
    
    /**
     * Joins map entries into key, separator, encoded-value pairs with a delimiter between pairs;
     * only values are URL-encoded, keys go in unchanged.
     */
    private static String buildQueryString(final Map<String, String> params, final String charset) {
        try {
            // A null or empty map gives null, but a map whose entries are all skipped gives an
            // empty string, so callers must treat both as no query.
            if (params == null || params.isEmpty()) {
                return null;
            }
            String encoding = charset;
            // An empty charset falls back to a fixed encoding name, so URLEncoder always receives
            // a non-empty charset name.
            if (TextUtils.isEmpty(charset)) {
                encoding = H1e7ab8b2._se_v1("").intern();
            }
            final StringBuilder builder = new StringBuilder();
            final Set<Map.Entry<String, String>> entries = params.entrySet();
            boolean first = true;
            for (final Map.Entry<String, String> entry : entries) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                // Entries with an empty key or value are dropped entirely, e.g. {a=1, b=""}
                // produces only the pair for a.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                // The first flag keeps the delimiter out of the front, so it only appears between
                // pairs, never before the first or after the last.
                if (first) {
                    first = false;
                }
                else {
                    builder.append(H1e7ab8b2._se_v1("").intern());
                }
                builder.append(key);
                builder.append(H1e7ab8b2._se_v1("").intern());
                builder.append(URLEncoder.encode(value, encoding));
            }
            return builder.toString();
        }
        catch (Throwable t) {
            // An UnsupportedEncodingException from URLEncoder surfaces here unchanged, though
            // unchecked.
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Creates the connection without connecting; setting doOutput lets the same setup serve
     * callers that write a body later.
     */
    private static HttpURLConnection openConnection(final URL url, final String method, final String contentType) {
        try {
            final HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), contentType);
            // The third header joins host and port; URL.getPort returns -1 when the URL has no
            // explicit port, so the value then ends in -1.
            connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), url.getHost() + H1e7ab8b2._se_v1("").intern() + url.getPort());
            return connection;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Appends a non-empty query to the base URL, choosing one separator when the base has no query
     * yet and another when it already has one.
     */
    private static URL appendQuery(final String base, final String query) {
        try {
            final URL url = new URL(base);
            if (TextUtils.isEmpty(query)) {
                return url;
            }
            if (TextUtils.isEmpty(url.getQuery())) {
                final String separator = H1e7ab8b2._se_v1("").intern();
                // The separator is added only if the base does not already end with it, which
                // avoids doubling it.
                if (!base.endsWith(separator)) {
                    return new URL(new StringBuilder().append(base).append(separator).append(query).toString());
                }
                return new URL(new StringBuilder().append(base).append(query).toString());
            }
            else {
                final String separator = H1e7ab8b2._se_v1("").intern();
                if (!base.endsWith(separator)) {
                    return new URL(new StringBuilder().append(base).append(separator).append(query).toString());
                }
                return new URL(new StringBuilder().append(base).append(query).toString());
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    private static URL buildUrl(final String base, final Map<String, String> params, final String charset) {
        final String query = buildQueryString(params, charset);
        return appendQuery(base, query);
    }
    
    /**
     * Drains the stream in 1024-byte chunks; any exception while reading yields null rather than a
     * partial array.
     */
    private static byte[] readAllBytes(final InputStream input) {
        BufferedInputStream buffered = null;
        try {
            buffered = new BufferedInputStream(input);
            final ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
            final byte[] chunk = new byte[1024];
            int length;
            while ((length = buffered.read(chunk)) != -1) {
                output.write(chunk, 0, length);
            }
            return output.toByteArray();
        }
        catch (Exception e) {
            return null;
        }
        finally {
            // Closing the buffered wrapper also closes the stream it wraps, so the connection's
            // stream is released on both the success and failure paths.
            if (buffered != null) {
                try {
                    buffered.close();
                }
                catch (IOException ex) {}
            }
        }
    }
    
    private static byte[] encodeBodyPart(final String name, final String value, final String charset) throws UnsupportedEncodingException {
        final String body = new StringBuilder().append(H1e7ab8b2._se_v1("").intern()).append(name).append(H1e7ab8b2._se_v1("").intern()).append(value).toString();
        return body.getBytes(charset);
    }
    
    /**
     * Writes the whole body, then reads the response while the connection is still open; the
     * finally block closes the output and disconnects only after readResponse has returned.
     */
    private static byte[] postBytes(final String url, final String contentType, final byte[] body, final int connectTimeout, final int readTimeout) {
        try {
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                final URL target = new URL(url);
                connection = openConnection(target, H1e7ab8b2._se_v1("").intern(), contentType);
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                output = connection.getOutputStream();
                output.write(body);
                return readResponse(connection);
            }
            finally {
                if (output != null) {
                    output.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Form post using a fixed charset name supplied by postFormEncoded's caller chain.
     */
    private static byte[] postForm(final String url, final Map<String, String> params, final int connectTimeout, final int readTimeout) throws UnsupportedEncodingException {
        return postFormEncoded(url, params, H1e7ab8b2._se_v1("").intern(), connectTimeout, readTimeout);
    }
    
    /**
     * Opens through openGetConnection, reads the reply and always disconnects, even when reading
     * throws.
     */
    private static byte[] requestWithParams(final String url, final Map<String, String> params, final int connectTimeout, final int readTimeout, final String charset) {
        HttpURLConnection connection = null;
        try {
            connection = openGetConnection(url, params, connectTimeout, readTimeout, charset);
            return readResponse(connection);
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    
    /**
     * The content type is a fixed prefix followed by the charset; String.valueOf turns a null
     * charset into the text null rather than failing.
     */
    private static byte[] postFormEncoded(final String url, final Map<String, String> params, final String charset, final int connectTimeout, final int readTimeout) throws UnsupportedEncodingException {
        final String header = String.valueOf(charset);
        final String contentType = H1e7ab8b2._se_v1("").intern().concat(header);
        final String body = buildQueryString(params, charset);
        byte[] bytes = null;
        // With no usable params the body is an empty array, so the request is still sent with zero
        // bytes of content.
        if (body != null) {
            bytes = body.getBytes(charset);
        }
        else {
            bytes = new byte[0];
        }
        return postBytes(url, contentType, bytes, connectTimeout, readTimeout);
    }
    
    /**
     * Chooses the upload format: without files the params go form-encoded, otherwise they become
     * multipart parts alongside the files.
     */
    private static byte[] postMultipartDispatch(final String url, final Map<String, String> params, final Map<String, ImageFile> files, final int connectTimeout, final int readTimeout) throws IOException {
        if (files == null || files.isEmpty()) {
            return postFormEncoded(url, params, H1e7ab8b2._se_v1("").intern(), connectTimeout, readTimeout);
        }
        return uploadMultipart(url, params, files, H1e7ab8b2._se_v1("").intern(), connectTimeout, readTimeout);
    }
    
    private static byte[] uploadMultipart(final String url, final Map<String, String> params, final Map<String, ImageFile> files, final String charset, final int connectTimeout, final int readTimeout) throws IOException {
        final String boundaryPrefix = H1e7ab8b2._se_v1("").intern();
        // The boundary is the current time in milliseconds, so two uploads started within the same
        // millisecond share a boundary value.
        final String boundary = "" + System.currentTimeMillis();
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            final URL target = new URL(url);
            final String contentType = new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(charset).append(H1e7ab8b2._se_v1("").intern()).append(boundary).toString();
            connection = openConnection(target, H1e7ab8b2._se_v1("").intern(), contentType);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            output = connection.getOutputStream();
            // This delimiter is written before every part, param or file alike.
            final byte[] boundaryBytes = new StringBuilder(boundaryPrefix).append(boundary).append(H1e7ab8b2._se_v1("").intern()).toString().getBytes(charset);
            final String partPrefix = H1e7ab8b2._se_v1("").intern();
            // params is iterated without a null check, so this path needs a non-null map even when
            // only files are sent.
            for (final Map.Entry<String, String> param : params.entrySet()) {
                final String name = param.getKey();
                final String value = param.getValue();
                final byte[] part = (partPrefix + name + H1e7ab8b2._se_v1("").intern() + value).getBytes(charset);
                output.write(boundaryBytes);
                output.write(part);
            }
            for (final Map.Entry<String, ImageFile> fileEntry : files.entrySet()) {
                final ImageFile imageFile = fileEntry.getValue();
                // A missing name is filled from the file only when the file exists; the ImageFile
                // itself is updated, so the caller sees the new name.
                if (imageFile.name == null && imageFile.file != null && imageFile.file.exists()) {
                    imageFile.name = imageFile.file.getName();
                }
                final String filename = imageFile.name;
                // When no type is set it is sniffed from the content and stored on the ImageFile,
                // so a later upload of the same object skips detection.
                if (imageFile.type == null) {
                    // readBytes is called here for detection and again below for the body, so the
                    // content is obtained twice when the type is unknown.
                    final byte[] bytes = imageFile.readBytes();
                    final String bmp = H1e7ab8b2._se_v1("").intern();
                    final String png = H1e7ab8b2._se_v1("").intern();
                    final String gif = H1e7ab8b2._se_v1("").intern();
                    final String jfif = H1e7ab8b2._se_v1("").intern();
                    String mime = null;
                    // detect the image format from its leading magic bytes
                    if (bytes != null && bytes.length >= 10) {
                        // Checks run in order and the first match wins: offsets 0 to 2, then 1 to
                        // 3, then 6 to 9, then 0 to 1.
                        if (bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70) {
                            mime = gif;
                        }
                        else if (bytes[1] == 80 && bytes[2] == 78 && bytes[3] == 71) {
                            mime = png;
                        }
                        else if (bytes[6] == 74 && bytes[7] == 70 && bytes[8] == 73 && bytes[9] == 70) {
                            mime = jfif;
                        }
                        else if (bytes[0] == 66 && bytes[1] == 77) {
                            mime = bmp;
                        }
                    }
                    // Maps the detected format to the stored type string, falling back to a
                    // default when nothing matched.
                    imageFile.type = (jfif.equals(mime) ? H1e7ab8b2._se_v1("").intern() : (gif.equals(mime) ? H1e7ab8b2._se_v1("").intern() : (png.equals(mime) ? H1e7ab8b2._se_v1("").intern() : (bmp.equals(mime) ? H1e7ab8b2._se_v1("").intern() : H1e7ab8b2._se_v1("").intern()))));
                }
                final String fVal = imageFile.type;
                final StringBuilder builder = new StringBuilder();
                // The part header uses a fixed placeholder when the filename is empty, so the
                // disposition line never has a blank name.
                final byte[] fileBoundaryBytes = builder.append(partPrefix).append(H1e7ab8b2._se_v1("").intern()).append(H1e7ab8b2._se_v1("").intern()).append(TextUtils.isEmpty(filename) ? H1e7ab8b2._se_v1("").intern() : filename).append(H1e7ab8b2._se_v1("").intern()).append(fVal).append(H1e7ab8b2._se_v1("").intern()).toString().getBytes(charset);
                output.write(boundaryBytes);
                output.write(fileBoundaryBytes);
                final byte[] imageBytes = imageFile.readBytes();
                // If content cannot be read the header is still written, leaving an empty file
                // part before the next delimiter.
                if (imageBytes == null) {
                    continue;
                }
                output.write(imageBytes);
            }
            // Closing delimiter after the last part; it is built from the same prefix and boundary
            // as the per-part delimiter but ends with a different suffix.
            final byte[] writeBytes = new StringBuilder(boundaryPrefix).append(boundary).append(H1e7ab8b2._se_v1("").intern()).toString().getBytes(charset);
            output.write(writeBytes);
            return readResponse(connection);
        }
        finally {
            if (output != null) {
                output.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    
    /**
     * Raw-bytes POST with a fixed content type and 10-second connect and read timeouts.
     */
    public static byte[] postData(final String url, final byte[] body) {
        return postBytes(url, H1e7ab8b2._se_v1("").intern(), body, 10000, 10000);
    }
    
    private static byte[] readResponse(final HttpURLConnection connection) {
        try {
            // HttpURLConnection gives a null error stream when the request did not fail, so this
            // chooses between the normal body and the error text.
            if (connection.getErrorStream() == null) {
                return readAllBytes(connection.getInputStream());
            }
            final String errorResponse = readErrorResponse(connection);
            // The error text is re-encoded with the platform default charset, not the charset it
            // was decoded with.
            return errorResponse.getBytes();
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Splits a header value into trimmed segments and, at the first segment with a given prefix,
     * returns the trimmed text after its first separator.
     */
    private static String extractHeaderValue(final String header) {
        if (!TextUtils.isEmpty(header)) {
            final String[] parts = header.split(H1e7ab8b2._se_v1("").intern());
            for (final String part : parts) {
                final String entry = part.trim();
                if (entry.startsWith(H1e7ab8b2._se_v1("").intern())) {
                    final String[] kv = entry.split(H1e7ab8b2._se_v1("").intern(), 2);
                    if (kv.length == 2 && !TextUtils.isEmpty(kv[1])) {
                        return kv[1].trim();
                    }
                    // Only the first prefixed segment is considered; if its value is empty the
                    // search stops and the default below is returned.
                    break;
                }
            }
        }
        return H1e7ab8b2._se_v1("").intern();
    }
    
    /**
     * Decodes the error body using the charset parsed from the response content type.
     */
    private static String readErrorResponse(final HttpURLConnection connection) throws IOException {
        final String charset = extractHeaderValue(connection.getContentType());
        final String response = readStream(connection.getErrorStream(), charset);
        // An empty error body is turned into an IOException carrying the status code and message,
        // so the caller never receives empty error bytes.
        if (TextUtils.isEmpty(response)) {
            throw new IOException(connection.getResponseCode() + H1e7ab8b2._se_v1("").intern() + connection.getResponseMessage());
        }
        return response;
    }
    
    private static String readStream(final InputStream stream, final String charset) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream, charset));
            final StringWriter writer = new StringWriter();
            final char[] buffer = new char[256];
            int count;
            // Stops on a non-positive count, which covers end of stream.
            while ((count = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        }
        finally {
            // Only the underlying stream is closed; the reader wraps it and holds nothing else to
            // release.
            if (stream != null) {
                stream.close();
            }
        }
    }
    
    /**
     * Same path as get, but delegated through requestWithParams with a fixed charset.
     */
    private static byte[] fetch(final String endpoint, final Map<String, String> params, final int connectTimeout, final int readTimeout) {
        return requestWithParams(endpoint, params, connectTimeout, readTimeout, H1e7ab8b2._se_v1("").intern());
    }
    
    /**
     * openConnection either returns a connection or throws, so the null check in finally only
     * guards the value it returned.
     */
    private static byte[] get(final String endpoint, final Map<String, String> params, final int connectTimeout, final int readTimeout) {
        final HttpURLConnection connection = openGetConnection(endpoint, params, connectTimeout, readTimeout, H1e7ab8b2._se_v1("").intern());
        try {
            return readResponse(connection);
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    
    /**
     * Builds a part header from fixed pieces, with a placeholder when the name is empty, and
     * encodes it in the given charset.
     */
    private static byte[] encodePrefixedBytes(final String name, final String value, final String charset) throws UnsupportedEncodingException {
        final StringBuilder builder = new StringBuilder();
        final String body = builder.append(H1e7ab8b2._se_v1("").intern()).append(H1e7ab8b2._se_v1("").intern()).append(H1e7ab8b2._se_v1("").intern()).append(TextUtils.isEmpty(name) ? H1e7ab8b2._se_v1("").intern() : name).append(H1e7ab8b2._se_v1("").intern()).append(value).append(H1e7ab8b2._se_v1("").intern()).toString();
        return body.getBytes(charset);
    }
    
    /**
     * Builds the URL from base plus encoded params and applies the caller's timeouts, overriding
     * openConnection's defaults; the connection is returned unopened.
     */
    private static HttpURLConnection openGetConnection(final String base, final Map<String, String> params, final int connectTimeout, final int readTimeout, final String charset) {
        final String contentType = H1e7ab8b2._se_v1("").intern().concat(String.valueOf(charset));
        final String query = buildQueryString(params, charset);
        final URL url = appendQuery(base, query);
        final HttpURLConnection connection = openConnection(url, H1e7ab8b2._se_v1("").intern(), contentType);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer T as RuntimeException at each call site, so
        // the original throwable propagates untouched; the RuntimeException return type lets
        // callers write throw sneakyThrow(t) to end a method.
        throw (T) thrown;
    }
}
