/*
 * Reads the advertised package and its installer package from a message's JSON; a null object
 * gives null, and there are no setters.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The package an ad message promotes, and the package that installs it. */
public class AdvertisementOption {

    private String adPackage;
    private String adInstallPackage;

    public static AdvertisementOption fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdvertisementOption option = new AdvertisementOption();
        // Both fields are null, not empty strings, when their key is absent.
        option.adPackage = json.optString("package", null);
        option.adInstallPackage = json.optString("installPackage", null);
        return option;
    }

    public String getAdPackage() { return adPackage; }
    public String getAdInstallPackage() { return adInstallPackage; }
}
