/*
 * Stand-in for the ImagePicker library (com.lzy.imagepicker), which no registry serves: a plain
 * picture chooser. It lists the jpg, jpeg and png files found under the device's Pictures and DCIM
 * folders (newest first), draws each through the ImageLoader set on ImagePicker, lets a tap tick or
 * untick a row up to the select limit, and the done button (android.R.id.button1) returns the
 * ticked pictures as an ArrayList<ImageItem> under EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS.
 * The list has the id android.R.id.list. All views are built in code.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImageGridActivity extends Activity {

    /**
     * This stub keeps the selection in this activity, so it starts empty each time the activity
     * opens. The library keeps the selected images on the shared ImagePicker instance.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private ImagePicker mImagePicker;
    private ImageAdapter mAdapter;
    private int mThumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub reads only the image loader and the select limit from the picker, so no camera
        // entry or crop step follows. The library adds a camera entry when showCamera is set and
        // crops when crop is set.
        mImagePicker = ImagePicker.getInstance();
        mThumbSize = dp(72);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        listView.setEmptyView(empty);

        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        mAdapter = new ImageAdapter(findImages());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mAdapter.getItem(position));
            }
        });
    }

    private void toggle(ImageItem item) {
        // contains and remove compare by identity here, since this stub's ImageItem has no equals.
        // The library's ImageItem counts two items as equal when their path and add time match.
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= mImagePicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + mImagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void returnSelection() {
        if (mSelected.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<ImageItem>(mSelected));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /** The picture files of Pictures and DCIM, newest first (same age: by path). */
    private List<ImageItem> findImages() {
        List<File> files = new ArrayList<>();
        // This stub lists only files found by walking these two folders, skipping folders whose
        // names start with a dot. The library asks the MediaStore for the images on the device.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long diff = b.lastModified() - a.lastModified();
                return diff != 0 ? (diff > 0 ? 1 : -1) : a.getPath().compareTo(b.getPath());
            }
        });
        List<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            items.add(item);
        }
        return items;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.US);
            if (child.isDirectory()) {
                if (!name.startsWith(".")) {
                    collect(child, out);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(child);
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static class RowHolder {
        ImageView image;
        TextView name;
        CheckBox check;
        String shownPath;
    }

    private class ImageAdapter extends ArrayAdapter<ImageItem> {

        ImageAdapter(List<ImageItem> items) {
            super(ImageGridActivity.this, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            if (convertView == null) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(8), dp(4), dp(8), dp(4));
                holder = new RowHolder();
                holder.image = new ImageView(getContext());
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(holder.image, new LinearLayout.LayoutParams(mThumbSize, mThumbSize));
                holder.name = new TextView(getContext());
                holder.name.setPadding(dp(8), 0, dp(8), 0);
                row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                holder.check = new CheckBox(getContext());
                holder.check.setClickable(false);
                holder.check.setFocusable(false);
                row.addView(holder.check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            ImageItem item = getItem(position);
            holder.name.setText(new File(item.path).getName());
            holder.check.setChecked(mSelected.contains(item));
            ImageLoader loader = mImagePicker.getImageLoader();
            if (loader != null && !item.path.equals(holder.shownPath)) {
                loader.displayImage(ImageGridActivity.this, item.path, holder.image, mThumbSize, mThumbSize);
                holder.shownPath = item.path;
            }
            return convertView;
        }
    }
}
