package com.evrirex.other_toolslibrary.tools.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evrirex.other_toolslibrary.tools.FileUtils;

import java.io.File;

public class ImageUtil {

    /**
     * Where camera pictures go; the caller creates it.
     */
    public static String getDirPath() {
        return new File(Environment.getExternalStorageDirectory(), "TempImage").getPath();
    }

    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * A camera intent that writes a full-size picture to a new file under getDirPath().
     */
    public static Intent takeBigPicture() {
        File file = new File(getDirPath(), System.currentTimeMillis() + ".jpg");
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    }

    /**
     * The picture's path: the camera's output file for a takeBigPicture intent, else the path of
     * the image the picker returned.
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent resultIntent) {
        if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            Uri output = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            return output == null ? null : output.getPath();
        }
        return resultIntent == null ? null : FileUtils.getRealPathFromUri(context, resultIntent.getData());
    }
}
