package unnamed;

/** A package that handles the verified intent, with what the checks found about it. */
public final class VerifiedPackage {
    public final String packageName;
    public final int metaOffset;
    public final int whitelisted;
    public final int vendor;
    public final int trusted;
    public final int checkResult;

    public VerifiedPackage(String packageName, int metaOffset, int whitelisted, int vendor, int trusted, int checkResult) {
        this.packageName = packageName;
        this.metaOffset = metaOffset;
        this.whitelisted = whitelisted;
        this.vendor = vendor;
        this.trusted = trusted;
        this.checkResult = checkResult;
    }
}
