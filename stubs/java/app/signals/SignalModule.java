// Stand-in for the ad SDK's internal signal module: hands back the config's signal set.
package app.signals;

import java.util.Set;
import java.util.concurrent.Executor;

public class SignalModule {
    public static Set provideSignals(SignalConfig config, Executor executor) {
        return config.signals;
    }
}
