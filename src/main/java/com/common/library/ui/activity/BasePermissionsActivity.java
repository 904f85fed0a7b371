package com.common.library.ui.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Base activity that asks for runtime permissions: getNotPermitPermissions picks the ones not yet
 * granted, requestPermission asks for them, and the answer arrives in requestPermissionsResult,
 * split into granted and refused.
 */
public abstract class BasePermissionsActivity extends BaseActivity {

    private static final int REQUEST_CODE_PERMISSIONS = 0x11;

    /**
     * The permissions not granted yet; an empty array when all are granted.
     */
    protected String[] getNotPermitPermissions(String[] permissions) {
        ArrayList<String> notPermit = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                notPermit.add(permission);
            }
        }
        return notPermit.toArray(new String[0]);
    }

    /**
     * 请求权限
     */
    protected void requestPermission(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) return;
        ArrayList<String> permit = new ArrayList<>();
        ArrayList<String> notPermit = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permit.add(permissions[i]);
            } else {
                notPermit.add(permissions[i]);
            }
        }
        requestPermissionsResult(permit, notPermit);
    }

    /**
     * The answer to the request: Permit the granted permissions, notPermit the refused ones.
     */
    protected abstract void requestPermissionsResult(ArrayList<String> Permit, ArrayList<String> notPermit);
}
