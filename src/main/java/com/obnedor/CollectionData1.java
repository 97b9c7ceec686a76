/*
 * Holds a collection in its older shape as fifteen String fields, set one at a time through
 * setters; the class has no getters, so nothing here reads the values back. Compared with
 * CollectionData3 it adds store_name and modified, and it lacks status, the product and serial
 * details, the coordinates, the collection date and the token.
 */
package com.obnedor;

/**
 * The collection record in its older form, filled by the visit form beside CollectionData3.
 */
public class CollectionData1 {
    private String new_alt_no;
    private String fv_code;
    private String pmt_collected;
    private String mode;
    /**
     * The amount is kept as the text it was given; nothing here parses or checks it, so an empty
     * or non-numeric string is stored unchanged.
     */
    private String amount;
    private String receipt_no;
    private String deposited;
    /**
     * store_name is one of the two fields that CollectionData3 does not carry.
     */
    private String store_name;
    private String dep_amount;
    private String dep_receipt_no;
    private String fv_remarks;
    private String customer_id;
    private String user_id;
    private String modified;
    private String created;

    public void setNew_alt_no(String new_alt_no) {
        this.new_alt_no = new_alt_no;
    }

    public void setFv_code(String fv_code) {
        this.fv_code = fv_code;
    }

    public void setPmt_collected(String pmt_collected) {
        this.pmt_collected = pmt_collected;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }

    public void setDeposited(String deposited) {
        this.deposited = deposited;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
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

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
