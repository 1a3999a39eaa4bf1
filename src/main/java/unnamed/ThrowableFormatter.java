/*
 * Renders a ThrowableInfo chain as indented stack-trace text, driven by shared static settings.
 * formatThrowable passes down through formatThrowableWith, formatThrowableWithFlags and
 * formatThrowableFull, each filling remaining arguments from the static fields, into
 * appendThrowable. That method picks frames with takeFrames (the first N) or filterFrames
 * (package-prefix rules) and writes one line per frame, collapsing runs from the same internal
 * prefix through appendElement. It then recurses into suppressed throwables and the cause. Frames
 * are rendered by the static formatter, which setFormatter must install before any throwable with
 * frames is formatted.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ThrowableFormatter {
    /**
     * Prefixes whose frames filterFrames keeps, together with the frames collected before them;
     * shared by all callers and extended by addIgnoredPackage.
     */
    public static final Set<String> ignoredPackages = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Prefixes whose consecutive frames appendThrowable collapses into one line per run.
     */
    public static final Set<String> internalPackages = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Frames matching these prefixes, and not ignoredPackages, are dropped by filterFrames even
     * when nothing else matches.
     */
    public static final Set<String> boundaryPackages = Collections.synchronizedSet(new HashSet<String>());
    /**
     * When a throwable's own name starts with one of these prefixes, its cause is not printed.
     */
    public static final Set<String> ignoredThrowables = Collections.synchronizedSet(new HashSet<String>());

    public static ElementFormatter formatter;

    /**
     * Defaults for the formatThrowable chain: compactMode drops causes, fullFormat adds formatter
     * suffixes to collapsed runs, skipCauses and fullFormat are passed on to the formatter, and
     * includeSuppressed controls suppressed output.
     */
    public static boolean compactMode = false;
    public static boolean fullFormat = false;
    public static boolean skipCauses = true;
    public static boolean includeSuppressed = true;

    // Writes a pending run of frames: a single frame in full, several as one collapsed line.
    public static int appendElement(StringBuilder result, String eiName, int eiCount, StackTraceElement eiElement,
            boolean skipCauses, boolean fullFormat, String tabPrefix) {
        // Always returns 0 so callers can reset their run count in one assignment. A run of 4
        // frames prints its class, prefix name and 3, the frames after the first; a count of 0
        // writes nothing.
        if (eiCount > 0) {
            if (null == formatter) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
            result.append(tabPrefix);
            if (1 == eiCount) result.append(formatter.formatElement(eiElement, skipCauses, fullFormat));
            else {
                result.append(String.format(H1e7ab8b2._se_v1("").intern(),
                        formatter.formatClassName(eiElement), eiName, eiCount - 1));
                if (fullFormat) result.append(formatter.formatSuffix(eiElement));
            }
        }
        return 0;
    }

    public static boolean matchesAnyPrefix(String packageName, Set<String> prefixes) {
        return findMatchingPrefix(packageName, prefixes) != null;
    }

    public static String findMatchingPrefix(String packageName, Set<String> prefixes) {
        // Returns the first prefix in the set's iteration order, which a HashSet leaves
        // unspecified, so overlapping prefixes such as a.b and a.b.c may match either. Matching is
        // plain startsWith, so a.b also matches a.bc.
        for (String prefix : prefixes) {
            if (packageName.startsWith(prefix)) return prefix;
        }
        return null;
    }

    public static StackTraceElement[] takeFrames(ThrowableInfo throwable, int framesToTake) {
        List<StackTraceElement> filtered = new ArrayList<>();
        if (null != throwable) {
            StackFrame[] frames = throwable.getFrames();
            // Package sets are not consulted here; a null throwable or a framesToTake of 0 gives
            // an empty array.
            for (int i = 0; i < frames.length && i < framesToTake; i++) {
                StackFrame stackFrame = frames[i];
                filtered.add(stackFrame.getStackTraceElement());
            }
        }
        return filtered.toArray(new StackTraceElement[0]);
    }

    // Frames of matching packages are kept together with the frames collected before them;
    // if nothing matches, all collected frames are returned.
    public static StackTraceElement[] filterFrames(ThrowableInfo throwable, Set<String> ignoredPackages,
                                                   Set<String> boundaryPackages) {
        List<StackTraceElement> filtered = new ArrayList<>();
        List<StackTraceElement> ignored = new ArrayList<>();
        if (null != throwable) {
            for (StackFrame stackFrame : throwable.getFrames()) {
                String className = stackFrame.getStackTraceElement().getClassName();
                if (isBlank(className)) continue;
                // Example: frames X, B (boundary), I (matching), Y give X, I. Y is still pending
                // after the last match and is dropped because something matched, and B is never
                // kept.
                if (matchesAnyPrefix(className, ignoredPackages)) {
                    filtered.addAll(ignored);
                    ignored.clear();
                    filtered.add(stackFrame.getStackTraceElement());
                } else if (!matchesAnyPrefix(className, boundaryPackages)) {
                    ignored.add(stackFrame.getStackTraceElement());
                }
            }
        }
        if (filtered.isEmpty()) {
            filtered.addAll(ignored);
        }
        return filtered.toArray(new StackTraceElement[0]);
    }

    public static String formatThrowable(ThrowableInfo throwable) {
        return formatThrowableWith(
                throwable,
                ignoredPackages, internalPackages, boundaryPackages,
                0, compactMode, fullFormat);
    }

    public static String appendThrowable(ThrowableInfo throwable, String tabPrefix,
            boolean isCausedBy, boolean isSuppressed,
            Set<String> ignoredPackages, Set<String> internalPackages, Set<String> boundaryPackages,
            int topFrameCount, boolean compactMode, boolean fullFormat,
            boolean skipCauses, boolean includeSuppressed) {
        StringBuilder result = new StringBuilder();
        if (null == throwable) return "";

        String throwableName = throwable.getName();
        // A positive topFrameCount bypasses all package filtering.
        StackTraceElement[] stackTraceElements = topFrameCount > 0 ?
                takeFrames(throwable, topFrameCount) :
                filterFrames(throwable, ignoredPackages, boundaryPackages);
        String throwableMessage = throwable.getMessage();
        if (isBlank(throwableMessage)) throwableMessage = throwable.getMessage();
        // Cause and suppressed headers start on a new line with the current indent and a label;
        // the top throwable starts directly with its name.
        if (isCausedBy) {
            result.append(System.lineSeparator());
            result.append(tabPrefix);
            result.append(H1e7ab8b2._se_v1("").intern());
        } else if (isSuppressed) {
            result.append(System.lineSeparator());
            result.append(tabPrefix);
            result.append(H1e7ab8b2._se_v1("").intern());
        }
        result.append(throwableName);
        if (!isBlank(throwableMessage)) {
            result.append(H1e7ab8b2._se_v1("").intern());
            result.append(throwableMessage);
        }

        // The pending run's prefix, size and first frame, written out only when a different frame
        // or the end of the list closes the run.
        StackTraceElement extraItemElement = null;
        String extraItemName = null;
        int extraItemCount = 0;

        for (StackTraceElement stackTraceElement : stackTraceElements) {
            String className = stackTraceElement.getClassName();

            String matchingPrefix = findMatchingPrefix(className, internalPackages);
            String elementPrefix = H1e7ab8b2._se_v1("").intern();
            if (null != matchingPrefix) {
                // A new prefix first flushes the previous run, then opens a new line for this run;
                // the run's own text is added later by appendElement.
                if (!matchingPrefix.equals(extraItemName)) {
                    appendElement(result, extraItemName, extraItemCount, extraItemElement,
                            skipCauses, fullFormat, tabPrefix);

                    result.append(System.lineSeparator());
                    result.append(tabPrefix);
                    result.append(elementPrefix);

                    extraItemCount = 1;
                    extraItemElement = stackTraceElement;
                    extraItemName = matchingPrefix;
                } else {
                    extraItemCount++;
                }
            } else {
                // An ordinary frame flushes any run, resets the count and clears the run name, so
                // a following internal frame starts a new run. For A(p), B(p), C, D(p) this gives
                // a collapsed line for A and B, a line for C and a single line for D.
                extraItemCount = appendElement(result, extraItemName, extraItemCount, extraItemElement,
                        skipCauses, fullFormat, tabPrefix);

                result.append(System.lineSeparator());
                result.append(tabPrefix);
                result.append(elementPrefix);

                if (null == formatter) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());

                result.append(tabPrefix);
                result.append(formatter.formatElement(stackTraceElement, skipCauses, fullFormat));
                extraItemName = null;
            }
        }
        // Flushes a run that lasts to the last frame.
        appendElement(result, extraItemName, extraItemCount, extraItemElement, skipCauses, fullFormat, tabPrefix);

        ThrowableInfo[] suppressed = throwable.getSuppressed();
        if (null != suppressed && suppressed.length > 0 && includeSuppressed) {
            for (ThrowableInfo throwableInfo : suppressed) {
                // Suppressed throwables are indented one level deeper, while causes keep the same
                // indent.
                result.append(appendThrowable(throwableInfo, tabPrefix + H1e7ab8b2._se_v1("").intern(), false, true,
                        ignoredPackages, internalPackages, boundaryPackages,
                        topFrameCount, compactMode, fullFormat,
                        skipCauses, includeSuppressed));
            }
        }

        ThrowableInfo cause = throwable.getCause();
        // The ignoredThrowables check uses this throwable's name, not the cause's; compactMode
        // skips the cause and with it the rest of the chain.
        if (null != cause && !matchesAnyPrefix(throwableName, ignoredThrowables)) {
            if (!compactMode) {
                result.append(appendThrowable(cause, tabPrefix, true, false,
                        ignoredPackages, internalPackages, boundaryPackages,
                        topFrameCount, compactMode, fullFormat,
                        skipCauses, includeSuppressed));
            }
        }

        return result.toString();
    }

    /**
     * This method and the next fill in the static skipCauses and includeSuppressed;
     * formatThrowableFull then starts with an empty indent.
     */
    public static String formatThrowableWith(ThrowableInfo throwable,
            Set<String> ignoredPackages, Set<String> internalPackages, Set<String> boundaryPackages,
            int topFrameCount, boolean compactMode, boolean fullFormat) {
        return formatThrowableWithFlags(throwable,
                ignoredPackages, internalPackages, boundaryPackages,
                topFrameCount, compactMode, fullFormat,
                skipCauses);
    }

    public static String formatThrowableWithFlags(ThrowableInfo throwable,
            Set<String> ignoredPackages, Set<String> internalPackages, Set<String> boundaryPackages,
            int topFrameCount, boolean compactMode, boolean fullFormat, boolean skipCauses) {
        return formatThrowableFull(throwable, false, false,
                ignoredPackages, internalPackages, boundaryPackages,
                topFrameCount, compactMode, fullFormat,
                skipCauses, includeSuppressed);
    }

    public static String formatThrowableFull(ThrowableInfo throwable,
            boolean isCausedBy, boolean isSuppressed,
            Set<String> ignoredPackages, Set<String> internalPackages, Set<String> boundaryPackages,
            int topFrameCount, boolean compactMode, boolean fullFormat, boolean skipCauses, boolean includeSuppressed) {
        return appendThrowable(throwable, "",
                isCausedBy, isSuppressed,
                ignoredPackages, internalPackages, boundaryPackages,
                topFrameCount, compactMode, fullFormat,
                skipCauses, includeSuppressed);
    }

    public static boolean isBlank(String value) {
        // Whitespace-only strings count as blank because trim removes them.
        return null == value || value.trim().length() == 0;
    }

    // Name of the archive the class was loaded from, taken from its resource URL.
    public static String getArchiveName(Class<?> type) {
        if (null != type) {
            try {
                // A class with a null class loader throws here, and the catch returns null.
                URL resource = type.getClassLoader()
                        .getResource(type.getName().replace('.', '/') + H1e7ab8b2._se_v1("").intern());
                if (null != resource) {
                    String location = resource.toString();
                    // 33 = '!', 47 = '/', 92 = '\\'
                    int separatorIndex = location.lastIndexOf(33);
                    // For a jar URL such as jar:file:/libs/app.jar!/..., this keeps the text
                    // before the last '!', then the part after the last slash or backslash, giving
                    // app.jar. Without a '!' the result is null.
                    if (separatorIndex > 0) {
                        String name = location.substring(0, separatorIndex);
                        int slashIndex = name.lastIndexOf(47);
                        if (slashIndex > 0) {
                            name = name.substring(slashIndex + 1);
                        }
                        int backslashIndex = name.lastIndexOf(92);
                        if (backslashIndex > 0) {
                            name = name.substring(backslashIndex + 1);
                        }
                        return name;
                    }
                }
            } catch (Exception e) {
                // location not resolvable
            }
        }
        return null;
    }

    public static String joinParts(String first, String second) {
        boolean hasFirst = null != first;
        boolean hasSecond = null != second;
        // When both are null the result is an empty string; otherwise the parts are wrapped in
        // opening and closing text, with a separator between two parts.
        if (!hasFirst && !hasSecond) return "";
        StringBuilder result = new StringBuilder();
        result.append(H1e7ab8b2._se_v1("").intern());
        if (hasFirst) result.append(first);
        if (hasSecond) {
            if (hasFirst) {
                // the second part is skipped when the first already contains it
                if (!first.contains(second)) {
                    result.append(H1e7ab8b2._se_v1("").intern());
                    result.append(second);
                }
            } else {
                result.append(second);
            }
        }
        return result.append(H1e7ab8b2._se_v1("").intern()).toString();
    }

    public static String substringBeforeLastSeparator(String value) {
        // Null input and input without the separator both return an empty string, not the input.
        if (null == value) return "";
        int separatorIndex = value.lastIndexOf(H1e7ab8b2._se_v1("").intern());
        if (separatorIndex >= 0) {
            return value.substring(0, separatorIndex);
        }
        return "";
    }

    public static void addIgnoredPackage(String prefixToIgnore) {
        // Changes the package set used by every later formatThrowable call.
        ignoredPackages.add(prefixToIgnore);
    }

    public static void setFormatter(ElementFormatter formatter) {
        // Replaces the formatter for all callers.
        ThrowableFormatter.formatter = formatter;
    }

    public static String getImplementationVersion(PackageResolver resolver, Class<?> type, String packageName) {
        try {
            Package typePackage = type.getPackage();
            // The resolver is consulted only when the class has no Package, so a Package without
            // version data yields null without trying it; any exception also yields null.
            if (null != typePackage) {
                return typePackage.getImplementationVersion();
            }
            Package resolvedPackage = resolver.findPackage(type.getClassLoader(), packageName);
            if (null != resolvedPackage) {
                return resolvedPackage.getImplementationVersion();
            }
        } catch (Exception e) {
            // no version available
        }
        return null;
    }
}
