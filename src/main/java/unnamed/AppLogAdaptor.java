/*
 * Provides one shared LogAdaptor instance, built by passing a fixed tag string and the value 1 to
 * the superclass.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.appgallery.log.LogAdaptor;

public class AppLogAdaptor extends LogAdaptor {

    public static final AppLogAdaptor INSTANCE = new AppLogAdaptor();

    public AppLogAdaptor() {
        super(H1e7ab8b2._se_v1("").intern(), 1);
    }

}
