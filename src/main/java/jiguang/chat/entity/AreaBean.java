package jiguang.chat.entity;

/**
 * Third-level entry (district) of the domain list.
 */
public class AreaBean {

    private String name;

    public String getName() {
        return name;
    }
}
