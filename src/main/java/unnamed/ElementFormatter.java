package unnamed;

/** Writes a stack frame for ThrowableFormatter (set with ThrowableFormatter.setFormatter). */
public interface ElementFormatter {
    String formatElement(StackTraceElement element, boolean skipCauses, boolean fullFormat);

    String formatClassName(StackTraceElement element);

    String formatSuffix(StackTraceElement element);
}
