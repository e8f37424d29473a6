/*
 * Stand-in for the photo-picker library's SelectedPhotoActivity (com.example.sanjay.
 * selectorphotolibrary, not served by a registry): a grid of the device's photos, newest first;
 * tapping one returns its path as RESULT_OK with the list of paths under "extra_data".
 */
package com.example.sanjay.selectorphotolibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * The ImgOptions given to createIntent are never read: a tap always returns exactly one path and
 * finishes, while the library's picker follows the requested count and single or multiple mode.
 */
public class SelectedPhotoActivity extends Activity {
    public static final String EXTRA_DATA = "extra_data";
    private static final String EXTRA_OPTIONS = "extra_options";

    private final ArrayList<String> photos = new ArrayList<>();

    public static Intent createIntent(Context context, ImgOptions options) {
        return new Intent(context, SelectedPhotoActivity.class).putExtra(EXTRA_OPTIONS, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPhotos();
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(SelectedPhotoActivity.this);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                Glide.with(SelectedPhotoActivity.this).load(new File(photos.get(position))).into(view);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> selected = new ArrayList<>();
                selected.add(photos.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_DATA, selected));
                finish();
            }
        });
        setContentView(grid);
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    photos.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
