/*
 * Factory methods that each return fresh RequestOptions; getCircleOption, ofSize and withSize are
 * aliases of avatarOptions, and rounded adds a fixed size to withRadius.
 */
package app.alipay;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import util.BitmapSaver;

/**
 * Glide request options used by the lists: circle avatars, centre-cropped pictures and rounded
 * covers. Sizes are px, radii are dp.
 */
public class GlideOptions {

    public static RequestOptions avatarOptions(int width, int height) {
        return new RequestOptions().override(width, height).circleCrop();
    }

    public static RequestOptions getCircleOption(int width, int height) {
        return avatarOptions(width, height);
    }

    public static RequestOptions ofSize(int width, int height) {
        return avatarOptions(width, height);
    }

    public static RequestOptions withSize(int width, int height) {
        return avatarOptions(width, height);
    }

    public static RequestOptions pictureOptions(int width, int height) {
        RequestOptions options = new RequestOptions().centerCrop();
        // A zero or negative size skips the override, so Glide sizes the image by its target view.
        return width > 0 && height > 0 ? options.override(width, height) : options;
    }

    public static RequestOptions withRadius(int radius) {
        // The radius is converted from dp to px and kept at least 1, because RoundedCorners
        // rejects a radius of 0; CenterCrop runs first, so the corners are cut on the cropped
        // bitmap.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, BitmapSaver.dp2px(radius))));
    }

    public static RequestOptions rounded(int width, int height, int radius) {
        return withRadius(radius).override(width, height);
    }

    public static RequestOptions iconOptions(int radius) {
        // No crop here, so the whole icon keeps its shape inside the rounded corners.
        return new RequestOptions().transform(new RoundedCorners(Math.max(1, BitmapSaver.dp2px(radius))));
    }
}
