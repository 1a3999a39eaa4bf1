/*
 * Settings for event and performance statistics, made through the nested Builder. Builder fields
 * start at -1, meaning unset. The private constructor replaces each unset value with a default:
 * maximum file length 1048576 (1 MiB), both upload intervals 86400, both upload switches off, and
 * a on. g takes d, or aq.a(context) when d is empty, and toString prints every setting.
 */
package com.xiaomi.a.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.aq;

public final class StatsConfig {
    private String g;
    public boolean a = true;
    public boolean eventUploadEnabled = false;
    public boolean perfUploadEnabled = false;
    public long maxFileLength = 1048576L;
    public long eventUploadInterval = 86400L;
    public long perfUploadInterval = 86400L;

    private StatsConfig() {
    }

    /**
     * The byte argument is unused and only selects this public constructor, which forwards to the
     * private one; Builder.build passes 0.
     */
    public StatsConfig(Context context, Builder builder, byte b) {
        this(context, builder);
    }

    public static final class Builder {
        public String d = null;
        /**
         * The int flags use -1 for unset, 1 for true and 0 for false, so an unset switch can be
         * told from an explicit false.
         */
        public int a = -1;
        public int eventUploadEnabled = -1;
        public int perfUploadEnabled = -1;
        public long maxFileLength = -1L;
        public long eventUploadInterval = -1L;
        public long perfUploadInterval = -1L;

        public final Builder a(boolean enabled) {
            this.a = enabled ? 1 : 0;
            return this;
        }

        public final Builder setEventUploadEnabled(boolean enabled) {
            this.eventUploadEnabled = enabled ? 1 : 0;
            return this;
        }

        public final Builder setPerfUploadEnabled(boolean enabled) {
            this.perfUploadEnabled = enabled ? 1 : 0;
            return this;
        }

        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this, (byte) 0);
        }
    }

    private StatsConfig(Context context, Builder builder) {
        // Only an explicit 0 turns a off; an unset -1 or a 1 both leave it true.
        if (builder.a == 0) {
            this.a = false;
        } else {
            this.a = true;
        }
        // A non-empty d wins, otherwise the value comes from aq.a(context).
        this.g = !TextUtils.isEmpty(builder.d) ? builder.d : aq.a(context);
        // Any value above -1 is kept, including 0, so an explicit 0 is not replaced by the
        // default.
        if (builder.maxFileLength > -1L) {
            this.maxFileLength = builder.maxFileLength;
        } else {
            this.maxFileLength = 1048576L;
        }
        if (builder.eventUploadInterval > -1L) {
            this.eventUploadInterval = builder.eventUploadInterval;
        } else {
            this.eventUploadInterval = 86400L;
        }
        if (builder.perfUploadInterval > -1L) {
            this.perfUploadInterval = builder.perfUploadInterval;
        } else {
            this.perfUploadInterval = 86400L;
        }
        // Only an explicit 1 enables event upload; -1, 0 or any other value leaves it off.
        if (builder.eventUploadEnabled == 0 || builder.eventUploadEnabled != 1) {
            this.eventUploadEnabled = false;
        } else {
            this.eventUploadEnabled = true;
        }
        // Same rule for performance upload: only 1 turns it on.
        if (builder.perfUploadEnabled == 0 || builder.perfUploadEnabled != 1) {
            this.perfUploadEnabled = false;
        } else {
            this.perfUploadEnabled = true;
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(this.a).append(H1e7ab8b2._se_v1("").intern()).append(this.g).append('\'').append(H1e7ab8b2._se_v1("").intern()).append(this.maxFileLength).append(H1e7ab8b2._se_v1("").intern()).append(this.eventUploadEnabled).append(H1e7ab8b2._se_v1("").intern()).append(this.perfUploadEnabled).append(H1e7ab8b2._se_v1("").intern()).append(this.eventUploadInterval).append(H1e7ab8b2._se_v1("").intern()).append(this.perfUploadInterval).append('}').toString();
    }
}
