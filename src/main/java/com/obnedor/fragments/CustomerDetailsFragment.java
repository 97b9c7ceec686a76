/*
 * Runs a form for recording one field visit to a customer: it wires spinners whose choices show
 * and hide groups of fields, checks the entries against the chosen visit code and status, and
 * posts the record followed by one request for each picked image. onCreateView inflates the
 * layout, calls reloadNormal to wire every control, and starts BucketCustomerTask, which fills the
 * customer spinner when it finishes. The save button calls saveCollectionData, which calls
 * isValidated, serialises a CollectionData3 into the static jsonString and starts AddCustomerAsync
 * in mode 0. Each successful response calls updateMultyImagesToServer, which starts the next
 * AddCustomerAsync until count reaches zero and then shows the confirmation dialog. The first
 * response must arrive before any image request, because it supplies the collection id that later
 * requests add to jsonString.
 */
package com.obnedor.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.obnedor.BucketCustomerTask;
import com.obnedor.CollectionData;
import com.obnedor.CollectionData1;
import com.obnedor.CollectionData3;
import com.obnedor.Customer;
import com.obnedor.GPSTracker;
import com.obnedor.OnAsyncTaskListener;
import com.obnedor.R;
import com.obnedor.User;
import com.obnedor.com.smalution.util.DatePickerFragment;
import com.obnedor.com.smalution.util.DateTimePickerCallbackInterface;
import com.obnedor.com.smalution.util.DateTimePickerFragment;
import com.obnedor.com.smalution.util.PickImageByCameraOrGallery;
import com.obnedor.util.Constants;
import com.obnedor.util.SmalutionApplication;
import com.obnedor.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetailsFragment extends Fragment {
    private ImageView imageView;
    /**
     * Static, so every instance sees the same value. The save button refuses "Call End" while it
     * is zero and refuses "Call Start" while it is not zero.
     */
    public static int sCount = 0;
    /**
     * openCustName is the customer named in the toast that refuses a new "Call Start" while sCount
     * is not zero.
     */
    public static String sCallStatus,openCustName;
    /**
     * Set by the visit-code spinner: position 0 gives "open" and position 1 gives "closed". Any
     * other position keeps the previous value.
     */
    private String sSelectString;
    private GPSTracker mGPS;
    View view;
    private ConstraintLayout constraintLayout;
    private ConstraintLayout.LayoutParams cl = null;
    Button  btnDatePicker, btnTimePicker;
    EditText txtDate, txtTime;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * hide() records one connection in this set. The set is kept for the fragment's lifetime.
     */
    private ConstraintSet mConstraintSet1 = new ConstraintSet();
    /**
     * Holds the trimmed text of the visit-code choice. isValidated accepts only "Call Start" or
     * "Call End", and the save button checks it against sCount.
     */
    private String codeSpinnerValue;
    private String fvcode;
    private String statusSpinnerValue;
    private String brandSpinnerValue;
    private String productSpinnerValue;
    private String accsSaleSpinnerValue;
    private String accessoriesSpinnerValue;
    private String paymentSpinnerValue;
    private String modeSpinnerValue;
    private String depositSpinnerValue;
    private String appDateValue;
    private String dopValue;
    private String customerSpinnerValue;
    private String model;
    private String custName;
    /**
     * Set to true as soon as validation passes, before any request is sent. The OK button in
     * displayAlert navigates only when this is true.
     */
    private boolean isCollectionSaved;
    /**
     * Holds the customer-label adapter built when BucketCustomerTask finishes. It is null before
     * then, so the customer spinner starts with no adapter.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Holds the current customer as a row of strings, taken from the "customer" argument.
     * saveCollectionData and createCustomerObject read it by fixed index, up to index 33.
     */
    private ArrayList<String> customer;
    private ArrayList<String> selectedCustomer;
    private ArrayList<String> listOfCustomers;
    private JSONObject jsonObj = null;
    EditText modelText;
    /**
     * Holds the deposit spinner's last position. Each wiring method passes it back to
     * setSelection, so a re-wired spinner keeps the user's choice.
     */
    private int depositSelectedIndex;
    public int index;
    private Spinner customerSpinner;
    public boolean isDraft = false;
    /**
     * Starts at 0 for the first save request and becomes 1 after that request succeeds. It lives
     * on the fragment, so all AddCustomerAsync tasks share it, and doInBackground adds
     * collection_id only while it is not zero.
     */
    public int iMode;
    PickImageByCameraOrGallery PickImageByCameraOrGalleryObj;
    /**
     * count is the number of images still to send. totalimg is the number of images at save time.
     * imgupload counts the tasks started since the save and feeds the progress text.
     */
    public int count = 0,totalimg = 0,imgupload = 0;
    AQuery aq;
    /**
     * Set to "customer" in onCreateView. Any other value makes the save take the customer row from
     * the bucket list at selectedCustomerIndex, and leaves the customer spinner visible.
     */
    private String mode;
    /**
     * selectedItemIndex is the payment spinner's position, but reloadNormal also applies it as the
     * initial selection of the status, brand, product, accessory-sale, accessories and payment
     * spinners. bucketValue comes from the activity intent and defaults to 0.
     */
    private int selectedItemIndex,selectedCustomerIndex,bucketValue;
    private Button button;
    /**
     * Filled from the first save response. doInBackground adds it to jsonString for each later
     * request.
     */
    public String sColection_id;
    /**
     * Static. It is true when no image list existed at save time; updateMultyImagesToServer then
     * sends one more request without a file.
     */
    public static boolean nonSelect;
    /**
     * Kept in a field so that onDestroyView can cancel the load.
     */
    private BucketCustomerTask bct;
    /**
     * Both values are static. selectedImagePath comes from the photo view's tag. jsonString holds
     * the serialised CollectionData3 that every save and image request posts, and doInBackground
     * rewrites it to include collection_id.
     */
    public static String selectedImagePath,jsonString;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Customer Details");
        // The list of picked image paths is static on PickImageByCameraOrGallery. Clearing it here
        // keeps paths picked on an earlier screen out of this record's upload, because
        // saveCollectionData counts every entry in it.
        if(PickImageByCameraOrGallery.sFilePaths != null){
            PickImageByCameraOrGallery.sFilePaths.clear();
        }
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Posts the session token to this URL in a background task before the layout exists.
        // MyAsyncTask handles the response.
        String url = "https://collections.example/services/countopencalls.json";
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SmalutionApplication.token);
        MyAsyncTask myAsyncTask = new MyAsyncTask(params,true);
        myAsyncTask.execute(url);
        view =  inflater.inflate(R.layout.fragment_customer_details, container, false);
        aq = new AQuery(view);
        mode = "customer";
        // Arguments may be absent, in which case customer and model stay null. A save reads model
        // and indexes into customer, so saving expects both arguments to be present.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            customer = bundle.getStringArrayList("customer");
            model = bundle.getString("model");
        }
        // The null checks let this run against a layout that lacks these views. The date view
        // shows the time the screen opened, not the save time.
        TextView fdateView = (TextView) view.findViewById(R.id.fvDateView);
        if(fdateView != null) {
            fdateView.setText(Util.getCurrentDateAndTime());
        }
        // This local variable hides the modelText field, which stays null. saveCollectionData
        // looks the view up again.
        EditText modelText = (EditText) view.findViewById(R.id.modelText);
        if(modelText != null){
            modelText.setText(model);
        }
        // A missing extra gives bucket 0. The value is passed to the task as a string.
        bucketValue = getActivity().getIntent().getIntExtra("bucketValue",0);
        // reloadNormal assigns customerSpinner, which the listener below uses, so it has to run
        // before the task is started.
        reloadNormal();
        bct = new BucketCustomerTask(SmalutionApplication.token, SmalutionApplication.bucketType, "" + bucketValue);
        bct.setAsyncListener(new OnAsyncTaskListener() {
            @Override
            public void onFinished(Object data) {
                // Builds one label per customer row from entries 1 and 2, joined by " | ". For
                // example, the row ["7", "A", "B", …] gives "A | B".
                listOfCustomers = new ArrayList<>();
                for (ArrayList<String> list : SmalutionApplication.getCustomerList()) {
                    // An empty row still adds an entry. That entry holds whatever custName held
                    // after the previous row.
                    if (list.size() > 0) {
                        custName = list.get(1) + " | " + list.get(2);
                    }
                    listOfCustomers.add(custName);
                }
                // Replaces the adapter that reloadNormal set, which was null until now.
                // getContext() depends on the fragment still being attached when the task
                // finishes.
                adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, listOfCustomers);
                customerSpinner.setAdapter(adapter);
            }
        });
        bct.execute();
        return view;
    }

    /** The customer list still loading belongs to this view; a new view loads it again. */
    @Override
    public void onDestroyView() {
        bct.cancel(true);
        super.onDestroyView();
    }

    /**
     * readSelectedImagePath later reads the tag of the photo view passed here.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PickImageByCameraOrGalleryObj is created in reloadNormal, so a result can be handled
        // only after onCreateView has run.
        PickImageByCameraOrGalleryObj.onActivityResult(requestCode, resultCode, data, aq.id(R.id.imageViewPhoto).getImageView());
    }

    /**
     * Shows a dialog that cannot be cancelled. Its OK button replaces content_frame with a
     * BucketFragment and adds the change to the back stack, but only after a save has passed
     * validation; otherwise OK just closes the dialog.
     */
    private void displayAlert(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (isCollectionSaved) {
                    Fragment fragment = new BucketFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Returns true only when every rule for the chosen status holds. When a rule fails it shows
     * one toast for the first failing rule and returns false. For example, status "Visited",
     * product "AC", Serial No 1 filled and Serial No 2 empty stops with the 'Serial No 2' message.
     */
    private boolean isValidated() {
        boolean valid = false;
        // "Call Start" and "Call End" are checked alike; the save button has already refused a
        // Call End with no open call. Any other code is rejected with the start-call message.
        if("Call Start".equals(codeSpinnerValue) || "Call End".equals(codeSpinnerValue)) {
                // "Select" is treated as the placeholder meaning that no status has been chosen.
                if ("Select".equals(statusSpinnerValue)) {
                    Toast.makeText(getActivity(), "Please select value for 'Status'.", Toast.LENGTH_LONG).show();

                }
                else if ("APP".equals(statusSpinnerValue)) {
                    // An "APP" status needs the appointment field to be non-empty. That field is
                    // filled by the date-time picker callback.
                    if (((EditText) view.findViewById(R.id.appDateText)).getText().toString().length() != 0) {
                        valid = true;
                    } else
                        Toast.makeText(getActivity(), "Please select value for 'Appointment Date'.", Toast.LENGTH_LONG).show();
                }
                else if("Visited".equals(statusSpinnerValue)) {
                    if("Yes".equals(accsSaleSpinnerValue) && "Select".equals(accessoriesSpinnerValue)) {
                        Toast.makeText(getActivity(), "Please select value for 'Accessories'.", Toast.LENGTH_LONG).show();
                    }
                      // Visited records are checked in order: accessories, brand, product, first
                      // serial, then the payment block.
                      else if ("Select".equals(brandSpinnerValue)) {
                        Toast.makeText(getActivity(), "Please select value for 'Brand'.", Toast.LENGTH_LONG).show();
                    } else if ("Select".equals(productSpinnerValue)) {
                        Toast.makeText(getActivity(), "Please select value for 'Product'.", Toast.LENGTH_LONG).show();
                    }
                    else if (((EditText) view.findViewById(R.id.srNo1Text)).getText().toString().length() > 0) {
                        if ("AC".equals(productSpinnerValue) && ((EditText) view.findViewById(R.id.srNo2Text)).getText().toString().length() == 0)
                        {
                            Toast.makeText(getActivity(), "Please select value for 'Serial No 2'.", Toast.LENGTH_LONG).show();
                        }

                            else if (("Yes".equals(paymentSpinnerValue)) || ("Yes".equals(accsSaleSpinnerValue))) {
                                // With payment or accessory sale at "Yes", the received amount
                                // comes first. For example, amount "500", mode "Cash" and an empty
                                // Tr No gives the 'Tr No' message.
                                if ((((EditText) view.findViewById(R.id.editText4)).getText().toString().length() > 0)) {
                                    // "RTGS" needs only the amount, "Cheque" needs Chq No and Tr
                                    // No, and "Cash" needs Tr No. Any other mode text leaves valid
                                    // false without a message.
                                    if ("RTGS".equals(modeSpinnerValue)) {
                                        valid = true;
                                    }
                                    else if ("Cheque".equals(modeSpinnerValue) && ((EditText) view.findViewById(R.id.editText5)).getText().toString().length() > 0) {
                                        if ((((EditText) view.findViewById(R.id.editTextTrNo)).getText().toString().length() > 0)) {
                                            valid = true;
                                        }
                                        else
                                            Toast.makeText(getActivity(), "Please enter value for 'Tr No'.", Toast.LENGTH_LONG).show();
                                    } else if ("Cheque".equals(modeSpinnerValue) && ((EditText) view.findViewById(R.id.editText5)).getText().toString().length() == 0) {
                                        Toast.makeText(getActivity(), "Please enter value for 'Chq No'.", Toast.LENGTH_LONG).show();
                                    }
                                    else if ("Cash".equals(modeSpinnerValue) && ((EditText) view.findViewById(R.id.editTextTrNo)).getText().toString().length() > 0)
                                        valid = true;
                                    else if ("Cash".equals(modeSpinnerValue) && ((EditText) view.findViewById(R.id.editTextTrNo)).getText().toString().length() == 0)
                                    {
                                        Toast.makeText(getActivity(), "Please enter value for 'Tr No'.", Toast.LENGTH_LONG).show();
                                    }
                                }
                                    else
                                        Toast.makeText(getContext(), "Please enter received amount.", Toast.LENGTH_LONG).show();
                            }
                        else if((!"Yes".equals(paymentSpinnerValue)) && (!"Yes".equals(accsSaleSpinnerValue)))
                            if (("No".equals(paymentSpinnerValue)) && ("No".equals(accsSaleSpinnerValue)))
                                valid = true;
                            else
                                Toast.makeText(getContext(), "Please select value for 'Issue Solved'.", Toast.LENGTH_LONG).show();
                        }
                        else
                            Toast.makeText(getActivity(), "Please enter value for 'Serial No'.", Toast.LENGTH_LONG).show();
                    }
                else if (!"Visited".equals(statusSpinnerValue)) {
                    // Reached for statuses other than "Select", "APP" and "Visited". They pass
                    // only when neither payment nor accessory sale is "Yes".
                    if (!"Yes".equals(paymentSpinnerValue) && !"Yes".equals(accsSaleSpinnerValue))
                        valid = true;
                    else
                            Toast.makeText(getActivity(), "Please select correct value for 'Status'.", Toast.LENGTH_LONG).show();
                }
            }
            else
                Toast.makeText(getActivity(), "Please Start your call first!", Toast.LENGTH_LONG).show();
        // Stays false on every path that shows a toast, and also on the silent path for an unknown
        // payment mode.
        return valid;
    }

    private void saveCollectionData() {
        // A payment spinner that has not reported a selection, for example because it was never
        // shown, leaves this null. Treating it as "No" lets the neither-"Yes" rule in isValidated
        // pass.
        if(paymentSpinnerValue == null) {
            paymentSpinnerValue = "No";
        }
        if(!isValidated())
            return;
        // Set before any request is sent, so it stays true even if the upload later fails.
        isCollectionSaved = true;
        // In customer mode the row from the fragment arguments is kept. Otherwise the row at
        // selectedCustomerIndex in the application's customer list replaces it.
        if (!"customer".equals(mode)) {
            customer = SmalutionApplication.getCustomerList().get(selectedCustomerIndex);
        }
        // With no payment, the mode becomes a single space and deposited becomes "No" in both
        // records, whatever those spinners last showed.
        if("No".equals(paymentSpinnerValue)) {
            modeSpinnerValue = " ";
            depositSpinnerValue = "No";

        }
        // cd3 receives every field and is the object serialised into jsonString. cd1 receives a
        // subset of the same values.
        CollectionData cd = new CollectionData();
        CollectionData1 cd1 = new CollectionData1();
        CollectionData3 cd3 = new CollectionData3();
        EditText alterno = (EditText) view.findViewById(R.id.editText2);
        cd1.setNew_alt_no(alterno.getText().toString());
        cd3.setNew_alt_no(alterno.getText().toString());
        cd1.setFv_code(codeSpinnerValue);
        cd3.setFv_code(codeSpinnerValue);
        cd3.setStatus(statusSpinnerValue);
        cd3.setBrand(brandSpinnerValue);
        cd3.setProduct(productSpinnerValue);
        cd3.setAccsSale(accsSaleSpinnerValue);
        cd3.setAccessories(accessoriesSpinnerValue);
        cd1.setPmt_collected(paymentSpinnerValue);
        cd3.setPmt_collected(paymentSpinnerValue);
        cd1.setMode(modeSpinnerValue);
        cd3.setMode(modeSpinnerValue);
        EditText appDate = (EditText) view.findViewById(R.id.appDateText);
        // Each missing view falls back to an empty string, except the model comparison below,
        // which reads modelText without a null check.
        cd3.setAppDate(appDate == null ? "" : appDate.getText().toString());
        EditText modelText = (EditText) view.findViewById(R.id.modelText);
        cd3.setModel(modelText == null ? "" : modelText.getText().toString());
        // The flag is "1" when the model text differs from the "model" argument. For example,
        // argument "X1" and text "X2" give "1", while matching text gives "0".
        cd3.setModel_flag((!model.equals(modelText.getText().toString())) ? "1" : "0");
        EditText srNo1 = (EditText) view.findViewById(R.id.srNo1Text);
        cd3.setSrNo1(srNo1 == null ? "" : srNo1.getText().toString());
        EditText srNo2 = (EditText) view.findViewById(R.id.srNo2Text);
        cd3.setSrNo2(srNo2 == null ? "" : srNo2.getText().toString());
        EditText dop = (EditText) view.findViewById(R.id.dopText);
        cd3.setDop(dop == null ? "" : dop.getText().toString());
        EditText amount = (EditText) view.findViewById(R.id.editText4);
        cd1.setAmount(amount == null ? "" : amount.getText().toString());
        cd3.setAmount(amount == null ? "" : amount.getText().toString());
        EditText receiptNo = (EditText) view.findViewById(R.id.editText5);
        cd1.setReceipt_no(receiptNo == null ? "" : receiptNo.getText().toString());
        cd3.setReceipt_no(receiptNo == null ? "" : receiptNo.getText().toString());
        EditText trNo = (EditText) view.findViewById(R.id.editTextTrNo);
        cd3.setTr_no(trNo == null ? "" : trNo.getText().toString());
        cd1.setDeposited(depositSpinnerValue);
        cd3.setDeposited(depositSpinnerValue);
        EditText storeText = (EditText) view.findViewById(R.id.storeText);
        cd1.setStore_name(storeText == null ? "" : storeText.getText().toString());
        EditText amount1 = (EditText) view.findViewById(R.id.editText6);
        cd1.setDep_amount(amount1 == null ? "" : amount1.getText().toString());
        cd3.setDep_amount(amount1 == null ? "" : amount1.getText().toString());
        EditText receiptNo1 = (EditText) view.findViewById(R.id.editText7);
        cd1.setDep_receipt_no(receiptNo1 == null ? "" : receiptNo1.getText().toString());
        cd3.setDep_receipt_no(receiptNo1 == null ? "" : receiptNo1.getText().toString());
        EditText remark = (EditText) view.findViewById(R.id.editText3);
        cd1.setFv_remarks(remark.getText().toString());
        cd3.setFv_remarks(remark.getText().toString());
        // Fixed row positions are used: 0 is the customer id, 23 the user id and 26 the created
        // value. A null or empty row gives empty strings here.
        cd1.setCustomer_id((customer != null && !customer.isEmpty()) ? (customer.get(0)) : "");
        cd3.setCustomer_id((customer != null && !customer.isEmpty()) ? (customer.get(0)) : "");
        cd1.setUser_id((customer != null && !customer.isEmpty()) ? (customer.get(23)) : "");
        cd3.setUser_id((customer != null && !customer.isEmpty()) ? (customer.get(23)) : "");
        // The coordinates are whatever the application statics last held; this method does not
        // read a new location.
        cd3.setLatitude(SmalutionApplication.latitude);
        cd3.setLongitude(SmalutionApplication.longitude);
        // The modified and collection times both use the current time at save, not the time the
        // screen opened.
        cd1.setModified(Util.getCurrentDateAndTime());
        cd3.setCollection_date(Util.getCurrentDateAndTime());
        cd1.setCreated((customer != null && !customer.isEmpty()) ? (customer.get(26)) : "");
        cd3.setCreated((customer != null && !customer.isEmpty()) ? (customer.get(26)) : "");
        cd3.setToken(SmalutionApplication.token);
        User user = new User();
        // Positions 29 to 31 give the user's id, first name and last name. Positions 0 to 2 give
        // the customer's id, company name and first address line.
        user.setId((customer != null && !customer.isEmpty()) ? (customer.get(29)) : "");
        user.setFirst_name((customer != null && !customer.isEmpty()) ? (customer.get(30)) : "");
        user.setLast_name((customer != null && !customer.isEmpty()) ? (customer.get(31)) : "");
        Customer cust = new Customer();
        cust.setId((customer != null && !customer.isEmpty()) ? (customer.get(0)) : "");
        cust.setCompany_name((customer != null && !customer.isEmpty()) ? (customer.get(1)) : "");
        cust.setAddress1((customer != null && !customer.isEmpty()) ? (customer.get(2)) : "");
        Gson gson = new Gson();
        Map<String, Object> hm = new HashMap<>();
        hm.put("Collection", cd);
        hm.put("User", user);
        // createCustomerObject indexes up to 33 without the null-or-empty guard used above, so the
        // row must hold at least 34 entries here.
        hm.put("Customer", createCustomerObject());
        LinkedList<Object> al = new LinkedList<>();
        al.add(hm);
        Map<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("error", 0);
        uploadMap.put("data", al);
        // Static. Every request in the chain posts this string, and requests after the first
        // rewrite it to include collection_id.
        jsonString = gson.toJson(cd3);
        // Refreshes selectedImagePath from the photo view before the upload starts.
        readSelectedImagePath();
        System.out.println("PickImageByCameraOrGallery.sFilePaths: "+PickImageByCameraOrGallery.sFilePaths);
        // For example, two picked paths give totalimg = count = 2 and nonSelect = false. A null
        // list gives nonSelect = true, and count keeps its previous value.
        if (PickImageByCameraOrGallery.sFilePaths != null) {
            totalimg = count = PickImageByCameraOrGallery.sFilePaths.size();
            nonSelect = false;
        } else nonSelect = true;
        // Mode 0 starts the chain, and its progress text counts from the start again. The first
        // response supplies the collection id used by the image requests.
        imgupload = 0;
        new AddCustomerAsync(0).execute();
    }

    /**
     * Always hides the payment-detail fields (mode, amount, cheque number, Tr No) and the
     * deposit-detail fields. With "pay" it also hides the deposit spinner; with any other value it
     * hides the payment spinner instead. GONE frees the space in the layout.
     */
    private void hide(String depo) {
          TextView modeLabel = (TextView) view.findViewById(R.id.textView32);
          modeLabel.setVisibility(View.GONE);
          Spinner mode = (Spinner) view.findViewById(R.id.mode_spinner);
          mode.setVisibility(View.GONE);
          TextView receivedLabel = (TextView) view.findViewById(R.id.textView35);
          receivedLabel.setVisibility(View.GONE);
          EditText received = (EditText) view.findViewById(R.id.editText4);
          received.setVisibility(View.GONE);
          TextView chqLabel = (TextView) view.findViewById(R.id.textView39);
          chqLabel.setVisibility(View.GONE);
          EditText chq = (EditText) view.findViewById(R.id.editText5);
          chq.setVisibility(View.GONE);
          TextView trNoLabel = (TextView) view.findViewById(R.id.textViewTrNo);
          trNoLabel.setVisibility(View.GONE);
          EditText trNo = (EditText) view.findViewById(R.id.editTextTrNo);
          trNo.setVisibility(View.GONE);
          if("pay".equals(depo)){
              TextView depositLabel = (TextView) view.findViewById(R.id.textView40);
              depositLabel.setVisibility(View.GONE);
              Spinner deposit2 = (Spinner) view.findViewById(R.id.deposited_spinner2);
              deposit2.setVisibility(View.GONE);
          }
          else
          {
              TextView paymentLabel = (TextView) view.findViewById(R.id.textView22);
              paymentLabel.setVisibility(View.GONE);
              Spinner payment = (Spinner) view.findViewById(R.id.payment_spinner);
              payment.setVisibility(View.GONE);
          }


          TextView storeLabel = (TextView) view.findViewById(R.id.textView36);
          storeLabel.setVisibility(View.GONE);
          EditText store = (EditText) view.findViewById(R.id.storeText);
          store.setVisibility(View.GONE);
          TextView depositedLabel = (TextView) view.findViewById(R.id.textView37);
          depositedLabel.setVisibility(View.GONE);
          EditText deposited = (EditText) view.findViewById(R.id.editText6);
          deposited.setVisibility(View.GONE);
          TextView depreceiptLabel = (TextView) view.findViewById(R.id.textView38);
          depreceiptLabel.setVisibility(View.GONE);
          EditText depreceipt = (EditText) view.findViewById(R.id.editText7);
          depreceipt.setVisibility(View.GONE);
          // Records in mConstraintSet1 a top link from the deposit receipt field to the bottom of
          // the payment spinner, with a margin of 10.
          mConstraintSet1.connect(depreceipt.getId(), ConstraintSet.TOP, R.id.payment_spinner, ConstraintSet.BOTTOM, 10);
      }

    /**
     * "pay" shows the payment-detail fields, and "depo" or "cEnd" shows the payment spinner. Any
     * other value changes nothing, and the deposit spinner that hide("pay") removed is left as it
     * is.
     */
    private void show(String depo) {
        if("pay".equals(depo)){
            TextView modeLabel = (TextView) view.findViewById(R.id.textView32);
            modeLabel.setVisibility(View.VISIBLE);
            Spinner mode = (Spinner) view.findViewById(R.id.mode_spinner);
            mode.setVisibility(View.VISIBLE);
            TextView receivedLabel = (TextView) view.findViewById(R.id.textView35);
            receivedLabel.setVisibility(View.VISIBLE);
            EditText received = (EditText) view.findViewById(R.id.editText4);
            received.setVisibility(View.VISIBLE);
            TextView chqLabel = (TextView) view.findViewById(R.id.textView39);
            chqLabel.setVisibility(View.VISIBLE);
            EditText chq = (EditText) view.findViewById(R.id.editText5);
            chq.setVisibility(View.VISIBLE);
            TextView trNoLabel = (TextView) view.findViewById(R.id.textViewTrNo);
            trNoLabel.setVisibility(View.VISIBLE);
            EditText trNo = (EditText) view.findViewById(R.id.editTextTrNo);
            trNo.setVisibility(View.VISIBLE);
        }
        if("depo".equals(depo) || "cEnd".equals(depo)){
            TextView paymentLabel = (TextView) view.findViewById(R.id.textView22);
            paymentLabel.setVisibility(View.VISIBLE);
            Spinner payment = (Spinner) view.findViewById(R.id.payment_spinner);
            payment.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each key shows one label and field pair: "app" the appointment date, "ac" the second serial
     * number, "chqno" the cheque number and "accs" the accessories spinner. Unknown keys do
     * nothing.
     */
    private void showAppDateTime(String depo) {
        if("app".equals(depo)){
            TextView app_date = (TextView) view.findViewById(R.id.textViewAppDate);
            app_date.setVisibility(View.VISIBLE);
            EditText appDate = (EditText) view.findViewById(R.id.appDateText);
            appDate.setVisibility(View.VISIBLE);
        }
        if("ac".equals(depo)){
            TextView srno = (TextView) view.findViewById(R.id.textViewSrNo2);
            srno.setVisibility(View.VISIBLE);
            EditText srNo2Text = (EditText) view.findViewById(R.id.srNo2Text);
            srNo2Text.setVisibility(View.VISIBLE);
        }
        if("chqno".equals(depo)){
            TextView chqno = (TextView) view.findViewById(R.id.textView39);
            chqno.setVisibility(View.VISIBLE);
            EditText editText5 = (EditText) view.findViewById(R.id.editText5);
            editText5.setVisibility(View.VISIBLE);
        }
        if("accs".equals(depo)){
            TextView accessories = (TextView) view.findViewById(R.id.textViewAccessories);
            accessories.setVisibility(View.VISIBLE);
            Spinner accessoriesSpinner = (Spinner) view.findViewById(R.id.accessoriesSpinner);
            accessoriesSpinner.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Mirrors showAppDateTime with the same four keys, setting the matching pair to GONE.
     */
    private void hideAppDateTime(String depo) {
        if("app".equals(depo)){
            TextView app_date = (TextView) view.findViewById(R.id.textViewAppDate);
            app_date.setVisibility(View.GONE);
            EditText appDate = (EditText) view.findViewById(R.id.appDateText);
            appDate.setVisibility(View.GONE);
        }
        if("ac".equals(depo)){
            TextView srno = (TextView) view.findViewById(R.id.textViewSrNo2);
            srno.setVisibility(View.GONE);
            EditText srNo2Text = (EditText) view.findViewById(R.id.srNo2Text);
            srNo2Text.setVisibility(View.GONE);
        }
        if("chqno".equals(depo)){
            TextView chqno = (TextView) view.findViewById(R.id.textView39);
            chqno.setVisibility(View.GONE);
            EditText editText5 = (EditText) view.findViewById(R.id.editText5);
            editText5.setVisibility(View.GONE);
        }
        if("accs".equals(depo)){
            TextView accessories = (TextView) view.findViewById(R.id.textViewAccessories);
            accessories.setVisibility(View.GONE);
            Spinner accessoriesSpinner = (Spinner) view.findViewById(R.id.accessoriesSpinner);
            accessoriesSpinner.setVisibility(View.GONE);
        }
    }

/**
 * Hides the same payment-detail fields as hide(), but leaves the deposit fields alone. It hides
 * the payment spinner only for "depo" or "cEnd".
 */
private void hideIssue(String depo) {
    TextView modeLabel = (TextView) view.findViewById(R.id.textView32);
    modeLabel.setVisibility(View.GONE);
    Spinner mode = (Spinner) view.findViewById(R.id.mode_spinner);
    mode.setVisibility(View.GONE);
    TextView receivedLabel = (TextView) view.findViewById(R.id.textView35);
    receivedLabel.setVisibility(View.GONE);
    EditText received = (EditText) view.findViewById(R.id.editText4);
    received.setVisibility(View.GONE);
    TextView chqLabel = (TextView) view.findViewById(R.id.textView39);
    chqLabel.setVisibility(View.GONE);
    EditText chq = (EditText) view.findViewById(R.id.editText5);
    chq.setVisibility(View.GONE);
    TextView trNoLabel = (TextView) view.findViewById(R.id.textViewTrNo);
    trNoLabel.setVisibility(View.GONE);
    EditText trNo = (EditText) view.findViewById(R.id.editTextTrNo);
    trNo.setVisibility(View.GONE);
    if("depo".equals(depo) || "cEnd".equals(depo)){
        TextView paymentLabel = (TextView) view.findViewById(R.id.textView22);
        paymentLabel.setVisibility(View.GONE);
        Spinner payment = (Spinner) view.findViewById(R.id.payment_spinner);
        payment.setVisibility(View.GONE);
    }
}

    /**
     * The argument is not read. Store name, deposited amount and deposit receipt number are always
     * hidden together.
     */
    private void hideDepoDetails(String depo) {
        TextView storeLabel = (TextView) view.findViewById(R.id.textView36);
        storeLabel.setVisibility(View.GONE);
        EditText store = (EditText) view.findViewById(R.id.storeText);
        store.setVisibility(View.GONE);
        TextView depositedLabel = (TextView) view.findViewById(R.id.textView37);
        depositedLabel.setVisibility(View.GONE);
        EditText deposited = (EditText) view.findViewById(R.id.editText6);
        deposited.setVisibility(View.GONE);
        TextView depreceiptLabel = (TextView) view.findViewById(R.id.textView38);
        depreceiptLabel.setVisibility(View.GONE);
        EditText depreceipt = (EditText) view.findViewById(R.id.editText7);
        depreceipt.setVisibility(View.GONE);
    }

    /**
     * The argument is not read. Shows the same three deposit fields that hideDepoDetails hides.
     */
    private void showDepoDetails(String depo) {
        TextView storeLabel = (TextView) view.findViewById(R.id.textView36);
        storeLabel.setVisibility(View.VISIBLE);
        EditText store = (EditText) view.findViewById(R.id.storeText);
        store.setVisibility(View.VISIBLE);
        TextView depositedLabel = (TextView) view.findViewById(R.id.textView37);
        depositedLabel.setVisibility(View.VISIBLE);
        EditText deposited = (EditText) view.findViewById(R.id.editText6);
        deposited.setVisibility(View.VISIBLE);
        TextView depreceiptLabel = (TextView) view.findViewById(R.id.textView38);
        depreceiptLabel.setVisibility(View.VISIBLE);
        EditText depreceipt = (EditText) view.findViewById(R.id.editText7);
        depreceipt.setVisibility(View.VISIBLE);
    }

    /**
     * Shown once the upload chain finishes. It cannot be cancelled, and its OK button pops the
     * back stack through getActivity(), so the fragment must still be attached when OK is pressed.
     */
    private void showSaveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set title
        alertDialogBuilder.setTitle("Confirm");
        // set dialog message
        alertDialogBuilder
                .setMessage("Data added successfully")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    private ArrayAdapter<String> getCustomerAdapter() {
        return null;
    }

    /**
     * Copies the customer row into a Customer by fixed positions, which are not in order: for
     * example 32 is the customer code, 16 the bill cycle and 33 the balance forward.
     */
    private Customer createCustomerObject() {
        Customer cust = new Customer();
        if(selectedCustomer == null)
            selectedCustomer = customer;
        cust.setCustcode(customer.get(32));
        cust.setCompany_name(customer.get(1));
        cust.setAddress1(customer.get(2));
        cust.setAddress2(customer.get(3));
        cust.setPincode(customer.get(4));
        cust.setBillcycle(customer.get(16));
        cust.setInvoice_date(customer.get(6));
        cust.setPrevious_dues(customer.get(7));
        cust.setPayment_received(customer.get(8));
        cust.setAdjustments(customer.get(9));
        cust.setBalance_forward(customer.get(33));
        cust.setCurrent_monthly_amt(customer.get(10));
        cust.setDue_amount(customer.get(11));
        cust.setGprs_charges(customer.get(12));
        cust.setRoaming_charges(customer.get(13));
        cust.setAlt_no1(customer.get(14));
        cust.setAlt_no2(customer.get(15));
        cust.setMobile_no(customer.get(17));
        cust.setNo_of_mdn(customer.get(18));
        cust.setCcemail(customer.get(19));
        cust.setBill_tag(customer.get(20));
        cust.setArea(customer.get(24));
        cust.setStatus(customer.get(25));
        return cust;

    }

    /**
     * Wires the save button, the customer spinner, every form spinner with its visibility rules,
     * the photo button and both date fields. Spinner listeners only store trimmed text and toggle
     * views; saving reads the stored fields.
     */
    private void reloadNormal() {
        Button button = (Button) view.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For example, with sCount at 0 and code "Call End" the user is told to start
                    // a call. With sCount at 1 and code "Call Start" the open customer is named.
                    // Every other combination goes on to saveCollectionData.
                    if(sCount==0)
                    {
                        if("Call End".equals(codeSpinnerValue))
                            Toast.makeText(getActivity(), "Please Start your call first!", Toast.LENGTH_LONG).show();
                    else
                        saveCollectionData();
                }
                    else
                        {
                        if ("Call Start".equals(codeSpinnerValue))
                        Toast.makeText(getActivity(), "Please End call for "+openCustName, Toast.LENGTH_LONG).show();
                    else
                        saveCollectionData();
                }
            }

        });
        }
    // The field adapter is still null when this runs from onCreateView. The BucketCustomerTask
    // listener sets the real adapter later.
    customerSpinner = (Spinner)

    view.findViewById(R.id.customerSpinner);
    customerSpinner.

    setAdapter(adapter);
    customerSpinner.setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {


        @Override
        public void onNothingSelected (AdapterView < ? > adapterView){
                return;
            }

            @Override
            public void onItemSelected(AdapterView < ? > parent, View view,int position, long id){
                // The position indexes SmalutionApplication.getCustomerList(), which
                // saveCollectionData reads when mode is not "customer".
                TextView spinner_itemText = (TextView) view;
            String val = spinner_itemText.getText().toString().trim();
            selectedCustomerIndex = position;
            customerSpinnerValue = val;
        }
    }
        );

        // The layout must declare this view as SpinnerReselect, or the cast throws
        // ClassCastException.
        final SpinnerReselect spinner = (SpinnerReselect)

    view.findViewById(R.id.fvCodeSpinner);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
    R.array.fv_array, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            adapter.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            spinner.

    setAdapter(adapter);

            spinner.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView < ? > parent, View view,
                                           int position, long id){

                    // Only the first two positions set sSelectString; later positions keep its
                    // previous value.
                    if(position==0)
                    {
                        sSelectString="open";
                    }
                    else if(position==1)
                    {
                        sSelectString="closed";
                    }
                    TextView spinner_itemText = (TextView) view;
                    String val = spinner_itemText.getText().toString().trim();
                    fvcode = codeSpinnerValue = val;
                    System.out.println("codeSpinnerValue:"+codeSpinnerValue);
                    // "Call End" shows the payment spinner. Any other code hides it together with
                    // the payment-detail fields through hideIssue.
                    if ("Call End".equals(val)) {
                        show("cEnd");
                    } else {
                        hideIssue("cEnd");
                    }
                }

                @Override
                public void onNothingSelected (AdapterView < ? > parent){
                }
            }
            );
    Spinner statusSpinner = (Spinner)

    view.findViewById(R.id.statusCodeSpinner);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(getContext(),
    R.array.status_array, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            statusAdapter.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            statusSpinner.

    setAdapter(statusAdapter);
    // Android calls onItemSelected for the initial selection once a visible spinner is laid out,
    // so the stored value starts with the text at this index rather than null.
    statusSpinner.setSelection(selectedItemIndex);

            statusSpinner.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView < ? > parent, View view,
                                           int position, long id){

                    TextView spinner_itemText = (TextView) view;
                    String val = spinner_itemText.getText().toString().trim();
                    statusSpinnerValue = val;
                    System.out.println("statusSpinnerValue"+statusSpinnerValue);
                    // Only the exact text "APP" shows the appointment date field; every other
                    // status hides it.
                    if ("APP".equals(val)) {
                        showAppDateTime("app");
                    } else {
                        hideAppDateTime("app");
                    }
                }

                @Override
                public void onNothingSelected (AdapterView < ? > adapterView){
                    return;
                }
            }
            );
    Spinner brandSpinner = (Spinner)

    view.findViewById(R.id.brandSpinner);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> brandAdapter = ArrayAdapter.createFromResource(getContext(),
    R.array.brand_array, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            brandAdapter.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            brandSpinner.

    setAdapter(brandAdapter);
    // Uses the same shared index as the status spinner, so the brand spinner opens at the payment
    // spinner's last position.
    brandSpinner.setSelection(selectedItemIndex);
            brandSpinner.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView < ? > parent, View view,
                                           int position, long id){

        TextView spinner_itemText = (TextView) view;
        String val = spinner_itemText.getText().toString().trim();
        brandSpinnerValue = val;
                }

                @Override
                public void onNothingSelected (AdapterView < ? > parent){
                }
            }
            );

    Spinner productSpinner = (Spinner)

    view.findViewById(R.id.productSpinner);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> productAdapter = ArrayAdapter.createFromResource(getContext(),
    R.array.product_array, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            productAdapter.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            productSpinner.

    setAdapter(productAdapter);
    productSpinner.setSelection(selectedItemIndex);
            productSpinner.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView < ? > parent, View view,
                                           int position, long id){

        TextView spinner_itemText = (TextView) view;
        String val = spinner_itemText.getText().toString().trim();
        productSpinnerValue = val;
        System.out.println("productSpinnerValue"+productSpinnerValue);
        // Only the exact text "AC" shows the second serial number, which isValidated then
        // requires.
        if ("AC".equals(val)) {
            showAppDateTime("ac");
        } else {
            hideAppDateTime("ac");
        }
                }

                @Override
                public void onNothingSelected (AdapterView < ? > parent){
                }
            }
            );

    Spinner accsSaleSpinner = (Spinner)

    view.findViewById(R.id.accsSaleSpinner);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> accsSaleAdapter = ArrayAdapter.createFromResource(getContext(),
    R.array.accsSale_array, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            accsSaleAdapter.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            accsSaleSpinner.

    setAdapter(accsSaleAdapter);

    accsSaleSpinner.

    setSelection(selectedItemIndex);

            accsSaleSpinner.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView < ? > parent, View view,
                int position, long id){

            TextView spinner_itemText = (TextView) view;
            String val = spinner_itemText.getText().toString().trim();
            accsSaleSpinnerValue = val;

            // "Yes" shows the accessories spinner and the payment fields. Anything else hides them
            // through hide("pay"), which also hides the deposit spinner, unless a payment "Yes"
            // still needs the payment fields.
            if ("Yes".equals(val))
            {
                showAppDateTime("accs");
                show("pay");
            } else {
                hideAppDateTime("accs");
                if (!"Yes".equals(paymentSpinnerValue))
                    hide("pay");
            }
        }

        @Override
        public void onNothingSelected (AdapterView < ? > parent){
        }
    }
            );

    Spinner accessoriesSpinner = (Spinner)

    view.findViewById(R.id.accessoriesSpinner);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> accessoriesAdapter = ArrayAdapter.createFromResource(getContext(),
    R.array.accessories_array, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            accessoriesAdapter.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            accessoriesSpinner.

    setAdapter(accessoriesAdapter);

    accessoriesSpinner.

    setSelection(selectedItemIndex);

            accessoriesSpinner.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView < ? > parent, View view,
                int position, long id){

            TextView spinner_itemText = (TextView) view;
            String val = spinner_itemText.getText().toString().trim();
            accessoriesSpinnerValue = val;
        }

        @Override
        public void onNothingSelected (AdapterView < ? > parent){
        }
    }
            );

    Spinner paySpinner = (Spinner)

    view.findViewById(R.id.payment_spinner);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> payAdapter = ArrayAdapter.createFromResource(getContext(),
    R.array.payment_array1, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            payAdapter.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            paySpinner.

    setAdapter(payAdapter);

    paySpinner.

    setSelection(selectedItemIndex);

            paySpinner.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView < ? > parent, View view,
                int position, long id){
            // Stored so that re-wiring restores this position. The status, brand, product and
            // accessory spinners reuse it as their starting selection too.
            selectedItemIndex = position;
            TextView spinner_itemText = (TextView) view;
            String val = spinner_itemText.getText().toString().trim();
            paymentSpinnerValue = val;
            // Only the exact text "No" hides the payment fields, unless an accessory sale "Yes"
            // still needs them. Any other entry, including a placeholder, shows them.
            if ("No".equals(val)) {
                if (!"Yes".equals(accsSaleSpinnerValue))
                    hide("pay");
            } else {
                show("pay");
            }

        }

        @Override
        public void onNothingSelected (AdapterView < ? > parent){
        }
    }

            );
    Spinner spinner2 = (Spinner)

    view.findViewById(R.id.mode_spinner);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getContext(),
    R.array.mode_array1, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            adapter2.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            spinner2.

    setAdapter(adapter2);

            spinner2.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView < ? > parent, View view,
                int position, long id){
            TextView spinner_itemText = (TextView) view;
            String val = spinner_itemText.getText().toString().trim();
            modeSpinnerValue = val;
            // "Cheque" shows the cheque-number pair. Other modes hide it but leave the Tr No field
            // visible.
            if ("Cheque".equals(val)) {
                showAppDateTime("chqno");
            } else {
                hideAppDateTime("chqno");
            }
        }

        @Override
        public void onNothingSelected (AdapterView < ? > parent){
        }
    }

            );
    Spinner spinner3 = (Spinner)

    view.findViewById(R.id.deposited_spinner2);

            // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(getContext(),
    R.array.deposit_array1, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            adapter3.

    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner

            spinner3.

    setAdapter(adapter3);
    // Restores the deposit spinner's last position before its listener is attached.
    spinner3.setSelection(depositSelectedIndex);
            spinner3.

    setOnItemSelectedListener(new

    AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView < ? > parent, View view,
                int position, long id){
            depositSelectedIndex = position;
            TextView spinner_itemText = (TextView) view;
            String val = spinner_itemText.getText().toString().trim();
            depositSpinnerValue = val;
            // Only the exact text "No" hides the deposit details; any other entry, a placeholder
            // included, shows them.
            if ("No".equals(val)) {
                hideDepoDetails("depo");
            } else {
                showDepoDetails("depo");
            }
        }

        @Override
        public void onNothingSelected (AdapterView < ? > parent){
        }
    }

            );

    // INVISIBLE keeps the space the customer spinner and label take up, so the rest of the form
    // does not shift.
    if("customer".

    equals(mode))

    {
        customerSpinner.setVisibility(View.INVISIBLE);
        TextView customerView = (TextView) view.findViewById(R.id.textView4);
        customerView.setVisibility(View.INVISIBLE);
    }
    // The picker is bound to this fragment, so its results arrive through onActivityResult, which
    // hands them the photo view.
    PickImageByCameraOrGalleryObj =new

    PickImageByCameraOrGallery(this);
            Button imagebttn = (Button)

    view.findViewById(R.id.buttonSelectPhoto);
            imagebttn.setOnClickListener(new

    View.OnClickListener() {
        @Override
        public void onClick (View v){
            PickImageByCameraOrGalleryObj.pickImage();
        }
    }

            );
    // Tapping the appointment field opens the date-and-time picker, and tapping the purchase-date
    // field opens the date-only picker.
    aq.id(R.id.appDateText).

    clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDateTimePicker();
                }
            }

            );

    aq.id(R.id.dopText).

    clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            }

            );

}

    /**
     * Passes the shared callback below, which writes the chosen value into the appointment field.
     */
    private void showDateTimePicker() {
        DateTimePickerFragment date=new DateTimePickerFragment();
        date.setCallBack(dateTimePickerCallbackInterface);
        date.show(getActivity().getSupportFragmentManager(),"Date Picker");
    }
    DateTimePickerCallbackInterface dateTimePickerCallbackInterface = new DateTimePickerCallbackInterface() {
        @Override
        public void onDateTimeSet( int year,int month,int day, int hours,int mins) {
            // The month is zero-based, so one is added. Nothing is zero-padded, so hours 9 and
            // minutes 5 give "9:5".
            appDateValue = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" +
                    String.valueOf(day)+" "+hours+":"+mins;

            aq.id(R.id.appDateText).text(appDateValue);
        }
    };

    /**
     * Passes today's year, month and day to the picker as its arguments.
     */
    private void showDatePicker() {
        DatePickerFragment date=new DatePickerFragment();
        Calendar calender=Calendar.getInstance();
        Bundle args=new Bundle();
        args.putInt("year",calender.get(Calendar.YEAR));
        args.putInt("month",calender.get(Calendar.MONTH));
        args.putInt("day",calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        date.setCallBack(ondate);
        date.show(getActivity().getSupportFragmentManager(),"Date Picker");
    }


    DatePickerDialog.OnDateSetListener ondate =new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based and gets one added. Day and month are not padded.
            dopValue = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" +
                    String.valueOf(dayOfMonth);
            aq.id(R.id.dopText).text(dopValue);
        }
    };

    /**
     * Wires a reduced set of controls with no visibility rules. Its customer spinner stores its
     * text in codeSpinnerValue rather than customerSpinnerValue, and its save button calls
     * saveCollectionData without the sCount check.
     */
    private void reload() {
        customerSpinner = (Spinner) view.findViewById(R.id.customerSpinner);
        customerSpinner.setAdapter(adapter);
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                codeSpinnerValue = val;
                selectedCustomerIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner spinner = (Spinner) view.findViewById(R.id.fvCodeSpinner);
        // This local adapter hides the field of the same name; the customer spinner above received
        // the field adapter.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.fv_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                codeSpinnerValue = val;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner statusSpinner = (Spinner) view.findViewById(R.id.statusCodeSpinner);
        ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.status_array, android.R.layout.simple_spinner_item);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                statusSpinnerValue = val;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner paySpinner = (Spinner) view.findViewById(R.id.payment_spinner);
        ArrayAdapter<CharSequence> payAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.payment_array1, android.R.layout.simple_spinner_item);
        payAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paySpinner.setAdapter(payAdapter);
        paySpinner.setSelection(selectedItemIndex);
        paySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedItemIndex = position;
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                paymentSpinnerValue = val;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if ("customer".equals(mode)) {
            customerSpinner.setVisibility(View.INVISIBLE);
            TextView customerView = (TextView) view.findViewById(R.id.textView4);
            customerView.setVisibility(View.INVISIBLE);
        }
        Button button = (Button) view.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveCollectionData();
                }
            });
        }
    }

    /**
     * Like reload, but the payment and deposit spinners also toggle views. Its save button skips
     * the sCount check as well.
     */
    private void reloadNormalDeposit() {
        customerSpinner = (Spinner) view.findViewById(R.id.customerSpinner);
        customerSpinner.setAdapter(adapter);
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                codeSpinnerValue = val;
                selectedCustomerIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner spinner = (Spinner) view.findViewById(R.id.fvCodeSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.fv_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                codeSpinnerValue = val;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner paySpinner = (Spinner) view.findViewById(R.id.payment_spinner);
        ArrayAdapter<CharSequence> payAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.payment_array1, android.R.layout.simple_spinner_item);
        payAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paySpinner.setAdapter(payAdapter);
        paySpinner.setSelection(selectedItemIndex);
        paySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                paymentSpinnerValue = val;
                selectedItemIndex = position;
                // "No" hides the payment fields and then calls reload, which replaces the
                // listeners on these spinners and on the save button, this listener included.
                if ("No".equals(val)) {
                    hide("pay");
                    reload();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner spinner2 = (Spinner) view.findViewById(R.id.mode_spinner);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getContext(),
                R.array.mode_array1, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                modeSpinnerValue = val;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner spinner3 = (Spinner) view.findViewById(R.id.deposited_spinner2);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(getContext(),
                R.array.deposit_array1, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(adapter3);
        spinner3.setSelection(depositSelectedIndex);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                depositSelectedIndex = position;
                TextView spinner_itemText = (TextView) view;
                String val = spinner_itemText.getText().toString().trim();
                depositSpinnerValue = val;
                // Here only the exact text "Yes" shows the deposit details; any other text hides
                // them.
                if ("Yes".equals(val)) {
                    showDepoDetails("depo");
                } else {
                    hideDepoDetails("depo");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if ("customer".equals(mode)) {
            customerSpinner.setVisibility(View.INVISIBLE);
            TextView customerView = (TextView) view.findViewById(R.id.textView4);
            customerView.setVisibility(View.INVISIBLE);
        }
        Button button = (Button) view.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveCollectionData();
                }
            });
        }
    }

    /**
     * Resets the path to null first, so a photo view without a tag gives null rather than the path
     * from an earlier save.
     */
    private void readSelectedImagePath() {
        selectedImagePath = null;
        if (aq.id(R.id.imageViewPhoto).getImageView().getTag() != null) {
            selectedImagePath = aq.id(R.id.imageViewPhoto).getImageView().getTag().toString();
            Log.d("MTK", "user selected image path:" + selectedImagePath);
        }
    }
    /**
     * A dialog that cannot be cancelled and only closes when OK is pressed.
     */
    private void showDisplayGpsMessage(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // Setting Dialog Title
        alertDialogBuilder.setTitle("GPS");
        // Setting Dialog Message
        alertDialogBuilder
                .setMessage("Please enable GPS service to save collection data")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });




        // Showing Alert Message
        alertDialogBuilder.show();

}


    /**
     * Returns true only when both the coarse and the fine location permission are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on request code 1 with exactly one granted result, and only on API 23 and
        // above.
        if (requestCode == 1) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    if (checkPermission()) {
                        location = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    // A null fix or a zero latitude or longitude is not used. If a permission is
                    // missing, location keeps the value read on an earlier call.
                    // saveCollectionData runs validation again before anything is sent.
                    if ((location != null) && (location.getLatitude() != 0 && location.getLongitude() != 0)) {
                        Toast.makeText(getContext(), "Location is " + location.getLatitude() + " , " + location.getLongitude(), Toast.LENGTH_LONG).show();
                        saveCollectionData();
                    }
                }
            }
        }
    }
    /**
     * Holds the last location read in onRequestPermissionsResult; it is kept between calls.
     */
    Location location;
    LocationManager mlocManager;
    // Sends the next pending image; once none are left, finishes the upload and shows the confirmation.
    public void updateMultyImagesToServer() {

        // Images are sent oldest first. With 3 paths, count 3 gives index 0 and count 1 gives
        // index 2. count is decremented as soon as the task is started, before its response
        // arrives.
        if (count > 0) {
            int i = PickImageByCameraOrGallery.sFilePaths.size() - count;
            String filePath = PickImageByCameraOrGallery.sFilePaths.get(i);
            new AddCustomerAsync(filePath).execute();
            count--;
        }
        else
        {
            // nonSelect means no image list existed at save time, so one more request is sent
            // without a file. It carries collection_id because iMode is already 1.
            if(nonSelect) {
                new AddCustomerAsync("").execute();
                nonSelect = false;
                count = 0;
                if (PickImageByCameraOrGallery.sFilePaths != null) {
                    PickImageByCameraOrGallery.sFilePaths.clear();
                }
            }
            else
            {
                nonSelect = true;
                count = 0;
                if (PickImageByCameraOrGallery.sFilePaths != null) {
                    PickImageByCameraOrGallery.sFilePaths.clear();
                }
            }
            // Reached on both branches once count is zero.
            showSaveDialog();
        }
    }


    /**
     * The int constructor starts a save chain and sets the shared iMode. The String constructor
     * sends one file under the current iMode. Each run posts jsonString and, on success, calls
     * updateMultyImagesToServer.
     */
    private class AddCustomerAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        public String sFilePath = null;
        public AddCustomerAsync(String sFilePath) {
            this.sFilePath = sFilePath;
        }

        /**
         * Writes the fragment's iMode, which every task built afterwards also reads.
         */
        public AddCustomerAsync(int mode) {
            this.sFilePath = null;
            iMode = mode;
        }
        @Override
        protected void onPreExecute() {
            System.out.println("totalimg img: "+totalimg);
            System.out.println("COUNT img: "+count);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            // For example, with totalimg 3 the first task shows "Please wait..." and the next
            // three show "Uploading image 1/3" to "3/3".
            if(imgupload == 0) {
                progressDialog.setMessage("Please wait...");
                imgupload++;
            }
            else
                {
                    progressDialog.setMessage("Please wait... Uploading image " + imgupload + "/" + totalimg);
                    imgupload++;
                }
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // Returning false leaves key handling to the dialog. Because it is not cancelable,
            // Back does not close it.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return false;
                }
            });
        }

        @Override
        protected String doInBackground(Void... params) {

            Hashtable<String, String>
                    params1 = new Hashtable<String, String>();
            // Later requests attach the collection id returned by the first save
            if(iMode !=0) {
                // If jsonString cannot be parsed, the exception is dropped and the string is sent
                // unchanged, without collection_id.
                try {
                    JSONObject json = new JSONObject(jsonString);
                    json.put("collection_id", sColection_id);
                    jsonString = json.toString();
                } catch (Exception ex) {
                }
            }
            params1.put("jsonString",jsonString);
            Hashtable<String, File> fileParams = null;
            // A null or empty path sends no file part. An empty path is what the nonSelect request
            // uses.
            if(sFilePath != null && sFilePath.length()>1) {
                fileParams = new Hashtable<String, File>();
                fileParams.put("image[]",new File(sFilePath));
            }
            System.out.println("fileParams: "+fileParams);
            // This blocks on the background thread until the server replies. The response is
            // parsed again on the main thread.
            String response = Util.post(getActivity(), Constants.SAVE_COLLECTION_URL, params1,fileParams);
            if(response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    int err = json.getInt("error");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }



        @Override
        protected void onPostExecute(String response) {
            // The progress dialog is always dismissed, but the chain continues only on a parsed
            // response with error 0.
            progressDialog.dismiss();
            // A null response ends the chain with no message, so no further images are sent and no
            // confirmation is shown.
            if(response != null ) {
                try {
                    JSONObject json = new JSONObject(response);
                    int err = json.getInt("error");
                    // A non-zero error shows a toast and stops the chain; images that have not
                    // been sent stay in the static list.
                    if (err == 0) {
                        // Only the first response supplies the id, and iMode becomes 1, so every
                        // later request adds collection_id.
                        if(iMode == 0)
                        {
                            sColection_id = json.optString("collection_id");
                            iMode++;
                        }
                        updateMultyImagesToServer();
                        System.out.println("COUNT: "+count);
                    } else
                        Toast.makeText(getActivity(), "something wrong", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
