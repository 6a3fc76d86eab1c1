/*
 * Filters a directory listing down to image files by their extension.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts files ending in .png, .jpg, .jpeg or .webp, in any case; directories are rejected. The
 * context passed in is not kept.
 */
public class ImageFileFilter implements FileFilter {

    public ImageFileFilter(Context context) {
    }

    @Override
    public boolean accept(File file) {
        // Checked first, so a folder named x.png is still rejected.
        if (file.isDirectory()) {
            return false;
        }
        // Lower-casing with Locale.ROOT makes PHOTO.JPG match under any device locale.
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".webp");
    }
}
