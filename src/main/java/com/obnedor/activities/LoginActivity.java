/*
 * Runs the sign-in. The button checks that both fields are filled, LoginTask calls
 * SmalutionApplication.authenticate off the main thread, and the answer decides between an error
 * toast and opening DashboardActivity with the returned token stored. The update manager is
 * started in onCreate and stopped in onDestroy, which ties it to this screen's life.
 */
package com.obnedor.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obnedor.R;
import com.obnedor.updater.updateManager;
import com.obnedor.util.SmalutionApplication;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The launcher: signs the user in, keeps the token in SmalutionApplication and opens the dashboard.
 * It also starts the check for a newer version of the app.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText username, password;
    private updateManager updates;

    /** The application, created by the host before any screen, whichever it starts first. */
    public static SmalutionApplication getSmalutionApplication() {
        return SmalutionApplication.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        updates = new updateManager(this, R.layout.update_download);
        updates.initUpdateManager();
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; the password is sent exactly as typed, spaces
                // included.
                String user = username.getText().toString().trim();
                String pass = password.getText().toString();
                if (user.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter user name and password", Toast.LENGTH_LONG).show();
                } else {
                    new LoginTask().execute(user, pass);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        updates.stopUpdateManager();
        super.onDestroy();
    }

    private class LoginTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                return getSmalutionApplication().authenticate(params[0], params[1]);
            } catch (IOException e) {
                // A network failure becomes null, which onPostExecute reports as an unreachable
                // server.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject answer) {
            if (answer == null) {
                Toast.makeText(LoginActivity.this, "Could not reach the server", Toast.LENGTH_LONG).show();
            } else if (answer.optInt("error", 1) == 0) {
                SmalutionApplication.token = answer.optString("token");
                // This screen is not finished here, so leaving the dashboard with back returns to
                // it.
                startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
            } else {
                // The server's message is shown when the answer has one; otherwise a fixed text is
                // shown.
                Toast.makeText(LoginActivity.this, answer.optString("message", "Sign in failed"), Toast.LENGTH_LONG).show();
            }
        }
    }
}
