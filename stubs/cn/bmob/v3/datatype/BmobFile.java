// Local stand-in for the Bmob cloud SDK (cn.bmob.v3): a file kept at a URL.
package cn.bmob.v3.datatype;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

/** A cloud file; download fetches its URL (the JVM's proxy settings apply). */
public class BmobFile {
    private final String url;

    /** Only the URL matters here; the name and group are the cloud's own bookkeeping. */
    public BmobFile(String filename, String group, String url) {
        // The filename and group are dropped in this stub, while the Bmob SDK's BmobFile keeps
        // them for its own getters.
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Downloads the URL into target off the main thread; the listener hears on the main thread. */
    public void download(final File target, final DownloadFileListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String savePath = null;
                BmobException error = null;
                try {
                    fetch(target, listener, main);
                    savePath = target.getAbsolutePath();
                } catch (Exception e) {
                    target.delete();
                    error = new BmobException(9015, String.valueOf(e));
                }
                final String path = savePath;
                final BmobException e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.done(path, e);
                    }
                });
            }
        }, "BmobFile").start();
    }

    private void fetch(File target, final DownloadFileListener listener, Handler main) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        long length = connection.getContentLengthLong();
        InputStream in = connection.getInputStream();
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            long start = System.currentTimeMillis();
            long done = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (length > 0) {
                    final int percent = (int) (done * 100 / length);
                    final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent, speed);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
