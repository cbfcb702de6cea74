/*
 * Holds seven column values given at construction and an isSelect marker that the constructor
 * leaves at 0, so every new entry starts unselected. Marking an entry as chosen is up to the
 * caller, through setIsSelect.
 */
package com.norreza.epwk_lib.model.database;

/**
 * A row of the area table (assets' address.db): a province, city or district with its id,
 * parent id, names and spellings. isSelect marks the entry chosen in a list (1 chosen, 0 not).
 */
public class City {
    private int id;
    private String name;
    private String short_name;
    private int pid;
    private String pinyin;
    private String first_letter;
    private String abb;
    private int isSelect;

    /**
     * Takes the columns in table order, without isSelect; nothing is validated, so null names or
     * spellings are stored as given.
     */
    public City(int id, String name, String short_name, int pid, String pinyin, String first_letter, String abb) {
        this.id = id;
        this.name = name;
        this.short_name = short_name;
        this.pid = pid;
        this.pinyin = pinyin;
        this.first_letter = first_letter;
        this.abb = abb;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getAbb() {
        return abb;
    }

    public void setAbb(String abb) {
        this.abb = abb;
    }

    /** the first letters of the name's every syllable (the abbreviation column) */
    public String getAllFristPY() {
        // Returns "" for a missing abbreviation, so filter code can call startsWith or contains on
        // the result without a null check; for example, a null abb gives "", which matches only an
        // empty query.
        return abb == null ? "" : abb;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /** the name, as pickers show it */
    @Override
    public String toString() {
        // Returns the name field itself, which is null when the row was built without a name.
        return name;
    }
}
