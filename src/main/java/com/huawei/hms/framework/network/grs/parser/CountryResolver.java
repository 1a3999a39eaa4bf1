/*
 * Picks a country code from an ordered list of sources given in knownCountries. getCountry returns
 * null for an empty list and returns a fixed result when the list equals either of two constant
 * values. Otherwise resolveCountry walks the entries in order and skips any entry not in
 * knownCodes. It returns the first GrsBaseInfo country field that is usable, or the value fetched
 * through GrsServiceClient, and returns "" when no entry matches.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.request.GrsServiceClient;
import com.huawei.hms.framework.network.grs.core.ResultSaver;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {

        private static final String tag="";
        /**
         * The read-only view stops any caller from changing the set of accepted entries after
         * class load.
         */
        public static final Set<String> knownCodes =
                Collections.unmodifiableSet(new FixedStringSet(16));
        public static String getCountry(Context context, ResultSaver resultSaver, final String
                knownCountries, GrsBaseInfo baseInfo, boolean checkCountry){
            // A null or empty list yields null, while resolveCountry yields "" when nothing
            // matches, so callers must handle both results.
            if (TextUtils.isEmpty(knownCountries)) {
                Logger.w(tag,  H1e7ab8b2._se_v1("").intern());
                return null;
            }
            if (H1e7ab8b2._se_v1("").intern().equals(knownCountries) ||H1e7ab8b2._se_v1("").intern().equals(
                    knownCountries)) {
                Logger.v(tag, H1e7ab8b2._se_v1("").intern());
                return H1e7ab8b2._se_v1("").intern();
            }
            return resolveCountry(context, resultSaver,knownCountries,baseInfo,checkCountry);
        }

    // Returns the country of the first listed known source that yields one.
    private static String resolveCountry(Context context, ResultSaver resultSaver,
                                             String knownCountries,GrsBaseInfo baseInfo,
                                             boolean checkCountry) {
        // All three fields are read once before the loop, so each entry checks the same snapshot.
        String knowService=baseInfo.getSerCountry();
        String reportedCp=baseInfo.getRegCountry();
        String issueCountry =baseInfo.getIssueCountry();
        // Each entry is trimmed before every comparison, so spaces around separators do not stop a
        // match.
        for (final String contry :knownCountries.split(H1e7ab8b2._se_v1("").intern())) {
            if (!knownCodes.contains(contry.trim())) {
                    continue;
                }
                // A field equal to this constant is treated as unusable, just like an empty field.
                String invalidCountry = H1e7ab8b2._se_v1("").intern();
                // If an entry matches a branch's key but that field is empty or invalid, the later
                // branches are tried with the same entry.
                if(H1e7ab8b2._se_v1("").intern().equals(contry.trim())&&!TextUtils.isEmpty(knowService)
                        && !invalidCountry.equals(knowService)){
                    Logger.i(tag, H1e7ab8b2._se_v1("").intern()+knowService);
                    return knowService;
                }else if(H1e7ab8b2._se_v1("").intern().equals(contry.trim())&&!TextUtils.isEmpty(reportedCp)
                        && !invalidCountry.equals(reportedCp)){
                    Logger.i(tag, H1e7ab8b2._se_v1("").intern()+reportedCp);
                    return reportedCp;
                }else if(H1e7ab8b2._se_v1("").intern().equals(contry.trim())&&!TextUtils.isEmpty(issueCountry)
                        && !invalidCountry.equals(issueCountry)){
                    Logger.i(tag, H1e7ab8b2._se_v1("").intern()+issueCountry);
                    return issueCountry;
                }else if(H1e7ab8b2._se_v1("").intern().equals(contry.trim())){
                knowService=new GrsServiceClient(context, resultSaver, baseInfo).
                        getGrsUrl(checkCountry);
                Logger.i(tag, H1e7ab8b2._se_v1("").intern()+knowService);
                return knowService;
            }
        }
        // Reached when no entry is accepted or every matching field is unusable.
        return "";
    }
}
