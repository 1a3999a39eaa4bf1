// Stand-in for Huawei's AppGallery service verify kit (not on Maven Central): hands the builder's settings to
// the app's own verifier (unnamed.PackageVerifier) and answers the first package it verifies.
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PackageVerifier;
import unnamed.VerifiedPackage;

public class ServiceVerifyKit {
    /** A meta-data check: the key (a()) whose value must equal b(). */
    public static class b {
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY, SERVICE, BROADCAST
        }

        private Context context;

        private Intent intent;

        private ComponentType type;

        private List<String> packages = new ArrayList<>();

        private final List<b> checks = new ArrayList<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType type) {
            this.intent = intent;
            this.type = type;
            return this;
        }

        public Builder d(List<String> packages) {
            this.packages = packages;
            return this;
        }

        public Builder a(String name, String value) {
            checks.add(new b(name, value));
            return this;
        }

        // The first package the app's verifier passes; checks are counted (one name may come with several values).
        public String b() {
            PackageVerifier verifier = new PackageVerifier(context);
            verifier.configure(intent.getAction(), null, null, null, null, Collections.emptyMap(),
                Collections.emptyMap(), 0, packages, checks, 2, null, null, intent, type);
            List<VerifiedPackage> verified = verifier.getVerifiedPackages();
            return verified == null || verified.isEmpty() ? null : verified.get(0).packageName;
        }
    }
}
