// Stand-in for the Google Maps SDK (see README): the real one draws through Google Play services,
// which the host lacks.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
