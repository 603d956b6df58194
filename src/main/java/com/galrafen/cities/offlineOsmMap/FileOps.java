package com.galrafen.cities.offlineOsmMap;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folders and file helpers for the offline maps: downloaded zips are kept in the app's folder on
 * external storage (pathSdCardFolder) and the one in use is copied to osmdroid's folder (pathOsm).
 */
public class FileOps
{
    public static String pathSdCardFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GalrafenTravel";
    public static String pathOsm = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "osmdroid";

    public static boolean isExistsFile(String path)
    {
        return new File(path).exists();
    }

    public static void deleteRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory.isDirectory())
        {
            File[] children = fileOrDirectory.listFiles();
            if (children != null)
            {
                for (File child : children)
                {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Copies the file fileName from the folder sourceLocation into the folder targetLocation,
     * creating that folder when needed.
     */
    public static void copyDirectory(File sourceLocation, File targetLocation, String fileName) throws IOException
    {
        if (!targetLocation.exists() && !targetLocation.mkdirs())
        {
            throw new IOException("Cannot create directory " + targetLocation.getAbsolutePath());
        }

        InputStream in = new FileInputStream(new File(sourceLocation, fileName));
        try
        {
            OutputStream out = new FileOutputStream(new File(targetLocation, fileName));
            try
            {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0)
                {
                    out.write(buffer, 0, length);
                }
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }
}
