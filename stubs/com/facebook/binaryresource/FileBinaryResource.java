// Stand-in for the image library's file-backed cache entry: carries the file it is given.
package com.facebook.binaryresource;

import java.io.File;

public class FileBinaryResource {
    private final File file;

    public FileBinaryResource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
