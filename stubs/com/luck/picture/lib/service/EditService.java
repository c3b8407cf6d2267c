// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector; the served one lacks members of the customised
// one the code calls, and its gallery cannot run under Robolectric): EditService, the bitmaps of the images picked for editing, by index.
package com.luck.picture.lib.service;

import android.graphics.Bitmap;
import android.util.SparseArray;

public final class EditService {
    private static final EditService INSTANCE = new EditService();
    private final SparseArray<Bitmap> editBitmaps = new SparseArray<>();

    private EditService() {
    }

    public static EditService getInstance() {
        return INSTANCE;
    }

    public SparseArray<Bitmap> getEditBitmapArray() {
        return editBitmaps;
    }
}
