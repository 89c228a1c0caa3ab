/*
 * Serializable Gson model of one gate-pass record: employee id, name, mobile and dsg, out, in and
 * etime times, reason, IO and pass type. Each field's @SerializedName gives the JSON key it maps
 * to, so renaming a Java field keeps the mapping while editing an annotation changes it.
 */
package com.selravo.get.getpass.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GatePassModel implements Serializable {

    /**
     * Gson fills fields by these keys; a key missing from the JSON leaves an int at 0 and a String
     * at null.
     */
    @SerializedName("id")
    int id;
    @SerializedName("Emp_id")
    int Emp_id;
    @SerializedName("EmpName")
    String EmpName;
    @SerializedName("Mobile")
    String Mobile;
    /**
     * Times stay as the raw strings the JSON holds; nothing here parses or checks their format.
     */
    @SerializedName("OutTime")
    String OutTime;
    @SerializedName("etime")
    String etime;
    @SerializedName("InTime")
    String InTime;
    @SerializedName("Reason")
    String Reason;
    @SerializedName("IO")
    String IO;
    @SerializedName("dsg")
    String dsg;
    @SerializedName("PassType")
    String PassType;


    /**
     * The explicit no-arg constructor lets Gson create an instance through it before setting the
     * fields by reflection.
     */
    public GatePassModel() {
    }

    /**
     * Accessors copy values in and out with no checks or conversion.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEmp_id() {
        return Emp_id;
    }

    public void setEmp_id(int emp_id) {
        Emp_id = emp_id;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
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

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getIO() {
        return IO;
    }

    public void setIO(String IO) {
        this.IO = IO;
    }

    public String getDsg() {
        return dsg;
    }

    public void setDsg(String dsg) {
        this.dsg = dsg;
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
