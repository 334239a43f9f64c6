/*
 * Holds up to ten lists of AppEnumTypeEntity rows, read from JSON keys firstList through
 * tenthList. No @SerializedName is used, so the keys must match the field names exactly, and
 * renaming a field changes which key is read. Each list is separate from the others. A key missing
 * from the JSON leaves its list null, so callers must check for null before iterating. Unlike most
 * of the other entities, this class is not Serializable and cannot be put into a bundle with
 * putSerializable.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AppEnumEntity {

    /**
     * Each getter returns the stored list itself, not a copy, so changes made by a caller show up
     * in this entity.
     */
    public List<AppEnumTypeEntity> getFirstList() {
        return firstList;
    }

    public void setFirstList(List<AppEnumTypeEntity> firstList) {
        this.firstList = firstList;
    }

    public List<AppEnumTypeEntity> getSecondList() {
        return secondList;
    }

    public void setSecondList(List<AppEnumTypeEntity> secondList) {
        this.secondList = secondList;
    }

    public List<AppEnumTypeEntity> getThirdList() {
        return thirdList;
    }

    public void setThirdList(List<AppEnumTypeEntity> thirdList) {
        this.thirdList = thirdList;
    }

    public List<AppEnumTypeEntity> getFourthList() {
        return fourthList;
    }

    public void setFourthList(List<AppEnumTypeEntity> fourthList) {
        this.fourthList = fourthList;
    }

    public List<AppEnumTypeEntity> getFifthList() {
        return fifthList;
    }

    public void setFifthList(List<AppEnumTypeEntity> fifthList) {
        this.fifthList = fifthList;
    }

    public List<AppEnumTypeEntity> getSixthList() {
        return sixthList;
    }

    public void setSixthList(List<AppEnumTypeEntity> sixthList) {
        this.sixthList = sixthList;
    }

    public List<AppEnumTypeEntity> getSeventhList() {
        return seventhList;
    }

    public void setSeventhList(List<AppEnumTypeEntity> seventhList) {
        this.seventhList = seventhList;
    }

    public List<AppEnumTypeEntity> getEighthList() {
        return eighthList;
    }

    public void setEighthList(List<AppEnumTypeEntity> eighthList) {
        this.eighthList = eighthList;
    }

    public List<AppEnumTypeEntity> getNinthList() {
        return ninthList;
    }

    public void setNinthList(List<AppEnumTypeEntity> ninthList) {
        this.ninthList = ninthList;
    }

    public List<AppEnumTypeEntity> getTenthList() {
        return tenthList;
    }

    public void setTenthList(List<AppEnumTypeEntity> tenthList) {
        this.tenthList = tenthList;
    }

    /**
     * The fields are declared after the accessors; their order does not change how Gson parses
     * them.
     */
    @Expose
    private List<AppEnumTypeEntity> firstList;
    @Expose
    private List<AppEnumTypeEntity> secondList;
    @Expose
    private List<AppEnumTypeEntity> thirdList;
    @Expose
    private List<AppEnumTypeEntity> fourthList;
    @Expose
    private List<AppEnumTypeEntity> fifthList;
    @Expose
    private List<AppEnumTypeEntity> sixthList;
    @Expose
    private List<AppEnumTypeEntity> seventhList;
    @Expose
    private List<AppEnumTypeEntity> eighthList;
    @Expose
    private List<AppEnumTypeEntity> ninthList;
    @Expose
    private List<AppEnumTypeEntity> tenthList;
}
