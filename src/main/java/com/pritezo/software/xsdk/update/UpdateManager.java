/*
 * Checks a Bmob cloud table of VersionInfo rows for a newer app build, offers to download and
 * install it, and shares the app as a QR-code image or as a download link. checkUpdate and
 * shareApp both query all rows sorted ascending by newVersionCode and take the last row as the
 * newest. checkUpdate passes that row to onCheckUpdate, which compares it with the installed
 * version code; if the user confirms, startUpdate downloads the APK and opens it. shareApp reuses
 * a cached QR-code PNG named after the current version name, or downloads it through
 * shareAppWithQRCode, or falls back to sharing the APK URL as text. Each outcome handled here ends
 * by running the caller's optional event callback.
 */
package com.pritezo.software.xsdk.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.FindListener;

import com.pritezo.software.xsdk.activity.ActivityUtils;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.download.DownloadManager;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.utils.ApplicationUtils;
import com.pritezo.software.xsdk.utils.BitmapUtils;
import com.pritezo.software.xsdk.view.CustomDialog;
import com.pritezo.software.xsdk.view.ToastMaster;

import java.io.File;
import java.util.List;

public class UpdateManager {
    /**
     * Also passed to DownloadManager.startDownload when the APK download starts.
     */
    public static final String TAG = "Update";
    /**
     * The APK is saved under this fixed name in DownloadManager.DOWNLOAD_FILE_PATH, and
     * startUpdate's completion callback rebuilds the same path to open it, so both must use this
     * constant.
     */
    private static final String DOWNLOAD_FILE_NAME ="note.apk";
    /**
     * Prefix for the cached QR-code file name and for the Cache key of the share URL; with version
     * name 1.2 the file becomes version1.2.png.
     */
    private static final String KEY_VERSION = "version";

    /**
     * Receives the decoded QR-code bitmap; while it is null, shareApp skips both the cached-image
     * path and the QR download, and shares a text link instead.
     */
    private OnShareQRCodeListener mOnShareQRCodeListener = null;
    /**
     * The activity is kept for dialogs, toasts, resources, version lookups and starting intents,
     * including from the asynchronous query and download callbacks.
     */
    public UpdateManager(Activity context) {
        this.context = context;
    }

    /**
     * isAuto marks a background check: only a newer version then shows UI (the update dialog),
     * while manual checks also toast up-to-date or failure messages. event runs after the result
     * is handled, on every branch.
     */
    public void checkUpdate(final boolean isAuto, final Runnable event) {

        BmobQuery<VersionInfo> bmobQuery = new BmobQuery<>();
        // The ascending sort on newVersionCode lets the last element of the result be taken as the
        // newest release.
        bmobQuery.order("newVersionCode");
        try {
            bmobQuery.findObjects(new FindListener<VersionInfo>() {
                @Override
                public void done(List<VersionInfo> objects, BmobException e) {
                    if (e == null) {
                        Logger.d("checkUpdate query items:" + objects.size());
                        // An empty table counts as no update: onCheckUpdate(null) shows nothing,
                        // even for manual checks.
                        if (objects == null || objects.size() == 0) {
                            onCheckUpdate(null, isAuto);
                            if (event != null) {
                                event.run();
                            }
                            return;
                        }
                        for(VersionInfo object : objects) {
                            Logger.d("newVersionCode = " + object.getNewVersionCode());
                        }
                        // This is the last row after the ascending sort; codes [3, 5, 7] yield the
                        // row with 7.
                        VersionInfo lastCloudFile = objects.get(objects.size() - 1);
                        Logger.d("lastCloudFile newVersionCode = " + lastCloudFile.getNewVersionCode());
                        onCheckUpdate(lastCloudFile, isAuto);
                        if (event != null) {
                            event.run();
                        }
                    } else {
                        UpdateUtils.onError("checkUpdate query", e);
                        if(!isAuto) {
                            // For manual checks, error code 101 is reported as already up to date
                            // rather than as a network problem.
                            if(e.getErrorCode() == 101) {
                                ToastMaster.showToast(context, R.string.update_up_to_date);
                            } else {
                                ToastMaster.showToast(context, R.string.network_disabled);
                            }
                        }

                        if (event != null) {
                            event.run();
                        }
                    }
                }
            });
        } catch (Error e) {
            e.printStackTrace();
            if (event != null) {
                event.run();
            }
            if (!isAuto) {
                ToastMaster.showToast(context, R.string.prompt_api_low);
            }
        }
    }

