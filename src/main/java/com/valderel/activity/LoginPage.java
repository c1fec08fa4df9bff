/*
 * Activates the user on this device. On a click, a background task posts the two typed values as a
 * multipart form with HTTP basic authentication to the activate-user endpoint. The reply's status
 * and responseCode then pick one of three dialogs, and the user id from the reply is stored. While
 * the request runs, a loading indicator and a wait text are shown and the layout turns grey.
 * Confirming the success dialog records the login, and the other two dialogs reopen this screen
 * for another try.
 */
package com.valderel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valderel.Global;
import com.valderel.R;
import com.valderel.Sample;
import com.wang.avi.AVLoadingIndicatorView;

import okhttp3.Credentials;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginPage extends AppCompatActivity {

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String BADGE = "badge";
    public static final String CODE = "CODE";
    EditText edtemail, edtempid;
    Button activate;
    String code = "405";
    /**
     * Compared as its text, "true", against the status string from the reply in onPostExecute.
     */
    final Boolean match = true;
    /**
     * Written by the background task and read in onPostExecute; stays null when the request or
     * parsing fails before it is reached.
     */
    String res_code;
    String status;
    SharedPreferences sharedpreferences;

    LinearLayout layout;
    AVLoadingIndicatorView aviactivate;
    TextView pleasewait;
    OkHttpClient client = new OkHttpClient();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_page);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);  // instance type of our Shared preference

        // Must run after setContentView, since it looks up the views, and before the click
        // listener below uses activate.
        Initilise_variable();

        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call method on Button click
                new ActivateUserTask(edtemail.getText().toString().trim(),edtempid.getText().toString().trim()).execute();
                // execute() only queues the work, and onPostExecute is posted back to this UI
                // thread, so the indicator shown here is up before any dialog's stopAnim hides it.
                startAnim();
                layout.setBackgroundColor(Color.TRANSPARENT);   //This is background color of our activity
                layout.setBackgroundColor(Color.parseColor("#808080"));
            }
        });
        aviactivate.hide();    // hide Animation
        edtempid.requestFocus();

        //CHeck for internet connection, if there is no connection then it shows toast massage
        if(!isNetworkAvailable())
        {
            Toast.makeText(LoginPage.this,"متصل بالإنترنت", Toast.LENGTH_SHORT).show();
        }
    }

    //This is methode for internet connection
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; that counts as offline
        // here, as does a network that exists but is not connected.
        return  activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void Initilise_variable()
    {
        layout = findViewById(R.id.layout);
        edtemail = findViewById(R.id.edtemail);
        edtempid = findViewById(R.id.edtempid);
        activate = findViewById(R.id.activate);
        aviactivate = findViewById(R.id.loderactivate);
        pleasewait = findViewById(R.id.pleasewaitactivate);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor needs API 21, hence the RequiresApi mark here and on onCreate. The
        // colour only shows with translucent status cleared and system bar drawing on, as set just
        // above.
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.theamecolor));
    }


    /**
     * Shown when responseCode is "405" and status is not "true".
     */
    public  void  alertdialog_already_registered()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("يمكنك تفعيل ٣ اجهزة فقط. لإضافة جهاز اضافي إرسال طلب إلى requests@company.example");
        alertDialogBuilder.setPositiveButton("حسنا", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface arg0, int arg1)
            {
                // Starts a new LoginPage on top without finishing this one, so both stay in the
                // back stack.
                Intent i = new Intent(LoginPage.this,LoginPage.class);
                startActivity(i);
            }
        });
        stopAnim();
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }   // this methode call when the device limit is already reached

    /**
     * Fallback dialog for any outcome other than confirmed or 405. This includes a failed request
     * or an unreadable reply, which leave status and res_code both null.
     */
    public  void  alertdialog_no_datamatch()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("البيانات غير متطابقة");
        alertDialogBuilder.setPositiveButton("حسنا", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface arg0, int arg1)
            {
                Intent i = new Intent(LoginPage.this,LoginPage.class);
                startActivity(i);
            }
        });
        stopAnim();
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shown when status is "true". The login flag is stored only when the button is pressed, not
     * when the dialog appears.
     */
    public  void  alertdialog_Conformed()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("تم تأكيد التنشيط");
        alertDialogBuilder.setPositiveButton("حسنا", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface arg0, int arg1) {
                // SplashScreen reads IsLogin on the next start and goes straight to Sample when it
                // is true.
                Global.storePreference("IsLogin", true); // Set preference for login true
                Intent i = new Intent(LoginPage.this, Sample.class);    //after login Call Sample Activity Class.
                startActivity(i);
            }
        });
        stopAnim();
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends the activation request off the UI thread and maps its reply to a dialog. A new
     * instance is made per click, because an AsyncTask can be executed only once.
     */
    private class ActivateUserTask extends AsyncTask<String, Integer, String> {

        String responseString="";
        String responseCode="";
        String message="";
        int responceCode_call;
        Boolean Success = false;
        String code, badge;

        // constructor class
        public ActivateUserTask(String code,String badge) {
            this.code=code;
            this.badge=badge;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // an earlier attempt's outcome must not decide this one's dialog
            res_code = null;
            status = null;

        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // The badge is the value typed in edtempid, and the code the value from edtemail.
                RequestBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("badge",badge)
                        .addFormDataPart("code",code)
                        .build();

                String credential= Credentials.basic("admin","YOUR_PASSWORD");

                Request request = new Request.Builder()
                        .url("https://api.example/web/index.php/user/activate-user")
                        .post(formBody)
                        .header("Authorization", credential)
                        .build();

                // Blocks this background thread until the reply arrives; a network failure throws
                // and lands in the catch below.
                Response response = client.newCall(request).execute();
                // The body can be read only once, so it is kept as text before parsing.
                responseString = (response.body().string());
                Log.d("STRING", responseString);
                responceCode_call = response.code();

                if(responseString != null) {
                    // Expected shape is {"d": {"responseCode": ..., "users": {"id": ...},
                    // "status": ...}}. Fields are read in this order, so if users is missing,
                    // res_code is already set but status stays null. For example, a reply with
                    // responseCode 405 and no users still shows the device-limit dialog.
                    JSONObject jsonObject = new JSONObject(responseString);     //Pass response to Json Object
                    JSONObject jobject_d = jsonObject.getJSONObject("d");

                    res_code = jobject_d.getString("responseCode");
                    JSONObject jobject_user = jobject_d.getJSONObject("users");
                    String  userid  = jobject_user.getString("id");
                    //assign status value
                    status  = jobject_d.getString("status");
                    Log.d("Status", jobject_d.getString("status"));
                    // store user id in preference.

                    Global.storePreference("userid",userid);

                }
            }  catch (Exception e) {
                // Every failure, network or JSON, ends here and is only logged. onPostExecute
                // still runs and falls through to the no-match dialog unless res_code was already
                // read.
                Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
            }
            // The result is not used; onPostExecute reads the outer fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            //after response get complate it shows specific mesage
            //if status is true then it shows conformed massage
            if (match.toString().equals(status)) {

                alertdialog_Conformed();

            } else if ("405".equals(res_code)) {
                alertdialog_already_registered();
            } else {
                alertdialog_no_datamatch();
            }
        }
    }

    void startAnim(){
        aviactivate.show();
        pleasewait.setText("الرجاء الإنتظار...");
    }

    /**
     * Each dialog method calls this before its dialog is shown.
     */
    void stopAnim(){
        pleasewait.setText("");
        aviactivate.hide();
    }

    @Override
    public void onBackPressed() {
        // Only this instance closes; a LoginPage left beneath it by a dialog button shows again.
        finish();   //It close this activity
    }

}
