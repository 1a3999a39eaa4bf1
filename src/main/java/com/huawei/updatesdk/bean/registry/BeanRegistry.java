/*
 * Maps fixed string keys to bean classes, filled in once when the class loads, and builds a new
 * instance of the class registered for a given key.
 */
package com.huawei.updatesdk.bean.registry;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.service.appmgr.bean.ApkInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.framework.core.net.bean.BeanBase;

import java.util.HashMap;
import java.util.Map;

public class BeanRegistry {
    private static final Map<String, Class> registry = new HashMap();

    static {
        registry.put(H1e7ab8b2._se_v1("").intern(), AppInfoBean.class);
        registry.put(H1e7ab8b2._se_v1("").intern(), ApkInfoBean.class);
    }

    /**
     * A key with no registered class throws InstantiationException carrying that key. A registered
     * class is built by reflection through its no-argument constructor and cast to BeanBase.
     */
    public static BeanBase create(String name) throws IllegalAccessException, InstantiationException {
        Class beanClass = registry.get(name);
        if (beanClass != null) {
            return (BeanBase) beanClass.newInstance();
        }
        throw new InstantiationException(H1e7ab8b2._se_v1("").intern() + name);
    }
}
