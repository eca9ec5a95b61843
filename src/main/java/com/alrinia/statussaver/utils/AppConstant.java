package com.alrinia.statussaver.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.io.File;

/**
 * Holds the directory and path names used for status files and app data. It also offers helpers to
 * swap a fragment into a container with back-stack support, look up a resource id by name, convert
 * pixels to sp, and get or create the app-private data directory.
 */
public class AppConstant {

    /**
     * FileUtil.getSourceDir appends this to the external storage root to find status files.
     */
    public static String statusEndPath ="/Whatsapp/Media/.Statuses/";
    public  static String M_IMAGE_DIRECTORY = "Images";
    public static String M_VIDEO_DIRECTORY = "Videos";
    public static String M_DIRECTORY_NAME = ".Data";
    

    public static void loadFragment(Fragment fragment, FragmentManager manager, int resId, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // addToBackStack(null) lets the back button undo this replacement.
        fragmentTransaction.replace(resId, fragment, tag).addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static int getResourseId(Context context, String name, String type, String pkg) {
        int resId;
        try {
            // getIdentifier returns 0 when the name is not found, so -1 marks only an exception
            // thrown during lookup.
            resId = context.getResources().getIdentifier(name, type, pkg);
        } catch (Exception e) {
            Log.d("mexaption", "Resource not found " + e);
            resId = -1;
        }
        return resId;
    }

    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 48 px at a scaledDensity of 3.0 gives 16 sp; scaledDensity already includes the
        // user's font scale.
        return px / scaledDensity;
    }

    public static File getAppDirectory(Context context) {
        String path = context.getFilesDir().getAbsolutePath();
        File dir = new File(path, M_DIRECTORY_NAME);
        if (!dir.exists()) {
            // The result of mkdir is not checked, so the returned File may not exist if creation
            // fails.
            dir.mkdir();
        }
        return dir;
    }
}
