/*
 * Bundles small implementations of many unrelated library callbacks into one class. These cover
 * EventBus logging to logcat, Glide request-manager building, GIF encoding and lifecycle hooks, an
 * RxJava function, a Gson object constructor, a SHA-256 digest pool factory, a color-scheme
 * provider, and a lazily opened Room subscription database. The int kind chosen at construction
 * switches the few methods that behave differently, so each caller picks its variant by the number
 * it passes. The other methods ignore kind.
 */
package app.logging;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.appcompat.app.e_2;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.sysalor.googlepay.data.disk.db.SubscriptionDatabase;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.components.ComponentRegistrar;
import com.google.gson.internal.ObjectConstructor;

import options.ResourceEncoder;
import options.Options;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.pool.FactoryPools;

import javax.inject.Provider;

import org.greenrobot.eventbus.Logger;

import color.ColorSchemeProvider;
import color.ColorScheme;
import color.ColorUtils;
import digest.MessageDigestHolder;
import components.Component;
import factory.ComponentFactory;

public final class AppHelpers implements Downsampler.DecodeCallbacks, ObjectConstructor<Object>, Function<Object, Object>, Provider<Object>, RewardItem, ResourceEncoder, Lifecycle, RequestManagerRetriever.RequestManagerFactory, FactoryPools.Factory<Object>, ColorSchemeProvider, Logger {

	public static AppHelpers
		instance;

	// Selects the behaviour of apply, n and toString.
	public final int kind;

	public AppHelpers(int kind) {
		this.kind = kind;
	}

	@Override
	public final void log(final Level level,
						  final String message) {
		// Level.OFF suppresses output entirely.
		if (level != Level.OFF) {
			Log.println(toLogcatPriority(level), "EventBus", message);
		}
	}

	/**
	 * Maps java.util.logging levels onto logcat priorities by intValue. Below 500 (FINER 400) is
	 * VERBOSE, below 800 (FINE 500, CONFIG 700) is DEBUG, below 900 (INFO 800) is INFO, below 1000
	 * (WARNING 900) is WARN, and SEVERE 1000 or higher is ERROR.
	 */
	public static final int toLogcatPriority(
		final Level level) {

		int i = level.intValue();

		return i < 800 ?
			   (i < 500 ?
				Log.VERBOSE : Log.DEBUG) :
			   (i < 900 ?
				Log.INFO : i < 1000 ?
						   Log.WARN :
						   Log.ERROR);
	}

	@Override
	public Object apply(final Object arg) {
		switch (kind) {
			// Kind 10 flattens a List into an Observable of its items, using Observable.empty for
			// an empty list. A non-List argument throws ClassCastException.
			case 10: {
				List list = (List) arg;

				if (list.isEmpty()) {
					return Observable.empty();
				} else {
					return Observable.fromIterable(list);
				}
			}
			// Every other kind returns its argument unchanged.
			default:
				return arg;
		}
	}

	@Override
	public void addListener(LifecycleListener listener) {
		// Listeners are started at once and not kept, so removeListener below has nothing to undo.
		listener.onStart();
	}

	@Override
	public void log(final Level level,
					final String message,
					final Throwable error) {
		if (level != Level.OFF) {
			Log.println(toLogcatPriority(level), "EventBus",
						e_2.w(message, "\n")
						   .append(Log.getStackTraceString(error))
						   .toString());
		}
	}

	@Override
	public void onDecodeComplete(final BitmapPool pool,
				  final Bitmap toRemove) {

	}

