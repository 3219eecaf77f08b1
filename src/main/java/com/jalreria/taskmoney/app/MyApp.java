/*
 * Sets up the app-wide helpers once per process when the Application starts and keeps the instance
 * for later calls such as starting the Rong client.
 */
package com.jalreria.taskmoney.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.evrirex.other_tencentlibrary.ShareHelper;
import com.evrirex.other_toolslibrary.manager.AppManager;
import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;

import io.rong.imlib.RongIMClient;

public class MyApp extends Application {
    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, so initRongIMClient finds it once onCreate has begun.
        instance = this;
        ToastUtils.init(this);
        PreferenceTools.init(this);
        AppManager.init(this);
        ShareHelper.init(this, "YOUR_WX_APP_ID");
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Fresco on the Java pipeline only: its native modules are left out.
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        config.experiment().setNativeCodeDisabled(true);
        // Must finish before any drawee or FrescoUtils call uses the pipeline.
        Fresco.initialize(this, config.build());
    }

    public static void initRongIMClient(String appKey) {
        // Only valid after onCreate has run; before that instance is null.
        RongIMClient.init(instance, appKey);
    }
}
