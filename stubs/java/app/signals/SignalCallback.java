// Stand-in for the ad SDK's internal signal callback: a marker interface.
package app.signals;

public interface SignalCallback {
}
