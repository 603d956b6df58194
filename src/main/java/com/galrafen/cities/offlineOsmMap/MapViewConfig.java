/*
 * Prepares an offline map archive and shows it in a MapView. The constructor looks for the named
 * archive in FileOps.pathOsm and, if it is there, deletes the other entries in that folder. If it
 * is not there, the constructor creates the needed folders and, when the archive is in
 * FileOps.pathSdCardFolder, calls deleteRecursive on pathOsm and copyDirectory into it. Either
 * found case ends in loadOfflineMap, which scans the osmdroid folder on external storage for an
 * archive to show offline. If the archive is found nowhere, only a toast appears and no map is
 * loaded.
 */
package com.galrafen.cities.offlineOsmMap;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.galrafen.cities.Activity_CityPlaces;
import com.galrafen.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.osmdroid.tileprovider.modules.ArchiveFileFactory;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.OfflineTileProvider;
import org.osmdroid.tileprovider.tilesource.FileBasedTileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class MapViewConfig {


    Activity activity;
    MapView mMapView;
    String zipName;

    public static final GeoPoint Delhi = new GeoPoint(28.6139, 77.2090);
    public static final GeoPoint Abad = new GeoPoint(23.0300, 72.5800);

    public MapViewConfig(Activity activity, MapView mMapView, String zipName) {
        this.activity = activity;
        this.mMapView = mMapView;
        this.zipName = zipName;


        if (FileOps.isExistsFile(FileOps.pathOsm + File.separator + zipName)) {

            // this particular file was found ok, now delete all unwanted files in this folder
            File fileToDelete = new File(FileOps.pathOsm);

            if (fileToDelete.isDirectory()) {
                // Names are compared ignoring case, so with zipName "map.zip" a file named
                // "MAP.ZIP" is also kept.
                for (File child : fileToDelete.listFiles()) {
                    if (!child.getName().equalsIgnoreCase(zipName))
                        child.delete();
                }
            }
            // once file ok, start loading it
            loadOfflineMap();

        } else {

            File fileRootDirOsm = new File(FileOps.pathOsm);

            if (!fileRootDirOsm.exists()) {
                // mkdir creates only the last folder level and returns false rather than throwing
                // on failure, so the checks below still run.
                fileRootDirOsm.mkdir();
            }
            File fileRootDirSdCard = new File(FileOps.pathSdCardFolder);
            if (!fileRootDirSdCard.exists())
                fileRootDirSdCard.mkdir();

            if (FileOps.isExistsFile(fileRootDirSdCard.getAbsolutePath() + File.separator + zipName)) {
                // yup it exists in extSdCard
                try {
                    FileOps.deleteRecursive(fileRootDirOsm);
                    // An IOException from this step shows the failure toast and skips
                    // loadOfflineMap.
                    FileOps.copyDirectory(fileRootDirSdCard, fileRootDirOsm, zipName);
                    Utils.showToast(activity, "Hurrre File copied successfully...");
                    loadOfflineMap();
                } catch (IOException e) {
                    e.printStackTrace();
                    Utils.showToast(activity, "File copied Failed...");
                }


            } else {
                // nope need to download it now
                Utils.showToast(activity, "Download file please...");
            }
        }


    }

    /**
     * Returns the same MapView on every path, whether or not an archive was loaded; success or
     * failure shows only in the tile source and the toasts.
     */
    public MapView loadOfflineMap() {

        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/osmdroid/");
        if (f.exists()) {
            File[] list = f.listFiles();
            for (int i = 0; i < list.length; i++) {
                if (!list[i].isDirectory() == true) {

                    String strMapFileName = list[i].getName().toLowerCase();
                    Log.e("OSMDROID>>", "list[i]: " + strMapFileName);
                    String ext = "";
                    if (strMapFileName.contains(".")) {
                        // Takes the text after the last dot, so "city.map.zip" gives "zip". Names
                        // were lowercased above, so the registry check below always sees a
                        // lowercase extension.
                        ext = strMapFileName.substring(strMapFileName.lastIndexOf(".") + 1);
                        Log.e("OSMDROID>>", "Extension: " + ext);
                    } else {
                        continue;
                    }
                    // Only extensions registered with ArchiveFileFactory are opened. The first
                    // such file that opens without an exception decides the result, because every
                    // path through the try returns.
                    if ((ext.length() != 0) && ArchiveFileFactory.isFileExtensionRegistered(ext)) {
                        try {
                            OfflineTileProvider tileProvider = new OfflineTileProvider(new SimpleRegisterReceiver(activity), new File[]{list[i]});
                            mMapView.setTileProvider(tileProvider);
                            String source = "";
                            IArchiveFile[] archives = tileProvider.getArchives();
                            if (archives.length > 0) {
                                // Only the first archive and its first tile source name are used,
                                // and that name picks the tile source set below.
                                Set<String> tileSources = archives[0].getTileSources();
                                if (!tileSources.isEmpty()) {
                                    source = tileSources.iterator().next();
                                    mMapView.setUseDataConnection(false); //keeps osmdroid from downloading data
                                    mMapView.getController().setZoom(16);
                                    if (activity instanceof Activity_CityPlaces) {
                                        // Centers the map only when the activity is
                                        // Activity_CityPlaces with a "latitude,longitude" string,
                                        // e.g. "12.5,45.25" gives 12.5 and 45.25; any other
                                        // activity keeps the current center.
                                        if (((Activity_CityPlaces) activity).cityLatLng != null) {
                                            String[] latlong = ((Activity_CityPlaces) activity).cityLatLng.split(",");
                                            mMapView.getController().setCenter(new GeoPoint(Double.parseDouble(latlong[0]), Double.parseDouble(latlong[1])));
                                        }
                                    }


                                    mMapView.setTileSource(FileBasedTileSource.getSource(source));
                                    return mMapView;
                                }
                                else {
                                    // With no tile sources, or no archives at all, the map falls
                                    // back to the default tile source and still returns below
                                    // without trying later files.
                                    mMapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE);
                                }
                            }
                            else {
                                mMapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE);
                            }

                            //no tiles loaded? not a valid map
                            Toast.makeText(activity, "Using " + list[i].getAbsolutePath() + " " + source, Toast.LENGTH_LONG).show();

                            mMapView.invalidate();
                            return mMapView;
                        } catch (Exception ex) {
                            // An archive that fails to open is logged, and the loop moves on to
                            // the next file.
                            ex.printStackTrace();
                            //not valid map archive
                        } //end was an archive file
                    } //end extension check
                } //end not directory
            } //end for
            // Reached only when no file led to a return, because none had a registered extension
            // or each one threw.
            Toast.makeText(activity, f.getAbsolutePath() + " did not have any files I can open! Try using MOBAC", Toast.LENGTH_LONG).show();
        } //end if osmdroid exists
        else {
            Toast.makeText(activity, f.getAbsolutePath() + " dir not found!", Toast.LENGTH_LONG).show();
        }
        return mMapView;
    }

}
