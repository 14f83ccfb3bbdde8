package com.pritezo.software.p2psearcher.utils;

import cn.bmob.v3.BmobObject;

/**
 * A row of the cloud's Channel table: whether the app from one publish channel, at one version,
 * may search. The fields are named as the table's columns.
 */
public class Channel extends BmobObject {

    // Matched by the query (Utils.getChannelEnable), not read by the app.
    private String name;
    private String versionName;
    private Boolean enable;

    public Boolean getEnable() {
        return enable;
    }
}
