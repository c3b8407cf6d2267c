// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector; the served one lacks members of the customised
// one the code calls, and its gallery cannot run under Robolectric): ImageEngine, how the gallery loads thumbnails.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
