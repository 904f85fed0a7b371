// Stand-in for donkingliang ImageSelector's picker screen: a grid of the device's images, built in code.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;

import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    public static final String KEY_IS_SINGLE = "is_single";
    public static final String KEY_MAX_SELECT_COUNT = "max_select_count";

    private final ArrayList<String> mSelected = new ArrayList<>();
    private boolean mSingle;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingle = getIntent().getBooleanExtra(KEY_IS_SINGLE, true);
        mMaxCount = Math.max(1, getIntent().getIntExtra(KEY_MAX_SELECT_COUNT, 1));
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(size / 8, size / 8, size / 8, size / 8);
        title.setTextSize(18);
        root.addView(title);
        ArrayList<String> paths = queryImages();
        title.setText(paths.isEmpty() ? "No images" : mSingle ? "Choose an image" : "Choose up to " + mMaxCount + " images");
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(thumbnail(getItem(position), size));
                image.setColorFilter(mSelected.contains(getItem(position)) ? 0x66000000 : Color.TRANSPARENT);
                return image;
            }
        });
        // A tap chooses an image (again: unchooses it); the answer goes back once enough are chosen.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            if (!mSelected.remove(path)) {
                mSelected.add(path);
            }
            if (mSingle || mSelected.size() >= mMaxCount) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, mSelected));
                finish();
            } else {
                ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** The file paths of the images in the media store, newest first. */
    private ArrayList<String> queryImages() {
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
        }
        return paths;
    }

    /** The image decoded at about size pixels. */
    private static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