    /**
     * A null cloudFile does nothing. An update is offered only when the cloud code is strictly
     * greater than the installed one, so cloud 7 against installed 7 counts as up to date.
     * Confirming starts the download; cancel just closes the dialog.
     */
    public void onCheckUpdate(final VersionInfo cloudFile, boolean isAuto) {
        if(cloudFile != null) {
            if (cloudFile.getNewVersionCode() > ApplicationUtils.getVersionCode(context)) {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
                customBuilder.setTitle(context.getResources().getString(R.string.new_edition))
                        .setMessage(cloudFile.getInfo())
                        .setPositiveButton(context.getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            startUpdate(cloudFile);
                                            dialog.cancel();
                                        }
                                    })
                        .setNegativeButton(context.getResources().getString(R.string.cancel), null)
                        .create()
                        .show();
            } else {
                if (!isAuto) {
                    ToastMaster.showToast(context, R.string.update_up_to_date);
                }
            }
        }
    }

    /**
     * Without an attached BmobFile there is nothing to download, so an unknown-error toast is
     * shown. Otherwise the APK goes to DOWNLOAD_FILE_PATH/note.apk, and the completion Runnable
     * opens it with an ACTION_VIEW intent typed as an Android package archive.
     */
    private void startUpdate(final VersionInfo cloudFile) {
        BmobFile bmobFile = cloudFile.getBmobFile();
        if(bmobFile == null) {
            ToastMaster.showToast(context, R.string.unknown_error);
        } else {
            Logger.d("UpdatestartUpdate URL:" + bmobFile.getUrl());

            DownloadManager.startDownload(context, bmobFile.getUrl(),
                    DownloadManager.DOWNLOAD_FILE_PATH, DOWNLOAD_FILE_NAME, new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("Update downloadFile finish");
                            // Rebuilds the path the download was written to, resolved through
                            // Cache.getRealFilePath like the QR-code paths.
                            File file = new File(Cache.getRealFilePath(
                                    DownloadManager.DOWNLOAD_FILE_PATH + File.separator + DOWNLOAD_FILE_NAME));

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        }

                    }, TAG, 5);
        }
    }

    /**
     * shareString is put directly in front of the download URL for text sharing. The cached PNG is
     * keyed by the current version name, so after a version change the query and download run
     * again.
     */
    public void shareApp(final Runnable event, final String shareString) {
        String name = KEY_VERSION + ActivityUtils.getVersionName(context) + ".png";
        String savePath = Cache.getRealFilePath(DownloadManager.DOWNLOAD_FILE_PATH +
                File.separator + name);
        File file = new File(savePath);

        // The cached file is reused only when a listener can receive the bitmap; otherwise the
        // query runs even if the file exists.
        if (file.exists() && mOnShareQRCodeListener != null) {
            mOnShareQRCodeListener.onShareQRCode(BitmapUtils.getBitmapFromFileForNote(context, savePath));
            if (event != null) {
                event.run();
            }
        } else {

            BmobQuery<VersionInfo> bmobQuery = new BmobQuery<>();
            bmobQuery.order("newVersionCode");
            try {
                bmobQuery.findObjects(new FindListener<VersionInfo>() {
                    @Override
                    public void done(List<VersionInfo> objects, BmobException e) {
                        if (e == null) {
                            Logger.d("checkUpdate query items:" + objects.size());
                            if (objects == null || objects.size() == 0) {
                                ToastMaster.showToast(context, R.string.unknown_error);
                                if (event != null) {
                                    event.run();
                                }
                                return;
                            }

                            VersionInfo lastCloudFile = objects.get(objects.size() - 1);
                            Logger.d("lastCloudFile newVersionCode = " + lastCloudFile.getNewVersionCode());
                            String qRCodeUrl = lastCloudFile.getQRCodeUrl();
                            // QR sharing needs both a non-empty QR URL on the newest row and a
                            // listener; if either is missing, the APK link is shared as text.
                            if (!TextUtils.isEmpty(qRCodeUrl) && mOnShareQRCodeListener != null) {
                                shareAppWithQRCode(qRCodeUrl, event);
                            } else {
                                BmobFile bmobFile = lastCloudFile.getBmobFile();
                                if (bmobFile == null) {
                                    ToastMaster.showToast(context, R.string.unknown_error);
                                    if (event != null) {
                                        event.run();
                                    }
                                } else {

                                    String url = bmobFile.getUrl();
                                    // Stores the APK URL in Cache under the key version plus the
                                    // version name, such as version1.2.
                                    Cache.write_String(KEY_VERSION + ActivityUtils.getVersionName(context), url);
                                    shareAppWithUrl(url, shareString);

                                    if (event != null) {
                                        event.run();
                                    }
                                }
                            }
                        } else {
                            UpdateUtils.onError("shareApp query", e);

                            // Unlike checkUpdate, error 101 is shown here as an unknown error, and
                            // failure toasts always appear because there is no isAuto flag.
                            if (e.getErrorCode() == 101) {
                                ToastMaster.showToast(context, R.string.unknown_error);
                            } else {
                                ToastMaster.showToast(context, R.string.network_disabled);
                            }

                            if (event != null) {
                                event.run();
                            }
                        }
                    }
                });
            } catch (Error e) {
                e.printStackTrace();
                ToastMaster.showToast(context, R.string.prompt_api_low);
                if (event != null) {
                    event.run();
                }
            }
        }
    }

    /**
     * Shares a single text made of shareString directly followed by url, with no separator,
     * through a system chooser titled with share_to.
     */
    public void shareAppWithUrl(String url, String shareString) {
        Logger.d("url:" + url);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String content = shareString + url;
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_to)));
    }

    /**
     * Downloads the QR image into the same versioned PNG path that shareApp checks, so later
     * shares can reuse it. mOnShareQRCodeListener must be set before calling this, because the
     * success callback hands the bitmap to it. event runs after both success and failure.
     */
    public void shareAppWithQRCode(String qRCodeUrl, final Runnable event) {

        Logger.d("qRCodeUrl:" + qRCodeUrl);

        String name = KEY_VERSION + ActivityUtils.getVersionName(context) + ".png";
        BmobFile bmobFile = new BmobFile(name, "", qRCodeUrl);
        Cache.createDir(DownloadManager.DOWNLOAD_FILE_PATH);
        File file = new File(Cache.getRealFilePath(DownloadManager.DOWNLOAD_FILE_PATH +
                File.separator + name));
        bmobFile.download(file, new DownloadFileListener() {

            @Override
            public void onStart() {
                Logger.d("onStart");
            }

            @Override
            public void done(String savePath, BmobException e) {
                if(e == null) {
                    Logger.d("savePath:" + savePath);
                    // Decodes from the path the SDK reports, downsampled to the screen size by
                    // getBitmapFromFileForNote.
                    mOnShareQRCodeListener.onShareQRCode(BitmapUtils.getBitmapFromFileForNote(context, savePath));
                } else {
                    UpdateUtils.onError("downLoadItem", e);
                    ToastMaster.showToast(context, R.string.unknown_error);
                }

                if(event != null) {
                    event.run();
                }
            }

            @Override
            public void onProgress(Integer value, long networkSpeed) {
                Logger.d("download QRCode onProgress: " + value + ", " + networkSpeed);
            }

        });
    }

    public void setOnShareQRCodeListener(OnShareQRCodeListener listener) {
        mOnShareQRCodeListener = listener;
    }

    public interface OnShareQRCodeListener {
        public void onShareQRCode(Bitmap bitmap);
    }

    /**
     * Set only by the constructor, and shared by every method and asynchronous callback above.
     */
    private Activity context = null;
}
