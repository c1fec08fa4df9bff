/*
 * Fills a RecyclerView with notification rows built from two parallel string lists: one holds the
 * times and the other holds the message texts, matched by index. A long press on a row opens a
 * yes/no dialog. Confirming removes that index from Constant.MESSAGE, Constant.TIME and
 * Constant.MESSAGE_IDS, hides the row, and starts the nested DeleteApi task, which posts the
 * removed message id to the server on a background thread. viewgone hides the most recently
 * created row when the shared Constant.view flag is set.
 */
package com.valderel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valderel.Constant;
import com.valderel.R;

import java.util.ArrayList;

import okhttp3.Credentials;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Recycler_View_Adapter extends  RecyclerView.Adapter<View_Holder> {
    Context context;
    /**
     * These defaults point at the shared Constant lists, and the constructor replaces them with
     * whatever lists the caller passes.
     */
    ArrayList<String> time = Constant.TIME;
    ArrayList<String>messgae = Constant.MESSAGE;
    /**
     * Every onCreateViewHolder call overwrites this field, so it refers to the last holder created
     * rather than to any particular row. viewgone relies on it.
     */
    View_Holder holder;
    /**
     * One client per adapter, reused by every DeleteApi task that the adapter starts.
     */
    OkHttpClient client = new OkHttpClient();

    public Recycler_View_Adapter(ArrayList<String> time,ArrayList<String> messgae,Context context) {
        this.time = time;
        this.messgae = messgae;
        this.context = context;
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification,parent,false);
        holder = new View_Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(View_Holder holder, final int position) {


        // The time list must be at least as long as messgae, because getItemCount counts messgae
        // alone; otherwise get throws IndexOutOfBoundsException here.
        holder.date.setText(time.get(position));
        holder.descreption.setText(messgae.get(position));
        holder.title.setText("Acme Academy");


        // The listener is set again on each bind, so a recycled row replaces the listener from its
        // previous content.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // set dialog message
                alertDialogBuilder.setMessage("هل تريد حذف التنبيه؟");
                alertDialogBuilder
                        .setPositiveButton("نعم",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // remove the pressed row's notification locally, hide its row and delete it on the server
                                int pressed = holder.getAdapterPosition();
                                // The three lists are parallel, so the same index comes out of
                                // each. When the adapter was given the Constant lists, as
                                // Fragmentnotification does, these removals also shrink
                                // getItemCount. For example, pressing the second row removes index
                                // 1 from all three and shifts the later rows up by one.
                                Constant.MESSAGE.remove(pressed);
                                Constant.TIME.remove(pressed);
                                String messageid = Constant.MESSAGE_IDS.remove(pressed);
                                // notifyItemRemoved animates just this removal instead of
                                // rebinding the whole list.
                                notifyItemRemoved(pressed);
                                // the hidden row is not reused for another message
                                holder.setIsRecyclable(false);
                                holder.title.setVisibility(View.GONE);
                                holder.date.setVisibility(View.GONE);
                                holder.descreption.setVisibility(View.GONE);
                                Toast.makeText(context,"تم الحذف",Toast.LENGTH_SHORT).show();
                                // The id was taken from MESSAGE_IDS before that list shifted, and
                                // the task sends it off the main thread.
                                new DeleteApi().execute(messageid);

                            }

                        });
                alertDialogBuilder.setNegativeButton("لا",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                    }
                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();



                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    /**
     * Acts only when Constant.view is true, which Fragmentnotification sets after deleting all
     * notifications. Even then, it hides only the view of the last-created holder.
     */
    public void viewgone(){
        if (Constant.view){
            holder.itemView.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return messgae.size();
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }
    /**
     * Each execution sends one delete-message request. The result is only logged, and
     * onPostExecute does nothing with it.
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
        protected String doInBackground(String... messageid) {
            try {
                // messageid[0] is the id passed to execute; calling execute with no argument
                // throws ArrayIndexOutOfBoundsException here, which the catch below logs.
                Log.d("Deleteed_message_id",messageid[0]);
                // The id travels as a multipart form field named messageid.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("messageid", messageid[0])
                        .build();
                // Builds a Basic authentication header from a fixed user name and password.
                String credential = Credentials.basic("admin", "YOUR_API_PASSWORD");

                Request request = new Request.Builder()
                        .url("https://notifications.example/web/index.php/messages/delete-message")
                        .post(requestBody)
                        .header("Authorization", credential)
                        .build();

                // execute blocks this background thread until the response arrives.
                Response response = client.newCall(request).execute();
                responseString = response.body().string();
                Log.d("STRING", responseString);
                responceCode_call = response.code();
                JSONObject jsonObj = null;
                if (responseString != null) {
                    // Expects a JSON body with an object under key d that holds a status string.
                    // Any other shape throws JSONException and ends in the catch.
                    jsonObj = new JSONObject(responseString);
                    JSONObject jobj = jsonObj.getJSONObject("d");
                    String status = jobj.getString("status");

                    Log.d("Status",status);

                }

            } catch (Exception e) {
                // Network and parsing failures are only logged, and the row stays removed locally
                // either way.
                Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
        }
    }
}
