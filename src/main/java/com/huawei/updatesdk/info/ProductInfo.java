/*
 * Supplies type 2 metadata for BaseInfo: a fixed prefix and a single tag, plus a signature read
 * from preferences that defaults to empty. It also gives the device's Build.PRODUCT, but only when
 * TokenVerifier.verify passes.
 */
package com.huawei.updatesdk.info;

import android.os.Build;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.env.check.PreferenceHelper;
import com.huawei.updatesdk.env.check.TokenVerifier;

import java.util.ArrayList;
import java.util.List;

// 产品信息
public class ProductInfo extends BaseInfo
{
    @Override
    public String getPrefix()
    {
        return H1e7ab8b2._se_v1("")
                .intern();
    }

    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    public String getSignature()
    {
        return PreferenceHelper.getString(H1e7ab8b2._se_v1("")
                .intern(), "");
    }

    @Override
    public String getProduct()
    {
        // 默认为空
        String s = "";
        // If verify fails, the product is an empty string, never null.
        if (TokenVerifier.verify())
        {
            s = Build.PRODUCT;
        }
        return s;
    }

    @Override
    public List<String> getTags()
    {
        List<String> list = new ArrayList<>();
        list.add(H1e7ab8b2._se_v1("")
                .intern());
        return list;
    }
}
