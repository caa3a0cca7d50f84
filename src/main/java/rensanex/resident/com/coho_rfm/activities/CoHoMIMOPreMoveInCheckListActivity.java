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
 * Pre-move-in checklist screen. It loads the checks, keeps one answer per marked check, and saves
 * them with phase "pre". Every check has to be marked before submit is allowed.
 */
public class CoHoMIMOPreMoveInCheckListActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener,
        MIMOPrePostMoveInCheckListAdapter.OnCheckListener {

    private static final String TAG = CoHoMIMOMoveInListActivity.class.getName();
    private static final int PRE_MOVE_IN_CHECK_LIST_API = 7001;
    private static final int SAVE_PRE_MOVE_IN_CHECK_LIST_API = 7002;
    private static final int CHECK_DECLINE_REASON_REQUEST_CODE = 7005;
    public static final String CHECK_DECLINE_REASON_REASON = "CHECK_DECLINE_REASON";

    private MIMOPrePostMoveInCheckListAdapter mimoPrePostMoveInCheckListAdapter;
    /**
     * Answers in the order they were given, which becomes the order of the "checks" JSON array. A
     * declined check is added only once a non-empty reason returns.
     */
    private Set<CheckResponseDTO> checkResponseDTOSet = new LinkedHashSet<>();

    private Tickets ticket = null;
    public static String MIMO_MOVE_IN_KEY = "@coho_rfm:mimo_movein_key";
    private ListView listView;
    private TextView errorTextView;
    private ArrayList<Checks> checksArrayList;

    /**
     * These hold the check and answer from the latest row tap until the decline-reason screen
     * answers. Only one answer is pending at a time.
     */
    private Checks check;
    private CheckResponseDTO checkResponseDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimo_move_in_checklist_listview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pre-Move-in Checklist");

        if (getIntent() != null) {
            // The ticket supplies the user id and ticket id used when saving.
            ticket = getIntent().getExtras().getParcelable(MIMO_MOVE_IN_KEY);
        }
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/exo_regular.ttf");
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
            // The fetch runs only with mobile data or Wi-Fi. Otherwise a dialog is shown and no
            // list is loaded.
            if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {
                Log.i(TAG,"Getting pre move in checklist");
                String cohoId = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:coho_id");
                // This uses the same request name and argument as the post-move-in screen. Only
                // the save call carries the phase.
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, PRE_MOVE_IN_CHECK_LIST_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("getPrePostMoveInCheckList");
                commonAsyncTask.setRequestDTOType(String.class);
                commonAsyncTask.execute(cohoId);
            } else {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, PRE_MOVE_IN_CHECK_LIST_API, null,
                        getString(R.string.internet_error_message), getString(R.string.ok), null);
                customAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success closes the screen with RESULT_OK and an empty Intent. A body status other than
     * "true" shows the server message; a wrong transport status shows a generic backend error.
     */
    private void doOnSaveMoveInCheckList(Object responseObject) throws Exception {
        SaveMoveInExtraChecksResponsDTO saveMoveInExtraChecksResponsDTO = (SaveMoveInExtraChecksResponsDTO) responseObject;
        if (saveMoveInExtraChecksResponsDTO != null && "@coho_member_details-rfm:request_success".
                equalsIgnoreCase(saveMoveInExtraChecksResponsDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(saveMoveInExtraChecksResponsDTO.getStatus())) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, PRE_MOVE_IN_CHECK_LIST_API,
                        null, saveMoveInExtraChecksResponsDTO.getMessage(), getString(R.string.ok), null);
                customAlertDialog.show();
            }
        } else {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, PRE_MOVE_IN_CHECK_LIST_API, null,
                    getString(R.string.backend_error_message), getString(R.string.ok), null);
            customAlertDialog.show();
        }
    }

    private void doOnGetMoveInCheckList(Object responseObject) throws Exception {
        GetPrePostMoveInChecksResponseDTO getPrePostMoveInChecksResponseDTO = (GetPrePostMoveInChecksResponseDTO) responseObject;
        // The transport status must equal the success key, and the body status must be "true" in
        // any case, before the checks are used.
        if (getPrePostMoveInChecksResponseDTO != null && "@coho_member_details-rfm:request_success".
                equalsIgnoreCase(getPrePostMoveInChecksResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(getPrePostMoveInChecksResponseDTO.getStatus())) {
                checksArrayList = getPrePostMoveInChecksResponseDTO.getChecks();
                // An empty check list hides the list and shows the error text.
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
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, PRE_MOVE_IN_CHECK_LIST_API,
                        null, getPrePostMoveInChecksResponseDTO.getMessage(), getString(R.string.ok), null);
                customAlertDialog.show();
            }
        } else {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, PRE_MOVE_IN_CHECK_LIST_API, null,
                    getString(R.string.backend_error_message), getString(R.string.ok), null);
            customAlertDialog.show();
        }
    }

    private void saveMoveInCheckList() {
        try {
            if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {
                Log.i(TAG,"Saving pre move in checklist");
                String userId = ticket.getUserid();
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, SAVE_PRE_MOVE_IN_CHECK_LIST_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("saveMoveInCheckList");
                commonAsyncTask.setRequestDTOType(SaveMoveInCheckList.class);
                // Phase "pre" separates this save from the post-move-in one. The answers are sent
                // both as JSON and as the set.
                commonAsyncTask.execute(new SaveMoveInCheckList(userId, ticket.getId(), createChecksJson(),
                        "pre", checkResponseDTOSet));
            } else {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, PRE_MOVE_IN_CHECK_LIST_API, null,
                        getString(R.string.internet_error_message), getString(R.string.ok), null);
                customAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"checks":[{"optid":id,"cstatus":"OK"|"NOT OK","comment":reason}]}. An empty set
     * yields {"checks":[]}, and a missing reason becomes "". Returns "" if building the JSON
     * fails.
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
                // Submit proceeds only when the answer count equals the check count. Unmarked
                // checks and reason-less declines keep it short.
                if(checksArrayList != null && checkResponseDTOSet.size() == checksArrayList.size()) {
                    saveMoveInCheckList();
                }
                else {
                    MDToast.makeText(this, "Please mark all the checks.", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }
                break;
        }
    }

    /**
     * The dialog buttons do nothing, so alerts here only inform and their request codes have no
     * effect.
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
            // A null response is ignored and nothing is shown.
            if (responseObject == null) {
                Log.i(TAG,"returning as object is null");
                return;
            }
            switch (requestID) {
                case PRE_MOVE_IN_CHECK_LIST_API:
                    doOnGetMoveInCheckList(responseObject);
                    break;
                case SAVE_PRE_MOVE_IN_CHECK_LIST_API:
                    doOnSaveMoveInCheckList(responseObject);
                    break;
            }
        } catch (Exception e) {
            // Any exception from the handlers, including a failed cast of the response type, is
            // shown as a parsing-error dialog.
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null,
                    getString(R.string.response_parsing_error), getString(R.string.ok), null);
            customAlertDialog.show();
        }
    }

    /**
     * Replaces the entry whose id matches the current check (ignoring case) with that check and
     * moves it to the end. Example: [A, B, C] with B changed becomes [A, C, B]. With no match the
     * order is unchanged.
     */
    public void updateAdapter() {
        boolean isAvailable = false;
        // The copy-on-write list iterates over a snapshot, so removing inside the loop cannot
        // throw a ConcurrentModificationException.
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
        // The adapter gets a new list instance on each update.
        mimoPrePostMoveInCheckListAdapter.updateAdapter(checksArrayList);
    }

    @Override
    public void onClick(Checks checks, boolean isChecked) {
        check = checks;
        // Each tap makes a fresh answer with an empty reason. A decline is stored only after the
        // reason screen answers.
        checkResponseDTO = new CheckResponseDTO(check.getId(), isChecked, check.getName(), "");
        if (isChecked) {
            checks.setCheckVal(1);
            updateAdapter();
            checkResponseDTOSet.remove(checkResponseDTO);
            checkResponseDTOSet.add(checkResponseDTO);
        } else {
            // Declining takes two steps. The row and the set are untouched until onActivityResult.
            startActivityForResult(new Intent(this, CoHoMIMOCheckDeclineReasonActivity.class),
                    CHECK_DECLINE_REASON_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reason screen leaves the row mark and the stored answer as they were. So
        // does a reason for a screen built anew meanwhile, which no longer knows the tapped row.
        if (resultCode == RESULT_OK && check != null) {
            switch (requestCode) {
                case CHECK_DECLINE_REASON_REQUEST_CODE:
                    String declineReason = data.getStringExtra(CHECK_DECLINE_REASON_REASON);
                    if (!TextUtils.isEmpty(declineReason)) {
                        checkResponseDTO.setCheckDeclineReason(declineReason);
                        // Remove, then add. Set.add would keep an existing equal element, so
                        // removing first stores the entry that carries the reason and places it
                        // last.
                        checkResponseDTOSet.remove(checkResponseDTO);
                        checkResponseDTOSet.add(checkResponseDTO);
                        check.setCheckVal(2);
                        updateAdapter();
                    } else {
                        // An empty reason counts as unanswered. The row goes back to 0 and its
                        // answer is dropped.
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
