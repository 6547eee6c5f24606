package com.bellelin.hippopphotoeditor.database;

import android.annotation.SuppressLint;

import com.bellelin.hippopphotoeditor.Splash_screen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressLint("SdCardPath")
public class DatabaseCopier {

    // Copies the bundled database stream into the app's databases folder
    public static void copyDatabase(File target) {
        // Splash_screen must have opened this stream already; it is closed here, as is the file,
        // whether the copy ends or fails. Any existing file there is overwritten.
        try (InputStream inputstream = Splash_screen.databaseStream;
             FileOutputStream fileoutputstream = new FileOutputStream(target)) {
            byte[] arr = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read returns end of stream.
            while ((count = inputstream.read(arr)) > 0) {
                fileoutputstream.write(arr, 0, count);
            }
            fileoutputstream.flush();
        } catch (Exception exception) {
            // A part-copied file would pass for the database: removed, the next start copies again.
            exception.printStackTrace();
            target.delete();
        }
    }
}
