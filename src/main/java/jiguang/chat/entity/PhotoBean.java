/*
 * Holds one media item, identified by a local path or a server path, together with upload progress
 * flags, and is Serializable. The static convertIntoFileInfo turns a list of these into FileInfo
 * records: it copies the path and duration and maps the numeric type through getFileType.
 */
package jiguang.chat.entity;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class PhotoBean implements Serializable{

    private String path;
    private boolean isFromServer;
    private String id;
    private File file;
    /**
     * Public, and also reachable through getType/setType; both routes reach the same field, and
     * convertIntoFileInfo reads it directly.
     */
    public int type;
    public int duration;

    public boolean isUploadError;
    /**
     * Starts true, so a new item shows progress until a caller clears it.
     */
    public boolean isShowProgress = true;
    public long totalSize;
    public long currentSize;
    private boolean isVideo;

    //上传完成 服务器返回的完整路径
    private String serverPath;

    public FileUploadSuccessBean.FileDetials fileDetials;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFromServer(boolean fromServer) {
        isFromServer = fromServer;
    }

    public String getPath() {
        return path;
    }

    public boolean isFromServer() {
        return isFromServer;
    }

    public String getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PhotoBean{" +
                "path='" + path + '\'' +
                ", isFromServer=" + isFromServer +
                ", isUploadError=" + isUploadError +
                ", isShowProgress=" + isShowProgress +
                ", id='" + id + '\'' +
                ", serverPath='" + serverPath + '\'' +
                '}';
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Builds a new LinkedList with one FileInfo per bean, in input order. An empty list gives an
     * empty result, and a null list throws NullPointerException at the loop. Every entry gets the
     * fixed fileId "LOCAL_FILE". Example: duration 15 and type 4 give fileRemark "15" and fileType
     * "audio".
     */
    public static List<FileInfo> convertIntoFileInfo(List<PhotoBean> data){

        List<FileInfo> list = new LinkedList<>();

        for(PhotoBean bean : data){
            FileInfo info = new FileInfo();
            info.fileRemark = bean.duration+"";
            info.fileUrl = bean.path;
            info.fileType = getFileType(bean.type);
            info.fileId = "LOCAL_FILE";
            list.add(info);
        }
        return list;
    }

    /**
     * Only 4 maps to "audio"; 2 and every other value, such as 0 or 3, map to "image".
     */
    public static String getFileType(int type){

        if(type == 2){
            return "image";
        }else if(type == 4){
            return "audio";
        }else{
            return "image";
        }
    }
}
