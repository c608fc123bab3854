/*
 * Bundles three callbacks in one class, and one of two constructors fills the shared fields. As an
 * activity or click callback, it forwards the stored objects to static methods of a_2. As an
 * Observable source, it downloads a file over HTTP into a directory, then emits true if the
 * expected file exists.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.impl.sdk.o_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.floating.SubtitleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

public final class h_2 implements com.applovin.impl.sdk.utils.b.a_2, com.applovin.impl.mediation.debugger.ui.d.d_2.a_2,
        ObservableOnSubscribe<Boolean> {
    /**
     * These are typed Object or Comparable so that both constructors can store unrelated types.
     * Each method casts them back, so it works only with the constructor that stored those types.
     */
    public final Object f;
    public final Object c;
    public final Comparable d;
    public final Object e;

    public h_2(a_2 presenter, o_2 sdk, com.applovin.impl.mediation.debugger.b.a.a_2 adUnit,
            com.applovin.impl.mediation.debugger.b.a.b summary) {
        this.f = presenter;
        this.c = sdk;
        this.d = adUnit;
        this.e = summary;
    }

    /**
     * Casts the created activity to the ad-unit detail screen. Any other activity type throws
     * ClassCastException.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        o_2 sdk = (o_2) this.c;
        MaxDebuggerAdUnitDetailActivity detailActivity = (MaxDebuggerAdUnitDetailActivity) activity;

        a_2.d((com.applovin.impl.mediation.debugger.ui.d.c_2) f, (com.applovin.impl.mediation.debugger.b.a.a_2) d,
                (com.applovin.impl.mediation.debugger.b.a.b) e, sdk, detailActivity);
    }

    /**
     * Passes the clicked item's presenter and view, together with the stored objects, to a_2.a.
     */
    @Override
    public void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 presenter,
            com.applovin.impl.mediation.debugger.ui.d.c_2 view) {
        com.applovin.impl.mediation.debugger.b.a.a_2 adUnit = (com.applovin.impl.mediation.debugger.b.a.a_2) this.d;
        com.applovin.impl.mediation.debugger.b.a.b summary = (com.applovin.impl.mediation.debugger.b.a.b) this.e;

        a_2.a((a_2) f, (o_2) c, adUnit, summary, presenter, view);
    }

    // Downloads an archive into the directory, unpacks it there and reports whether the target file exists.
    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        String url = (String) this.d;
        File target = (File) this.c;
        SubtitleManager manager = (SubtitleManager) this.f;

        try {
            URL u = new URL(url);
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
            conn.setDoInput(true);
            conn.setRequestProperty("method", "GET");
            conn.connect();
            conn.getContentType();
            File dir = (File) this.e;
            // The server-suggested name is used only if it resolves inside dir. Example:
            // attachment; filename="subs.zip" loses its quotes, and the index still holds because
            // they come after it. Taking the substring from index plus 9, the length of filename=,
            // yields subs.zip.
            String headerField = conn.getHeaderField("content-disposition");
            if (!TextUtils.isEmpty(headerField)) {
                int indexof = headerField.indexOf("filename=");
                if (indexof != -1) {
                    headerField = headerField.replace("\"", "");
                    headerField = headerField.substring(indexof + 9);
                    File candidate = new File(dir, headerField);
                    String base = dir.getCanonicalPath();
                    // The trailing separator stops a sibling such as /x/subs2 from passing the
                    // prefix check against /x/subs. A name like ../a.zip resolves outside dir and
                    // is rejected.
                    if (!base.endsWith(File.separator)) {
                        base = base + File.separator;
                    }
                    if (candidate.getCanonicalPath().startsWith(base)) {
                        manager.setStorageProvider(candidate);
                    }
                }
            }
            // If no header name was accepted, the archive is written to tempSub.zip in dir.
            if (manager.getStorageProvider() == null) {
                manager.setStorageProvider(new File(dir, "tempSub.zip"));
            }
            // FileOutputStream cannot create a file in a directory that does not exist.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream((File) manager.getStorageProvider());
            int len = 1024;
            byte[] buf = new byte[len];
            int bytesRead;
            // Only bytesRead bytes are written, because a read may fill less than the buffer.
            while ((bytesRead = is.read(buf)) != -1) {
                fos.write(buf, 0, bytesRead);
            }
            fos.flush();
            fos.close();
            is.close();
            com.bumptech.glide.c_2.r(((File) manager.getStorageProvider()).getAbsolutePath(), dir.getAbsolutePath());
            boolean available = target.exists();
            // When the target file is still absent, nothing is emitted and the stream completes.
            if (available) {
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                emitter.onComplete();
            }
        } catch (Throwable e) {
            // Any failure, such as a bad URL or an I/O error, reaches the subscriber through
            // onError.
            e.printStackTrace();
            emitter.onError(e);
            emitter.onComplete();
        } finally {
            // The downloaded archive is removed once it has been unpacked or the download failed.
            if (manager.getStorageProvider() != null && ((File) manager.getStorageProvider()).exists()) {
                ((File) manager.getStorageProvider()).delete();
                // Clearing this lets the next subscribe choose a fresh name instead of reusing
                // this path.
                manager.setStorageProvider(null);
            }
        }
    }

    /**
     * Sets up the download role. f holds the SubtitleManager, d the URL string, e the directory,
     * and c the File whose existence decides the emitted value.
     */
    public h_2(Object presenter, Comparable url, Object directory, Object sdk) {
        this.f = presenter;
        this.d = url;
        this.e = directory;
        this.c = sdk;
    }
}
