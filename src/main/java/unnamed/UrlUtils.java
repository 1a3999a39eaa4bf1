/*
 * Checks hosts against lists of allowed entries in three ways: exact equality, domain prefix
 * matching and host pattern suffix matching. resolveHostOrSelf reduces a network URL to its host
 * and passes any other text through unchanged. matchesHostPattern and hostEquals use it, so they
 * accept either a bare host or a full URL, while matchesDomain works on its raw arguments. The
 * list variants stop at the first matching entry, and they return false, with a debug log, when
 * the list is null or empty.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlUtils {

    /**
     * Null or empty input is logged and gives null. A network URL gives its host, which is "" when
     * extractHost cannot parse it. Any other text is returned unchanged.
     */
    public static String resolveHostOrSelf(String url) {
        if (TextUtils.isEmpty(url)) {
            DebugLog.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return null;
        }
        if (URLUtil.isNetworkUrl(url)) {
            return extractHost(url);
        } else {
            return url;
        }
    }

    /**
     * Empty input is returned as given. Non-network or malformed URLs give "". Otherwise the URL
     * is first rewritten with a fixed replaceAll pattern, which is treated as a regular
     * expression, and the host of the resulting URL is returned.
     */
    @TargetApi(9)
    public static String extractHost(String url) {
        String tag = H1e7ab8b2._se_v1("").intern();
        if (TextUtils.isEmpty(url)) {
            DebugLog.w(tag, H1e7ab8b2._se_v1("").intern());
            return url;
        }
        try {
            if (URLUtil.isNetworkUrl(url)) {
                String trimmedUrl = url.replaceAll(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                URL urlObj = new URL(trimmedUrl);
                return urlObj.getHost();
            } else {
                DebugLog.d(tag, H1e7ab8b2._se_v1("").intern());
                return "";
            }
        } catch (MalformedURLException exception) {
            DebugLog.d(tag, H1e7ab8b2._se_v1("").intern() + exception.getMessage());
            return "";
        }
    }

    /**
     * Passes host to matchesDomain against each entry without resolving it first, so host must
     * already be a bare host.
     */
    public static boolean matchesAnyDomain(String host, String[] domainList) {
        if (domainList != null && domainList.length != 0) {
            for (String domain : domainList)
                if (matchesDomain(host, domain)) return true;
            return false;
        } else {
            DebugLog.d(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        }
        return false;
    }

    /**
     * Rejects empty arguments and any host that contains either of two fixed substrings, the
     * latter with an error log. It matches when host equals domain or starts with domain followed
     * by one of two fixed suffixes. If domain ends with a fixed string instead, the path-segment
     * rule below decides.
     */
    public static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) return false;
        if (host.contains(H1e7ab8b2._se_v1("").intern()) || host.contains(H1e7ab8b2._se_v1("").intern())) {
            Log.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return false;
        }
        if (domain.equals(host) || host.startsWith(domain + H1e7ab8b2._se_v1("").intern()) || host.startsWith(domain + H1e7ab8b2._se_v1("").intern())) {
            return true;
        } else if (domain.endsWith(H1e7ab8b2._se_v1("").intern())) {
            List<String> domainSegments = Uri.parse(domain).getPathSegments();
            int segments = Uri.parse(host).getPathSegments().size();
            // Uri.parse must give host exactly one more path segment than domain; with 3 against 2
            // the check passes, while 4 against 2 or 2 against 2 fail. Host must then also start
            // with the domain text.
            if (segments - domainSegments.size() != 1) return false;
            return host.startsWith(domain);
        } else {
            return false;
        }
    }

    /**
     * Each pattern goes through matchesHostPattern, which resolves both the host and the pattern
     * to hosts before comparing them.
     */
    public static boolean matchesAnyHostPattern(String host, String[] hostPatterns) {
        if (hostPatterns != null && hostPatterns.length != 0) {
            for (String pattern : hostPatterns)
                if (matchesHostPattern(host, pattern)) return true;
            return false;
        } else {
            DebugLog.d(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return false;
        }
    }

    /**
     * Both arguments are resolved, so a URL and a bare host can be compared. Equal hosts match. A
     * host that ends with the pattern matches only if the part before the pattern ends with a
     * fixed string and, as a whole, matches a fixed regular expression, because String.matches
     * needs the full text to match.
     */
    public static boolean matchesHostPattern(String hostOrUrl, String hostPattern) {
        String host = resolveHostOrSelf(hostOrUrl);
        String tag = H1e7ab8b2._se_v1("").intern();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(hostPattern)) {
            DebugLog.d(tag, H1e7ab8b2._se_v1("").intern());
            return false;
        }
        String resolvedPattern = resolveHostOrSelf(hostPattern);
        if (TextUtils.isEmpty(resolvedPattern)) {
            Log.e(tag, H1e7ab8b2._se_v1("").intern());
            return false;
        }
        if (resolvedPattern.equals(host)) {
            return true;
        } else if (host.endsWith(resolvedPattern)) {
            try {
                // endsWith has already shown that host is at least as long as the pattern, so this
                // is never negative. For a 15-character host and an 11-character pattern, the
                // prefix is the first 4 characters.
                int prefixLength = host.length() - resolvedPattern.length();
                String prefix = host.substring(0, prefixLength);
                return prefix.endsWith(H1e7ab8b2._se_v1("").intern()) && prefix.matches(H1e7ab8b2._se_v1("").intern());
            } catch (IndexOutOfBoundsException exception) {
                DebugLog.d(tag, H1e7ab8b2._se_v1("").intern() + exception.getMessage());
                return false;
            } catch (Exception exception) {
                DebugLog.d(tag, H1e7ab8b2._se_v1("").intern() + exception.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Empty input on either side is logged as an error and gives false. Otherwise both sides are
     * resolved and compared with TextUtils.equals, so a URL and its bare host are treated as
     * equal, and non-network strings are compared as given.
     */
    public static boolean hostEquals(String hostOrUrl, String hostOrUrl2) {
        if (TextUtils.isEmpty(hostOrUrl) || TextUtils.isEmpty(hostOrUrl2)) {
            Log.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return false;
        }
        String safeHost = resolveHostOrSelf(hostOrUrl);
        String safeHost2 = resolveHostOrSelf(hostOrUrl2);
        return TextUtils.equals(safeHost, safeHost2);
    }

    /**
     * Returns true as soon as one entry gives the same resolved host as hostOrUrl.
     */
    public static boolean hostEqualsAny(String hostOrUrl, String[] hosts) {
        if (hosts != null && hosts.length != 0) {
            for (String host : hosts)
                if (hostEquals(hostOrUrl, host)) return true;
            return false;
        } else {
            DebugLog.d(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return false;
        }
    }
}
