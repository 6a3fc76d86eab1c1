// Stand-in for the ad SDK's internal provider interface.
package app.signals;

public interface Supplier {
    Object get();
}
