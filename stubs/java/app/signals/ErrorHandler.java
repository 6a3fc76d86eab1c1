// Stand-in for the ad SDK's internal throwable reporter.
package app.signals;

import java.io.PrintWriter;

public abstract class ErrorHandler {
    public abstract void report(Throwable throwable);

    public abstract void report(Throwable throwable, PrintWriter writer);

    public abstract void reportSuppressed(Throwable throwable, Throwable suppressed);
}
