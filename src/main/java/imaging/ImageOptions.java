/*
 * Returns a new RequestOptions on each call with nothing set, so callers can add their own
 * options.
 */
package imaging;

import com.bumptech.glide.request.RequestOptions;

/**
 * Shared Glide options for loading images into views.
 */
public class ImageOptions {

    public static RequestOptions defaultOptions() {
        return new RequestOptions();
    }
}
