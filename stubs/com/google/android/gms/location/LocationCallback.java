// Stand-in for Google Play services' LocationCallback (the Play services app isn't here).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
