package com.zalnefen.app.custom.map.mapoffline;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.map.mapoffline.rasteroffline.NumberProgressBar;
import com.zalnefen.app.custom.map.mapoffline.rasteroffline.UpzipAndZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineOperate {

    public static void downLoadReadZipMap(String filePath, NumberProgressBar progressBar) {
        UpzipAndZipUtils.getInstance().readRasterMapFromDownLoadManager(filePath,progressBar);
    }

    /**
     * Lists the subdirectories of dratevan/httpData on external storage that hold at least three
     * entries. If none qualify, it shows the "no new image map" toast.
     */
    public static void showZipMapPop(View location, Context context) {
        List<File> uploadfiles = new ArrayList<File>();
        File fileUrl = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + "dratevan"+"/"+"httpData"+"/");
        File[] filelist = fileUrl.listFiles();
        // A missing data directory means there are no maps
        if (filelist != null) {
            for (int i = 0; i < filelist.length; i++) {
                File file = filelist[i];
                if (file.isDirectory()) {
                    File[] fileListdi;
                    // A directory with fewer than three entries is not counted as a map.
                    if ((fileListdi = file.listFiles()).length >= 3) {

                        uploadfiles.add(file);
                    }

                }

            }
        }
        if (uploadfiles.size() > 0) {
        }else{
            Toast.makeText(context, R.string.no_new_image_map, Toast.LENGTH_SHORT).show();
        }

    }
}
