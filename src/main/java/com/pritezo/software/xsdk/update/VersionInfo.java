package com.pritezo.software.xsdk.update;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * A row of the cloud's VersionInfo table: one published version of the app. The fields are named
 * as the table's columns.
 */
public class VersionInfo extends BmobObject {

    private Integer newVersionCode;
    private String info;
    private BmobFile bmobFile;
    private String qRCodeUrl;

    public Integer getNewVersionCode() {
        return newVersionCode;
    }

    /** The text of the "new edition" dialog. */
    public String getInfo() {
        return info;
    }

    /** The APK of this version. */
    public BmobFile getBmobFile() {
        return bmobFile;
    }

    /** The URL of a QR code image pointing at the download, or empty. */
    public String getQRCodeUrl() {
        return qRCodeUrl;
    }
}
