/*
 * Empty AppGlideModule subclass that adds no Glide options or components.
 */
package calremex.zallavia.com.module_main.configuration;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {

}
