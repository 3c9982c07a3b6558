/*
 * Settings page that shows the total size of the app's cache folder and empties it on tap. size
 * walks the folder tree and adds up file lengths. clear deletes depth-first, so each folder is
 * already emptied before its own delete. The size is then measured again to refresh the label.
 */
package com.example.threelibrary.setting;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.allen.library.SuperTextView;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

import java.io.File;

/** Frame 2029, the general settings: the size of the app's cache, cleared with a tap. */
public class GeneralSettingFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_setting, container, false);
        final SuperTextView cache = view.findViewById(R.id.cache_btn);
        final File dir = requireContext().getCacheDir();
        cache.setRightString(Formatter.formatFileSize(getContext(), size(dir)));
        cache.setOnClickListener(v -> {
            clear(dir);
            cache.setRightString(Formatter.formatFileSize(getContext(), size(dir)));
            TrStatic.showToast(getContext(), "缓存已清除");
        });
        return view;
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, or a folder that can't be listed, which ends
        // the recursion with that entry's own length.
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /** Deletes what the folder holds, keeping the folder. */
    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                // Runs after clear(child), so a subfolder is already empty; a failed delete is
                // ignored and simply shows up in the new size.
                child.delete();
            }
        }
    }
}
