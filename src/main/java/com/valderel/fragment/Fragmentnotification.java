/*
 * Shows the stored notifications in a RecyclerView backed by the shared Constant lists, along with
 * a notice label that is filled only when Constant.MESSAGE is empty. A delete-all button asks for
 * confirmation. On yes, it saves today's date in preferences, clears the three shared lists, sets
 * Constant.view, hides the list, and starts DeleteApi. DeleteApi then posts the stored user id to
 * the server's delete-message endpoint in the background. Deleting a single row is handled inside
 * Recycler_View_Adapter.
 */
package com.valderel.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valderel.Constant;
import com.valderel.Global;
import com.valderel.R;
import com.valderel.adapter.Recycler_View_Adapter;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Credentials;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Fragmentnotification extends Fragment {
    Button deleteall;
    TextView nonotification;
    RecyclerView recyclerView;
    /**
     * These fields are assigned when the fragment is created, so they hold the same list objects
     * that Constant held at that moment, and the adapter below receives those objects too.
     */
    ArrayList<String> time = Constant.TIME;
    ArrayList<String>messgae = Constant.MESSAGE;
    ArrayList<String>TIME2 = new ArrayList<>();
    ArrayList<String>MESSAGE2 = new ArrayList<>();
    String lastdeletedTimestamp ="";
    /**
     * One client per fragment, used by its DeleteApi tasks.
     */
    OkHttpClient client = new OkHttpClient();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentnotification,container,false);

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so a day in March is written with month 2, for example
        // year/2/5 for the fifth. No zero padding is added.
        final String current_time =  year+"/"+month + "/"+day;
        Log.d("Timess",current_time);

        deleteall = view.findViewById(R.id.deleteall);
        nonotification = view.findViewById(R.id.nonotification);
        recyclerView = view.findViewById(R.id.recyclerview);

        // Passing the activity as the context lets the adapter's long-press dialog attach to it.
        final Recycler_View_Adapter adapter = new Recycler_View_Adapter(time,messgae,getActivity());

        // The notice is set once, when the view is created, and the deletions below do not change
        // it.
        if (Constant.MESSAGE.isEmpty()){
            nonotification.setText("لا يوجد تنبيهات");
        }else {
            nonotification.setText("");

        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        try {
            if (time != null) {
                // For an empty list, time.size() - 1 is -1 and get throws
                // IndexOutOfBoundsException. The catch then leaves lastdeletedTimestamp as an
                // empty string; otherwise it takes the last entry.
                lastdeletedTimestamp = time.get(time.size() - 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });



        deleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                alertDialogBuilder.setMessage("هل تريد حذف جميع التنبيهات؟");

                alertDialogBuilder
                        .setPositiveButton("نعم",new DialogInterface.OnClickListener() {


                            public void onClick(DialogInterface dialog,int id) {
                                // The date is stored before the emptiness check, so it is saved
                                // even when nothing gets deleted.
                                Global.storePreference("currenttime",current_time);

                                // Both the message and time lists must hold entries. MESSAGE_IDS
                                // is cleared along with them to keep the three lists in step.
                                if (Constant.MESSAGE.size()!=0 && Constant.TIME.size()!= 0) {
                                    Constant.MESSAGE.clear();
                                    Constant.TIME.clear();
                                    Constant.MESSAGE_IDS.clear();
                                    // execute gets no arguments because this task reads the user
                                    // id from preferences.
                                    new DeleteApi().execute();
                                    Toast.makeText(getActivity(), "تم الحذف", Toast.LENGTH_SHORT).show();
                                    // The flag lets Recycler_View_Adapter.viewgone hide rows.
                                    // After clearing, the list is hidden on the next line rather
                                    // than redrawn.
                                    Constant.view = true;
                                    recyclerView.setVisibility(View.GONE);
                                }else {
                                    Toast.makeText(getActivity(), "لايوجد تنبيهات", Toast.LENGTH_SHORT).show();

                                }




                            }

                        });
                alertDialogBuilder.setNegativeButton("لا",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

            }
        });

        return view;
    }
    /**
     * Asks the server to delete the stored user's messages in one request. It uses the same
     * endpoint as single deletion, but with a userid field instead of messageid.
     */
    private class DeleteApi extends AsyncTask<String, Integer, String> {
        String responseString = "";
        String responseCode = "";
        int responceCode_call;
        String email;
        String code;
        String message = "";
        Boolean Success = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {
            try {

                // When no user id is stored, this falls back to the text null, and that text is
                // then sent as the id.
                String ID = Global.getPreference("userid", "null");
                Log.d("Deleteed_id",ID);
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("userid", ID)
                        .build();
                String credential = Credentials.basic("admin", "YOUR_API_PASSWORD");

                Request request = new Request.Builder()
                        .url("https://notifications.example/web/index.php/messages/delete-message")
                        .post(requestBody)
                        .header("Authorization", credential)
                        .build();

                Response response = client.newCall(request).execute();
                responseString = response.body().string();
                Log.d("STRING", responseString);
                responceCode_call = response.code();
                JSONObject jsonObj = null;
                // Parsing expects an object under key d with a status string, and the status is
                // only logged.
                if (responseString != null) {
                    jsonObj = new JSONObject(responseString);
                    JSONObject jobj = jsonObj.getJSONObject("d");
                    String status = jobj.getString("status");

                    Log.d("Status",status);

                }



            } catch (Exception e) {
                // Failures of the request or the parse are only logged, and the lists have already
                // been cleared locally by then.
                Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
        }
    }
}
