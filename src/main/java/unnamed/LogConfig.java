package unnamed;

/** Whether the utilities log their debug details. */
public final class LogConfig {
    public static boolean debug;
}
