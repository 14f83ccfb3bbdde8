/*
 * Shows a settings screen in one of three scenes (a main menu, a UI-options menu and an about
 * menu), picked by the integer extra "scene" on the starting intent. initScene fills res_options,
 * itemsDrawable and listener for that scene, and only then does the no-argument findViewById build
 * the list, because the adapter and click handler read those fields. Main-menu rows open further
 * instances of this same activity with another scene value, or run an action. The public static
 * helpers also take an outside Context, and find, share and update all keep their spinner in one
 * static progressDialog field.
 */
package com.pritezo.software.p2psearcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.activity.BaseActivity;
import com.pritezo.software.xsdk.ad.gdt.GDTAdvertisement;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.feedback.Feedback;
import com.pritezo.software.xsdk.update.UpdateManager;
import com.pritezo.software.xsdk.view.CustomDialog;
import com.pritezo.software.xsdk.view.ThemeManager;
import com.pritezo.software.xsdk.view.keywordsflow.KeywordsFlow;

public class SettingsActivity extends BaseActivity {

    /**
     * Static and shared: find, share and update each overwrite it, and each delayed callback
     * dismisses whatever dialog the field holds when it runs, not necessarily the one its own call
     * showed.
     */
    static ProgressDialog progressDialog = null;

    /**
     * Values of the "scene" intent extra; these three fields are only ever read.
     */
    private static int SCENE_MAIN = 0;
    private static int SCENE_UI = 1;
    private static int SCENE_ABOUT = 2;

    private ListView list_view = null;

    private int res_options;
    private int[] itemsDrawable;
    private AdapterView.OnItemClickListener listener;

    /**
     * Stays SCENE_MAIN when the intent carries no extras or no "scene" key.
     */
    private int scene = SCENE_MAIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取Extras
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() returns null for an intent with no extras, so the check keeps the default
        // scene; getInt's default covers a bundle without the key.
        if (bundle != null) {
            scene = bundle.getInt("scene", SCENE_MAIN);
        }
        // Must precede findViewById(), since OptionsAdapter's constructor reads res_options and
        // the list is wired to listener.
        initScene();

