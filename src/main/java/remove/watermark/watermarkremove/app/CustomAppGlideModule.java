package remove.watermark.watermarkremove.app;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import diskcache.DiskCacheFactory;

import glide.BaseGlideModule;

import memorycache.SizedMemoryCache;

/**
 * Sets the memory cache and disk cache sizes used by Glide.
 */
public class CustomAppGlideModule extends BaseGlideModule {

  @Override public final void applyOptions(Context context, GlideBuilder builder) {
    // 20 * 1024 * 1024 = 20,971,520 bytes of in-memory cache.
    builder.f = new SizedMemoryCache(20 * 1024 * 1024);
    // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache.
    builder.i = new DiskCacheFactory(context, 100 * 1024 * 1024);
  }
}
