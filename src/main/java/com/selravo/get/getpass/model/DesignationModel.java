/*
 * A Serializable holder for one designation's id and name. Gson sets the package-private fields,
 * and the getters only read them, so it can be put in an Intent or Bundle as a Serializable extra.
 */
package com.selravo.get.getpass.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills this from the keys "id" and "Name" of a row of the designation list (ENTRY_TYPE DES).
 */
public class DesignationModel implements Serializable {

    @SerializedName("id")
    int id;
    @SerializedName("Name")
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
