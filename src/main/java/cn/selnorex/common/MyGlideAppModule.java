/*
 * Marks the app's Glide module, which turns on Glide's generated request API.
 */
package cn.selnorex.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideAppModule extends AppGlideModule {
}
