package jiguang.chat.pickerimage.utils;

/**
 * The kinds of files the picker keeps, each in its own folder.
 */
public enum StorageType {
    /** Files needed only until the current pick is done, such as a camera shot. */
    TYPE_TEMP("temp");

    final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }
}
