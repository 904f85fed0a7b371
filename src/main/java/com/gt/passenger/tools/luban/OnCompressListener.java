/*
 * Callback interface reporting when work starts, the File it produces on success, or the Throwable
 * it fails with.
 */
package com.gt.passenger.tools.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();
    void onSuccess(File file);
    void onError(Throwable e);
}
