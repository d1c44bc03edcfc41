// Stand-in for the image library's file-backed cache entry under its shrunk name: carries the file it is given.
package com.facebook.a;

import java.io.File;

public class b {
    private final File file;

    public b(File file) {
        this.file = file;
    }

    public File c() {
        return file;
    }
}
