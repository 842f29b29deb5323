// Stands in for zlylib's FileSelectorActivity (com.zlylib:fileselectorlib, not on Maven Central): browses the storage
// with java.io.File under the options in fileselect.SelectConfig.Holder.INSTANCE, starting at the Intent's
// "LastScanFolder". Tap a folder to open it, long-press (or tap a file) to pick it; "确定" returns the picked paths,
// or the open folder when folders are asked for and none is picked, as the String list "extra_result_selection".
package com.zlylib.fileselectorlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import fileselect.SelectConfig;

public class FileSelectorActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final SelectConfig config = SelectConfig.Holder.INSTANCE;
    private final ArrayList<File> entries = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private File folder;
    private TextView pathView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(config.title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("确定");
        root.addView(done);
        setContentView(root);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    open(file);
                } else {
                    pick(file);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 && folder.getParentFile() != null) return false;
                pick(entries.get(position));
                return true;
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>(selected);
                if (result.isEmpty() && config.onlySelectFolder) {
                    result.add(folder.getAbsolutePath());
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT_SELECTION, result);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        String start = getIntent().getStringExtra("LastScanFolder");
        File startFolder = start != null ? new File(start) : Environment.getExternalStorageDirectory();
        open(startFolder.isDirectory() ? startFolder : Environment.getExternalStorageDirectory());
    }

    /** Lists the folder: its parent as "..", then its folders and, unless only folders are asked for, its files. */
    private void open(File dir) {
        folder = dir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        File[] children = dir.listFiles();
        if (children == null) children = new File[0];
        Arrays.sort(children, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        if (dir.getParentFile() != null) entries.add(dir.getParentFile());
        for (File child : children) {
            if (!config.showHidden && child.isHidden()) continue;
            if (child.isDirectory() || (!config.onlySelectFolder && hasListedType(child))) entries.add(child);
        }
        show();
    }

    private boolean hasListedType(File file) {
        if (config.fileTypes == null || config.fileTypes.length == 0) return true;
        String name = file.getName().toLowerCase();
        for (String type : config.fileTypes) {
            if (name.endsWith("." + type.toLowerCase())) return true;
        }
        return false;
    }

    private void pick(File file) {
        String path = file.getAbsolutePath();
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < config.maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + config.maxCount + "个", Toast.LENGTH_SHORT).show();
        }
        show();
    }

    private void show() {
        adapter.clear();
        for (int i = 0; i < entries.size(); i++) {
            File file = entries.get(i);
            if (i == 0 && folder.getParentFile() != null) {
                adapter.add("..");
                continue;
            }
            String mark = selected.contains(file.getAbsolutePath()) ? "✓ " : "";
            adapter.add(mark + file.getName() + (file.isDirectory() ? "/" : ""));
        }
    }
}
