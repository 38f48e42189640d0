// Stand-in for StorageChooser (com.codekidlabs.storagechooser): a file picker in plain
// AlertDialogs. First the storage (internal, with its free space), then its folders and files;
// choosing a file hands its path to the listener (stubs/, not the real library).
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageChooser {
    public static final String FILE_PICKER = "file";

    private final Builder mConfig;
    private OnSelectListener mListener;

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private StorageChooser(Builder builder) {
        mConfig = builder;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        File root = Environment.getExternalStorageDirectory();
        Content content = mConfig.content;
        String item = content.getInternalStorageText();
        if (!mConfig.memoryBar) item += "\n" + Formatter.formatFileSize(mConfig.activity, root.getUsableSpace())
                + " " + content.getFreeSpaceText();
        new AlertDialog.Builder(mConfig.activity)
                .setTitle(content.getOverviewHeading())
                .setItems(new CharSequence[]{item}, (dialog, which) -> browse(root, root))
                .show();
    }

    /** Lists a folder: ".." (below the root), its folders when custom paths are allowed, its files. */
    private void browse(final File root, final File dir) {
        File[] children = dir.listFiles();
        final List<File> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (!dir.equals(root)) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (child.isDirectory() && !mConfig.customPath) continue;
                entries.add(child);
                names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        new AlertDialog.Builder(mConfig.activity)
                .setTitle(dir.getPath())
                .setItems(names.toArray(new CharSequence[0]), (dialog, which) -> {
                    File chosen = entries.get(which);
                    if (chosen.isDirectory()) browse(root, chosen);
                    else if (mListener != null) mListener.onSelect(chosen.getAbsolutePath());
                })
                .show();
    }

    public static class Builder {
        private Activity activity;
        private boolean memoryBar;
        private boolean customPath;
        private Content content = new Content();

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The dialogs are shown on the activity; the manager is not needed. */
        public Builder withFragmentManager(FragmentManager manager) {
            return this;
        }

        /** With the bar off, the free space is written under the storage name. */
        public Builder withMemoryBar(boolean show) {
            memoryBar = show;
            return this;
        }

        public Builder withContent(Content content) {
            this.content = content;
            return this;
        }

        /** When true the user may walk into folders; otherwise only the root's files are listed. */
        public Builder allowCustomPath(boolean allow) {
            customPath = allow;
            return this;
        }

        /** FILE_PICKER is the only type there is. */
        public Builder setType(String type) {
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
