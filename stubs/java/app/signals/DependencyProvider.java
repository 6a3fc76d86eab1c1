// Stand-in for the ad SDK's internal typed provider.
package app.signals;

public interface DependencyProvider<T> {
    T get();
}
