// Stand-in for the ad SDK's internal pending signal: holds the request it answers.
package app.signals;

public class SignalFuture {
    public final SignalRequest request;

    public SignalFuture(SignalRequest request) {
        this.request = request;
    }
}
