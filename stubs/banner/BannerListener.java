// Stand-in for a promotion service's banner listener, not rebuilt: it reacts to nothing.
package banner;

public class BannerListener {
}
