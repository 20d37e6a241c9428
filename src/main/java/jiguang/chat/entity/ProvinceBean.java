/*
 * Plain data holder for one entry in a two-level hierarchy: a named entry with its id and level, a
 * list of CityBean children, a selection flag, and four further strings (wsurl, baseurl, basepath,
 * ucweb). It has no logic; each getter and setter reads or replaces one field.
 */
package jiguang.chat.entity;

import java.util.List;

public class ProvinceBean {

    private String level;
    private String name;
    private String id;
    private List<CityBean> secondLevel;
    private boolean isSelected;
    private String wsurl;
    private String baseurl;
    private String basepath;
    private String ucweb;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CityBean> getSecondLevel() {
        return secondLevel;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getSecondLevel.
     */
    public void setSecondLevel(List<CityBean> secondLevel) {
        this.secondLevel = secondLevel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getWsurl() {
        return wsurl;
    }

    public void setWsurl(String wsurl) {
        this.wsurl = wsurl;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public String getUcweb() {
        return ucweb;
    }

    public void setUcweb(String ucweb) {
        this.ucweb = ucweb;
    }
}
