// Stand-in for MultiImageSelector (me.nereo, not served): lists MediaStore images; a tap returns its path in EXTRA_RESULT.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> mPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) mPaths.add(cursor.getString(column));
            cursor.close();
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setPadding(size / 8, size / 8, size / 8, size / 8);
        root.addView(title);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(-1, -1));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setEmptyView(empty);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return mPaths.size(); }

            public Object getItem(int position) { return mPaths.get(position); }

            public long getItemId(int position) { return position; }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(MultiImageSelectorActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                Picasso.with(MultiImageSelectorActivity.this).load(new File(mPaths.get(position))).resize(size, size).centerCrop().into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(mPaths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
                finish();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
    }
}
