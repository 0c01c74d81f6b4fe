/*
 * Loads an image into a Fresco view and passes the outcome to optional rx callbacks. The
 * controller is built per call and replaces the view's current one.
 */
package com.bralevo.unified.commons;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import rx.functions.Action1;

/**
 * Fresco helpers.
 */
public final class FrescoUtils {

    private FrescoUtils() {
    }

    /** Loads the image into the view, then tells onSuccess its size or onFailure the error (either may be null). */
    public static void setImageUriWithCallback(SimpleDraweeView view, Uri uri, @Nullable final Action1<ImageInfo> onSuccess,
                                               @Nullable final Action1<Throwable> onFailure) {
        // Passing the old controller lets Fresco reuse it instead of building a new one from
        // scratch.
        view.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // imageInfo may be null here and is passed through unchanged.
                        if (onSuccess != null) {
                            onSuccess.call(imageInfo);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A null callback silently drops the failure.
                        if (onFailure != null) {
                            onFailure.call(throwable);
                        }
                    }
                }).build());
    }
}
