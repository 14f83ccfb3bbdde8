// Local stand-in for the Bmob cloud SDK (cn.bmob.v3): the cloud's tables live in a local folder.
package cn.bmob.v3;

import android.content.Context;

import java.io.File;

/**
 * Entry point of the local stand-in for the Bmob cloud SDK.
 * <p>
 * The table store is a folder: the System property "bmob.store" when set, else the folder
 * "bmob" in the files dir of the Context given to {@link #initialize}, else "bmob" in the
 * working dir. Each table is one file &lt;Table&gt;.json (Table = the row class's simple name,
 * e.g. VersionInfo.json, Channel.json) holding a JSON array of row objects whose keys are the
 * row class's field names; a BmobFile field is an object {"filename", "group", "url"}.
 */
public class Bmob {
    private static File defaultStore = new File("bmob");

    public static void initialize(Context context, String appId) {
        defaultStore = new File(context.getFilesDir(), "bmob");
    }

    /** The file holding the named table. */
    static File tableFile(String table) {
        String store = System.getProperty("bmob.store");
        return new File(store != null ? new File(store) : defaultStore, table + ".json");
    }
}
