/*
 * Builds one command string from fixed text plus the key and value, each single-quoted, and passes
 * it as the last element of a three-element exec array. run blocks its thread until the process
 * exits, logs the elapsed time, and reports the exit code through the PluginResultReporter with
 * the stored MethodChannel.Result. An IOException or interruption is reported as an error with the
 * exception message instead.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

/** Runs a command built from a key and a value through a shell and reports its exit code. */
public class ShellCommandTask implements Runnable {

  public final String key;
  public final String value;
  public final PluginResultReporter resultReporter;
  public final MethodChannel.Result result;

  public ShellCommandTask(
          String key,
          String value,
          PluginResultReporter resultReporter,
          MethodChannel.Result result) {
    this.key = key;
    this.value = value;
    this.resultReporter = resultReporter;
    this.result = result;
  }

  @Override
  public void run() {
    final String TAG = H1e7ab8b2._se_v1("").intern();

    try {
      // Quoting stops spaces or shell metacharacters in key or value from splitting the command or
      // adding to it.
      String commandSyntax = H1e7ab8b2._se_v1("").intern() + quoteForShell(key) + H1e7ab8b2._se_v1("").intern() + quoteForShell(value);

      Log.d(TAG, String.format(H1e7ab8b2._se_v1("").intern(), key, value));
      long startTime = System.currentTimeMillis();
      Process process =
              Runtime.getRuntime().exec(new String[] {
                      H1e7ab8b2._se_v1("").intern(),
                      H1e7ab8b2._se_v1("").intern(),
                      commandSyntax
              });
      // waitFor blocks until the process ends, and a nonzero code still goes to success, since
      // only exceptions reach the error path.
      int returnCode = process.waitFor();
      long deltaTime = System.currentTimeMillis() - startTime;
      // Dividing by 1000L truncates to whole seconds, so a run of 1999 ms logs as 1.
      Log.d(TAG, String.format(H1e7ab8b2._se_v1("").intern(), key, value, returnCode, deltaTime / 1000L));
      resultReporter.success(result, returnCode);
    } catch (IOException | InterruptedException e) {
      Log.e(TAG, String.format(H1e7ab8b2._se_v1("").intern(), key, value), e);
      resultReporter.error(result, H1e7ab8b2._se_v1("").intern(), e.getMessage());
    }
  }

  /** Wraps the argument in single quotes so the shell passes it on as one literal word. */
  private static String quoteForShell(String argument) {
    if (argument == null) {
      // A null argument becomes an empty quoted word rather than the text null.
      return "''";
    }
    // Each inner quote closes the quoted run, adds an escaped quote and reopens it, so ab'c
    // becomes 'ab'\''c'.
    return "'" + argument.replace("'", "'\\''") + "'";
  }
}
