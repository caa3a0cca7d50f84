/*
 * Fetches the move-in list for the CoHo id saved in shared preferences and shows it in a ListView.
 * onCreate binds the views and calls getMoveInData. That method checks connectivity, then starts a
 * CommonAsyncTask named getMoveIns with this activity as listener. The result comes back through
 * onTaskComplete, which passes it to doOnGetMoveIns to fill the list or show an error text. A
 * tapped row sends its Movein to the detail screen.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.adapter.GetMoveInAdapter;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.MoveInOutRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.MoveInOutResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.Movein;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import java.util.ArrayList;

/**
 * Lists the move-ins for the CoHo whose id is stored in shared preferences. Tapping a row opens
 * that entry's detail screen.
 */
public class DisplayMoveInActivity extends AppCompatActivity implements AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {

    private TextView errorTextView;

    private ListView listView;

    /**
     * Request code given to both the async task and the offline dialog; onTaskComplete acts only
     * on results carrying it. The move-out screen uses the same value, which does not clash
     * because each activity passes itself as the listener.
     */
    private final int GET_MOVE_IN_API = 7001;

    private static final String TAG = "rensanex.resident.com.coho_rfm.activities.DisplayMoveInActivity";

    @Override

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.move_in_out_listview);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Move-In List");

            // Loaded on every onCreate and applied only to the error text view.
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/exo_regular.ttf");

            listView = (ListView) findViewById(R.id.move_in_out_lv);


            errorTextView = (TextView) findViewById(R.id.error_msg);

            errorTextView.setTypeface(typeface);


            // Runs from onCreate, so each recreation of the activity, such as a rotation, fetches
            // the list again.
            getMoveInData();
        }


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Treats the action bar's up arrow as a back press, returning to whichever screen is
            // below in the back stack.
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }

        private void getMoveInData()
        {
            // Any exception while building or starting the request is only printed, leaving the
            // screen with neither a list nor a message.
            try
            {
                // The request is skipped only when neither mobile data nor Wi-Fi is connected; the
                // dialog's click handlers do nothing, so the list stays empty until the screen is
                // opened again.
                if(!Utility.isMobileConnected(this) && !Utility.isWifiConnected(this))
                {
                    CustomAlertDialog customAlertDialog =
                            new CustomAlertDialog(this,this,GET_MOVE_IN_API, null,
                                    getString(R.string.internet_error_message), getString(R.string.ok), null);
                    customAlertDialog.show();
                    return;
                }

                Log.i(TAG, "getMoveInData");

                // The task reports back to onTaskComplete with GET_MOVE_IN_API; the request name
                // selects the getMoveIns call and the DTO class matches the object passed to
                // execute.
                CommonAsyncTask getMoveInsAsyncTask = new CommonAsyncTask(this, this, GET_MOVE_IN_API);
                getMoveInsAsyncTask.setProgressMessage(getString(R.string.please_wait));
                getMoveInsAsyncTask.setRequestName("getMoveIns");
                getMoveInsAsyncTask.setRequestDTOType(MoveInOutRequestDTO.class);
                // The move-out screen reads the coho id from this same preference key.
                String cohoId = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:coho_id");
                MoveInOutRequestDTO moveInsRequest = new MoveInOutRequestDTO(cohoId);
                getMoveInsAsyncTask.execute(moveInsRequest);

            }
            catch (Exception excp) {excp.printStackTrace();}
        }

    private void doOnGetMoveIns(Object responseObject) {
        // The cast runs before the null check, so a response of another type throws
        // ClassCastException, which onTaskComplete turns into the parsing error dialog.
        MoveInOutResponseDTO moveInOutResponseDTO = (MoveInOutResponseDTO) responseObject;
        // Success is checked at two levels, both ignoring case: the api status must match the
        // success marker, then status must be the text true. For example, a matching api status
        // with status false shows the server's message, while a non-matching api status shows the
        // generic backend error.
        if (moveInOutResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(moveInOutResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(moveInOutResponseDTO.getStatus()))
            {
                final ArrayList<Movein> moveins = (ArrayList<Movein>)moveInOutResponseDTO.getMovein();

                GetMoveInAdapter moveInAdapter = new GetMoveInAdapter(this, moveins);
                listView.setAdapter(moveInAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {
                        // The listener captures the same list the adapter shows, so pos indexes it
                        // directly while the list has no header views.
                        Movein movein = moveins.get(pos);

                        Intent resMoveInDetails = new Intent(DisplayMoveInActivity.this, MemMoveInDetailsActivity.class);
                        // This putExtra overload needs Movein to implement Serializable or
                        // Parcelable.
                        resMoveInDetails.putExtra("@coho_rfm_key:move_in_data_key", movein);
                        startActivity(resMoveInDetails);
                        // Called right after startActivity to replace the default transition with
                        // the slide animations.
                        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);

                    }
                });
            }
            else errorTextView.setText(moveInOutResponseDTO.getMessage());
        } else errorTextView.setText(getString(R.string.backend_error_message));
    }


    @Override
    public void onTaskComplete(int requestCode, Object responseObject) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestCode);

            // A null result is dropped without feedback, so both the list and the error text stay
            // empty.
            if (responseObject == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }


            if (requestCode == GET_MOVE_IN_API) {
                doOnGetMoveIns(responseObject);
            }

        } catch (Exception excp) {
            // Any exception while handling the result, such as a failed cast, shows the parsing
            // error dialog under its own request code.
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null);
            customAlertDialog.show();
        }
    }

        /**
         * Neither dialog this screen shows triggers further action from its buttons.
         */
        @Override
        public void onNegativeClick(int requestCode) {

        }

        @Override
        public void onPositiveClick(int requestCode) {

        }
}
