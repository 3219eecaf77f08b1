package com.evrirex.other_toolslibrary.tools;

import android.os.Environment;

import java.io.File;

public class FileTools {

    /**
     * The directory of that name in the shared pictures folder, created when missing. Never null.
     */
    public static File getDirPath(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        dir.mkdirs();
        return dir;
    }
}
