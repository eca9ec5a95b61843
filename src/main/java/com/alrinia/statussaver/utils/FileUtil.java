package com.alrinia.statussaver.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Manages status files on external storage. It locates the status source directory and creates or
 * returns a "Saved Status" folder at the storage root. It deletes a file and then asks the media
 * scanner to rescan the path, so gallery apps see the change.
 */
public class FileUtil {
    private static final String M_DIRECTORY_NAME = "Saved Status";

    public static File getSourceDir() {
        String dir = Environment.getExternalStorageDirectory().toString();
        // The directory is not checked or created here, unlike in getMyDirectory, so it may be
        // absent.
        File fileDir = new File(dir, AppConstant.statusEndPath);
        return fileDir;
    }

    public static File getMyDirectory() {
        String dir = Environment.getExternalStorageDirectory().toString();
        Log.d("FileDir", "is dir "+dir);
        File fileDir = new File(dir, M_DIRECTORY_NAME);
        if (!fileDir.exists()) {
            // mkdir creates only this one level under the storage root, and its result is not
            // checked.
            fileDir.mkdir();
        }
        return fileDir;
    }


    public static void scanFile(String path, Context context) {
        // The scan runs asynchronously, and the listener only logs completion.
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }

    public static void deleteMyFile(String path, Context context  ){
        File fileDir=new File(path);
        if (fileDir.exists()){
            fileDir.delete();
        }
        // The rescan lets the media store drop the removed entry. The rescan and the toast happen
        // even when the file was missing or delete returned false.
        scanFile(path, context);
        Toast.makeText(context, "File is Deleted successfully.", Toast.LENGTH_SHORT).show();
    }

}
