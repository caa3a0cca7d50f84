package rensanex.resident.com.coho_rfm.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.model.requestdto.GeoFenceExceptionLogsRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.GeoFenceStatusLogsRequestDTO;
import rensanex.resident.com.coho_rfm.request.RequestProcessorFacade;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

/**
 * Follows the GPS position and tells the server whether the RFM is inside ("In") or outside
 * ("Out") the property's geofence: once on the first fix and again whenever that changes. When
 * tracking is impossible (no location permission, GPS switched off) it sends an exception log.
 * HomeScreenActivity finds it running by this class's full name.
 */
public class LocationTrackService extends Service implements LocationListener {
    private static final long MIN_TIME_BETWEEN_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_BETWEEN_UPDATES = 10;
    private static final String EXCEPTION_TYPE_PERMISSION = "permission";
    private static final String EXCEPTION_TYPE_GPS = "gps";

    /**
     * Last status sent, null until the first fix.
     */
    private String fenceStatus;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the main thread, so the listener gets its fixes there and the logs are started from
     * there, as RequestProcessorFacade needs. Registering the same listener again on a later start
     * replaces the earlier request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            sendExceptionLog(EXCEPTION_TYPE_PERMISSION, "location permission not granted");
            stopSelf();
            return START_STICKY;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Listening goes on while GPS is off, so tracking resumes once it is switched back on. A
        // listener registered while GPS is off is told so at once, by onProviderDisabled.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                MIN_TIME_BETWEEN_UPDATES, MIN_DISTANCE_BETWEEN_UPDATES, this, Looper.getMainLooper());
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        String cohoLatitude = Utility.getStringValueFromSharedPrefernce(this, ProjectConstants.COHO_LATITUDE);
        String cohoLongitude = Utility.getStringValueFromSharedPrefernce(this, ProjectConstants.COHO_LONGITUDE);
        String geofenceRadius = Utility.getStringValueFromSharedPrefernce(this, ProjectConstants.GEOFENCE_RADIUS);
        // Log out clears these, and nothing stops the service then; fixes are ignored until the
        // next login stores the property again.
        if (TextUtils.isEmpty(cohoLatitude) || TextUtils.isEmpty(cohoLongitude) || TextUtils.isEmpty(geofenceRadius)) {
            return;
        }
        float[] distance = new float[1];
        Location.distanceBetween(Double.parseDouble(cohoLatitude), Double.parseDouble(cohoLongitude),
                location.getLatitude(), location.getLongitude(), distance);
        String status = distance[0] <= Float.parseFloat(geofenceRadius)
                ? GeoFenceStatusLogsRequestDTO.FENCE_STATUS_IN : GeoFenceStatusLogsRequestDTO.FENCE_STATUS_OUT;
        if (!status.equals(fenceStatus)) {
            fenceStatus = status;
            RequestProcessorFacade.getInstance().sendGenFenceStatusLogsToServer(new GeoFenceStatusLogsRequestDTO(
                    Utility.getStringValueFromSharedPrefernce(this, ProjectConstants.RFM_COHO_ID),
                    Utility.getStringValueFromSharedPrefernce(this, ProjectConstants.RFM_ID),
                    String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                    String.valueOf(distance[0]), status));
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        sendExceptionLog(EXCEPTION_TYPE_GPS, "gps provider disabled");
    }

    /**
     * Below API 30 LocationListener has no default for these, so they must be present.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    private void sendExceptionLog(String type, String value) {
        RequestProcessorFacade.getInstance().sendGenFenceExceptionLogsToServer(new GeoFenceExceptionLogsRequestDTO(
                Utility.getStringValueFromSharedPrefernce(this, ProjectConstants.RFM_COHO_ID), type, value));
    }
}
