/*
 * Function that ignores its input and asks the component's signal source to handle the stored
 * request.
 */
package app.signals;

public final class SignalTransformFunction implements Function {
    public final SignalComponent component;
    public final SignalRequest request;

    public SignalTransformFunction(SignalComponent component, SignalRequest request) {
        this.component = component;
        this.request = request;
    }

    @Override
    public final SignalFuture apply(Object obj) {
        // A source is fetched from the provider on each apply call.
        return component.signalSourceProvider
                .get()
                .signal(request);
    }
}
