/*
 * Collects the server endpoint addresses and shared keys used across the app. The fields ending in
 * URL1 are fixed literals. The URL fields without that suffix are filled once, when this class
 * initializes, from ServerDetails getters that choose between those literals and other addresses.
 */
package com.obnedor.util;

public class Constants {
    /**
     * These URL1 addresses are the ones ServerDetails returns when its type is 2.
     */
    public static final String AUTHENTICATE_URL1 = "http://192.168.0.10:8080/authenticateLocal";
    public static final String DOWNLOAD_CUSTOMER_URL1 = "http://192.168.0.10:8080/getcustomer?token=";
    public static final String CUSTOMER_SUMMARY_URL1 = "http://192.168.0.10:8080/customersummary";
    public static final String BUCKET_CUSTOMER_URL1 = "http://192.168.0.10:8080/bucketcustomer";
    public static final String SAVE_COLLECTION_URL1 = "http://192.168.0.10:8080/updatecollection3";
    /**
     * ServerDetails reading the URL1 fields back does not depend on this class having finished
     * initializing. They are compile-time constant Strings, so their values are inlined into
     * ServerDetails.
     */
    public static final String DOWNLOAD_CUSTOMER_URL = ServerDetails.getDownloadCustomerURL();
    public static final String AUTHENTICATE_URL = ServerDetails.getAuthenticateURL();
    public static final String CUSTOMER_SUMMARY_URL = ServerDetails.getCustomerSummaryURL();
    public static final String BUCKET_CUSTOMER_URL = ServerDetails.getBucketCustomerURL();
    public static final String SAVE_COLLECTION_URL = ServerDetails.getSaveCollectionURL();
    public static final String CUSTOMER_REVISIT_URL = ServerDetails.getCustomerRevisitURL();
    public static final String REPORT_URL = ServerDetails.getReportURL();
    public static final String REVISIT_CUSTOMER_COLLECTION_URL = ServerDetails.getRevisitCollectionURL();
    public static final String UPDATE_COLLECTION_URL = ServerDetails.UpdateCollectionURL();

    public static String SHAREDPREFERENCE = "preference";
    // Push notification broadcast names
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

}
