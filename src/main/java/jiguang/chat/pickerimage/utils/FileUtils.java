package jiguang.chat.pickerimage.utils;

import com.vondear.rxtool.p;

import java.io.File;

/**
 * Where the picker's files go.
 */
public class FileUtils {

    /**
     * @return the path for a file of that name in the folder of its type (the folder is created)
     */
    public static String getStoragePath(String fileName, StorageType type) {
        File dir = new File(p.a().getExternalCacheDir() != null ? p.a().getExternalCacheDir() : p.a().getCacheDir(), type.folder);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
