// Stands in for the JMessage chat SDK and its server (not served): a file to send. The file
// must exist and stay within the stand-in server's size limit.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;

public class FileContent extends MessageContent {

    /** Largest file the stand-in server takes. */
    private static final long MAX_FILE_SIZE = 100L * 1024 * 1024;

    private final File file;
    private final String fileName;

    public FileContent(File file, String fileName) throws FileNotFoundException, JMFileSizeExceedException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (file.length() > MAX_FILE_SIZE) {
            throw new JMFileSizeExceedException(file + " is larger than " + MAX_FILE_SIZE + " bytes");
        }
        this.file = file;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
