package com.ixsara.educationfuture.bean;

import java.util.List;

/**
 * A group of contacts, shown as one row with its contacts listed inside.
 */
public class CommonContactBean {

    private List<ContactItem> data;

    public List<ContactItem> getData() {
        return data;
    }

    public static class ContactItem {
        private String id;
        private String name;
        private String head;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHead() {
            return head;
        }
    }
}
