/*
 * Turns free text into a preset of three codes: type, flags and level. parse trims and normalizes
 * the text, splits it into a set of words and passes the set to fromKeys, which tests it against
 * four fixed keyword groups. The level comes from the primary group, and type and flags come from
 * the first group if any of its words is present, otherwise from the second and third groups.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.regex.Pattern;

public final class MediaCodecPreset {
    /**
     * Values fromKeys can produce: type -1 to 3, flags 0 to 2, level -2, 1 or 2.
     */
    public final int type;
    public final int flags;
    public final int level;

    public MediaCodecPreset(int type, int flags, int level) {
        this.type = type;
        this.flags = flags;
        this.level = level;
    }

    public static final Pattern separatorPattern =
            Pattern.compile(H1e7ab8b2._se_v1("").intern());

    public static MediaCodecPreset parse(String s) {
        // Null input, and input that is empty after trimming and normalizing, give null rather
        // than a preset.
        if (s == null) return null;
        s = StringNormalizer.normalize(s.trim());
        if (s.isEmpty()) return null;
        // Repeated words collapse in the set, so only whether a keyword is present matters, not
        // how often it appears.
        ImmutableSet<String> keys = ImmutableSet.copyOf(TextUtils.split(s, separatorPattern));
        return fromKeys(keys);
    }

    public static final ImmutableSet<String> firstKeys = ImmutableSet.of(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
    public static final ImmutableSet<String> secondKeys = ImmutableSet.of(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
    public static final ImmutableSet<String> thirdKeys = ImmutableSet.of(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
    public static final ImmutableSet<String> primaryKeys = ImmutableSet.of(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());

    // Each group of keys is matched against the parsed words; the first match decides the value.
    public static MediaCodecPreset fromKeys(ImmutableSet<String> keys) {
        String defaultLevelKey = H1e7ab8b2._se_v1("").intern();
        // Sets.intersection iterates in primaryKeys order, so when two primary words are present
        // the one listed earlier in primaryKeys decides the level.
        String levelKey = CollectionUtils.firstOrDefault(
                com.google.common.collect.Sets.intersection(primaryKeys, keys), defaultLevelKey);
        int level;
        // The level is 2 for one specific primary key, -2 when the lookup returned
        // defaultLevelKey, and 1 for any other key.
        if (levelKey.equals(H1e7ab8b2._se_v1("").intern())) {
            level = 2;
        } else if (levelKey.equals(defaultLevelKey)) {
            level = -2;
        } else {
            level = 1;
        }
        Set<String> first = com.google.common.collect.Sets.intersection(firstKeys, keys);
        // A first-group word wins: the second and third groups are not consulted and flags stay 0.
        // For example, a first-group word with no primary word gives (0 or -1, 0, -2).
        if (!first.isEmpty()) {
            String firstKey = first.iterator().next();
            // type is 0 for one specific first-group key and -1 otherwise.
            int type = firstKey.equals(H1e7ab8b2._se_v1("").intern()) ? 0 : -1;
            return new MediaCodecPreset(type, 0, level);
        } else {
            Set<String> third = com.google.common.collect.Sets.intersection(thirdKeys, keys);
            Set<String> second = com.google.common.collect.Sets.intersection(secondKeys, keys);
            // With no word from any of the three type groups, the preset is (-1, 0, level).
            if (third.isEmpty() && second.isEmpty()) {
                return new MediaCodecPreset(-1, 0, level);
            } else {
                String defaultFlagsKey = H1e7ab8b2._se_v1("").intern();
                // flags is 2 when the chosen third-group key, or defaultFlagsKey if none matched,
                // equals one specific string, and 1 otherwise.
                int flags = CollectionUtils.firstOrDefault(third, defaultFlagsKey)
                        .equals(H1e7ab8b2._se_v1("").intern()) ? 2 : 1;
                String defaultTypeKey = H1e7ab8b2._se_v1("").intern();
                String typeKey = CollectionUtils.firstOrDefault(second, defaultTypeKey);
                int type;
                // type is 2 or 3 for two specific keys and 1 for anything else.
                if (typeKey.equals(H1e7ab8b2._se_v1("").intern())) {
                    type = 2;
                } else if (typeKey.equals(H1e7ab8b2._se_v1("").intern())) {
                    type = 3;
                } else {
                    type = 1;
                }
                return new MediaCodecPreset(type, flags, level);
            }
        }
    }
}
