/*
 * Maps one mobile network operator to a row of the ORMLite table "operator", holding its PLMN
 * code, country and network codes, brand, name and country names as string columns. Each field is
 * read and written only through its plain getter and setter, and toString prints all eight in one
 * line.
 */
package com.lorsavan.chart.impl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "operator")
public class Operator {
    /**
     * The database assigns this key when a row is created; a new object keeps the int default 0
     * until ORMLite's create writes the generated value back.
     */
    @DatabaseField(generatedId = true)
    private int uid;
    /**
     * Stored independently of optMCC and optMNC; nothing here derives one from the others or
     * checks that they agree.
     */
    @DatabaseField
    private String PLMN;//运营商标识码
    /**
     * 移动国家码(MCC)与移动网络码(MNC)
     */
    @DatabaseField
    private String optMCC;
    @DatabaseField
    private String optMNC;
    /**
     * 运营商在国家范围内的品牌名
     */
    @DatabaseField
    private String optBrand;
    /**
     * 运营商名称
     */
    @DatabaseField
    private String operatorName;
    /**
     * 运营商的国家名称
     */
    @DatabaseField
    private String optCountryName;
    /**
     * 运营商的国家简称
     */
    @DatabaseField
    private String optSimpleName;
    public String getOperatorName() {
        return operatorName;
    }
    public String getOptBrand() {
        return optBrand;
    }
    public String getOptCountryName() {
        return optCountryName;
    }
    public String getOptMCC() {
        return optMCC;
    }
    public String getOptMNC() {
        return optMNC;
    }
    public String getOptSimpleName() {
        return optSimpleName;
    }
    public String getPLMN() {
        return PLMN;
    }
    public int getUid() {
        return uid;
    }
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
    public void setOptBrand(String optBrand) {
        this.optBrand = optBrand;
    }
    public void setOptCountryName(String optCountryName) {
        this.optCountryName = optCountryName;
    }
    public void setOptMCC(String optMCC) {
        this.optMCC = optMCC;
    }
    public void setOptMNC(String optMNC) {
        this.optMNC = optMNC;
    }
    public void setOptSimpleName(String optSimpleName) {
        this.optSimpleName = optSimpleName;
    }
    public void setPLMN(String PLMN) {
        this.PLMN = PLMN;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    @Override
    public String toString() {
        return "Operator [uid=" + uid + ", PLMN=" + PLMN + ",optMCC=" + optMCC + ", optMNC=" + optMNC + ",   optBrand=" + optBrand + ", operatorName=" + operatorName + ",optCountryName=" + optCountryName
                + ",  optSimpleName=" + optSimpleName + "]";
    }
}
