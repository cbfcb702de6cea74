/*
 * Gson-mapped response model with four top-level keys: editres (a boolean and a message),
 * skill_list, max and industryGroup. skill_list is itself split into a skill_settle list of groups
 * and a skills list of entries. The nested DTOs are static, so they can be created without an
 * enclosing SkillBase instance. Fields without @SerializedName, such as editres and the Editres
 * members, bind by their Java names under Gson's default naming. Every numeric field is a boxed
 * Integer, so a missing key yields null rather than 0.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkillBase {

    /**
     * Has no annotation, so the JSON key must be exactly "editres" for it to be filled under
     * default naming.
     */
    private Editres editres;
    @SerializedName("skill_list")
    private SkillListDTO skillList;
    @SerializedName("max")
    private MaxDTO max;
    /**
     * Unlike the other keys, this one is camelCase "industryGroup". The annotation repeats the
     * field name, so removing it changes nothing under default naming, but renaming the field
     * would then also change the key.
     */
    @SerializedName("industryGroup")
    private List<IndustryGroupDTO> industryGroup;

    public Editres getEditres() {
        return editres;
    }

    public void setEditres(Editres editres) {
        this.editres = editres;
    }

    public SkillListDTO getSkillList() {
        return skillList;
    }

    public void setSkillList(SkillListDTO skillList) {
        this.skillList = skillList;
    }

    public MaxDTO getMax() {
        return max;
    }

    public void setMax(MaxDTO max) {
        this.max = max;
    }

    public List<IndustryGroupDTO> getIndustryGroup() {
        return industryGroup;
    }

    public void setIndustryGroup(List<IndustryGroupDTO> industryGroup) {
        this.industryGroup = industryGroup;
    }

    /**
     * can is a primitive boolean, so an absent key leaves it false, while msg stays null in that
     * case.
     */
    public static class Editres {

        private boolean can;
        private String msg;

        public boolean isCan() {
            return can;
        }

        public void setCan(boolean can) {
            this.can = can;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Wraps the two lists found under "skill_list". Either list is null when its key is missing,
     * so callers must check before iterating.
     */
    public static class SkillListDTO {
        @SerializedName("skill_settle")
        private List<SkillSettleDTO> skillSettle;
        @SerializedName("skills")
        private List<SkillsDTO> skills;

        public List<SkillSettleDTO> getSkillSettle() {
            return skillSettle;
        }

        public void setSkillSettle(List<SkillSettleDTO> skillSettle) {
            this.skillSettle = skillSettle;
        }

        public List<SkillsDTO> getSkills() {
            return skills;
        }

        public void setSkills(List<SkillsDTO> skills) {
            this.skills = skills;
        }

        /**
         * One entry of "skills". Its display text comes from "indus_name", not "name" as in
         * ClassSkillBean's industry entries, so annotations cannot be copied between those
         * classes. listorder is a boxed Integer, so sorting on it needs a null check.
         */
        public static class SkillsDTO {

            @SerializedName("g_id")
            private Integer gId;
            @SerializedName("indus_id")
            private Integer indusId;
            @SerializedName("indus_pid")
            private Integer indusPid;
            @SerializedName("indus_name")
            private String indusName;
            @SerializedName("flag")
            private Integer flag;
            @SerializedName("listorder")
            private Integer listorder;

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

            public Integer getFlag() {
                return flag;
            }

            public void setFlag(Integer flag) {
                this.flag = flag;
            }

            public String getIndusName() {
                return indusName;
            }

            public void setIndusName(String indusName) {
                this.indusName = indusName;
            }

            public Integer getListorder() {
                return listorder;
            }

            public void setListorder(Integer listorder) {
                this.listorder = listorder;
            }
        }

        /**
         * One entry of "skill_settle", holding only a group id from "g_id" and a name from
         * "g_name".
         */
        public static class SkillSettleDTO {

            @SerializedName("g_id")
            private Integer gId;
            @SerializedName("g_name")
            private String gName;

            public Integer getGId() {
                return gId;
            }

            public void setGId(Integer gId) {
                this.gId = gId;
            }

            public String getGName() {
                return gName;
            }

            public void setGName(String gName) {
                this.gName = gName;
            }
        }
    }

    /**
     * Same keys as ClassSkillBean.MaxDTO, but a separate type, so a value of one cannot be
     * assigned to a field of the other. A change to the "max" JSON shape means editing both
     * classes.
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
     * One element of "industryGroup". seo_catname and seo_catname_new are separate keys bound to
     * separate fields. indus_pic is stored as an unprocessed String.
     */
    public static class IndustryGroupDTO {

        @SerializedName("g_id")
        private Integer gId;
        @SerializedName("g_name")
        private String gName;
        @SerializedName("listorder")
        private Integer listorder;
        @SerializedName("seo_catname")
        private String seoCatname;
        @SerializedName("seo_catname_new")
        private String seoCatnameNew;
        @SerializedName("indus_pic")
        private String indusPic;

        public Integer getGId() {
            return gId;
        }

        public void setGId(Integer gId) {
            this.gId = gId;
        }

        public String getGName() {
            return gName;
        }

        public void setGName(String gName) {
            this.gName = gName;
        }

        public Integer getListorder() {
            return listorder;
        }

        public void setListorder(Integer listorder) {
            this.listorder = listorder;
        }

        public String getSeoCatname() {
            return seoCatname;
        }

        public void setSeoCatname(String seoCatname) {
            this.seoCatname = seoCatname;
        }

        public String getSeoCatnameNew() {
            return seoCatnameNew;
        }

        public void setSeoCatnameNew(String seoCatnameNew) {
            this.seoCatnameNew = seoCatnameNew;
        }

        public String getIndusPic() {
            return indusPic;
        }

        public void setIndusPic(String indusPic) {
            this.indusPic = indusPic;
        }
    }
}
