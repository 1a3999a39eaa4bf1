package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

public final class DispatcherHolder {
  public static final boolean featureEnabled = FeatureFlags.isEnabled(H1e7ab8b2._se_v1("").intern(), false);

  public static final TaskDispatcher dispatcher = createDispatcher();

  public static final TaskDispatcher getDispatcher() {
    return DispatcherHolder.dispatcher;
  }

  /**
   * Uses the current context when the flag is enabled and that context is a non-default
   * dispatcher; otherwise falls back to the library's dispatcher.
   */
  public static final TaskDispatcher createDispatcher() {
    if (!DispatcherHolder.featureEnabled) {
      return kotlinx.coroutines.b.h;
    } else {
      final ExecutionContext coroutineContext = CoroutineSupport.getContext();
      if (!ContextUtils.isDefault(coroutineContext) && coroutineContext instanceof TaskDispatcher) {
        return (TaskDispatcher) coroutineContext;
      } else {
        return kotlinx.coroutines.b.h;
      }
    }
  }
}
