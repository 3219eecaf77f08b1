package com.evrirex.other_toolslibrary.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

public class AppUtils {

    /**
     * 设置透明状态栏: the content is drawn behind a transparent status bar with dark icons.
     */
    public static void AppSystemUI(Activity activity) {
        setStatusBar(activity, Color.TRANSPARENT, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * The content is drawn behind the status bar, which takes the given colour.
     */
    public static void setStatusBarTransparent(Activity activity, @ColorInt int color) {
        setStatusBar(activity, color, 0);
    }

    private static void setStatusBar(Activity activity, int color, int extraFlags) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | extraFlags);
        window.setStatusBarColor(color);
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Adds the image to the gallery; a null bitmap saves nothing.
     */
    public static void saveBitmapNotifyAlbumUpdates(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                String.valueOf(System.currentTimeMillis()), null);
    }
}
