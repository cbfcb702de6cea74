/*
 * A three-level tree of classifications: IndusData holds a list of Two, and each Two holds a list
 * of Three. Each level keeps its own ids, names and isSelect value, and no code here ties a child
 * to its parent or keeps the levels in step. Both child lists can be reached through two pairs of
 * accessors, getChildren and setChildren or getTwoList and setTwoList (getThreeList and
 * setThreeList one level down), and both pairs share the same field. All the getters return the
 * stored objects themselves, not copies.
 */
package com.norreza.epwk_lib.model;

import java.util.List;

/**
 * A first-level industry group of the task classification, with its classes (children, also read as twoList) and their sub-classes. isSelect is 1 for the chosen entry.
 */
public class IndusData {
    private String id;
    private String name;
    private String pid;
    private String g_id;
    private String g_name;
    private String indus_pic;
    /**
     * Being an int, isSelect is 0 until it is set.
     */
    private int isSelect;
    /**
     * This is null until set; both accessor pairs read and replace this one field.
     */
    private List<Two> children;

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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getIndus_pic() {
        return indus_pic;
    }

    public void setIndus_pic(String indus_pic) {
        this.indus_pic = indus_pic;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public List<Two> getChildren() {
        // The caller gets the live list, so adding to or removing from it changes this group.
        return children;
    }

    public void setChildren(List<Two> children) {
        this.children = children;
    }

    /** the second-level classes (the same list as getChildren) */
    public List<Two> getTwoList() {
        return children;
    }

    public void setTwoList(List<Two> twoList) {
        // Setting through either name replaces the list that both getters return.
        this.children = twoList;
    }

    /**
     * A second-level class, with its third-level classes (children).
     */
    public static class Two {
        private String id;
        private String name;
        private String pid;
        private String g_id;
        /**
         * indus_id, indus_pid and indus_name are stored apart from id, pid and name; nothing here
         * fills one set from the other.
         */
        private String indus_id;
        private String indus_pid;
        private String indus_name;
        /**
         * At this level the recommended price is a plain string, while Three holds it as a
         * Parcelable.
         */
        private String recommended_price;
        private int isSelect;
        /**
         * check is a separate flag from isSelect, defaulting to false; setting one never changes
         * the other.
         */
        private boolean check;
        /**
         * This is null until set, and shared by getChildren and getThreeList.
         */
        private List<Three> children;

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

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getG_id() {
            return g_id;
        }

        public void setG_id(String g_id) {
            this.g_id = g_id;
        }

        public String getIndus_id() {
            return indus_id;
        }

        public void setIndus_id(String indus_id) {
            this.indus_id = indus_id;
        }

        public String getIndus_pid() {
            return indus_pid;
        }

        public void setIndus_pid(String indus_pid) {
            this.indus_pid = indus_pid;
        }

        public String getIndus_name() {
            return indus_name;
        }

        public void setIndus_name(String indus_name) {
            this.indus_name = indus_name;
        }

        public String getRecommended_price() {
            return recommended_price;
        }

        public void setRecommended_price(String recommended_price) {
            this.recommended_price = recommended_price;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public List<Three> getChildren() {
            return children;
        }

        public void setChildren(List<Three> children) {
            this.children = children;
        }

        /** the third-level classes (the same list as getChildren) */
        public List<Three> getThreeList() {
            return children;
        }

        public void setThreeList(List<Three> threeList) {
            // Replacing the list through this setter also changes what getChildren returns.
            this.children = threeList;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * A third-level class.
         */
        public static class Three {
            private String id;
            private String name;
            private String pid;
            private String g_id;
            private String indus_id;
            private String indus_pid;
            private String indus_name;
            /**
             * As at the other levels, isSelect is 0 until it is set.
             */
            private int isSelect;
            /** the recommended prices of this class by task mode, as the app's price model parcels them */
            private android.os.Parcelable recommended_price;

            /**
             * The caller must cast the result to the concrete price type; it is null until set.
             */
            public android.os.Parcelable getRecommended_price() {
                return recommended_price;
            }

            public void setRecommended_price(android.os.Parcelable recommended_price) {
                this.recommended_price = recommended_price;
            }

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

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getG_id() {
                return g_id;
            }

            public void setG_id(String g_id) {
                this.g_id = g_id;
            }

            public String getIndus_id() {
                return indus_id;
            }

            public void setIndus_id(String indus_id) {
                this.indus_id = indus_id;
            }

            public String getIndus_pid() {
                return indus_pid;
            }

            public void setIndus_pid(String indus_pid) {
                this.indus_pid = indus_pid;
            }

            public String getIndus_name() {
                return indus_name;
            }

            public void setIndus_name(String indus_name) {
                this.indus_name = indus_name;
            }

            /**
             * Nothing here clears isSelect on sibling entries, so keeping only one entry selected
             * is left to the caller.
             */
            public int getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