        //设置视图
        setView(R.layout.settings);
        // 移除广告页面
        if (GDTAdvertisement.isRemoveAd()) {
            // Once ads are removed, the banner area is hidden each time this screen opens.
            findViewById(R.id.banner_ad_layout).setVisibility(View.GONE);
        }
        //初始化布局
        findViewById();
    }


    private void initScene() {
        if (scene == SCENE_MAIN) {
            setTitle(R.string.settings);
            res_options = R.array.settings_options;
            // Icons line up by position with the strings in R.array.settings_options; the adapter
            // indexes this array with the list position, so it needs at least as many entries as
            // the string array.
            itemsDrawable = new int[]{
                    R.drawable.icon_ui,
                    R.drawable.icon_feedback,
                    R.drawable.icon_share,
                    R.drawable.icon_update,
                    R.drawable.icon_about,
                    R.drawable.icon_leaf
            };
            listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow row order: 0 UI scene, 1 feedback, 2 share, 3 update check,
                    // 4 about scene, 5 ad removal.
                    switch (position) {
                        case 0:
                            // Starts a second SettingsActivity on top of this one, so Back returns
                            // to the main menu.
                            startActivity(new Intent(SettingsActivity.this, SettingsActivity.class).putExtra("scene", SCENE_UI));
                            break;
                        case 1:
                            startActivity(new Intent(SettingsActivity.this, Feedback.class));
                            break;
                        case 2:
                            share(SettingsActivity.this);
                            break;
                        case 3:
                            update(SettingsActivity.this);
                            break;
                        case 4:
                            startActivity(new Intent(SettingsActivity.this, SettingsActivity.class).putExtra("scene", SCENE_ABOUT));
                            break;
                        case 5:
                            removeAd(SettingsActivity.this);
                            break;
                    }
                }
            };
        } else if (scene == SCENE_UI) {
            setTitle(R.string.ui);
            res_options = R.array.settings_options_ui;
            itemsDrawable = new int[]{
                    R.drawable.icon_bg,
                    R.drawable.icon_size,
                    R.drawable.icon_ui,
            };
            listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 0 background, 1 font size, 2 theme, matching R.array.settings_options_ui and
                    // the three icons above.
                    switch (position) {
                        case 0:
                            setBackground();
                            break;
                        case 1:
                            setFontSize();
                            break;
                        case 2:
                            setTheme();
                            break;
                    }
                }
            };
        } else if (scene == SCENE_ABOUT) {
            setTitle(R.string.about);
            res_options = R.array.settings_options_about;
            itemsDrawable = new int[]{
                    R.drawable.icon_info,
                    R.drawable.icon_copyright,
                    R.drawable.icon_about
            };
            listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            info(SettingsActivity.this);
                            break;
                        case 1:
                            about(SettingsActivity.this);
                            break;
                        case 2:
                            startActivity(new Intent(SettingsActivity.this, DisclaimerActivity.class));
                            break;
                    }
                }
            };
        }
    }

    /**
     * Overloads Activity.findViewById(int) with no argument; it binds the list, attaches an
     * adapter for the current scene and the listener from initScene.
     */
    private void findViewById() {
        list_view = (ListView) findViewById(R.id.options);
        list_view.setAdapter(new OptionsAdapter(SettingsActivity.this));
        list_view.setOnItemClickListener(listener);
    }

    private void setBackground() {
        // The current Utils.background is passed as the preselected item, so it is a 0–2 index
        // into the three labels; the chosen index is both persisted and held in memory.
        new CustomDialog.Builder(this).setTitle("设置背景").setItems(new String[]{"白色", "背景1", "背景2"}, Utils.background, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.cancel();
                Cache.write_int(Utils.BACKGROUND, which);
                Utils.background = which;
                // The main screen is only flagged; the new background is applied there, not here.
                MainActivity.getInstance().setNeedRefresh();
            }
        }).setPositiveButton(null, null).setNegativeButton(null, null).create().show();
    }

    private void setFontSize() {
        // KeywordsFlow.getTextSize() serves as the checked index, so it yields 0, 1 or 2 for
        // small, medium, large; setTextSize receives the same index.
        new CustomDialog.Builder(this).setTitle("设置字体大小").setItems(new String[]{"小", "中", "大"}, KeywordsFlow.getTextSize(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                KeywordsFlow.setTextSize(which);
                MainActivity.getInstance().setNeedRefresh();
            }
        }).setPositiveButton(null, null).setNegativeButton(null, null).create().show();
    }

    private void setTheme() {
        // Theme index is kept in Cache under "theme"; 0 when nothing has been saved.
        final int curTheme = Cache.read_int("theme", 0);
        new CustomDialog.Builder(this).setTitle(R.string.help_set_theme).setItems(R.array.themes, curTheme, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Picking the already-active theme changes nothing; the dialog is just dismissed
                // below.
                if (curTheme != which) {
                    Cache.write_int("theme", which);
                    // The reset runs after the new index has been written to Cache.
                    ThemeManager.getInstance().reset();
                    // Activity.recreate() exists from API 11 (Honeycomb); older devices get a
                    // prompt and a manual restart instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        recreate();
                    } else {
                        new CustomDialog.Builder(SettingsActivity.this).setTitle(R.string.prompt).setMessage(getString(R.string.help_set_prompt_theme_refresh)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Reuses MainActivity's launch intent;
                                // overridePendingTransition(0, 0) around finish() plus
                                // FLAG_ACTIVITY_NO_ANIMATION suppress transition animations. It is
                                // this settings activity that finishes before the intent is
                                // started.
                                Intent intent = MainActivity.getInstance().getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            }
                        }).setNegativeButton(getString(R.string.cancel), null).create().show();
                    }

                }
                // Runs on every choice, changed theme or not.
                dialog.dismiss();
            }
        }).setPositiveButton(null, null).setNegativeButton(null, null).create().show();
    }

    /**
     * Shows a cancellable spinner, then 2000 ms later dismisses it and toasts that the feature is
     * not supported in the user's region.
     */
    public static void find(final Context context) {
        progressDialog = ProgressDialog.show(context, null, "正在加载...", true, true);
        // new Handler() binds to the calling thread's Looper, so find, share and update have to be
        // called on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(context, "您所在的地区不支持", Toast.LENGTH_SHORT).show();
            }
        }, 2000);
    }

    public static void share(final Activity context) {
        progressDialog = ProgressDialog.show(context, null, "请稍等...", true, true);
        // The share work runs 100 ms later through the looper, after this method has returned and
        // the spinner is up.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                UpdateManager mUpdateManager = new UpdateManager(context);
                // Dismissal is handed to UpdateManager through this Runnable together with the
                // share text.
                mUpdateManager.shareApp(new Runnable() {
                    public void run() {
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                }, context.getString(R.string.app_share));
            }
        }, 100);
    }

    public static void update(final Activity context) {
        progressDialog = ProgressDialog.show(context, null, "正在检查更新...", true, true);
        // Same pattern as share, with a 500 ms delay; the Runnable passed to checkUpdate is what
        // dismisses the spinner.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                UpdateManager mUpdateManager = new UpdateManager(context);
                mUpdateManager.checkUpdate(false, new Runnable() {
                    public void run() {
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
            }
        }, 500);
    }

    public static void info(final Context context) {
        String message = context.getResources().getString(R.string.app_info);
        CustomDialog.Builder customBuilder = new
                CustomDialog.Builder(context);
        customBuilder.setTitle(context.getResources().getString(R.string.app_name)).setMessage(message).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setNegativeButton("评分",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(context, context.getResources().getString(R.string.download_no_appstore), Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                }).create().show();
    }

    public static void about(final Context context) {
        // Version text comes from getVersionName, so it reads "V" followed by "Unknown" if the
        // lookup fails; the rest of the message is fixed.
        String message = "版本:V" + getVersionName(context) + "\n邮箱:contact@demosoft.example\nCopyright(c)2015,DemoSoft.";
        CustomDialog.Builder customBuilder = new
                CustomDialog.Builder(context);
        customBuilder.setTitle(
                context.getResources().getString(
                        R.string.app_name)).setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        }).setNegativeButton("评分",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                try {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW);
                                    intent.setData(Uri
                                            .parse("market://details?id="
                                                    + context.getPackageName()));
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(
                                            context,
                                            context.getResources()
                                                    .getString(
                                                            R.string.download_no_appstore),
                                            Toast.LENGTH_SHORT).show();
                                }
                                dialog.cancel();
                            }
                        }).create().show();
    }

    /**
     * Looks up this app's own package; on NameNotFoundException it falls back to "Unknown".
     */
    public static String getVersionName(final Context context) {
        String version = "Unknown";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }

    private void removeAd(final Context context) {
        // Already removed: only a toast saying ads are permanently gone. Otherwise a confirm
        // dialog, whose OK removes them.
        if (GDTAdvertisement.isRemoveAd()) {
            Toast.makeText(context, "广告已经永久去除", Toast.LENGTH_SHORT).show();
        } else {
            String message = getResources().getString(R.string.remove_ad_info);
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            customBuilder.setTitle(getResources().getString(R.string.remove_ad)).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    GDTAdvertisement.removeAd();
                    // Activity.findViewById(int), not the private no-argument overload; hides the
                    // banner at once, matching the onCreate check on later visits.
                    findViewById(R.id.banner_ad_layout).setVisibility(View.GONE);
                    dialog.cancel();
                }
            }).setNegativeButton("取消", null).create().show();
        }
    }

    /**
     * Inner class, so it reads the outer activity's res_options and itemsDrawable; labels are
     * loaded once at construction, so a scene change needs a new adapter.
     */
    class OptionsAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private String[] options;

        public OptionsAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            options = context.getResources().getStringArray(res_options);
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id; the scene listeners switch on position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only have their text and icon replaced.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.settings_list_item, parent, false);
            }
            TextView mTitle = (TextView) convertView.findViewById(R.id.settings_list_item_name);
            mTitle.setText(options[position]);
            ImageView mImage = (ImageView) convertView.findViewById(R.id.settings_list_item_image);
            // Same position indexes both arrays, so icon i goes with label i.
            mImage.setImageResource(itemsDrawable[position]);
            return convertView;
        }
    }
}
