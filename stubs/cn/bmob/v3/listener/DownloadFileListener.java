// Local stand-in for the Bmob cloud SDK (cn.bmob.v3): the answer to a file download.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Every call comes on the main thread. */
public abstract class DownloadFileListener {
    public void onStart() {
    }

    /** @param value percent done, @param networkSpeed bytes per second */
    public void onProgress(Integer value, long networkSpeed) {
    }

    public abstract void done(String savePath, BmobException e);
}
