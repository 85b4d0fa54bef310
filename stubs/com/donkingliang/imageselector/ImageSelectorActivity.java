// Stand-in for the ImageSelector library's picker screen: lists the phone's picture files to choose from.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the image files (jpg, jpeg, png, gif, webp, bmp) found recursively under the public
 * Pictures and DCIM directories, newest first, after any passed-in selection that lies elsewhere.
 * Multiple choice up to the maximum (1 when single); the confirm button returns RESULT_OK with the
 * checked paths under {@link ImageSelector#SELECT_RESULT}. Back returns RESULT_CANCELED, no intent.
 */
public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_MAX_COUNT = "max_select_count";
    public static final String EXTRA_SELECTED = "selected";
    /** Passed along; this stand-in has no camera entry. */
    public static final String EXTRA_USE_CAMERA = "use_camera";

    private static final String[] IMAGE_EXTENSIONS =
            {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private Button confirmButton;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setTitle("选择图片");

        Intent intent = getIntent();
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE));
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        collectPaths(selected);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setVisibility(View.GONE);

        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows only the bare path text with a check box, whereas the library itself
        // shows a grid of thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position)
                        && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(ImageSelectorActivity.this,
                            "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateConfirmText();
            }
        });

        confirmButton = new Button(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(confirmButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        int checked = 0;
        for (String path : selected) {
            int position = paths.indexOf(path);
            if (position >= 0 && checked < maxCount && !listView.isItemChecked(position)) {
                listView.setItemChecked(position, true);
                checked++;
            }
        }
        updateConfirmText();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        updateConfirmText();
    }

    private void confirm() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int position = 0; position < paths.size(); position++) {
            if (checked.get(position)) {
                result.add(paths.get(position));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateConfirmText() {
        String limit = maxCount == Integer.MAX_VALUE ? "" : "/" + maxCount;
        confirmButton.setText("确定(" + listView.getCheckedItemCount() + limit + ")");
    }

    /** Passed-in picks that are files but outside the scanned folders first, then the scan. */
    private void collectPaths(List<String> selected) {
        List<File> found = new ArrayList<>();
        Set<String> visited = new HashSet<>();
        // Only these two public folders are walked on the file system, whereas the library itself
        // gathers images through the MediaStore provider, so pictures stored elsewhere on the
        // phone do not appear here.
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                found, visited);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                found, visited);
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getPath().compareTo(b.getPath());
            }
        });
        Set<String> scanned = new LinkedHashSet<>();
        for (File file : found) {
            scanned.add(file.getPath());
        }
        for (String path : selected) {
            if (path != null && !paths.contains(path) && !scanned.contains(path)
                    && new File(path).isFile()) {
                paths.add(path);
            }
        }
        paths.addAll(scanned);
    }

    /** Walks dir recursively; visited holds canonical folders so linked loops are walked once. */
    private static void scan(File dir, List<File> out, Set<String> visited) {
        if (dir == null) {
            return;
        }
        try {
            if (!visited.add(dir.getCanonicalPath())) {
                return;
            }
        } catch (IOException unreadable) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scan(child, out, visited);
            } else if (child.isFile() && isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
