package calremex.zallavia.com.module_main.configuration;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of this module's Glide requests.
 */
public final class GlideOptions extends RequestOptions {
}
