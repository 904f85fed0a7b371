/*
 * Shares one Google Play services client for the location API and passes its events on to
 * registered listeners. The constructor only builds the client and does not connect it; callbacks
 * begin once the client from getGoogleApiClient connects. After connecting, and with location
 * permission, it sends listeners the last known location and starts periodic fused updates to
 * itself, since this class is also the LocationCallback. Each fix is then forwarded to every
 * listener. On suspension or failure it calls connect again before notifying listeners, so it
 * keeps retrying until disconnect, which also drops all listeners and stops the updates.
 */
package com.gt.passenger.app.manage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gt.passenger.app.MyApp;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClientManage extends LocationCallback implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{
    private static GoogleApiClientManage mGoogleApiClientManage;

    public static GoogleApiClientManage getInstance(){
        if (mGoogleApiClientManage==null){
            mGoogleApiClientManage=new GoogleApiClientManage();
        }
        return mGoogleApiClientManage;
    }

    public interface OnListener{
        void onConnected(@Nullable Bundle bundle);
        void onConnectionSuspended(int i);
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
        void onLocation(Location location);
    }

    /**
     * No-op implementation, so callers override only the events they need.
     */
    public static class OnListenerAdapter implements OnListener{
        @Override public void onLocation(Location location) {}
        @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}
        @Override public void onConnectionSuspended(int i) {}
        @Override public void onConnected(@Nullable Bundle bundle) {}
    }

    /**
     * Created by the first addListener and set back to null by disconnect, which is why every
     * dispatch checks for null first.
     */
    List<OnListener> onListeners;

    /**
     * A listener already present by equals is not added again, so it is called once per event even
     * if registered twice.
     */
    public void addListener(OnListener l){
        if (onListeners==null){
            onListeners=new ArrayList<>();
        }
        if (onListeners.contains(l)){return;}
        onListeners.add(l);
    }

    public void removeListener(OnListener l){
        if (onListeners==null||!onListeners.contains(l)){return;}
        onListeners.remove(l);
    }

    GoogleApiClient mGoogleApiClient;

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    private GoogleApiClientManage() {
        buildGoogleApiClient();
    }
    LocationRequest mLocationRequest;
    /**
     * Disconnects an earlier connected client before replacing it, then registers this object for
     * both connection and failure callbacks.
     */
    private void buildGoogleApiClient() {
        if (mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(MyApp.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                //fourth line adds the LocationServices API endpoint from GooglePlayServices
                .build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.d("谷歌服务连接成功: "+ JSONTools.toJSON(bundle));
        if (onListeners!=null&&onListeners.size()>0){
            for (OnListener L:onListeners){
                L.onConnected(bundle);
            }
        }

        // Either fine or coarse permission is enough to start updates here. getMyLocation needs
        // fine permission, though, so with coarse only the initial last known location is skipped.
        if (ActivityCompat.checkSelfPermission(MyApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(MyApp.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){

            getMyLocation();

            // Asks for a fix every 5000 ms and accepts them as often as every 3000 ms, at high
            // accuracy. Results arrive in onLocationResult on the looper of the thread running
            // onConnected.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(5000);

            mLocationRequest.setFastestInterval(3000);

            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationServices.getFusedLocationProviderClient(MyApp.getContext()).requestLocationUpdates(mLocationRequest, this, Looper.myLooper());
        }


    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.d("谷歌服务连接暂停: "+i);
        // Reconnects first, so listeners hear of the suspension after a new attempt has already
        // started.
        mGoogleApiClient.connect();
        if (onListeners!=null&&onListeners.size()>0){
            for (OnListener L:onListeners){
                L.onConnectionSuspended(i);
            }
        }
    }

    public void disconnect(){
        if (onListeners!=null){
            onListeners.clear();
            onListeners=null;
        }
        // Listeners are dropped and location updates stopped before the client disconnects. A
        // later addListener starts a fresh list, but nothing here reconnects the client.
        LocationServices.getFusedLocationProviderClient(MyApp.getContext()).removeLocationUpdates(this);
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.d("谷歌服务连接失败: "+JSONTools.toJSON(connectionResult));
        mGoogleApiClient.connect();
        if (onListeners!=null&&onListeners.size()>0){
            for (OnListener L:onListeners){
                L.onConnectionFailed(connectionResult);
            }
        }
    }

    public void getMyLocation(){
        FusedLocationProviderClient mFusedLocationClient;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(MyApp.getContext());
        if (ActivityCompat.checkSelfPermission(MyApp.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Task<Location> loction = mFusedLocationClient.getLastLocation();
            loction.addOnCompleteListener(new OnCompleteListener<Location>() {
                                              @Override
                                              public void onComplete(@NonNull Task<Location> task) {
                                                  // The fused provider can report no last location,
                                                  // and a failed task gives none either; a null
                                                  // Location is passed to listeners unchanged.
                                                  final Location location = task.isSuccessful() ? task.getResult() : null;
                                                  if (onListeners != null && onListeners.size() > 0) {
                                                      for (OnListener L : onListeners) {
                                                          L.onLocation(location);
                                                      }
                                                  }
                                              }
                                          }
            );
        }
    }


    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }

    @Override public void onLocationResult(LocationResult locationResult) {
        Logger.d("设备当前位置:"+JSONTools.toJSON(locationResult.getLastLocation()));
        if (onListeners!=null&&onListeners.size()>0){
            for (OnListener L:onListeners){
                // Only the newest location in the result is forwarded, even if the result holds
                // several.
                L.onLocation(locationResult.getLastLocation());
            }
        }
    }
}
