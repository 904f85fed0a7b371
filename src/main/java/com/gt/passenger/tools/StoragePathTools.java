/*
 * Builds the image folder path on external storage and creates its directories when needed.
 */
package com.gt.passenger.tools;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径
 */
public class StoragePathTools {

    //默认存储路径 项目名称
    private static String folderName = "omo";


    /**
     * 获取存储路径
     */
    public static String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/" + folderName + "/image/";
        File file = new File(path);
        // mkdirs returns false both when the folder exists and when it can't be made; either way
        // the path is returned.
        if (file.mkdirs()) {
        }
        return path;
    }
}
