// Stand-in for donkingliang ImageSelector's ImageSelectorUtils: opens the picker of the device's images.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelectorUtils {
    /** The result extra: an ArrayList<String> of the chosen images' file paths. */
    public static final String SELECT_RESULT = "select_result";

    /** Opens the picker of one image; its path comes back to onActivityResult under requestCode. */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
    }
}
