/*
 * Holds one customer record as plain text fields, each read by a getter and replaced by a setter
 * with no checks, defaults or conversions, so every field stays null until it is set.
 */
package com.obnedor;

public class Customer {


    /**
     * Every field is a String, so identifiers, codes and amounts are all kept exactly as the text
     * they were set with, and any arithmetic or numeric sorting on them has to parse them first.
     */
    private  String id;
    private String company_name;
    private  String address1;
    private String address2;
    private  String area;
    private  String status;
    private String pincode;
    private String billcycle;
    private String invoice_date;
    /**
     * The amounts from previous_dues to roaming_charges are text as well: setting "12.50" stores
     * those five characters, and nothing here checks that they are numbers or that they add up to
     * due_amount.
     */
    private String previous_dues;
    private String payment_received;
    private String balance_forward;
    private String adjustments;
    private String current_monthly_amt;
    private String due_amount;
    private String gprs_charges;
    private String roaming_charges;
    /**
     * The three phone numbers are independent fields; no setter keeps them distinct, non-empty or
     * in any format.
     */
    private String alt_no1;
    private String alt_no2;
    private String mobile_no;
    private String bill_plan;
    private String no_of_mdn;
    private String ccemail;
    private String bill_tag;

    /**
     * The accessors for custcode come before its field, which is declared further down; where a
     * field is declared in the class makes no difference to Java.
     */
    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    private String custcode;

    public String getAddress2() {
        return address2;
    }

    /**
     * Like every setter here, this one stores null or an empty string unchanged, so callers cannot
     * tell an unset field from one set to null.
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getBillcycle() {
        return billcycle;
    }

    public void setBillcycle(String billcycle) {
        this.billcycle = billcycle;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getPrevious_dues() {
        return previous_dues;
    }

    public void setPrevious_dues(String previous_dues) {
        this.previous_dues = previous_dues;
    }

    public String getPayment_received() {
        return payment_received;
    }

    public void setPayment_received(String payment_received) {
        this.payment_received = payment_received;
    }

    public String getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(String adjustments) {
        this.adjustments = adjustments;
    }

    public String getBalance_forward() {
        return balance_forward;
    }

    public void setBalance_forward(String balance_forward) {
        this.balance_forward = balance_forward;
    }

    public String getCurrent_monthly_amt() {
        return current_monthly_amt;
    }

    public void setCurrent_monthly_amt(String current_monthly_amt) {
        this.current_monthly_amt = current_monthly_amt;
    }

    public String getDue_amount() {
        return due_amount;
    }

    public void setDue_amount(String due_amount) {
        this.due_amount = due_amount;
    }

    public String getGprs_charges() {
        return gprs_charges;
    }

    public void setGprs_charges(String gprs_charges) {
        this.gprs_charges = gprs_charges;
    }

    public String getRoaming_charges() {
        return roaming_charges;
    }

    public void setRoaming_charges(String roaming_charges) {
        this.roaming_charges = roaming_charges;
    }

    public String getAlt_no1() {
        return alt_no1;
    }

    public void setAlt_no1(String alt_no1) {
        this.alt_no1 = alt_no1;
    }

    public String getAlt_no2() {
        return alt_no2;
    }

    public void setAlt_no2(String alt_no2) {
        this.alt_no2 = alt_no2;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getBill_plan() {
        return bill_plan;
    }

    public void setBill_plan(String bill_plan) {
        this.bill_plan = bill_plan;
    }

    public String getNo_of_mdn() {
        return no_of_mdn;
    }

    public void setNo_of_mdn(String no_of_mdn) {
        this.no_of_mdn = no_of_mdn;
    }

    public String getCcemail() {
        return ccemail;
    }

    public void setCcemail(String ccemail) {
        this.ccemail = ccemail;
    }

    public String getBill_tag() {
        return bill_tag;
    }

    public void setBill_tag(String bill_tag) {
        this.bill_tag = bill_tag;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }
}
