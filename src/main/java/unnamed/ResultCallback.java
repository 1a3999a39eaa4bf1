package unnamed;

/** Receives a call's outcome. */
public interface ResultCallback {
    void error(String errorCode, String errorMessage, Object errorDetails);

    void success(Object result);
}
