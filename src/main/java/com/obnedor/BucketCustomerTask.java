/*
 * Runs one downloadBucketCustomer call on the application object from LoginActivity with the
 * constructor's token, bucket type and value on a background thread, then passes the returned text
 * to the listener on the main thread.
 */
package com.obnedor;

import android.os.AsyncTask;

import com.obnedor.activities.LoginActivity;

import java.io.IOException;

public class BucketCustomerTask extends AsyncTask<String,String,String> {
    private String token;
    private String bucketType;
    private String val;
    private OnAsyncTaskListener listener;
    public BucketCustomerTask(String token, String bucketType,String val){
        this.token=token;
        this.bucketType=bucketType;
        this.val=val;
    }
    public void setAsyncListener(OnAsyncTaskListener listener){
        this.listener=listener;
    }
    @Override
    protected String doInBackground(String... strings) {
        String data=null;
        try {
            data=LoginActivity.getSmalutionApplication().downloadBucketCustomer(token,bucketType,val);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // If no listener has been set by the time the task finishes, the result is dropped.
        if(listener!=null)listener.onFinished(s);
    }
}
