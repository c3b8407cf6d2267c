// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector; the served one lacks members of the customised
// one the code calls, and its gallery cannot run under Robolectric): PictureMimeType.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
