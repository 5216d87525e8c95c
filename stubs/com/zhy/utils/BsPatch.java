// Stand-in for com.zhy.utils.BsPatch (bsdiff patcher for delta app updates), backed by io.sigpipe:jbsdiff.
package com.zhy.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class BsPatch {

    /** Writes newPath from oldPath and the bsdiff patch at patchPath; throws on failure. */
    public static void bspatch(String oldPath, String newPath, String patchPath) throws Exception {
        byte[] old = read(oldPath);
        byte[] patch = read(patchPath);
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(old, patch, out);
        }
    }

    private static byte[] read(String path) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return bytes;
        }
    }
}
