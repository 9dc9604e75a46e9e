/*
 * Answers DRM key requests by posting the request bytes to one fixed license URL and returning the
 * response body unchanged. executeKeyRequest delegates to HttpHelper, which opens the connection,
 * writes the body, copies the reply into memory and disconnects in a finally block.
 */
package com.solnenia.musicdownloader.misc.utils;

import com.novoda.noplayer.drm.ModularDrmKeyRequest;
import com.novoda.noplayer.drm.StreamingModularDrm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DrmLicenseFetcher implements StreamingModularDrm {

    private final String url;

    public DrmLicenseFetcher(String url) {
        this.url = url;
    }

    @Override
    public byte[] executeKeyRequest(ModularDrmKeyRequest keyRequest) throws DrmRequestException {
        // I/O failures reach the caller as the unchecked RequestException, not as
        // DrmRequestException.
        return HttpHelper.postRequest(url, keyRequest.data());
    }

    public static class HttpHelper {

        private static byte[] postRequest(String requestUrl, byte[] postData) {
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                // The output stream is closed before the response is read, so the whole request
                // body is sent first.
                DataOutputStream output = new DataOutputStream(connection.getOutputStream());
                output.write(postData);
                output.flush();
                output.close();
                return readResponse(connection);
            } catch (IOException e) {
                // Wrapping the IOException in an unchecked exception lets it pass through methods
                // that do not declare IOException.
                throw new RequestException(e);
            } finally {
                // Runs on both success and failure and releases the connection after the response
                // has been copied into memory.
                disconnectQuietly(connection);
            }
        }

        private static void disconnectQuietly(HttpURLConnection connection) {
            if (connection != null) {
                connection.disconnect();
            }
        }

        private static byte[] readResponse(URLConnection connection) throws IOException {
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;

            try {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();

                // Reads in 16 KiB chunks until read returns -1 at end of stream, and the output
                // buffer grows to hold the whole response.
                byte[] buffer = new byte[16 * 1024];
                int readBytes;
                while ((readBytes = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, readBytes);
                }
                outputStream.flush();

                return outputStream.toByteArray();
            } catch (IOException e) {
                throw new RequestException(e);
            } finally {
                // Input is closed before output, and closing a ByteArrayOutputStream has no
                // effect.
                closeStreams(inputStream, outputStream);
            }
        }

        private static void closeStreams(InputStream inputStream,
                                         ByteArrayOutputStream outputStream) throws IOException {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }

        /**
         * Unchecked wrapper for the IOException that ended a request.
         */
        private static class RequestException extends RuntimeException {

            public RequestException(Throwable cause) {
                super(cause);
            }
        }
    }
}
