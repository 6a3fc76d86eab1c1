// Stand-in for the ad SDK's internal signal request.
package app.signals;

public class SignalRequest {
}
