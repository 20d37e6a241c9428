package jiguang.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.vondear.rxtool.p;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Pictures on the device: decoding a picture scaled down to a longest side, saving a bitmap as a
 * JPEG for upload, the local avatar path of a chat user and the phone's files of one kind.
 */
public class ImageUtils {
    /** JPEG quality of the copies made for upload. */
    private static final int UPLOAD_QUALITY = 80;

    // ---- decode ----

    /**
     * Decodes the picture at path, sampled down so that its longer side is at most maxSize.
     *
     * @throws IOException when the file is missing or is not a picture
     */
    public static Bitmap decodeBitmap(String path, int maxSize) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String path, int maxSize) throws IOException {
        return decodeBitmap(path, maxSize);
    }

    public static Bitmap getCompressedBitmap(String path, int maxSize) throws IOException {
        return decodeBitmap(path, maxSize);
    }

    public static Bitmap compressImage(String path, int maxSize) throws IOException {
        return decodeBitmap(path, maxSize);
    }

    public static Bitmap loadScaledBitmap(String path, int maxSize) throws IOException {
        return decodeBitmap(path, maxSize);
    }

    // ---- save ----

    /**
     * Saves the bitmap as a JPEG in the cache, under the name of the picture it came from.
     *
     * @return the saved file
     */
    public static File saveBitmap(Bitmap bitmap, String sourcePath) {
        File dir = new File(p.a().getCacheDir(), "upload");
        dir.mkdirs();
        String name = new File(sourcePath).getName();
        int dot = name.lastIndexOf('.');
        File file = new File(dir, (dot < 0 ? name : name.substring(0, dot)) + ".jpg");
        return saveBitmap(bitmap, file.getPath(), UPLOAD_QUALITY);
    }

    public static File saveBitmapToFile(Bitmap bitmap, String sourcePath) {
        return saveBitmap(bitmap, sourcePath);
    }

    public static File saveToFile(Bitmap bitmap, String sourcePath) {
        return saveBitmap(bitmap, sourcePath);
    }

    /**
     * Saves the bitmap as a JPEG of the given quality at targetPath; a failed write removes the
     * file, so the returned file doesn't exist.
     */
    public static File saveBitmap(Bitmap bitmap, String targetPath, int quality) {
        File file = new File(targetPath);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot write " + targetPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return file;
    }

    public static File compressToFile(Bitmap bitmap, String targetPath, int quality) {
        return saveBitmap(bitmap, targetPath, quality);
    }

    // ---- avatars ----

    /**
     * @return where the avatar of the chat user is kept on this device
     */
    public static String getAvatarPath(String userName) {
        return new File(new File(p.a().getFilesDir(), "avatar"), userName + ".png").getAbsolutePath();
    }

    public static String getDefaultAvatarPath(String userName) {
        return getAvatarPath(userName);
    }

    // ---- files of one kind ----

    /**
     * Lists the files of the kind the title names (图片, 视频, 音乐/音频, 文档) in the phone's shared
     * storage, newest first; any other title lists all files.
     */
    public static List<File> getImageFiles(Context context, String title) {
        List<File> files = new ArrayList<>();
        collectFiles(Environment.getExternalStorageDirectory(), extensionsOf(title), files);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    private static void collectFiles(File dir, String[] extensions, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, extensions, files);
            } else if (matches(child.getName(), extensions)) {
                files.add(child);
            }
        }
    }

    private static String[] extensionsOf(String title) {
        if (title == null) {
            return null;
        }
        if (title.contains("图")) {
            return new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
        }
        if (title.contains("视频")) {
            return new String[]{"mp4", "3gp", "avi", "mkv", "mov", "wmv"};
        }
        if (title.contains("音")) {
            return new String[]{"mp3", "wav", "amr", "aac", "m4a", "ogg"};
        }
        if (title.contains("文档")) {
            return new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};
        }
        return null;
    }

    private static boolean matches(String name, String[] extensions) {
        if (extensions == null) {
            return true;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
