/*
 * Decides whether logging is on by reading a properties entry keyed by the tag, and passes log
 * calls on to a formatter. The constructor keeps the application context and the formatter, then
 * runs loadConfig with the tag set in the initializer. loadConfig fills two flags that isLoggable
 * reads, while log forwards every call after masking its priority and never checks those flags.
 */
package com.getui.gtc.base.log.config;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 日志控制器
 */
public final class LogConfig implements ILogController {
    private String tag;

    private boolean assetsEnabled;
    private boolean storageEnabled;

    private ILogFormatter logDelegate;

    private Context context;

    {
        // Runs before the constructor body, so the constructor's loadConfig call receives this
        // value.
        tag = H1e7ab8b2._se_v1("").intern();
    }

    /**
     * 构造器
     *
     * @param context Context
     */
    public LogConfig(Context context, ILogFormatter formatter) {
        this.context = context.getApplicationContext();
        this.logDelegate = LogDestinationHelper.checkNotNull(formatter);
        loadConfig(tag);
    }

    /**
     * Reads four properties sources in turn. Any failure, such as a missing file or a null
     * directory, is swallowed and leaves the flag unchanged. Boolean.parseBoolean gives true only
     * for the text true in any case, so an absent key falls back to the default string and any
     * other text counts as false.
     */
    public final void loadConfig(String tag) {
        String sc = H1e7ab8b2._se_v1("").intern();

        String sf = H1e7ab8b2._se_v1("").intern();

        String ap = H1e7ab8b2._se_v1("").intern();

        this.tag = tag;
        InputStream fis = null;
        try {
            // This asset alone sets assetsEnabled.
            fis = this.context.getAssets()
                    .open(this.context.getPackageName() + ap);
            Properties p = new Properties();
            p.load(fis);
            this.assetsEnabled = Boolean.parseBoolean(p.getProperty(this.tag, sf));
        } catch (Throwable e) {
            ;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ;
                }
            }
        }

        try {
            // Plain assignment, so this shared-storage copy replaces a storageEnabled value from
            // an earlier loadConfig call; the two app directories below can only turn it on.
            fis = new FileInputStream(
                    new File(GtcProvider.getSdcardPath()
                            + H1e7ab8b2._se_v1("").intern(), this.context.getPackageName() + ap));
            Properties p = new Properties();
            p.load(fis);
            this.storageEnabled = Boolean.parseBoolean(p.getProperty(this.tag, sf));
        } catch (Throwable e) {
            ;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ;
                }
            }
        }

        try {
            // getExternalFilesDir may return null; the exception this causes is caught below.
            fis = new FileInputStream(this.context.getExternalFilesDir(null).getAbsolutePath()
                    + sc + this.context.getPackageName() + ap);
            Properties p = new Properties();
            p.load(fis);
            // OR keeps a true from an earlier source: false from shared storage and true here
            // gives true.
            this.storageEnabled = this.storageEnabled
                    || Boolean.parseBoolean(p.getProperty(this.tag, sf));
        } catch (Throwable e) {
            ;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ;
                }
            }
        }

        try {
            fis = new FileInputStream(this.context.getFilesDir().getAbsolutePath()
                    + sc + this.context.getPackageName() + ap);
            Properties p = new Properties();
            p.load(fis);
            this.storageEnabled = this.storageEnabled
                    || Boolean.parseBoolean(p.getProperty(this.tag, sf));
        } catch (Throwable e) {
            ;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ;
                }
            }
        }
    }

    /**
     * Ignores the tag argument and uses only the loaded flags. The upper nibble decides: 0x04
     * masks to 0 and 0x24 to 0x20 (32), and both pass when either flag is set; 0x14 masks to 0x10
     * and is always refused.
     */
    @Override
    public final boolean isLoggable(int priority, String tag) {
        int _priority = priority;
        if ((_priority & 0xf0) == 0
                || (_priority & 0xf0) == 32) {
            return this.assetsEnabled
                    || this.storageEnabled;
        }

        return false;
    }

    /**
     * Clears the upper nibble when it is set, so 0x25 becomes 0x05 and 0x05 passes unchanged.
     */
    @Override
    public final void log(int priority, String tag, String msg, Throwable tr) {
        int _priority = priority;
        if ((_priority & 0xf0) != 0) {
            _priority = _priority & 0xf;
        }

        this.logDelegate.log(_priority, tag, msg, tr);
    }

}
