/*
 * Supplies the set built by SignalModule.provideSignals from a config and an executor, each taken
 * from its own dependency provider. This class caches nothing, so every get call asks both
 * providers again and builds a fresh set.
 */
package app.signals;

import app.common.util.Preconditions;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ExecutorSetProvider implements Supplier {
    public final DependencyProvider<SignalConfig> configProvider;
    public final DependencyProvider<Executor> executorProvider;

    public ExecutorSetProvider(SignalModule signalModule, DependencyProvider<SignalConfig> configProviderArg, DependencyProvider<Executor> executorProviderArg) {
        this.configProvider = configProviderArg;
        this.executorProvider = executorProviderArg;
    }

    @Override
    public final Object get() {
        // Java evaluates arguments left to right, so the config provider is always queried before
        // the executor provider.
        Set set = SignalModule.provideSignals(this.configProvider.get(), this.executorProvider.get());
        // A null set fails here with this message instead of reaching callers.
        Preconditions.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
        return (Set) set;
    }
}
