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
        try {
            // Any existing file there is overwritten.
            FileOutputStream fileoutputstream = new FileOutputStream(target);
            byte[] arr = new byte[1024];
            // Splash_screen must have opened this stream already; it is closed here.
            InputStream inputstream = Splash_screen.databaseStream;
            int count;
            // Copies in 1024-byte chunks until read returns end of stream.
            while ((count = inputstream.read(arr)) > 0) {
                fileoutputstream.write(arr, 0, count);
            }
            inputstream.close();
            fileoutputstream.flush();
            fileoutputstream.close();
        } catch (Exception exception) {
        }
    }
}
