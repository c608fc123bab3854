/*
 * Forwards every interface call to a wrapped delegate, so that delegate can be used wherever zzlb
 * is expected. Each method passes its arguments through unchanged and returns the delegate's
 * result. The class keeps no state beyond the delegate reference and adds no checks, so exceptions
 * and null results come straight from the delegate.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdy;
import com.google.android.gms.measurement.internal.zzjl;
import com.google.android.gms.measurement.internal.zzjm;
import com.google.android.gms.measurement.internal.zzlb;

import java.util.List;
import java.util.Map;

public final class MeasurementBridge implements zzlb {

    /**
     * Set once in the constructor; a null delegate is accepted here and fails only on the first
     * forwarded call.
     */
    public final zzdy delegate;

    public MeasurementBridge(zzdy delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Map zza(String str, String str2, boolean z) {
        return this.delegate.zza(str, str2, z);
    }

    @Override
    public final int zza(String str) {
        return this.delegate.zza(str);
    }

    @Override
    public final void zza(Bundle bundle) {
        this.delegate.zza(bundle);
    }

    @Override
    public final void zza(String str, String str2, Bundle bundle) {
        this.delegate.zza(str, str2, bundle);
    }

    @Override
    public final void zza(String str, String str2, Bundle bundle, long j) {
        this.delegate.zza(str, str2, bundle, j);
    }

    @Override
    public final void zza(zzjl zzjlVar) {
        this.delegate.zza(zzjlVar);
    }

    @Override
    public final void zza(zzjm zzjmVar) {
        this.delegate.zza(zzjmVar);
    }

    @Override
    public final void zzb(String str) {
        this.delegate.zzb(str);
    }

    @Override
    public final void zzb(String str, String str2, Bundle bundle) {
        this.delegate.zzb(str, str2, bundle);
    }

    @Override
    public final void zzb(zzjl zzjlVar) {
        this.delegate.zzb(zzjlVar);
    }

    @Override
    public final void zzc(String str) {
        this.delegate.zzc(str);
    }

    /**
     * The no-argument getters do not map by name: zzf forwards to the delegate's zza, and zzg,
     * zzh, zzi and zzj each forward to the delegate method one letter earlier (zzf, zzg, zzh and
     * zzi).
     */
    @Override
    public final long zzf() {
        return this.delegate.zza();
    }

    @Override
    public final String zzg() {
        return this.delegate.zzf();
    }

    @Override
    public final String zzh() {
        return this.delegate.zzg();
    }

    @Override
    public final String zzi() {
        return this.delegate.zzh();
    }

    @Override
    public final String zzj() {
        return this.delegate.zzi();
    }

    /**
     * Overloads resolve by parameter list, so this zza(int) and the no-argument delegate zza()
     * used by zzf are separate methods.
     */
    @Override
    public final Object zza(int i) {
        return this.delegate.zza(i);
    }

    @Override
    public final List zza(String str, String str2) {
        return this.delegate.zza(str, str2);
    }
}
