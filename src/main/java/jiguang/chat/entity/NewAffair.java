package jiguang.chat.entity;

import java.io.Serializable;

/**
 * One affair channel of the home page tabs; status 0 means it is not shown there, and index is
 * its place.
 */
public class NewAffair implements Serializable {

    private String id;
    private String affairsname;
    private String affairscode;
    private int status;
    private int index;

    public String getId() {
        return id;
    }

    public String getAffairsname() {
        return affairsname;
    }

    public String getAffairscode() {
        return affairscode;
    }

    public int getStatus() {
        return status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
