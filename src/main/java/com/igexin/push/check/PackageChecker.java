package com.igexin.push.check;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class PackageChecker {

    private static final String TAG = "";

    private static String readProcessName(int pid) {
        String name = null;

        try {
            String path = String.format(StringDecoder._se_v1("")
                    .intern(), Integer.valueOf(pid));
            name = readFile(path).trim();
        } catch (Exception e) {
        }

        try {
            if (TextUtils.isEmpty(name)) {
                String path = String.format(StringDecoder._se_v1("")
                        .intern(), Integer.valueOf(pid));
                return readFile(path).split(StringDecoder._se_v1("")
                        .intern())[1]
                        .replace(StringDecoder._se_v1("")
                        .intern(), "")
                        .replace(StringDecoder._se_v1("")
                        .intern(), "");
            }
        } catch (Exception e) {
        }

        return name;
    }

    public static boolean isSupported() {
        try {
            String message = CryptoHelper.errorMessage;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAllowed(String packageName) {
        boolean empty = TextUtils.isEmpty(PushConfig.brandRules);
        String logMessage = StringDecoder._se_v1("")
                .intern();
        if (empty) {
            CoreLogger.log(logMessage);
            return false;
        }
        String[] entries = PushConfig.brandRules.split(StringDecoder._se_v1("")
                .intern());
        if (entries.length == 0) {
            CoreLogger.log(logMessage);
            return false;
        }
        String brand = PushConfig.brand;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        CoreLogger.log(StringDecoder._se_v1("")
                .intern().concat(String.valueOf(brand)));

        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                String[] fields = entry.split(StringDecoder._se_v1("")
                        .intern());
                if (brand.equalsIgnoreCase(fields[0])) {
                    if (fields.length == 3) {
                        if (!Boolean.parseBoolean(fields[1])) {
                            return true;
                        }
                    } else if (fields.length == 4) {
                        String rulePackage = fields[1];
                        boolean disabled = Boolean.parseBoolean(fields[2]);
                        if (packageName.equals(rulePackage) && !disabled) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean containsAnyPackage(List<String> packageList) {
        if (packageList != null && !packageList.isEmpty() && !TextUtils.isEmpty(PushConfig.targetPackages)) {
            List<String> targets = Arrays.asList(PushConfig.targetPackages.split(StringDecoder._se_v1("")
                    .intern()));
            for (String name : packageList) {
                if (targets.contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSuspiciousProcess() {
        boolean result = false;

        try {
            String[] keywords = PushConfig.processBlacklist.split(StringDecoder._se_v1("")
                    .intern());

            //iterate over blacklist process
            int len = keywords.length;

            int i = 0;
            while (i < len) {
                String blackItem = keywords[i];
                //check if process contains black keys
                if (!PushConfig.processName.toLowerCase().contains(blackItem.toLowerCase())) {
                    ++i;
                    continue;
                }
                else {
                    result = true;
                    break;
                }
            }
        }
        catch (Throwable e) {
        }
        return result;
    }

    public static boolean isInPackageList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else if (TextUtils.isEmpty(PushConfig.targetPackages)) {
            return false;
        } else {
            String[] packageList = PushConfig.targetPackages.split(StringDecoder._se_v1("")
                    .intern());

            for (String next : packageList) {
                if (packageName.equals(next)) {
                    return true;
                }
            }

            return false;
        }
    }

    public static boolean hasInstalledPackage() {
        if (!TextUtils.isEmpty(PushConfig.targetPackages)) {
            String[] packages = PushConfig.targetPackages.split(StringDecoder._se_v1("")
                    .intern());
            for (String name : packages) {
                if (isPackageInstalled(name)) {
                    CoreLogger.log(new StringBuilder(StringDecoder._se_v1("")
                            .intern()).append(name)
                            .append(StringDecoder._se_v1("")
                            .intern()).toString());
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getUserPackageName(String name) {
        if (Pattern.compile(StringDecoder._se_v1("")
                .intern()).matcher(name).find()
                && !name.startsWith(StringDecoder._se_v1("")
                .intern())
                && !name.startsWith(StringDecoder._se_v1("")
                .intern())
                && !name.startsWith(StringDecoder._se_v1("")
                .intern())) {
            String separator = StringDecoder._se_v1("")
                    .intern();
            if (name.contains(separator)) {
                name = name.split(separator)[0];
            }
            try {
                int flags = PushConfig.context.getPackageManager().getPackageInfo(name, 0).applicationInfo.flags;
                // not a system app, or an updated system app
                if ((flags & 1) == 0 || (flags & 0x80) != 0) {
                    return name;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return null;
    }

    public static List<String> getUserPackages() {
        List<String> packages = new ArrayList<>();
        File procDir = new File(StringDecoder._se_v1("")
                .intern());
        FileFilter filter = new FileFilter() {
            @Override
            public final boolean accept(File pathname) {
                try {
                    int pid = Integer.parseInt(pathname.getName());
                    if (pathname.isDirectory() && pid >= 2000) {
                        return true;
                    }
                } catch (Exception e) {
                }

                return false;
            }
        };

        for (File file : procDir.listFiles(filter)) {
            try {
                String name = readProcessName(Integer.parseInt(file.getName()));
                if (!TextUtils.isEmpty(name)) {
                    name = getUserPackageName(name);
                }
                if (!TextUtils.isEmpty(name) && !packages.contains(name)) {
                    packages.add(name);
                }
            } catch (Exception e) {
            }
        }
        return packages;
    }

    private static String readFile(String fileName) {
        FileReader fileReader = null;
        BufferedReader reader = null;

        try {
            StringBuilder responseText = new StringBuilder();
            fileReader = new FileReader(fileName);
            reader = new BufferedReader(fileReader);

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                responseText.append(line);
                responseText.append(StringDecoder._se_v1("")
                        .intern());
            }

            if (responseText.length() > 2) {
                return responseText.substring(0, responseText.length() - 2);
            }
            return responseText.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static List<String> getPackagesCompat() {
        int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt < 28) {
            List<String> packages = getUserPackages();
            CoreLogger.log(new StringBuilder(StringDecoder._se_v1("")
                    .intern()).append(sdkInt)
                    .append(StringDecoder._se_v1("")
                    .intern()).append(packages.toString()).toString());
            return packages;
        }

        return Collections.emptyList();
    }
}
