/*
 * A Serializable holder for one user type's id and label. Gson fills the package-private fields,
 * and the getters only read them, so it can be passed as a Serializable extra.
 */
package com.selravo.get.getpass.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills this from the keys "id" and "UserType" of a row of the user types (ENTRY_TYPE usertypelist).
 */
public class UserType implements Serializable {

    @SerializedName("id")
    int id;
    @SerializedName("UserType")
    String userType;

    public int getId() {
        return id;
    }

    public String getUserType() {
        return userType;
    }
}
