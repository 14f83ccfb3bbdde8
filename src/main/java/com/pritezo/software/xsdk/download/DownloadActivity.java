/*
 * Shows the download progress dialog and hands the running download off to a status-bar
 * notification. DownloadManager.startDownload(...) launches this screen, and its first creation
 * starts the transfer. initView then publishes its text view and progress bar through
 * DownloadManager's static fields so the handler can update them. A non-null
 * DownloadManager.mDownloadActivity marks this screen as the progress target. Leaving clears it,
 * so updates go to DownloadNotification instead, and returning closes that notification.
 */
package com.pritezo.software.xsdk.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritezo.software.xsdk.activity.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

public class DownloadActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the download starts so the handler's first update targets this screen rather
        // than the notification.
        DownloadManager.mDownloadActivity = DownloadActivity.this;
        try {
            // Only the launch from startDownload(...) carries isFirstOpen, and a screen recreated
            // from its saved state keeps that intent, so only the first creation starts the
            // download; missing extras throw and are caught here.
            boolean isFirstOpen = getIntent().getExtras().getBoolean("isFirstOpen", false);
            if (isFirstOpen && savedInstanceState == null) {
                DownloadManager.startDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.download_dialog);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(R.string.downloading);
        Button btn_move_to_back = (Button) findViewById(R.id.positiveButton);
        btn_move_to_back.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToBack();
            }
        });
        Button btn_stop = (Button) findViewById(R.id.negativeButton);
        btn_stop.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        // Restores the current percentage from DownloadManager.progress, so a recreated screen
        // does not fall back to zero.
        DownloadManager.progressMessage = (TextView) findViewById(R.id.download_tv);
        DownloadManager.progressMessage.setText(getString(R.string.download_progress)
                + DownloadManager.progress + "%");
        DownloadManager.downloadProgressBar = (ProgressBar) findViewById(R.id.download_bar);
        DownloadManager.downloadProgressBar.setVisibility(View.VISIBLE);
        DownloadManager.downloadProgressBar.setIndeterminate(false);
        DownloadManager.downloadProgressBar.setMax(100);
        DownloadManager.downloadProgressBar.setProgress(DownloadManager.progress);
        // Builds the notification once, before moveToBack can call show.
        DownloadNotification.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DownloadNotification.close();
        // A transfer that ended or was stopped while the screen was away leaves nothing to show,
        // so the screen closes.
        if (!DownloadManager.isRunning) {
            ActivityUtils.finish(DownloadActivity.this);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Keeps the download going and moves its progress into the notification.
     */
    private void moveToBack() {
        DownloadManager.mDownloadActivity = null;
        DownloadNotification.show();
        ActivityUtils.finish(DownloadActivity.this);
    }

    private void stop() {
        DownloadManager.mDownloadActivity = null;
        // Clearing isRunning ends DownloadTask's polling loop, so no further progress messages are
        // sent.
        DownloadManager.isRunning = false;
        ActivityUtils.finish(DownloadActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the dialog like the first button instead of stopping the download.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveToBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
