package com.miletro.common.entity;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * AppAndroidAllVersion.xml:
 * <pre>
 * &lt;UpgradeList&gt;
 *   &lt;versions&gt;
 *     &lt;version&gt;&lt;versionName/&gt;&lt;lowestAvailableVersion/&gt;&lt;updateFile/&gt;&lt;updateInfo/&gt;&lt;/version&gt;
 *   &lt;/versions&gt;
 * &lt;/UpgradeList&gt;
 * </pre>
 * Newest version first; only the first entry is used.
 */
@Root(name = "UpgradeList", strict = false)
public class UpgradeList {

    @ElementList(name = "versions", entry = "version", type = UpgradeInfo.class, required = false)
    private List<UpgradeInfo> versions;

    public List<UpgradeInfo> getVersions() {
        return versions;
    }
}
