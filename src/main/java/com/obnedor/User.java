package com.obnedor;

/**
 * The user a customer belongs to, as the visit form fills it.
 */
public class User {
    private String id;
    private String first_name;
    private String last_name;

    public void setId(String id) {
        this.id = id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