	@Override
	public Object create() {
		try {
			// Each call makes a new holder around a fresh SHA-256 digest. The checked
			// NoSuchAlgorithmException is rethrown unchecked.
			return new MessageDigestHolder(MessageDigest.getInstance("SHA-256"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public RequestManager build(
		Glide
			glide,
		Lifecycle
			lifecycle,
		RequestManagerTreeNode
			requestTracker,
		Context context) {
		return new RequestManager(glide,
										  lifecycle,
										  requestTracker,
										  context);
	}

	@Override
	public ColorScheme computeColorRange(final float currentAlpha,
										 final float playerColor,
										 final float defaultSecondaryColor) {
		float midColor = e_2.b(
			defaultSecondaryColor, playerColor, 0.35f,
			playerColor);
		return new ColorScheme(
			ColorUtils.blend(255,
							 playerColor,
							 midColor,
							 0,
							 currentAlpha),
			ColorUtils.blend(0, midColor,
							 defaultSecondaryColor,
							 255,
							 currentAlpha),
			false
		);
	}

	public SubscriptionDatabase getSubscriptionDatabase(Context context) {

		SubscriptionDatabase
			subscriptionDatabase =
			SubscriptionDatabase
				.INSTANCE;
		// This check is double-checked. The unlocked read skips the lock once the database exists,
		// and the read inside the lock stops two threads from each building one.
		if (subscriptionDatabase == null) {
			synchronized (this) {
				subscriptionDatabase = SubscriptionDatabase.INSTANCE;
				if (subscriptionDatabase == null) {

					// This helper is the database's companion: it holds the lock.
					AppHelpers helper = this;

					RoomDatabase.Builder<SubscriptionDatabase> builder = null;

					// The application context keeps the database from holding an Activity. With a
					// null context no builder is made, INSTANCE stays null, and a later call tries
					// again.
					Context ctx = (context != null ? context.getApplicationContext() : null);

					if (ctx != null) {
						// On a schema version change with no migration, Room drops and recreates
						// the tables instead of failing.
						builder =
							Room.databaseBuilder(ctx,
												 SubscriptionDatabase.class,
												 "subscriptions-db")
								.fallbackToDestructiveMigration();
					}
					subscriptionDatabase =
						(builder == null ? null : builder.build());
					SubscriptionDatabase.INSTANCE = subscriptionDatabase;
				}
			}
		}
		return subscriptionDatabase;
	}

	public List wrapComponents(final ComponentRegistrar registrar) {
		ArrayList result = new ArrayList<>();

		// The output keeps the registrar's order and size.
		for (Component component : (List<Component>) registrar.getComponents()) {
			String name = component.name;
			// A named component is rebuilt with the same type, events, interfaces, dependencies
			// and instantiation. Its factory is replaced by a kind 5 ComponentFactory wrapping the
			// name and the original component. Unnamed components pass through as they are.
			if (name != null) {
				ComponentFactory factory = new ComponentFactory(5, name, component);
				int type = component.type;
				Set events = component.events;
				Set interfaces = component.interfaces;
				Set dependencies = component.dependencies;
				int instantiation = component.instantiation;
				component = new Component(name, interfaces, dependencies, instantiation, type, factory, events);
			}

			result.add(component);
		}

		return result;
	}

	@Override
	public String toString() {
		switch (kind) {
			// Kind 11 reports itself as IdentityFunction, matching the identity default in apply.
			case 11:
				return "IdentityFunction";
			default:
				return super.toString();
		}
	}

	@Override
	public int getAmount() {
		return 1;
	}

	@Override
	public void removeListener(LifecycleListener listener) {

	}

	@Override
	public String getType() {
		return "vungle";
	}

	@Override
	public void onObtainBounds() {
	}

	@Override
	public EncodeStrategy getEncodeStrategy(Options options) {
		// SOURCE tells Glide to cache the original encoded bytes rather than a transformed result.
		return EncodeStrategy.SOURCE;
	}

	@Override
	public boolean encode(Object data,
						  File file,
						  Options options) {
		GifDrawable drawable = (GifDrawable) ((Resource) data).get();
		boolean success;
		try {

			// A read-only duplicate has its own position, so writing it out leaves the drawable's
			// buffer untouched.
			ByteBuffer buffer = drawable.getBuffer().asReadOnlyBuffer();

			ByteBufferUtil.toFile(
				buffer,
				file
			);
			success = true;
		} catch (IOException e) {

			Log.isLoggable("GifEncoder", Log.WARN);
			success = false;
		}

		return success;
	}

	@Override
	public Object get() {
		return "com.google.android.datatransport.events";
	}

	@Override
	public Object construct() {
		switch (kind) {
			// Kind 6 yields an ArrayDeque. Every other kind yields a LinkedHashMap, which keeps
			// insertion order.
			case 6:
				return new ArrayDeque<>();
			default:
				return new LinkedHashMap<>();
		}
	}
}
