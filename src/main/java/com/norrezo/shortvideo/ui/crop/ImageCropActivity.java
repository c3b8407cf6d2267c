/*
 * Lets the user crop one image, whose path comes from the "path" intent extra, using a crop area
 * tied to a gesture image view. Buttons change the crop shape and the grid. The menu crop action
 * shows a preview in resultView, and back first closes that preview and resets the image before
 * leaving. The confirm text crops, saves the bitmap as PNG and finishes with RESULT_OK and the
 * saved file's path under "path".
 */
package com.norrezo.shortvideo.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;

import com.alexvasilkov.gestures.commons.CropAreaView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import app.dialog.LoadingDialog;
import util.BitmapSaver;
import common.util.FilePathUtils;

import java.io.File;

public class ImageCropActivity extends BaseActivity {


    public GestureImageView imageView;
    public CropAreaView cropView;
    public GestureImageView resultView;
    public RadiusTextView confirmText;
    /**
     * Grid lines per direction for the crop area; starts at 2 and is cycled by the add-rules
     * button.
     */
    public int rulesCount = 2;
    /**
     * Kept as a field so onDestroy can dismiss it after finish().
     */
    public LoadingDialog progressDialog;

    @Override
    public void loadData() {
        confirmText.setText("确定");
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setOnClickListener(v -> {
            if (imageView != null) {
                progressDialog = new LoadingDialog(ImageCropActivity.this);
                progressDialog.show();
                // The button is disabled while saving so a second tap cannot start another crop;
                // it is enabled again only on the null-bitmap path.
                v.setEnabled(false);
                Bitmap bitmap = this.imageView.crop();
                if (bitmap == null) {
                    // No image loaded yet: nothing to save, so the screen stays open.
                    progressDialog.dismiss();
                    v.setEnabled(true);
                    return;
                }
                String result = FilePathUtils.getSaveDir() + System.currentTimeMillis() + ".png";
                // From Android 10 (Q), the file goes to the app's own external pictures directory,
                // named with the current time in milliseconds. Earlier versions use
                // FilePathUtils.getSaveDir() with the same name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    result = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + System.currentTimeMillis() + ".png";
                }
                BitmapSaver.save(bitmap, result, Bitmap.CompressFormat.PNG);
                Intent intent = new Intent();
                intent.putExtra("path", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    public final void bindControls() {

        findViewById(R.id.crop_16_9).setOnClickListener(v -> {
            cropView.setAspect(16 / 9f);
            cropView.setRounded(false);
            cropView.update(true);
        });
        findViewById(R.id.crop_square).setOnClickListener(v -> {
            cropView.setAspect(1f);
            cropView.setRounded(false);
            cropView.update(true);
        });
        findViewById(R.id.crop_free).setOnClickListener(v -> {
            // An aspect of -1 leaves the ratio free.
            cropView.setAspect(-1);
            cropView.setRounded(false);
            cropView.update(true);
        });
        findViewById(R.id.crop_circle).setOnClickListener(v -> {
            // Circle uses a 1:1 aspect with rounding on; the other shapes turn rounding off.
            cropView.setAspect(1f);
            cropView.setRounded(true);
            cropView.update(true);
        });
        findViewById(R.id.crop_add_rules).setOnClickListener(v -> {
            // Cycling through different rules count
            rulesCount = (rulesCount + 1) % 6;
            // Starting from 2, taps give 3, 4, 5, 0, 1, then 2 again; the same count is used for
            // rows and columns.
            cropView.setRulesCount(rulesCount, rulesCount);
        });
        findViewById(R.id.crop_reset).setOnClickListener(v -> {
            imageView.getController().resetState();
        });
    }

    @Override
    public void initView() {
        imageView = findViewById(R.id.crop_image_view);
        cropView = findViewById(R.id.crop_area_view);
        cropView.setImageView(imageView);
        cropView.setRulesCount(rulesCount, rulesCount);
        resultView = findViewById(R.id.crop_result_view);
        confirmText = findViewById(R.id.tv_right_next);
        // A missing intent gives an empty path.
        String path = getIntent() != null ? getIntent().getStringExtra("path") : "";
        Glide.with(this).load(path).placeholder(R.mipmap.ic_image_placeholder).error(R.mipmap.ic_image_placeholder).into(imageView);
        bindControls();
    }


    public void onBack(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_crop) {
            Bitmap bitmap = imageView.crop();
            // A null crop leaves the preview hidden, but the item is still reported as handled.
            if (bitmap != null) {
                resultView.setImageBitmap(bitmap);
                resultView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressedSupport() {
        // While the preview is showing, back closes it and resets the zoom and pan instead of
        // leaving the screen.
        if (this.resultView.getVisibility() == View.VISIBLE) {
            this.imageView.getController().resetState();
            this.resultView.setImageDrawable(null);
            this.resultView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            super.onBackPressedSupport();
        }
    }
}
