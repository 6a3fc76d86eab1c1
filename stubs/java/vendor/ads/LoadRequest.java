// Stand-in for the ad SDK's ad request: an empty value made by its builder.
package vendor.ads;

public final class LoadRequest {
    public static final class Builder {
        public LoadRequest build() {
            return new LoadRequest();
        }
    }
}
