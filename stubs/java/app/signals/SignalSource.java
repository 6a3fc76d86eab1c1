// Stand-in for the ad SDK's internal signal source.
package app.signals;

public interface SignalSource {
    SignalFuture signal(SignalRequest request);
}
