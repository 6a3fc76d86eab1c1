// Stand-in for the ad SDK's internal signal config: the set of signals, null when it holds none.
package app.signals;

import java.util.Set;

public class SignalConfig {
    public Set<Object> signals;
}
