package com.google.android.gms.maps;

import com.google.android.gms.internal.maps.zzb;

/**
 * Stand-in for Play services' camera animation callback binding (Play services is a host, not rebuilt here).
 */
final class CancelableCallbackAdapter extends zzb implements com.google.android.gms.maps.a.ad {
    private final GoogleMap.CancelableCallback listener;

    CancelableCallbackAdapter(GoogleMap.CancelableCallback listener) {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
        this.listener = listener;
    }

    @Override
    public void a() {
        listener.onFinish();
    }

    @Override
    public void b() {
        listener.onCancel();
    }
}
