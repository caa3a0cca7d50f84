/*
 * Shows the details of one scanned or typed asset and sends a complaint about it. onCreate reads
 * the asset ID from the launching intent and at once requests the asset's details. That request
 * and the later complaint request both run through CommonAsyncTask and come back to
 * onTaskComplete, which routes each result by its request ID. A complaint can be sent only after a
 * details reply has been accepted and stored, because its request is built from that stored asset
 * data plus two IDs from shared preferences. Failures are reported in dialogs, and only a details
 * failure closes the screen when confirmed.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.ReportIssueViaScanRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.GetAssetDetailsResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.ReportIssueViaScanResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

public class CoHoIssueScanComplaintActivity extends AppCompatActivity implements AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {

    private static final String TAG = CoHoIssueScanComplaintActivity.class.getName();
    /**
     * Extra key under which both the scanner and the manual-entry screen put the asset ID that
     * this screen reads.
     */
    public static final String BARCODE_SCANNED_KEY = "@coho_member_details:barcode_scanned_key";
    /**
     * This is a dialog ID, not a request ID. onPositiveClick closes the screen only for dialogs
     * raised with it, so a failed details lookup does not leave a half-filled form open.
     */
    private static final int GET_ASSET_DETAILS_API_DIALOG = 77006;
    /**
     * Request IDs handed to CommonAsyncTask and returned in onTaskComplete to pick the matching
     * result handler.
     */
    private static final int GET_ASSET_DETAILS = 77007;
    private static final int REGISTER_COMPLAINT_API = 77008;

    /**
     * Asset ID from the intent. It is the argument of the details request and is sent again in the
     * complaint.
     */
    private String barcode;

    private Dialog dialog;
    /**
     * Stays null until doOnGetAssetDetails accepts a reply. The submit button checks it to tell
     * whether a complaint can be built yet.
     */
    private GetAssetDetailsResponseDTO assetDetails;

    private ProgressBar progressBar;

    private TextView assetIdValue;
    private TextView assetTypeValue;
    private TextView roomNumberValue;
    private TextView cohoNameValue;
    private EditText tellUsValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_issue_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Report the issue");

        if (getIntent() != null) {
            // If the extra is absent, getStringExtra yields null, and that null is what the
            // details request below receives.
            barcode = getIntent().getStringExtra(CoHoIssueScanComplaintActivity.BARCODE_SCANNED_KEY);
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/exo_regular.ttf");

        TextView assetIdLBL = (TextView) findViewById(R.id.asset_id_label);
        assetIdLBL.setTypeface(typeface);
        TextView assetTypeLBL = (TextView) findViewById(R.id.asset_type_label);
        assetTypeLBL.setTypeface(typeface);
        TextView roomNumberLBL = (TextView) findViewById(R.id.room_number_label);
        roomNumberLBL.setTypeface(typeface);
        TextView cohoNameLBL = (TextView) findViewById(R.id.coho_name_label);
        cohoNameLBL.setTypeface(typeface);
        TextView tellUsLBL = (TextView) findViewById(R.id.tell_us_label);
        tellUsLBL.setTypeface(typeface);

        assetIdValue = (TextView) findViewById(R.id.asset_id_value);
        assetIdValue.setTypeface(typeface);
        assetTypeValue = (TextView) findViewById(R.id.asset_type_value);
        assetTypeValue.setTypeface(typeface);
        roomNumberValue = (TextView) findViewById(R.id.room_number_value);
        roomNumberValue.setTypeface(typeface);
        cohoNameValue = (TextView) findViewById(R.id.coho_name_value);
        cohoNameValue.setTypeface(typeface);
        tellUsValue = (EditText) findViewById(R.id.tell_us_value);
        tellUsValue.setTypeface(typeface);

        Button submitBTN = (Button) findViewById(R.id.submit_button);
        submitBTN.setTypeface(typeface);

        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offline dialog appears only when both checks fail, so either mobile data or
                // Wi-Fi is enough to continue. Its ID 7001 has no case in onPositiveClick, so OK
                // just dismisses it.
                if (!Utility.isMobileConnected(CoHoIssueScanComplaintActivity.this)
                        && !Utility.isWifiConnected(CoHoIssueScanComplaintActivity.this)) {
                    new CustomAlertDialog(CoHoIssueScanComplaintActivity.this,
                            CoHoIssueScanComplaintActivity.this,
                            7001,
                            null,
                            getString(R.string.internet_error_message),
                            getString(R.string.ok), null).show();
                } else {
                    // Only an empty description is rejected; the text is sent trimmed. The report
                    // needs the asset's details, so it waits until they have arrived.
                    if (assetDetails == null) {
                        MDToast.makeText(CoHoIssueScanComplaintActivity.this, getString(R.string.please_wait),
                                MDToast.LENGTH_LONG, MDToast.TYPE_WARNING).show();
                    } else if(!TextUtils.isEmpty(tellUsValue.getText())) {
                        Log.i(TAG, "register issue via scan");
                        // This activity serves as both context and listener, so the reply arrives
                        // in onTaskComplete tagged REGISTER_COMPLAINT_API.
                        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(CoHoIssueScanComplaintActivity.this, CoHoIssueScanComplaintActivity.this, REGISTER_COMPLAINT_API);
                        commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                        commonAsyncTask.setRequestName("reportIssueViaScan");
                        commonAsyncTask.setRequestDTOType(ReportIssueViaScanRequestDTO.class);

                        // Both IDs are read from shared preferences under fixed keys and are sent
                        // as read, without a check here.
                        String rfmID = Utility.getStringValueFromSharedPrefernce(CoHoIssueScanComplaintActivity.this, "@coho_member_details-rfm:rfm_id");
                        String cohoID = Utility.getStringValueFromSharedPrefernce(CoHoIssueScanComplaintActivity.this, "@coho_member_details-rfm:coho_id");

                        // Most fields come from asset_data of the stored details reply. The asset
                        // ID sent is the barcode from the intent, not a value from the reply.
                        commonAsyncTask.execute(new ReportIssueViaScanRequestDTO(rfmID, barcode, cohoID, tellUsValue.getText().toString().trim(),
                                assetDetails.getAsset_data().getVendorid(), assetDetails.getAsset_data().getPid(), assetDetails.getAsset_data().getSubcategory(),
                                assetDetails.getAsset_data().getRoomid(), assetDetails.getAsset_data().getRoomno(), assetDetails.getAsset_data().getRoomtype(),
                                assetDetails.getAsset_data().getCatid(), assetDetails.getAsset_data().getSubcategory()));
                    } else {
                        MDToast.makeText(CoHoIssueScanComplaintActivity.this,
                                "Please enter the issue description.",
                                MDToast.LENGTH_LONG, MDToast.TYPE_WARNING).show();
                    }
                }
            }
        });

        Log.i(TAG, "get asset details");
        // Runs as soon as the screen opens. Until its reply is accepted, a tap on submit only
        // shows the wait toast.
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(CoHoIssueScanComplaintActivity.this, CoHoIssueScanComplaintActivity.this, GET_ASSET_DETAILS);
        commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
        commonAsyncTask.setRequestName("getAssetDetails");
        // String is the request type because the only argument is the barcode itself.
        commonAsyncTask.setRequestDTOType(String.class);
        commonAsyncTask.execute(barcode);
    }

    @Override
    public void onTaskComplete(int requestID, Object result) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);
            // A null result is only logged. No dialog appears and assetDetails stays null, so
            // submit keeps showing the wait toast.
            if(result != null) {
                switch (requestID) {
                    case GET_ASSET_DETAILS:
                        doOnGetAssetDetails(result);
                        break;
                    case REGISTER_COMPLAINT_API:
                        doOnRegisterComplaint(result);
                        break;
                    default:
                        break;
                }
            }else {
                Log.i(TAG, "returning as object is null");
            }
        }
        catch(Exception e) {
            new CustomAlertDialog(CoHoIssueScanComplaintActivity.this,
                    CoHoIssueScanComplaintActivity.this,
                    ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API,
                    null,
                    getString(R.string.response_parsing_error),
                    getString(R.string.ok),
                    null).show();
        }
    }

    @Override
    public void onPositiveClick(int from) {
        // The details-failure dialogs alone use this ID. The offline and complaint-failure dialogs
        // use 7001 and just dismiss, which keeps the typed description for a retry.
        if (from == GET_ASSET_DETAILS_API_DIALOG) {
            finish();
        }
    }

    @Override
    public void onNegativeClick(int from) {

    }

    /**
     * A reply is accepted in two stages. First the API status must match the success constant,
     * ignoring case; then status must be the text true in any case. For example, the success
     * constant with status TRUE fills the fields, while status false shows the server's message in
     * a dialog that closes the screen on OK.
     */
    private void doOnGetAssetDetails(Object result) {
        GetAssetDetailsResponseDTO getAssetDetailsResponseDTO = ((GetAssetDetailsResponseDTO) result);
        if(getAssetDetailsResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(getAssetDetailsResponseDTO.getApiStatus())) {
            if("true".equalsIgnoreCase(getAssetDetailsResponseDTO.getStatus())) {
                try {
                    assetIdValue.setText(barcode);
                    assetTypeValue.setText(getAssetDetailsResponseDTO.getAsset_data().getSubcategory());
                    roomNumberValue.setText(getAssetDetailsResponseDTO.getAsset_data().getRoomno());
                    cohoNameValue.setText(getAssetDetailsResponseDTO.getAsset_data().getCohoname());

                    // Stored last, so if any getter above throws, assetDetails stays null and the
                    // catch closes the screen instead.
                    assetDetails = getAssetDetailsResponseDTO;
                }catch (Exception e) {
                    assetIdValue.setText("NA");
                    assetTypeValue.setText("NA");
                    roomNumberValue.setText("NA");
                    cohoNameValue.setText("NA");
                    finish();
                }
            }else {
                new CustomAlertDialog(CoHoIssueScanComplaintActivity.this,
                        CoHoIssueScanComplaintActivity.this,
                        GET_ASSET_DETAILS_API_DIALOG,
                        null,
                        getAssetDetailsResponseDTO.getMessage(),
                        getString(R.string.ok), null).show();
            }
        }else {
            new CustomAlertDialog(CoHoIssueScanComplaintActivity.this,
                    CoHoIssueScanComplaintActivity.this,
                    GET_ASSET_DETAILS_API_DIALOG,
                    null,
                    getString(R.string.backend_error_message),
                    getString(R.string.ok), null).show();
        }
    }

    /**
     * Uses the same two-stage success test as the details reply. On success the screen closes with
     * a toast; otherwise a 7001 dialog leaves it open so the user can submit again.
     */
    private void doOnRegisterComplaint(Object result) {
        ReportIssueViaScanResponseDTO reportIssueViaScanResponseDTO = ((ReportIssueViaScanResponseDTO) result);
        if(reportIssueViaScanResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(reportIssueViaScanResponseDTO.getApiStatus())) {
            if("true".equalsIgnoreCase(reportIssueViaScanResponseDTO.getStatus())) {

                MDToast.makeText(this,"Complaint registered successfully",
                        MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
                finish();

            }else {
                new CustomAlertDialog(CoHoIssueScanComplaintActivity.this,
                        CoHoIssueScanComplaintActivity.this,
                        7001,
                        null,
                        reportIssueViaScanResponseDTO.getMessage(),
                        getString(R.string.ok), null).show();
            }
        }else {
            new CustomAlertDialog(CoHoIssueScanComplaintActivity.this,
                    CoHoIssueScanComplaintActivity.this,
                    7001,
                    null,
                    getString(R.string.backend_error_message),
                    getString(R.string.ok), null).show();
        }
    }
}
