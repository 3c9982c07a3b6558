package com.example.threelibrary.filepicker.model;

/** A file picked in the file picker. */
public class FileEntity {
    private final String path;

    public FileEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
