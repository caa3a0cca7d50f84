/*
 * Shows a list of members fetched from a backend request and hands the member the user taps to a
 * SelectCoHoMemberListener. onCreate builds the views and starts the request right away. The
 * request's completion comes back to onTaskComplete, which passes the result to
 * doOnGetCoHoMembers. That method either fills the list or writes an error message into errorText.
 * The dialog closes itself once a member is chosen.
 */
package rensanex.resident.com.coho_rfm.custom.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.adapter.SelectCoHoMemberAdapter;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.listeners.SelectCoHoMemberListener;
import rensanex.resident.com.coho_rfm.model.responsedto.Members;
import rensanex.resident.com.coho_rfm.model.responsedto.SelectMemberResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import java.util.ArrayList;

/**
 * This Class is for handling Select Members Dialog functionality
 */
public class SelectCoHoMemberDialog extends Dialog implements AsyncTaskCompleteListener {

    /**
     * Request ID passed to CommonAsyncTask and checked again in onTaskComplete, so that only this
     * request's result is handled.
     */
    private static final int SELECT_COHO_MEMBERS_API = 7001;
    private static final String TAG = SelectCoHoMemberDialog.class.getName();
    private Typeface tf;
    private TextView errorText;
    private ListView memberListView;
    private String heading = "";
    private SelectCoHoMemberListener selectCoHoMemberListener;

    /**
     * The flag chooses between only two heading texts, the move-in one when true and the move-out
     * one when false.
     */
    public SelectCoHoMemberDialog(Context context, SelectCoHoMemberListener selectCoHoMemberListener, boolean isMoveInAlloweder) {
        super(context);
        this.selectCoHoMemberListener = selectCoHoMemberListener;
        if (isMoveInAlloweder) {
            this.heading = "Who Allowed Move-In?";
        } else {
            this.heading = "Who Allowed Move-Out?";
        }
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/exo_regular.ttf");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coho_members_listview);
        // Unlike the alert dialog, this one closes when touched outside, and the listener is not
        // called in that case.
        setCanceledOnTouchOutside(true);
        setTitle("SELECT MEMBER");
        TextView headingView = (TextView) findViewById(R.id.heading);
        headingView.setTypeface(tf);
        headingView.setText(heading);
        errorText = (TextView) findViewById(R.id.error_msg);
        errorText.setTypeface(tf);
        memberListView = (ListView) findViewById(R.id.coho_members_lv);
        getCoHoMembersDetails();
    }

    /**
     * getCoHoMembersDetails:-Helper Method to get CoHo Members Api
     */
    private void getCoHoMembersDetails() {
        try {
            // With neither mobile data nor Wi-Fi connected, no request is started and only the
            // error text is shown.
            if (Utility.isMobileConnected(getContext()) || Utility.isWifiConnected(getContext())) {
                // Passing this as the completion listener routes the result back to
                // onTaskComplete.
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(getContext(), this, SELECT_COHO_MEMBERS_API);
                commonAsyncTask.setProgressMessage(getContext().getString(R.string.please_wait));
                commonAsyncTask.setRequestName("getCoHoMemberList");
                commonAsyncTask.setRequestDTOType(String.class);
                commonAsyncTask.execute(new String("sample input of no use"));
                commonAsyncTask.execute();
            } else
                errorText.setText(getContext().getString(R.string.internet_error_message));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result returns without showing anything, so the list stays empty and errorText is
     * unchanged. Any exception while handling the result, including a failed cast, shows the
     * parsing-error text instead.
     */
    @Override
    public void onTaskComplete(int requestID, Object result) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);

            if (result == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }

            if (requestID == SELECT_COHO_MEMBERS_API) {
                doOnGetCoHoMembers(result);
            }
        } catch (Exception e) {
            errorText.setText(getContext().getString(R.string.response_parsing_error));
        }
    }

    /**
     * doOnGetCoHoMembers:-Helper Method to Handle onTaskComplete
     *
     * @param result
     */
    private void doOnGetCoHoMembers(Object result) {
        SelectMemberResponseDTO selectMemberResponseDTO = (SelectMemberResponseDTO) result;
        // Two checks in a row: an API status that differs from the success key shows the generic
        // backend error. A success whose status is not "true" shows the message sent by the
        // server.
        if (selectMemberResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(selectMemberResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(selectMemberResponseDTO.getStatus())) {
                final ArrayList<Members> membersArrayList = selectMemberResponseDTO.getMembers();
                SelectCoHoMemberAdapter selectCoHoMemberAdapter = new SelectCoHoMemberAdapter(getContext(), membersArrayList);
                memberListView.setAdapter(selectCoHoMemberAdapter);
                // The click handler keeps the same list that backs the adapter, so the tapped
                // position matches the member that was shown.
                memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The listener is called before dismiss, so it receives the member while
                        // the dialog is still open.
                        selectCoHoMemberListener.setCoHoMember(membersArrayList.get(position));
                        dismiss();
                    }
                });
            } else
                errorText.setText(selectMemberResponseDTO.getMessage());
        } else {
            errorText.setText(getContext().getString(R.string.backend_error_message));
        }

    }
}
