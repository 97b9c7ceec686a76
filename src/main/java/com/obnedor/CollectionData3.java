/*
 * Gathers one collection update as twenty-seven String fields and two double coordinates, filled
 * through setters only and turned into JSON by Gson. RevisitThirdFragment sets just fv_code,
 * status, fv_remarks, customer_id, user_id, collection_date and token, then sends the JSON as the
 * jsonString parameter. With Gson's default settings, String fields left null are left out of the
 * JSON, so a sparse record sends only what was set.
 */
package com.obnedor;

/**
 * The collection record that the visit form and the revisit form send; Gson writes it under these
 * field names as the jsonString of updatecollection.json.
 */
public class CollectionData3 {
    private String new_alt_no;
    private String fv_code;
    private String status;
    private String brand;
    private String product;
    private String accsSale;
    private String accessories;
    private String pmt_collected;
    private String mode;
    private String appDate;
    private String model;
    private String model_flag;
    private String srNo1;
    private String srNo2;
    private String dop;
    /**
     * amount and dep_amount are text; nothing here checks that they hold numbers.
     */
    private String amount;
    private String receipt_no;
    private String tr_no;
    private String deposited;
    private String dep_amount;
    private String dep_receipt_no;
    private String fv_remarks;
    private String customer_id;
    private String user_id;
    /**
     * The coordinates are primitives, so Gson always writes them. A record whose setLatitude and
     * setLongitude are never called sends 0.0 for both, as the revisit update does.
     */
    private double latitude;
    private double longitude;
    /**
     * The revisit update fills this from Util.getCurrentDateAndTime() at the moment of saving.
     */
    private String collection_date;
    private String created;
    /**
     * The session token travels inside the JSON body; the form that builds the record copies it
     * from SmalutionApplication.token.
     */
    private String token;

    public void setNew_alt_no(String new_alt_no) {
        this.new_alt_no = new_alt_no;
    }

    public void setFv_code(String fv_code) {
        this.fv_code = fv_code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setAccsSale(String accsSale) {
        this.accsSale = accsSale;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }

    public void setPmt_collected(String pmt_collected) {
        this.pmt_collected = pmt_collected;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModel_flag(String model_flag) {
        this.model_flag = model_flag;
    }

    public void setSrNo1(String srNo1) {
        this.srNo1 = srNo1;
    }

    public void setSrNo2(String srNo2) {
        this.srNo2 = srNo2;
    }

    public void setDop(String dop) {
        this.dop = dop;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }

    public void setTr_no(String tr_no) {
        this.tr_no = tr_no;
    }

    public void setDeposited(String deposited) {
        this.deposited = deposited;
    }

    public void setDep_amount(String dep_amount) {
        this.dep_amount = dep_amount;
    }

    public void setDep_receipt_no(String dep_receipt_no) {
        this.dep_receipt_no = dep_receipt_no;
    }

    public void setFv_remarks(String fv_remarks) {
        this.fv_remarks = fv_remarks;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCollection_date(String collection_date) {
        this.collection_date = collection_date;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
