/*
 * Error handler that prints stack traces, either to standard error or to a given writer.
 */
package app.signals;

import java.io.PrintWriter;

public final class StackTraceErrorHandler extends ErrorHandler {
    @Override
    public final void report(Throwable throwable) {
        // With no writer given, printStackTrace sends the trace to System.err.
        throwable.printStackTrace();
    }

    @Override
    public final void report(Throwable throwable, PrintWriter printWriter) {
        throwable.printStackTrace(printWriter);
    }

    // Suppressed throwables are ignored.
    @Override
    public final void reportSuppressed(Throwable throwable, Throwable suppressed) {
    }
}
