/*
 * Simple XML fills this entry by element name. strict=false ignores unknown elements, and
 * required=false leaves a missing element null, so every getter may return null.
 */
package com.miletro.common.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One <version> entry of AppAndroidAllVersion.xml.
 */
@Root(name = "version", strict = false)
public class UpgradeInfo implements Serializable {

    /**
     * 最新版本号
     */
    @Element(name = "versionName", required = false)
    private String versionName;

    /**
     * 最低可用版本号, 低于它必须升级
     */
    @Element(name = "lowestAvailableVersion", required = false)
    private String lowestAvailableVersion;

    /**
     * 安装包文件名
     */
    @Element(name = "updateFile", required = false)
    private String updateFile;

    /**
     * 更新说明
     */
    @Element(name = "updateInfo", required = false)
    private String updateInfo;

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returned as the raw string; nothing here compares it with versionName.
     */
    public String getLowestAvailableVersion() {
        return lowestAvailableVersion;
    }

    public String getUpdateFile() {
        return updateFile;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }
}
