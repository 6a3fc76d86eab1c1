// Stand-in for the ad SDK's internal transform function.
package app.signals;

public interface Function {
    Object apply(Object input);
}
