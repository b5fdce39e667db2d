package com.norvino.farming;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a document over HTTP. The JVM's proxy settings (http.proxyHost, http.proxyPort) apply.
 */
public class FileDownloader {

    /**
     * GETs fileUrl and writes the response body into file, replacing what it held. A failed
     * request is logged and deletes the file, so that no empty or partial document stays.
     */
    public static void downloadFile(String fileUrl, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
