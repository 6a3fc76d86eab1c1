// Stand-in for the ad SDK's internal signal component: supplies the signal source.
package app.signals;

public class SignalComponent {
    public DependencyProvider<SignalSource> signalSourceProvider;
}
