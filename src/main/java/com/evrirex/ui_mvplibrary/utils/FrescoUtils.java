package com.evrirex.ui_mvplibrary.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Helpers on Fresco, which the Application starts.
 */
public class FrescoUtils {

    /**
     * A copy of the decoded image Fresco holds in its memory cache for this uri, or null when it
     * holds none (the image was not shown yet).
     */
    public static Bitmap getBitmap(Uri uri) {
        // The same request as a drawee makes, whose rotation is applied when drawn; it is part of
        // the cache key.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotateAtRenderTime()).build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);
        CloseableReference<CloseableImage> reference = dataSource.getResult();
        try {
            if (reference != null && reference.get() instanceof CloseableBitmap) {
                Bitmap bitmap = ((CloseableBitmap) reference.get()).getUnderlyingBitmap();
                return bitmap.copy(bitmap.getConfig(), false);
            }
            return null;
        } finally {
            CloseableReference.closeSafely(reference);
            dataSource.close();
        }
    }

    /**
     * Shows the image at url, playing animations (GIF) by themselves, and reports to listener.
     */
    public static void setGifImgUrl(SimpleDraweeView view, String url, ControllerListener<? super ImageInfo> listener) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build());
    }
}
