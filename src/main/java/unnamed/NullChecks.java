package unnamed;

/** The same checks as {@link ParamChecks}, under the names some plugins call. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String name) {
        ParamChecks.checkNotNullParameter(value, name);
    }

    public static void throwUninitialized(String name) {
        ParamChecks.throwUninitializedPropertyAccessException(name);
    }
}
