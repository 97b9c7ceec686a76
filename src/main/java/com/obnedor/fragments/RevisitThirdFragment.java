/*
 * Shows one revisit call and posts its update. The call arrives as a string list under "customer";
 * onCreateView shows a few of its entries and builds the fv code and status spinners from array
 * resources. The button's update checks the status, packs the choices with the customer and user
 * ids, the current time and the token into a CollectionData3, and UpdateTask posts its JSON. A
 * successful answer shows a confirmation whose OK returns to the previous screen; any other
 * outcome shows a short error toast.
 */
package com.obnedor.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obnedor.CollectionData3;
import com.obnedor.R;
import com.obnedor.util.Constants;
import com.obnedor.util.SmalutionApplication;
import com.obnedor.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update form of a revisit call. It shows the call from its row (built in RevisitFragment)
 * and sends a new fv code, status and remarks for it to UPDATE_COLLECTION_URL.
 */
public class RevisitThirdFragment extends Fragment {
    private ArrayList<String> customer;
    private Spinner fvCodeSpinner, statusSpinner;
    private EditText remarks;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Update Call");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_revisit_third, container, false);
        // The list must hold at least 32 entries for the display below, which reads up to index
        // 31; update also reads index 23.
        customer = getArguments().getStringArrayList("customer");
        ((TextView) view.findViewById(R.id.textView6)).setText(customer.get(1));
        ((TextView) view.findViewById(R.id.textView8)).setText(customer.get(2));
        ((TextView) view.findViewById(R.id.textView18)).setText("Mobile : " + customer.get(17));
        ((TextView) view.findViewById(R.id.tvModel)).setText("Model : " + customer.get(20));
        ((TextView) view.findViewById(R.id.tvCallStatus)).setText("Call Status : " + customer.get(31));
        fvCodeSpinner = spinner(view, R.id.fvCodeSpinner, R.array.fv_array);
        statusSpinner = spinner(view, R.id.statusCodeSpinner, R.array.status_array);
        remarks = (EditText) view.findViewById(R.id.editText3);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        return view;
    }

    /**
     * Binds a spinner to a string-array resource using the platform's standard item and drop-down
     * layouts.
     */
    private Spinner spinner(View view, int id, int array) {
        Spinner spinner = (Spinner) view.findViewById(id);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    private void update() {
        String status = statusSpinner.getSelectedItem().toString();
        // The "Select" entry counts as no choice. The fv code spinner gets no such check and is
        // sent as selected.
        if ("Select".equals(status)) {
            Toast.makeText(getActivity(), "Please select value for 'Status'.", Toast.LENGTH_LONG).show();
            return;
        }
        // Only seven fields are set. With Gson's defaults the other String fields are left out of
        // the JSON, while the coordinates are sent as 0.0.
        CollectionData3 cd3 = new CollectionData3();
        cd3.setFv_code(fvCodeSpinner.getSelectedItem().toString());
        cd3.setStatus(status);
        cd3.setFv_remarks(remarks.getText().toString());
        cd3.setCustomer_id(customer.get(0));
        cd3.setUser_id(customer.get(23));
        cd3.setCollection_date(Util.getCurrentDateAndTime());
        cd3.setToken(SmalutionApplication.token);
        // Gson serialises on the main thread; only the post runs in the background.
        new UpdateTask().execute(new Gson().toJson(cd3));
    }

    private class UpdateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... json) {
            Hashtable<String, String> params = new Hashtable<>();
            // The whole record travels as one parameter named jsonString.
            params.put("jsonString", json[0]);
            return Util.post(getActivity(), Constants.UPDATE_COLLECTION_URL, params, null);
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                // A null answer, an error value other than 0, or an answer that is not JSON or
                // lacks error all fall through to the toast below.
                if (response != null && new JSONObject(response).getInt("error") == 0) {
                    new AlertDialog.Builder(getActivity()).setTitle("Confirm").setMessage("Data added successfully")
                            .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Popping the back stack leaves this form and shows the screen
                                    // that opened it.
                                    getActivity().getSupportFragmentManager().popBackStack();
                                    dialog.cancel();
                                }
                            }).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(getActivity(), "something wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
