/*
 * Wraps a map of call arguments as a ChannelCall whose result is captured in a ResultHolder
 * instead of being sent right away. After a handler calls error() or success() on getResult(),
 * sendError forwards the stored error to a Flutter MethodChannel.Result. Alternatively, the stored
 * values are packed into maps and appended to a list, which happens only while enabled is false.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A channel call backed by an argument map that records its result locally.
 */
public class MapBackedResult extends ChannelCall {
    public final Map<String, Object> arguments;
    public final MapBackedResult.ResultHolder result = new MapBackedResult.ResultHolder();
    public final boolean enabled;

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String getMethod() {
        // The method name lives in the same map as the arguments, under a fixed key, and is null
        // when that key is absent.
        return (String) this.arguments.get(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public <T> T getArgument(String name) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // uses the value, not here.
        return (T) this.arguments.get(name);
    }

    @Override
    public boolean hasArgument(String name) {
        return this.arguments.containsKey(name);
    }

    @Override
    public ResultCallback getResult() {
        return this.result;
    }

    public Map<String, Object> errorMap() {
        Map<String, Object> result = new HashMap<>();
        // The three error fields go into an inner map stored under one key of the outer map. Any
        // field never set stays null.
        Map error = new HashMap<>();
        Object value = this.result.errorCode;
        error.put(H1e7ab8b2._se_v1("").intern(), value);
        value = this.result.errorMessage;
        error.put(H1e7ab8b2._se_v1("").intern(), value);
        value = this.result.errorDetails;
        error.put(H1e7ab8b2._se_v1("").intern(), value);
        result.put(H1e7ab8b2._se_v1("").intern(), error);
        return result;
    }

    public Map<String, Object> successMap() {
        Map<String, Object> result = new HashMap<>();
        // This reads the success value even if error() was called, giving null when success()
        // never ran.
        Object value = this.result.successValue;
        result.put(H1e7ab8b2._se_v1("").intern(), value);

        return result;
    }

    public void sendError(MethodChannel.Result channelResult) {
        channelResult.error(this.result.errorCode, this.result.errorMessage, this.result.errorDetails);
    }

    public void addErrorTo(List<Map<String, Object>> results) {
        // An entry is appended only when isEnabled() is false; an enabled call adds nothing.
        if (!this.isEnabled()) {
            results.add(this.errorMap());
        }

    }

    public void addSuccessTo(List<Map<String, Object>> results) {
        if (!this.isEnabled()) {
            results.add(this.successMap());
        }

    }

    public MapBackedResult(Map<String, Object> arguments, boolean enabled) {
        this.arguments = arguments;
        this.enabled = enabled;
    }

    /**
     * Stores the values passed to error() or success().
     */
    public class ResultHolder implements ResultCallback {
        /**
         * All four fields start null, and error() and success() write separate fields, so a holder
         * that saw both calls keeps both results.
         */
        public Object successValue;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public void success(Object result) {
            this.successValue = result;
        }
    }
}
