/*
 * Gson-mapped model of one JSON payload with three top-level keys: a "g_group" list, an "industry"
 * list whose entries carry a nested "child" list, and a "max" object of three integer limits. Each
 * field's @SerializedName fixes the JSON key, so Java fields can be renamed freely, but changing
 * an annotation string leaves that field unbound and null after parsing. Nothing here validates or
 * links the lists to each other. Callers read them through the getters after deserialization. Any
 * list or object missing from the JSON comes back null rather than empty.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassSkillBean {

    /**
     * Bound to the key "g_group". Callers reach it through getGGroup and setGGroup, whose spelling
     * follows from the field name rather than the key.
     */
    @SerializedName("g_group")
    private List<GGroupDTO> gGroup;
    /**
     * The field name differs from the JSON key "industry". Only the annotation decides the
     * binding, so renaming industryX does not affect parsing, only the accessor names callers use.
     */
    @SerializedName("industry")
    private List<IndustryDTO> industryX;
    @SerializedName("max")
    private MaxDTO max;

    public List<GGroupDTO> getGGroup() {
        return gGroup;
    }

    public void setGGroup(List<GGroupDTO> gGroup) {
        this.gGroup = gGroup;
    }

    public List<IndustryDTO> getIndustryX() {
        return industryX;
    }

    public void setIndustryX(List<IndustryDTO> industryX) {
        this.industryX = industryX;
    }

    public MaxDTO getMax() {
        return max;
    }

    public void setMax(MaxDTO max) {
        this.max = max;
    }

    /**
     * Three boxed Integer limits read from the "max" object. An absent key leaves null, so
     * unboxing a getter's result into an int throws NullPointerException. SkillBase declares its
     * own MaxDTO with the same keys, but the two are distinct types and cannot be assigned to one
     * another.
     */
    public static class MaxDTO {

        @SerializedName("skill_g_num")
        private Integer skillGNum;
        @SerializedName("skill_num")
        private Integer skillNum;
        @SerializedName("skill_edit_day")
        private Integer skillEditDay;

        public Integer getSkillGNum() {
            return skillGNum;
        }

        public void setSkillGNum(Integer skillGNum) {
            this.skillGNum = skillGNum;
        }

        public Integer getSkillNum() {
            return skillNum;
        }

        public void setSkillNum(Integer skillNum) {
            this.skillNum = skillNum;
        }

        public Integer getSkillEditDay() {
            return skillEditDay;
        }

        public void setSkillEditDay(Integer skillEditDay) {
            this.skillEditDay = skillEditDay;
        }
    }

    /**
     * One entry of the "industry" list. Unlike GGroupDTO, its group id is read from the key "gid",
     * not "g_id", so copying an annotation between the two classes would leave the id null. Its
     * "child" list holds ChildDTO entries, which have no child list of their own, so parsed
     * nesting stops at two levels.
     */
    public static class IndustryDTO {

        @SerializedName("gid")
        private Integer gid;
        @SerializedName("indus_id")
        private Integer indusId;
        @SerializedName("indus_pid")
        private Integer indusPid;
        @SerializedName("params")
        private Integer params;
        @SerializedName("name")
        private String name;
        /**
         * Stored as a raw Integer from "noshow". This class draws no visibility decision from it,
         * so callers interpret the value and must handle null.
         */
        @SerializedName("noshow")
        private Integer noshow;
        /**
         * Null when the entry has no "child" key, while an empty JSON array yields an empty list,
         * so callers must handle both cases before iterating.
         */
        @SerializedName("child")
        private List<ChildDTO> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getParams() {
            return params;
        }

        public void setParams(Integer params) {
            this.params = params;
        }

        public Integer getGid() {
            return gid;
        }

        public void setGid(Integer gid) {
            this.gid = gid;
        }

        public Integer getIndusId() {
            return indusId;
        }

        public void setIndusId(Integer indusId) {
            this.indusId = indusId;
        }

        public Integer getIndusPid() {
            return indusPid;
        }

        public void setIndusPid(Integer indusPid) {
            this.indusPid = indusPid;
        }

        public Integer getNoshow() {
            return noshow;
        }

        public void setNoshow(Integer noshow) {
            this.noshow = noshow;
        }

        public List<ChildDTO> getChild() {
            return child;
        }

        public void setChild(List<ChildDTO> child) {
            this.child = child;
        }

        /**
         * Same keys and types as IndustryDTO, minus "child". Gson ignores JSON keys that match no
         * field, so any deeper "child" array under a child entry is dropped during parsing.
         */
        public static class ChildDTO {

            @SerializedName("gid")
            private Integer gid;
            @SerializedName("indus_id")
            private Integer indusId;
            @SerializedName("indus_pid")
            private Integer indusPid;
            @SerializedName("params")
            private Integer params;
            @SerializedName("name")
            private String name;
            @SerializedName("noshow")
            private Integer noshow;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getParams() {
                return params;
            }

            public void setParams(Integer params) {
                this.params = params;
            }

            public Integer getGid() {
                return gid;
            }

            public void setGid(Integer gid) {
                this.gid = gid;
            }

            public Integer getIndusId() {
                return indusId;
            }

            public void setIndusId(Integer indusId) {
                this.indusId = indusId;
            }

            public Integer getIndusPid() {
                return indusPid;
            }

            public void setIndusPid(Integer indusPid) {
                this.indusPid = indusPid;
            }

            public Integer getNoshow() {
                return noshow;
            }

            public void setNoshow(Integer noshow) {
                this.noshow = noshow;
            }
        }
    }

    /**
     * One entry of "g_group". Its id comes from "g_id", and it carries a "seo_catname" string that
     * the industry entries lack. Every numeric field is a boxed Integer, so any of them may be
     * null.
     */
    public static class GGroupDTO {

        @SerializedName("g_id")
        private Integer gId;
        @SerializedName("indus_id")
        private Integer indusId;
        @SerializedName("indus_pid")
        private Integer indusPid;
        @SerializedName("name")
        private String name;
        @SerializedName("params")
        private Integer params;
        @SerializedName("seo_catname")
        private String seoCatname;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSeoCatname() {
            return seoCatname;
        }

        public void setSeoCatname(String seoCatname) {
            this.seoCatname = seoCatname;
        }

        public Integer getParams() {
            return params;
        }

        public void setParams(Integer params) {
            this.params = params;
        }

        public Integer getGId() {
            return gId;
        }

        public void setGId(Integer gId) {
            this.gId = gId;
        }

        public Integer getIndusId() {
            return indusId;
        }

        public void setIndusId(Integer indusId) {
            this.indusId = indusId;
        }

        public Integer getIndusPid() {
            return indusPid;
        }

        public void setIndusPid(Integer indusPid) {
            this.indusPid = indusPid;
        }
    }
}
