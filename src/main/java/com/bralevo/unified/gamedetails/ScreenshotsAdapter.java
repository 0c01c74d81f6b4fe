/*
 * Shows a list of screenshot URIs in a RecyclerView, one image view per item. Each holder gets a
 * placeholder background colour from the application's middle layer and a placeholder image when
 * it is created. On bind the item is reset to landscape dimensions, then switched to portrait
 * dimensions once the loaded image turns out not to be wider than tall. The item count follows the
 * list given at construction.
 */
package com.bralevo.unified.gamedetails;

import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.FrescoUtils;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

class ScreenshotsAdapter extends RecyclerView.Adapter<ScreenshotsAdapter.ViewHolder> {

    private List<Uri> images;

    private String placeholderImage;
    private Style placeholderStyle;

    ScreenshotsAdapter(@NonNull List<Uri> images, String placeholderImage, Style placeholderStyle) {
        this.images = images;
        this.placeholderImage = placeholderImage;
        this.placeholderStyle = placeholderStyle;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_details_screenshot_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Resources resources = holder.image.getContext().getResources();
        // Reset to the landscape size on every bind, because a recycled holder may still carry the
        // portrait size from an earlier image.
        final ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        layoutParams.width = resources.getDimensionPixelSize(R.dimen.game_details_screenshot_width);
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.game_details_screenshot_height);

        // Resize the item to the loaded image's orientation
        Action1<ImageInfo> successCallback = result -> {
            if (result != null) {
                // Square images count as portrait: 1920x1080 is landscape, 1080x1920 and 1000x1000
                // are portrait.
                boolean isLandscape = result.getWidth() > result.getHeight();
                layoutParams.width = resources.getDimensionPixelSize(isLandscape ?
                        R.dimen.game_details_screenshot_width : R.dimen.game_details_portrait_screenshot_width);
                layoutParams.height = resources.getDimensionPixelSize(isLandscape ?
                        R.dimen.game_details_screenshot_height : R.dimen.game_details_portrait_screenshot_height);

                // The params were changed in place after layout, so a new layout pass is needed
                // for them to take effect.
                holder.image.requestLayout();
            }
        };
        // No failure callback is given, so a failed load keeps the landscape size.
        FrescoUtils.setImageUriWithCallback(holder.image, images.get(position), successCallback, null);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // Assumes the inflated item's root view is a SimpleDraweeView.
            image = (SimpleDraweeView) itemView;

            // Assumes the application context is a LobbyApplication.
            final MiddleLayer middleLayer = ((LobbyApplication) itemView.getContext().getApplicationContext()).getMiddleLayer();
            // The placeholder is applied once per holder at creation, not on each bind, using the
            // outer adapter's fields.
            StyleHelper.applyGameIconBackgroundColor(image, placeholderStyle,
                    middleLayer.getLayouts().placeholderBackgroundColor());
            AndroidUtils.setPlaceholder(image, placeholderImage);
        }
    }
}
