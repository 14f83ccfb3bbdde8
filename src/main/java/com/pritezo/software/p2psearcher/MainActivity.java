/*
 * Main screen: onInit stores this activity in a static field, fills the drawer titles and icons,
 * creates a shortcut and shows a disclaimer until it is accepted. onInitContentView then inflates
 * the layout, applies the saved background, wires the search bar and, half a second later, fills a
 * keyword cloud with ten random hot words. Typed searches and tapped keywords both open
 * SearchResultActivity with an "input" extra. setNeedRefresh sets a flag that makes the next
 * onResume reapply the background and replay the cloud. Drawer and pop-menu positions map to other
 * screens or to SettingsActivity helpers.
 */
package com.pritezo.software.p2psearcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritezo.software.p2psearcher.hot_search_list.HotSearchListActivity;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.feedback.Feedback;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.utils.ShortcutUtils;
import com.pritezo.software.xsdk.view.CustomDialog;
import com.pritezo.software.xsdk.view.PopMenu;
import com.pritezo.software.xsdk.view.keywordsflow.KeywordsFlow;
import com.pritezo.software.xsdk.view.navigationdrawer.NavigationBarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends NavigationBarActivity {

    /**
     * Static reference returned by getInstance; it is null until onInit has run on some instance.
     */
    private static MainActivity instance = null;

    private LinearLayout mainLayout;
    /**
     * Set by setNeedRefresh and consumed once by onResume, which resets it before redrawing.
     */
    private boolean needRefresh;
    /**
     * Assigned only in initKeywordsFlow, which runs 500 ms after onInitContentView, so it is null
     * before that delayed task fires.
     */
    private KeywordsFlow keywordsFlow;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onInit() {
        Logger.d("onInit");

        instance = this;
        Utils.createInstance(this);// init utils

        // set content
        navigation_main_drawer_item_title = R.array.navigation_drawer_item_title;
        // One row per drawer entry, each holding the normal icon first and the pressed icon
        // second.
        navigation_main_drawer_item_icon = new int[][]{
                {R.drawable.ic_drawer_home_normal,
                        R.drawable.ic_drawer_home_pressed},
                {R.drawable.ic_drawer_search_normal,
                        R.drawable.ic_drawer_search_pressed},
                {R.drawable.ic_drawer_explore_normal,
                        R.drawable.ic_drawer_explore_pressed},
                {R.drawable.ic_drawer_collect_normal,
                        R.drawable.ic_drawer_collect_pressed},
                {R.drawable.ic_drawer_register_normal,
                        R.drawable.ic_drawer_register_pressed},
                {R.drawable.ic_drawer_follow_normal,
                        R.drawable.ic_drawer_follow_pressed},
                {R.drawable.ic_drawer_setting_normal,
                        R.drawable.ic_drawer_setting_pressed}};
        navigation_main_drawer_no_select = true;

        Logger.d("0");

        // create shortcut
        ShortcutUtils.createShortcut(this);

        Logger.d("1");

        // check disclaimer
        checkShowDisclaimer();

        Logger.d("2");
    }

    @Override
    protected void onInitContentView() {
        Logger.d("3");

        setView(R.layout.activity_main);

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);

        Logger.d("4");

        initBackground();

        initSearchBar();

        Logger.d("5");

        // The cloud is built on a delayed post rather than inline; the Handler created here posts
        // to the looper of the thread that runs onInitContentView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initKeywordsFlow();
            }
        }, 500);
    }

    /**
     * check disclaimer
     */
    private void checkShowDisclaimer() {
        // The default is true, so the dialog appears on every launch until the agree button writes
        // false; the decline button only finishes the activity and stores nothing, so the dialog
        // comes back on the next launch.
        boolean is_first_open = Cache.read_Boolean("isShowDisclaimer", true);
        if (is_first_open) {
            Logger.d("6");

            // dialog
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            // Because the dialog is not cancelable, back or outside taps do not close it, and the
            // user must pick one of the two buttons.
            customBuilder
                    .setTitle(getString(R.string.disclaimer))
                    .setMessage(getString(R.string.app_disclaimer))
                    .setCancelable(false)
                    .setPositiveButton("同意",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Cache.write_Boolean("isShowDisclaimer",
                                            false);
                                    dialog.cancel();
                                }
                            })
                    .setNegativeButton("不同意",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    finish();
                                    dialog.cancel();
                                }
                            }).create().show();

            Logger.d("7");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needRefresh) {
            // The flag is cleared before redrawing so that later resumes do nothing until
            // setNeedRefresh is called again.
            needRefresh = false;

            initBackground();

            // This replays the words already in the cloud; it does not pick new ones.
            keywordsFlow.go2Show(KeywordsFlow.ANIMATION_OUT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only sets the flag; the redraw itself waits for the next onResume.
     */
    public void setNeedRefresh() {
        this.needRefresh = true;
    }

    /**
     * init background
     */
    private void initBackground() {
        // The saved index is also copied into the shared Utils.background. 0 gives white, 1 gives
        // bg01 and 2 gives bg02; any other value leaves the layout's current background as it is.
        Utils.background = Cache.read_int(Utils.BACKGROUND, 0);

        if (Utils.background == 0) {
            mainLayout.setBackgroundResource(R.drawable.bg_white);
        } else if (Utils.background == 1) {
            mainLayout.setBackgroundResource(R.drawable.bg01);
        } else if (Utils.background == 2) {
            mainLayout.setBackgroundResource(R.drawable.bg02);
        }

    }

    /**
     * init search bar
     */
    private void initSearchBar() {
        final ImageView ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        final AutoCompleteTextView etSearch = (AutoCompleteTextView) findViewById(R.id.etSearch);

        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden while the field is empty and shown once it holds any
                // text, so clearing the field through the icon hides the icon again.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only the keyboard's search action starts a search. Returning false leaves the event
        // unconsumed, so the framework still applies its default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d("onEditorAction", "onEditorAction ----------- actionId:"
                        + actionId);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                }
                return false;
            }
        });

        // The same HOT_WORDS array supplies both the dropdown suggestions and the keyword cloud.
        ArrayAdapter<String> av = new ArrayAdapter<String>(this,
                R.layout.simple_list_item, Utils.HOT_WORDS);
        etSearch.setAdapter(av);

        TextView bt_search = (TextView) findViewById(R.id.btnSearch);
        bt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });

    }

    /**
     * The caller passes trimmed text, so an input of "  " arrives as "" and gets the empty-search
     * toast. Non-empty text that Utils.checkShield flags gets the illegal-search toast instead.
     * Anything else opens the results screen with is_history set to false.
     */
    private void search(String input) {
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.search_empty),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (Utils.checkShield(input)) {
                Toast.makeText(this,
                        this.getResources().getString(R.string.search_illegal),
                        Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("input", input);
                intent.putExtra("is_history", false);
                startActivity(intent);
            }
        }
    }

    private void initKeywordsFlow() {
        this.keywordsFlow = (KeywordsFlow) findViewById(R.id.keywords_flow);
        keywordsFlow.setDuration(800l);
        // A tapped keyword is sent as input directly. It skips the empty and checkShield checks
        // that search applies, and it adds no is_history extra.
        keywordsFlow.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    final String keyword = ((TextView) v).getText().toString();
                    Log.v("Search", keyword);
                    Intent intent = new Intent(MainActivity.this,
                            SearchResultActivity.class);
                    intent.putExtra("input", keyword);
                    startActivity(intent);
                }
            }
        });
        feedKeywordsFlow(keywordsFlow, Utils.HOT_WORDS);
        keywordsFlow.go2Show(KeywordsFlow.ANIMATION_OUT);

        // Tapping the cloud itself, rather than a word, clears it and feeds in a fresh set of ten
        // random words before animating them.
        keywordsFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.keywordsFlow.clear();
                feedKeywordsFlow(MainActivity.this.keywordsFlow,
                        Utils.HOT_WORDS);
                MainActivity.this.keywordsFlow
                        .go2Show(KeywordsFlow.ANIMATION_OUT);
            }
        });
    }

    /**
     * Feeds ten distinct entries of arr into the flow. Each index is redrawn in the do-while until
     * it is not yet in tmp_list. For example, with 20 words, if index 7 comes up a second time it
     * is rejected and drawn again. The array must hold at least ten entries for the loop to
     * finish.
     */
    private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
                                         String[] arr) {
        Random random = new Random();
        // pick 10 distinct random words
        List<Integer> tmp_list = new ArrayList<Integer>();
        for (int i = 0; i < 10; i++) {
            int ran;
            boolean is_exist;
            do {
                ran = random.nextInt(arr.length);
                is_exist = false;
                if (tmp_list.contains(ran)) {
                    is_exist = true;
                }
            } while (is_exist);
            tmp_list.add(ran);
            keywordsFlow.feedKeyword(arr[ran]);
        }
        tmp_list.clear();
    }

    private void feedback() {
        this.startActivity(new Intent(this, Feedback.class));
    }

    private void collect() {
        this.startActivity(new Intent(this, CollectActivity.class));
    }

    private void setting() {
        this.startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Each destroy raises the stored open_times counter by one, for example from 3 to 4; a
        // missing value counts as 0.
        Cache.write_int("open_times", Cache.read_int("open_times", 0) + 1);

        super.onDestroy();
    }

    /**
     * Ids follow the drawer title order. Id 0, the first entry, has no branch here, so selecting
     * it starts nothing. Id 5 closes the drawer before calling SettingsActivity.find.
     */
    @Override
    public void onNavigationDrawerItemSelected(int id) {

        if (id == 1) {
            this.startActivity(new Intent(this, HotSearchListActivity.class));
        } else if (id == 2) {
            this.startActivity(new Intent(this, HistoryActivity.class));
        } else if (id == 3) {
            collect();
        } else if (id == 4) {
            feedback();
        } else if (id == 5) {
            this.mNavigationDrawerFragment.closeDrawer();
            SettingsActivity.find(this);
        } else if (id == 6) {
            setting();
        }
    }

    /**
     * The four labels are appended in order, and the listener's positions 0 to 3 match that order:
     * feedback, update, share and about.
     */
    @Override
    protected PopMenu.OnPopMenuItemClickListener initPopmenuData(
            ArrayList<String> popMenu_itemList,
            ArrayList<Integer> popMenu_itemListDrawable) {
        popMenu_itemList.add(getString(R.string.feedback));
        popMenu_itemList.add(getString(R.string.update));
        popMenu_itemList.add(getString(R.string.share));
        popMenu_itemList.add(getString(R.string.about));

        return new PopMenu.OnPopMenuItemClickListener() {

            @Override
            public boolean onItemClick(int position) {
                if (position == 0) {
                    feedback();
                } else if (position == 1) {
                    SettingsActivity.update(MainActivity.this);
                } else if (position == 2) {
                    SettingsActivity.share(MainActivity.this);
                } else if (position == 3) {
                    SettingsActivity.about(MainActivity.this);
                }
                // true is returned for every position, including ones with no branch above.
                return true;
            }
        };
    }
}
