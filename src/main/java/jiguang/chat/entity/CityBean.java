package jiguang.chat.entity;

import java.util.List;

/**
 * Second-level entry (city) of the domain list, whose districts live in thirdLevel.
 */
public class CityBean {

    private String name;
    private String ucweb;
    private String baseurl;
    private List<AreaBean> thirdLevel;

    public String getName() {
        return name;
    }

    public String getUcweb() {
        return ucweb;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public List<AreaBean> getThirdLevel() {
        return thirdLevel;
    }
}
