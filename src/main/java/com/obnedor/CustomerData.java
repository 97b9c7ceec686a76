/*
 * Wraps one downloaded customer row. A few columns are copied into named fields for the list
 * adapters, while the full row stays attached as al so that later screens can reach any other
 * column by its index. Only getters are exposed, so the named fields are fixed once the object is
 * built.
 */
package com.obnedor;

import java.util.ArrayList;

/**
 * One row of a customer list as the adapters show it. getAl() hands on the whole row, which the
 * detail screens read by position.
 */
public class CustomerData {
    private String id;
    private String address2;
    private String due_amount;
    private String address1;
    private String mobile;
    private String product;
    private String sub_product;
    private String model;
    private String custcode;
    private String call_status;
    private ArrayList<String> al;

    /**
     * CollectionDetailsFragment fills this from a row by position: id from element 0, address1
     * from 2, address2 from 3, mobile from 17, due_amount from 28, custcode from 32 and
     * call_status from 34.
     */
    public CustomerData(String id, String address2, String pincode, String due_amount, String address1,
                        String mobile, String product, String sub_product, String model, String serial_number,
                        String custcode, String call_status, ArrayList<String> al) {
        this.id = id;
        this.address2 = address2;
        this.due_amount = due_amount;
        this.address1 = address1;
        this.mobile = mobile;
        this.product = product;
        this.sub_product = sub_product;
        this.model = model;
        this.custcode = custcode;
        this.call_status = call_status;
        // The row list is stored as passed, not copied, so later changes to that list show through
        // getAl().
        this.al = al;
    }

    public CustomerData(String id, String address2, String pincode, String due_amount, String address1,
                        String mobile, String product, String sub_product, String model, String serial_number,
                        String mode, String custcode, String call_status, ArrayList<String> al) {
        this(id, address2, pincode, due_amount, address1, mobile, product, sub_product, model, serial_number,
                custcode, call_status, al);
    }

    public String getId() {
        return id;
    }

    public String getAddress2() {
        return address2;
    }

    public String getDue_amount() {
        return due_amount;
    }

    public String getAddress1() {
        return address1;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProduct() {
        return product;
    }

    public String getSub_product() {
        return sub_product;
    }

    public String getModel() {
        return model;
    }

    public String getCustcode() {
        return custcode;
    }

    public String getCall_status() {
        return call_status;
    }

    public ArrayList<String> getAl() {
        return al;
    }
}
