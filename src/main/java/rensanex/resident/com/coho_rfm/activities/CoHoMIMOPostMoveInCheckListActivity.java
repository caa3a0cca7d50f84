package rensanex.resident.com.coho_rfm.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.adapter.MIMOPrePostMoveInCheckListAdapter;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.CheckResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Checks;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetPrePostMoveInChecksResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.SaveMoveInCheckList;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.SaveMoveInExtraChecksResponsDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Post-move-in checklist screen. It loads the checks, keeps one answer per marked check, and saves
 * them with phase "post". Every check has to be marked before submit is allowed.
 */
public class CoHoMIMOPostMoveInCheckListActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener,
        MIMOPrePostMoveInCheckListAdapter.OnCheckListener {

    private static final String TAG = CoHoMIMOMoveInListActivity.class.getName();
    private static final int POST_MOVE_IN_CHECK_LIST_API = 7001;
    private static final int SAVE_POST_MOVE_IN_CHECK_LIST_API = 7002;
    private static final int CHECK_DECLINE_REASON_REQUEST_CODE = 7005;
    public static final String CHECK_DECLINE_REASON_REASON = "CHECK_DECLINE_REASON";

    private MIMOPrePostMoveInCheckListAdapter mimoPrePostMoveInCheckListAdapter;
    /**
     * Holds the answers in the order they were given, and that order becomes the order of the
     * "checks" JSON array. A declined check enters only after a non-empty reason comes back.
     */
    private Set<CheckResponseDTO> checkResponseDTOSet = new LinkedHashSet<>();

    private Tickets ticket = null;
    public static String MIMO_MOVE_IN_KEY = "@coho_rfm:mimo_movein_key";
    private ListView listView;
    private TextView errorTextView;
    private ArrayList<Checks> checksArrayList;

    /**
     * These hold the check and answer from the latest row tap until the decline-reason screen
     * returns. Only one answer can be pending at a time.
     */
    private Checks check;
    private CheckResponseDTO checkResponseDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimo_move_in_checklist_listview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Post-Move-in Checklist");

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/exo_regular.ttf");
        if (getIntent() != null) {
            // The ticket supplies the user id and ticket id for the save call.
            ticket = getIntent().getExtras().getParcelable(MIMO_MOVE_IN_KEY);
        }
        listView = (ListView) findViewById(R.id.move_in_out_lv);
        errorTextView = (TextView) findViewById(R.id.error_msg);
        errorTextView.setTypeface(typeface);
        Button submitButton = (Button) findViewById(R.id.submit);
        submitButton.setTypeface(typeface);
        submitButton.setOnClickListener(this);
        getPrePostMoveInCheckList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getPrePostMoveInCheckList() {
        try {
            // The list is fetched only when mobile data or Wi-Fi is up. Otherwise a dialog is
            // shown and the list stays empty.
            if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {
                Log.i(TAG,"Getting during move in checklist");
                String cohoId = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:coho_id");
                // This uses the same request name and argument as the pre-move-in screen. The
                // phase is sent only on save.
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, POST_MOVE_IN_CHECK_LIST_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("getPrePostMoveInCheckList");
                commonAsyncTask.setRequestDTOType(String.class);
                commonAsyncTask.execute(cohoId);
            } else {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, POST_MOVE_IN_CHECK_LIST_API, null,
                        getString(R.string.internet_error_message), getString(R.string.ok), null);
                customAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doOnGetMoveInCheckList(Object responseObject) throws Exception {
        GetPrePostMoveInChecksResponseDTO getPrePostMoveInChecksResponseDTO = (GetPrePostMoveInChecksResponseDTO) responseObject;
        // There are two gates. The transport status must equal the success key, and the body
        // status must be "true" in any case. A failed second gate shows the server message; a
        // failed first gate shows a generic backend error.
        if (getPrePostMoveInChecksResponseDTO != null && "@coho_member_details-rfm:request_success".
                equalsIgnoreCase(getPrePostMoveInChecksResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(getPrePostMoveInChecksResponseDTO.getStatus())) {
                checksArrayList = getPrePostMoveInChecksResponseDTO.getChecks();
                // An empty check list hides the list and shows the error text instead.
                if (!checksArrayList.isEmpty()) {
                    mimoPrePostMoveInCheckListAdapter = new MIMOPrePostMoveInCheckListAdapter(this, checksArrayList,
                            this);
                    if (mimoPrePostMoveInCheckListAdapter != null) {
                        listView.setAdapter(mimoPrePostMoveInCheckListAdapter);
                    } else {
                        listView.setVisibility(View.GONE);
                        errorTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    errorTextView.setVisibility(View.VISIBLE);
                }
            } else {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, POST_MOVE_IN_CHECK_LIST_API,
                        null, getPrePostMoveInChecksResponseDTO.getMessage(), getString(R.string.ok), null);
                customAlertDialog.show();
            }
        } else {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, POST_MOVE_IN_CHECK_LIST_API, null,
                    getString(R.string.backend_error_message), getString(R.string.ok), null);
            customAlertDialog.show();
        }
    }

    private void saveMoveInCheckList() {
        try {
            if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {
                Log.i(TAG,"Saving pre move in checklist");
                String userId = ticket.getUserid();
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, SAVE_POST_MOVE_IN_CHECK_LIST_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("saveMoveInCheckList");
                commonAsyncTask.setRequestDTOType(SaveMoveInCheckList.class);
                // Phase "post" separates this save from the pre-move-in one. The answers go both
                // as JSON and as the set itself.
                commonAsyncTask.execute(new SaveMoveInCheckList(userId, ticket.getId(), createChecksJson(),
                        "post", checkResponseDTOSet));
            } else {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, POST_MOVE_IN_CHECK_LIST_API, null,
                        getString(R.string.internet_error_message), getString(R.string.ok), null);
                customAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"checks":[{"optid":id,"cstatus":"OK"|"NOT OK","comment":reason}]}. An empty set
     * gives {"checks":[]}, and a missing reason becomes "". Returns "" if the JSON cannot be
     * built.
     */
    public String createChecksJson() {
        JSONObject checkObject = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (CheckResponseDTO checkResponseDTO : checkResponseDTOSet) {
                checkObject = new JSONObject();
                checkObject.put("optid",checkResponseDTO.getCheckId());
                checkObject.put("cstatus", checkResponseDTO.isCheckResponse() ? "OK" : "NOT OK");
                checkObject.put("comment", TextUtils.isEmpty(checkResponseDTO.getCheckDeclineReason()) ? "" : checkResponseDTO.getCheckDeclineReason());
                jsonArray.put(checkObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("checks", jsonArray);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Submit goes ahead only when there are as many answers as checks. Unmarked checks
                // and declines without a reason keep the count short.
                if(checksArrayList != null && checkResponseDTOSet.size() == checksArrayList.size()) {
                    saveMoveInCheckList();
                }
                else {
                    MDToast.makeText(this, "Please mark all the checks.", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }
                break;
        }
    }

    private void doOnSaveMoveInCheckList(Object responseObject) throws Exception {
        SaveMoveInExtraChecksResponsDTO saveMoveInExtraChecksResponsDTO = (SaveMoveInExtraChecksResponsDTO) responseObject;
        if (saveMoveInExtraChecksResponsDTO != null && "@coho_member_details-rfm:request_success".
                equalsIgnoreCase(saveMoveInExtraChecksResponsDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(saveMoveInExtraChecksResponsDTO.getStatus())) {
                // The caller gets only RESULT_OK with an empty Intent; the answers are not passed
                // back.
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, POST_MOVE_IN_CHECK_LIST_API,
                        null, saveMoveInExtraChecksResponsDTO.getMessage(), getString(R.string.ok), null);
                customAlertDialog.show();
            }
        } else {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, POST_MOVE_IN_CHECK_LIST_API, null,
                    getString(R.string.backend_error_message), getString(R.string.ok), null);
            customAlertDialog.show();
        }
    }

    /**
     * The dialog buttons do nothing, so every alert here only informs. The request code given to
     * each dialog has no effect.
     */
    @Override
    public void onPositiveClick(int requestCode) {

    }

    @Override
    public void onNegativeClick(int requestCode) {

    }

    @Override
    public void onTaskComplete(int requestID, Object responseObject) {
        try {
            Log.i(TAG," in onTaskComplete");
            Log.i(TAG,"requestID = " + requestID);
            // A null response is dropped without any message to the user.
            if (responseObject == null) {
                Log.i(TAG,"returning as object is null");
                return;
            }
            switch (requestID) {
                case POST_MOVE_IN_CHECK_LIST_API:
                    doOnGetMoveInCheckList(responseObject);
                    break;
                case SAVE_POST_MOVE_IN_CHECK_LIST_API:
                    doOnSaveMoveInCheckList(responseObject);
                    break;
            }
        } catch (Exception e) {
            // Any exception from the handlers, including a failed cast to the expected response
            // type, ends up here as a parsing-error dialog.
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null,
                    getString(R.string.response_parsing_error), getString(R.string.ok), null);
            customAlertDialog.show();
        }
    }

    /**
     * Replaces the entry whose id matches the current check (ignoring case) with that check and
     * moves it to the end. Example: [A, B, C] with B changed becomes [A, C, B]. If no id matches,
     * the order is unchanged.
     */
    public void updateAdapter() {
        boolean isAvailable = false;
        // A copy-on-write list lets the loop remove items while iterating without a
        // ConcurrentModificationException, because its iterator reads a snapshot.
        CopyOnWriteArrayList<Checks> cloneList = new CopyOnWriteArrayList<>(checksArrayList);
        for (Checks checksModel : cloneList) {
            if(checksModel.getId().equalsIgnoreCase(check.getId())) {
                cloneList.remove(checksModel);
                isAvailable = true;
            }
        }
        if(isAvailable) {
            cloneList.add(check);
        }
        checksArrayList = new ArrayList<>(cloneList);
        // The adapter receives a new list instance on every update.
        mimoPrePostMoveInCheckListAdapter.updateAdapter(checksArrayList);
    }

    @Override
    public void onClick(Checks checks, boolean isChecked) {
        check = checks;
        // Each tap creates a fresh answer with an empty reason. For a decline it is stored only
        // after the reason screen returns.
        checkResponseDTO = new CheckResponseDTO(check.getId(), isChecked, check.getName(), "");
        if (isChecked) {
            check.setCheckVal(1);
            updateAdapter();
            checkResponseDTOSet.remove(checkResponseDTO);
            checkResponseDTOSet.add(checkResponseDTO);
        } else {
            // Declining takes two steps. The row and the set stay unchanged until
            // onActivityResult.
            startActivityForResult(new Intent(this, CoHoMIMOCheckDeclineReasonActivity.class),
                    CHECK_DECLINE_REASON_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reason screen changes nothing. The row keeps its previous mark and the set
        // keeps its previous answer. So does a reason for a screen built anew meanwhile, which no
        // longer knows the tapped row.
        if (resultCode == RESULT_OK && check != null) {
            switch (requestCode) {
                case CHECK_DECLINE_REASON_REQUEST_CODE:
                    String declineReason = data.getStringExtra(CHECK_DECLINE_REASON_REASON);
                    if (!TextUtils.isEmpty(declineReason)) {
                        checkResponseDTO.setCheckDeclineReason(declineReason);
                        // Remove, then add. Set.add keeps an existing equal element, so removing
                        // first makes the stored entry the one with the reason and places it last
                        // in order.
                        checkResponseDTOSet.remove(checkResponseDTO);
                        checkResponseDTOSet.add(checkResponseDTO);
                        check.setCheckVal(2);
                        updateAdapter();
                    } else {
                        // An empty reason counts as not answered. The row is reset to 0 and any
                        // answer for it is dropped.
                        check.setCheckVal(0);
                        updateAdapter();
                        checkResponseDTOSet.remove(checkResponseDTO);
                    }
                    break;
                // Any other OK result also resets the pending check.
                default:
                    check.setCheckVal(0);
                    updateAdapter();
                    checkResponseDTOSet.remove(checkResponseDTO);
                    break;
            }
        }
    }
}
