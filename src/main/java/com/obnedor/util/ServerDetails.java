package com.obnedor.util;

/**
 * Chooses each service endpoint from a single switch. Every getter returns a local-network address
 * when type is 2 and a fixed HTTPS address otherwise. The first five getters take their type 2
 * address from the URL1 fields in Constants, while the rest inline their own. Constants calls each
 * getter once while it initializes and stores the results in final fields.
 */
public class ServerDetails {
        /**
         * Only 2 selects the local addresses; 1, or any other value, selects the HTTPS ones.
         * Nothing in this class changes it after initialization.
         */
        private static int type = 1;


        public static String getDownloadCustomerURL(){
            if(type == 2){
                return Constants.DOWNLOAD_CUSTOMER_URL1;
            }else{
                return "https://collections.example/services/customers.json?token=";
            }
        }

    public static String getAuthenticateURL(){
        if(type == 2){
            return Constants.AUTHENTICATE_URL1;
        }else{
            return "https://collections.example/users/service_login";
        }
    }

    public static String getCustomerSummaryURL(){
        if(type == 2){
            return Constants.CUSTOMER_SUMMARY_URL1;
        }else{
            return "https://collections.example/services/customerssummary.json";
        }
    }

    public static String getBucketCustomerURL(){
        if(type == 2){
            return Constants.BUCKET_CUSTOMER_URL1;
        }else{
            return "https://collections.example/services/customers.json";
        }
    }

    public static String getSaveCollectionURL(){
        if(type == 2){
            return Constants.SAVE_COLLECTION_URL1;
        }else{
            return "https://collections.example/services/updatecollection.json";
        }
    }
    public static String getCustomerRevisitURL(){
        if(type == 2){
            return "http://192.168.0.10:8080/revisitcustomers";
        }else{
            return "https://collections.example/services/revisitcustomers.json";
        }
    }
    /**
     * With type 2, this getter and the two that follow return the same revisit address as
     * getCustomerRevisitURL.
     */
    public static String getReportURL(){
        if(type == 2){
            return "http://192.168.0.10:8080/revisitcustomers";
        }else{
            return "https://collections.example/services/appcollectionsummary.json";
        }
    }
    public static String getRevisitCollectionURL(){
        if(type == 2){
            return "http://192.168.0.10:8080/revisitcustomers";
        }else{
            return "https://collections.example/services/getrevisitcollections.json";
        }
    }
    /**
     * Its HTTPS address is the same as getSaveCollectionURL's, so both Constants fields point at
     * one endpoint unless type is 2.
     */
    public static String UpdateCollectionURL(){
        if(type == 2){
            return "http://192.168.0.10:8080/revisitcustomers";
        }else{
            return "https://collections.example/services/updatecollection.json";
        }
    }
    }
