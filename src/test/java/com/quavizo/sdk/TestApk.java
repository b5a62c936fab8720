package com.quavizo.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Makes the app's APK a small zip with the given entries, such as channel markers. */
public class TestApk {

    public static void install(Context context, String... entries) throws IOException {
        File apk = File.createTempFile("base", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
            }
        }
        context.getApplicationInfo().sourceDir = apk.getPath();
    }
}
