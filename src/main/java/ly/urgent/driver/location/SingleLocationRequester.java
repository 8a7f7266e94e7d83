/*
 * Gets one location fix from the platform LocationManager when fine or coarse location permission
 * is granted. The fix is stored as the last-known location in LocationPrefs and then passed to the
 * caller's callback. Without either permission the requester only clears the
 * single-location-requested flag, and the callback is never called.
 */
package ly.urgent.driver.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import ly.urgent.driver.bridge.LocationPrefs;
import ly.urgent.driver.model.LocationUpdate;

public class SingleLocationRequester {
       public interface LocationUpdateCallback {
        void onLocationUpdate(LocationUpdate locationUpdate);
    }

    public static void requestSingleLocation(Context context, LocationUpdateCallback locationUpdateCallback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // checks if we have permission already
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            // create a criteria object and update the location
            Criteria criteria = new Criteria();
            // The manager picks a provider that meets fine accuracy for this one request.
            criteria.setAccuracy(Criteria.ACCURACY_FINE);

            LocationListener currentLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // handle the location being updated
                    LocationPrefs.setLastKnownLocation(context, new LocationUpdate(location.getLatitude(),
                            location.getLongitude(), "", location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime() / 1000));
                    // Two equal LocationUpdate objects are built, one stored and one passed on.
                    // The time goes from milliseconds to whole seconds; for example, 12345 ms
                    // becomes 12. Storing first means the last-known location is already set when
                    // the callback runs.
                    locationUpdateCallback.onLocationUpdate(new LocationUpdate(location.getLatitude(),
                            location.getLongitude(), "", location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime() / 1000));
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };

            // checks which location provider is available and requests a single update
            locationManager.requestSingleUpdate(criteria, currentLocationListener, null);
        } else {
            // Clearing the flag lets a later call start another request; no callback is made for
            // this one.
            LocationPrefs.setSingleLocationRequested(context, false);
        }
    }
}
