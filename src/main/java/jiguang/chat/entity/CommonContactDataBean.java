/*
 * Wraps one entry of a contact picker, either a person or a department, in DataBean. The picker
 * reads and writes its state through the accessors, while type and selectedCount are public fields
 * it sets directly. Nothing here keeps count and selectedCount in step; whoever ticks entries must
 * update both.
 */
package jiguang.chat.entity;

/**
 * Holds one entry of the contact pickers.
 */
public class CommonContactDataBean {

    /**
     * One person or department (isDepartment) of a contact picker; count is its number of
     * members, selectedCount how many of them are ticked.
     */
    public static class DataBean {
        /**
         * Identifies the person or department; equality is not overridden, so two entries with the
         * same id are still different objects.
         */
        private String id;
        private String name;
        /**
         * For a department this is its member count; it defaults to 0 until setCount is called.
         */
        private int count;
        private String headIcon;
        private String role;
        private String stuName;
        private String subName;
        private String cmDate;
        /**
         * Tells which kind the entry is: true for a department, false for a person.
         */
        private boolean department;
        /**
         * The ticked flag, accessed through isSeclect and setSeclect with the name spelled as it
         * stands.
         */
        private boolean seclect;
        public String type;
        /**
         * Not changed by setSeclect; it must be updated separately whenever members are ticked.
         */
        public int selectedCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public void setCmDate(String cmDate) {
            this.cmDate = cmDate;
        }

        public boolean isDepartment() {
            return department;
        }

        public void setDepartment(boolean department) {
            this.department = department;
        }

        public boolean isSeclect() {
            return seclect;
        }

        public void setSeclect(boolean seclect) {
            this.seclect = seclect;
        }
    }
}
