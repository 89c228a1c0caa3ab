/*
 * Serializable Gson model of one gate pass as listed for viewing. It shares GatePassModel's keys
 * for id, EmpName, Mobile, OutTime, etime, InTime, Reason and PassType, lacks Emp_id, IO and dsg,
 * and adds ApvName.
 */
package com.selravo.get.getpass.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewPassModel implements Serializable {

    /**
     * Gson fills fields by these keys; a missing key leaves id at 0 and a String field at null.
     */
    @SerializedName("id")
    int id;
    @SerializedName("EmpName")
    String EmpName;
    @SerializedName("Mobile")
    String Mobile;
    @SerializedName("OutTime")
    String OutTime;
    /**
     * Times are kept as the raw strings the JSON holds, with no parsing or format check.
     */
    @SerializedName("etime")
    String etime;
    @SerializedName("InTime")
    String InTime;
    @SerializedName("Reason")
    String Reason;
    @SerializedName("PassType")
    String PassType;
    @SerializedName("ApvName")
    String ApvName;

    /**
     * Accessors read and write the fields directly; with no declared constructor, Gson uses the
     * implicit no-arg one.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getApvName() {
        return ApvName;
    }

    public void setApvName(String apvName) {
        ApvName = apvName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public String getPassType() {
        return PassType;
    }

    public void setPassType(String passType) {
        PassType = passType;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }
}
