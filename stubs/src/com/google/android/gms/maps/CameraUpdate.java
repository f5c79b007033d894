// Stand-in for the Google Maps Android API, which can't be had here: CameraUpdate, a camera move made
// by CameraUpdateFactory (a new target, and a new zoom unless zoom is NaN: keep the current zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
