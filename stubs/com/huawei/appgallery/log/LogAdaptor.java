// Stand-in for Huawei AppGallery's log adaptor (AppGallery SDK, not served from Maven Central): a tag and the
// lowest level it writes.
package com.huawei.appgallery.log;

public class LogAdaptor {
    public final String tag;
    public final int level;

    public LogAdaptor(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }
}
