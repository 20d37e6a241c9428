package jiguang.chat.entity;

import java.io.File;

/**
 * A file in the file picker and whether it is ticked.
 */
public class FileSelectedBean {

    public File file;
    public boolean isSelected;
}
