/*
 * Runs the move-out checklist for one ticket passed in the intent. onCreate loads the checklist
 * with the stored member id, and the response comes back through onTaskComplete to fill the list.
 * Each row tap arrives in onClick(Checks, boolean). A check is recorded at once, while an
 * unchecked row first opens the decline-reason screen and is recorded in onActivityResult. The
 * fields check and checkResponseDTO carry the tapped row across that round trip, and
 * checkResponseDTOSet collects the answers. Submit sends them only when their count equals the row
 * count, and a successful save returns RESULT_OK to the caller.
 */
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

public class CoHoMIMOMoveOutCheckListActivity extends AppCompatActivity
    implements View.OnClickListener, AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener,
    MIMOPrePostMoveInCheckListAdapter.OnCheckListener {

  private static final String TAG = CoHoMIMOMoveInListActivity.class.getName();
  /**
   * These ids route responses in onTaskComplete. MOVE_OUT_CHECK_LIST_API also tags this screen's
   * error dialogs, which onPositiveClick ignores, so the screen stays open.
   */
  private static final int MOVE_OUT_CHECK_LIST_API = 7001;
  private static final int SAVE_MOVE_OUT_CHECK_LIST_API = 7002;
  /**
   * Request code for the decline-reason screen; a RESULT_OK under any other code resets the tapped
   * row.
   */
  private static final int  CHECK_DECLINE_REASON_REQUEST_CODE = 7005;

  /**
   * Extra key under which onActivityResult reads the typed decline reason.
   */
  public static final String CHECK_DECLINE_REASON_REASON = "CHECK_DECLINE_REASON";

  /**
   * Extra key for the Tickets parcelable the starting screen must supply; its user id and ticket
   * id go into the save request.
   */
  public static String MIMO_MOVE_OUT_KEY = "@coho_rfm:mimo_movein_key";

  private MIMOPrePostMoveInCheckListAdapter mimoPrePostMoveInCheckListAdapter;
  private TextView errorTextView;
  private ListView listView;
  /**
   * Rows currently shown; each run of updateAdapter replaces this with a reordered copy.
   */
  private ArrayList<Checks> checksArrayList;
  /**
   * Last tapped row and its pending answer, kept so onActivityResult can finish recording after
   * the reason screen returns.
   */
  private Checks check;
  private CheckResponseDTO checkResponseDTO;
  /**
   * Answers in insertion order, which is also the order of the JSON sent on save. Entries are
   * replaced by remove-then-add, because LinkedHashSet.add keeps an existing equal element.
   */
  private Set<CheckResponseDTO> checkResponseDTOSet = new LinkedHashSet<>();
  private Tickets ticket = null;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mimo_move_in_checklist_listview);

    //Enabling UP navigation
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Move-Out Checklist");

    Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

    if(getIntent() != null){
      ticket = getIntent().getExtras().getParcelable(MIMO_MOVE_OUT_KEY);
    }

    listView = (ListView) findViewById(R.id.move_in_out_lv);
    errorTextView = findViewById(R.id.error_msg);
    errorTextView.setTypeface(typeFaceRegular);

    Button submitChecks = findViewById(R.id.submit);
    submitChecks.setTypeface(typeFaceRegular);
    submitChecks.setOnClickListener(this);

    // The list stays empty until this request's response arrives.
    getMoveOutCheckList();
  }

  private void getMoveOutCheckList() {
    try {
      // When offline, only a dialog appears; nothing retries the load.
      if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {

        Log.i(TAG, "Getting during move out checklist");

        String cohoId = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:coho_id");
        CommonAsyncTask getMoveOutCheckListTask =
                new CommonAsyncTask(this, this, MOVE_OUT_CHECK_LIST_API);
        getMoveOutCheckListTask.setProgressMessage(getString(R.string.please_wait));
        getMoveOutCheckListTask.setRequestName("getPrePostMoveOutCheckList");
        getMoveOutCheckListTask.setRequestDTOType(String.class);
        getMoveOutCheckListTask.execute(cohoId);
      } else {
        CustomAlertDialog customAlertDialog =
                new CustomAlertDialog(this, this, MOVE_OUT_CHECK_LIST_API, null,
                        getString(R.string.internet_error_message), getString(R.string.ok), null);
        customAlertDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }


  /**
   * Moves the tapped row to the end of the list. Iterating a CopyOnWriteArrayList lets rows be
   * removed inside the loop without a ConcurrentModificationException. Every row whose id matches
   * check's id, ignoring case, is removed, and check is appended once if any row matched. For rows
   * A, B, C with B tapped, the result is A, C, B; an id not in the list leaves it unchanged.
   */
  public void updateAdapter() {
    CopyOnWriteArrayList<Checks> checkArrListCopy = new CopyOnWriteArrayList<>(checksArrayList);
    boolean isAvailable = false;
    for (Checks checks : checkArrListCopy) {
      if (checks.getId().equalsIgnoreCase(check.getId())) {
        checkArrListCopy.remove(checks);
        isAvailable = true;
      }
    }
    if (isAvailable) {
      checkArrListCopy.add(check);
    }
    checksArrayList = new ArrayList<>(checkArrListCopy);

    mimoPrePostMoveInCheckListAdapter.updateAdapter(checksArrayList);
  }

  /**
   * The server list becomes checksArrayList and backs a new adapter. An empty list hides the
   * ListView and shows the error text instead, and submit cannot succeed because no answers exist
   * yet.
   */
  private void doOnGetMoveOutCheckList(Object response) throws Exception {

    GetPrePostMoveInChecksResponseDTO getPrePostMoveInChecksResponseDTO =
            (GetPrePostMoveInChecksResponseDTO) response;

    if (getPrePostMoveInChecksResponseDTO != null &&
            "@coho_member_details-rfm:request_success".equalsIgnoreCase(getPrePostMoveInChecksResponseDTO.getApiStatus())) {
      if ("true".equalsIgnoreCase(getPrePostMoveInChecksResponseDTO.getStatus())) {

         checksArrayList = getPrePostMoveInChecksResponseDTO.getChecks();

        if (!checksArrayList.isEmpty()) {

          mimoPrePostMoveInCheckListAdapter = new MIMOPrePostMoveInCheckListAdapter(this, checksArrayList, this);

          if(mimoPrePostMoveInCheckListAdapter != null){
            listView.setAdapter(mimoPrePostMoveInCheckListAdapter);
          }else{
            listView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.VISIBLE);
          }

        } else {
          listView.setVisibility(View.GONE);
          errorTextView.setVisibility(View.VISIBLE);
        }
      } else {
        CustomAlertDialog customAlertDialog =
                new CustomAlertDialog(this, this, MOVE_OUT_CHECK_LIST_API, null,
                        getPrePostMoveInChecksResponseDTO.getMessage(), getString(R.string.ok), null);
        customAlertDialog.show();
      }
    } else {
      CustomAlertDialog customAlertDialog =
              new CustomAlertDialog(this, this, MOVE_OUT_CHECK_LIST_API, null,
                      getString(R.string.backend_error_message), getString(R.string.ok), null);
      customAlertDialog.show();
    }
  }

  //Save Move Out Check List
  private void saveMoveOutCheckList() {
    try {
      if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {

        Log.i(TAG, "Saving pre move in checklist");

        // Needs a ticket from the intent; a null ticket throws here, and the catch below only logs
        // it.
        String userId = ticket.getUserid();

        CommonAsyncTask saveMoveOutCheckListTask =
                new CommonAsyncTask(this, this, SAVE_MOVE_OUT_CHECK_LIST_API);
        saveMoveOutCheckListTask.setProgressMessage(getString(R.string.please_wait));
        saveMoveOutCheckListTask.setRequestName("saveMoveOutCheckList");
        saveMoveOutCheckListTask.setRequestDTOType(SaveMoveInCheckList.class);
        // The request carries the user id, the ticket id, the answers as JSON from
        // createChecksJson, the literal pre, and the answer set itself.
        saveMoveOutCheckListTask.execute(new SaveMoveInCheckList(userId,ticket.getId(), createChecksJson(), "pre",
                checkResponseDTOSet));
      } else {
        CustomAlertDialog customAlertDialog =
                new CustomAlertDialog(this, this, MOVE_OUT_CHECK_LIST_API, null,
                        getString(R.string.internet_error_message), getString(R.string.ok), null);
        customAlertDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a checks array with one object per answer, in set order. optid is the check id, cstatus
   * is OK for a checked row and NOT OK otherwise, and comment is the decline reason or an empty
   * string. A declined answer with reason Broken gives NOT OK with comment Broken. If building the
   * JSON throws, the error is logged and an empty string is returned.
   */
  public String createChecksJson() {
    try {
      JSONArray checksArray = new JSONArray();
      JSONObject checkObject;
      for (CheckResponseDTO checkResponseDTO : checkResponseDTOSet) {
        checkObject = new JSONObject();
        checkObject.put("optid", checkResponseDTO.getCheckId());
        checkObject.put("cstatus", ((checkResponseDTO.isCheckResponse()) ? "OK" : "NOT OK"));
        checkObject.put("comment", TextUtils.isEmpty(checkResponseDTO.getCheckDeclineReason()) ? "" : checkResponseDTO.getCheckDeclineReason());
        checksArray.put(checkObject);
      }
      return (new JSONObject().put("checks", checksArray)).toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }


  @Override public void onClick(View v) {

    if (v.getId() == R.id.submit) {
      // Submit needs a loaded list and as many answers as rows. With 5 rows and 4 answers, a toast
      // asks for the rest and nothing is sent.
      if (checksArrayList != null && checkResponseDTOSet.size() == checksArrayList.size()) {
        saveMoveOutCheckList();
      } else {
        MDToast.makeText(this, "Please mark all the checks.", MDToast.LENGTH_SHORT,
                MDToast.TYPE_ERROR).show();
      }
    }
  }

  /**
   * A successful save hands RESULT_OK back to the starting activity and closes this one. Other
   * outcomes show a dialog and keep the answers for another try.
   */
  private void doOnSaveMoveOutCheckList(Object response) throws Exception {

    SaveMoveInExtraChecksResponsDTO saveMoveOutCheckListResponse =
            (SaveMoveInExtraChecksResponsDTO) response;

    if (saveMoveOutCheckListResponse != null &&
            "@coho_member_details-rfm:request_success".equalsIgnoreCase(saveMoveOutCheckListResponse.getApiStatus())) {
      if ("true".equalsIgnoreCase(saveMoveOutCheckListResponse.getStatus())) {
        setResult(RESULT_OK, new Intent());
        finish();
      } else {
        CustomAlertDialog customAlertDialog =
                new CustomAlertDialog(this, this, MOVE_OUT_CHECK_LIST_API, null,
                        saveMoveOutCheckListResponse.getMessage(), getString(R.string.ok), null);
        customAlertDialog.show();
      }
    } else {
      CustomAlertDialog customAlertDialog =
              new CustomAlertDialog(this, this, MOVE_OUT_CHECK_LIST_API, null,
                      getString(R.string.backend_error_message), getString(R.string.ok), null);
      customAlertDialog.show();
    }
  }

  @Override public void onTaskComplete(int requestID, Object response) {
    try {
      Log.i(TAG, " in onTaskComplete");
      Log.i(TAG, "requestID = " + requestID);

      // A null response returns quietly, with no dialog.
      if (response == null) {
        Log.i(TAG, "returning as object is null");
        return;
      }
      // The request id picks the handler; an unknown id is ignored.
      switch (requestID) {

        case MOVE_OUT_CHECK_LIST_API:
          doOnGetMoveOutCheckList(response);
          break;

        case SAVE_MOVE_OUT_CHECK_LIST_API:
          doOnSaveMoveOutCheckList(response);
          break;
      }
    } catch (Exception e) {
      // Exceptions from either handler, such as a failed cast, show a parsing-error dialog.
      CustomAlertDialog customAlertDialog =
              new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null,
                      getString(R.string.response_parsing_error), getString(R.string.ok), null);
      customAlertDialog.show();
    }
  }

  /**
   * Called by the adapter when a row is toggled, with a fresh answer built each time with an empty
   * reason. A check marks the row with value 1, moves it to the end and records the answer at
   * once. An uncheck records nothing yet and opens the reason screen, leaving check and
   * checkResponseDTO for onActivityResult.
   */
  @Override public void onClick(Checks checks, boolean isChecked) {

    check = checks;

    checkResponseDTO = new CheckResponseDTO(check.getId(), isChecked, check.getName(), "");

    if (isChecked) {
      check.setCheckVal(1);
      updateAdapter();
      checkResponseDTOSet.remove(checkResponseDTO);
      checkResponseDTOSet.add(checkResponseDTO);
    } else {
      startActivityForResult(new Intent(this, CoHoMIMOCheckDeclineReasonActivity.class), CHECK_DECLINE_REASON_REQUEST_CODE);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any result other than RESULT_OK, such as backing out of the reason screen, leaves the check
    // and the answer set unchanged. So does a reason for a screen built anew meanwhile, which no
    // longer knows the tapped row.
    if (resultCode == RESULT_OK && check != null) {
      // A RESULT_OK from any request code other than the reason screen resets the row to value 0
      // and drops its answer.
      if (requestCode == CHECK_DECLINE_REASON_REQUEST_CODE) {
        String declineReason = data.getStringExtra(CHECK_DECLINE_REASON_REASON);
        // A non-empty reason stores the answer as declined, with row value 2. An empty reason
        // resets the row to 0 and removes any earlier answer, so submit stays blocked for that
        // row.
        if (!TextUtils.isEmpty(declineReason)) {
          checkResponseDTO.setCheckDeclineReason(declineReason);
          checkResponseDTOSet.remove(checkResponseDTO);
          checkResponseDTOSet.add(checkResponseDTO);
          check.setCheckVal(2);
          updateAdapter();
        } else {
          check.setCheckVal(0);
          updateAdapter();
          checkResponseDTOSet.remove(checkResponseDTO);
        }
      } else {
        check.setCheckVal(0);
        updateAdapter();
        checkResponseDTOSet.remove(checkResponseDTO);
      }
    }
  }

  @Override public void onNegativeClick(int requestID) {

  }

  /**
   * Dialog buttons need no action here; after an error the screen stays open and keeps its state.
   */
  @Override public void onPositiveClick(int requestID) {

  }
}
