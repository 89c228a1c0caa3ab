/*
 * Serializable Gson model of one employee entry: id, designation id, name, mobile and designation
 * name, each bound to its JSON key by @SerializedName.
 */
package com.selravo.get.getpass.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewEmpModel implements Serializable {

    /**
     * A key missing from the JSON leaves an int field at 0 and a String field at null.
     */
    @SerializedName("id")
    int id;
    @SerializedName("Desg_id")
    int Desg_id;
    @SerializedName("Name")
    String Name;
    @SerializedName("Mobile")
    String Mobile;
    @SerializedName("DsgName")
    String DsgName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDesg_id() {
        return Desg_id;
    }

    public void setDesg_id(int desg_id) {
        Desg_id = desg_id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getDsgName() {
        return DsgName;
    }

    public void setDsgName(String dsgName) {
        DsgName = dsgName;
    }
}
