package com.wukongtv.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Wukong SDK's HTTP client (served by no registry here): a small working client. get() runs
 * the request on a worker thread and delivers the body (UTF-8) or the failure on the main thread. Successful
 * answers are kept in the cache folder by URL hash; a failed request gets its kept answer, when there is one.
 */
public class NetClient {
    private static final NetClient INSTANCE = new NetClient();
    private ExecutorService executor;
    private File cacheDir;
    private String userAgent;

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "NetClient");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public void setCacheDir(File dir) {
        cacheDir = dir;
    }

    public void setUserAgent(String agent) {
        userAgent = agent;
    }

    public void get(final String url, final StreamListener listener) {
        init();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                Throwable error = null;
                File cached = cacheFile(url);
                try {
                    response = request(url);
                    if (cached != null) {
                        write(cached, response);
                    }
                } catch (IOException e) {
                    error = e;
                    if (cached != null && cached.isFile()) {
                        try {
                            response = new String(read(new FileInputStream(cached)), "UTF-8");
                        } catch (IOException ignored) {
                        }
                    }
                }
                deliver(listener, response, error);
            }
        });
    }

    private String request(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return new String(read(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private File cacheFile(String url) {
        return cacheDir == null ? null : new File(cacheDir, "net_" + Integer.toHexString(url.hashCode()));
    }

    private static void write(File file, String text) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void deliver(final StreamListener listener, final String response, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailure(error);
                }
            }
        });
    }
}
