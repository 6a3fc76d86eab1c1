// Stand-in for the ad SDK's ad listener: a() closed, a(int) failed to load, d() loaded.
package d.d.b.b.a;

public abstract class b {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
