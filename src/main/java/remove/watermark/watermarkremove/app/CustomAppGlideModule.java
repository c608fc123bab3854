/*
 * Glide module whose applyOptions hook sets up the builder's caches while Glide is being
 * initialised.
 */
package remove.watermark.watermarkremove.app;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

/**
 * Sets the memory cache and disk cache sizes used by Glide.
 */
public class CustomAppGlideModule extends AppGlideModule {

  @Override public final void applyOptions(Context context, GlideBuilder builder) {
    // LRU memory cache of 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB).
    builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024));
    // Disk cache kept in the app's internal cache directory and capped at 104,857,600 bytes (100
    // MiB).
    builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024));
  }
}
