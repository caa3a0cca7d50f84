/*
 * Lets a user attach a photo of a payment transaction, taken with the camera or picked from the
 * gallery, and upload it along with the user id from the launching intent. A picked image is
 * decoded, resized, compressed to JPEG and written to one file in the external storage root. The
 * file field then points to that file and the preview shows the bitmap. Upload goes ahead only
 * while that file exists, and a successful reply finishes with RESULT_OK. The camera's output uri
 * is saved and restored across recreation, and the stored file is deleted both in onCreate and in
 * onDestroy.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.SaveTransactionPicRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SaveTransactionPicResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.BitmapDecoder;
import rensanex.resident.com.coho_rfm.utilities.CameraPermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.ExternalStoragePermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.ReadExternalStoragePermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CoHoMIMOPaymentTransctionPicActivity extends AppCompatActivity implements CustomAlertDialog.OnUtilDialogClickListener, AsyncTaskCompleteListener {

    /**
     * Name of the single on-disk copy; each new pick deletes and rewrites it, and
     * deleteExistingFiles passes the same name to Utility.deleteFile.
     */
    public static final String TRANSACTION_PIC_FILE_NAME = "Tranction_pic.jpg";
    /**
     * Intent extra key for the user id read in onCreate and sent with the upload; it stays null if
     * the extra is absent.
     */
    public static final String USER_ID = "@coho_rfm:user_id";
    private final String TAG = CoHoMIMOPaymentTransctionPicActivity.class.getSimpleName();
    /**
     * Also reused as the dialog id for file and connection alerts; onPositiveClick has no case for
     * it, so those alerts trigger no follow-up.
     */
    private final int GALLERY_IMAGE_REQUEST_CODE = 7001;
    private final int CAMERA_IMAGE_REQUEST_CODE = 7002;
    private final int SAVE_TRANSACTION_PIC_REQUEST_ID = 7004;
    /**
     * Dialog id for a cancelled or failed pick; its OK reopens the source chooser.
     */
    private final int ERROR_WITH_IMAGE_PICKING = 7007;
    /**
     * onPositiveClick finishes with RESULT_OK for this id too, so the caller gets the same result
     * as after a successful upload.
     */
    private final int ERROR_SAVING_TRANSACTION_PIC_DIALOG_ID = 7005;
    private final int CAMERA_NOT_SUPPORTED = 7009;
    private Button uploadPicBtn;
    private Button uploadBtn;
    private ImageView imageView;
    /**
     * Set only by createFileAndShowPic; it stays null until a pick is written, which makes
     * updatePaymentFile refuse to upload.
     */
    private File file;
    /**
     * Output target handed to the camera; it is read back in onActivityResult and kept across
     * recreation.
     */
    private Uri uri;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimo_transaction_payment_pic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears a leftover copy before any pick in this session.
        deleteExistingFiles();
        if (getIntent() != null) {
            userId = getIntent().getStringExtra(USER_ID);
        }
        imageView = (ImageView) findViewById(R.id.attachment_image);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

        uploadPicBtn = (Button) findViewById(R.id.upload_pic_btn);
        uploadPicBtn.setTypeface(typeface);

        // This button opens the source chooser; uploadPicBtn, wired below, sends the written file.
        uploadBtn = (Button) findViewById(R.id.upload_btn);
        uploadBtn.setClickable(true);
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        uploadPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePaymentFile();
            }
        });
    }

    /**
     * Needs a connection and a written file on disk. An exception while building or starting the
     * request shows the same "select a valid file" alert as a missing file.
     */
    private void updatePaymentFile() {
        if (checkInternetConnection()) {
            try {
                if (file != null && file.exists()) {
                    final CommonAsyncTask saveTransactionPicAsyncTask = new CommonAsyncTask(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, SAVE_TRANSACTION_PIC_REQUEST_ID);
                    saveTransactionPicAsyncTask.setProgressMessage(getString(R.string.please_wait));
                    saveTransactionPicAsyncTask.setRequestName("saveTransactionPaymentPic");
                    saveTransactionPicAsyncTask.setRequestDTOType(SaveTransactionPicRequestDTO.class);
                    SaveTransactionPicRequestDTO saveTransactionPicRequestDTO = new SaveTransactionPicRequestDTO(file, userId);
                    saveTransactionPicAsyncTask.execute(saveTransactionPicRequestDTO);
                } else {
                    new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, GALLERY_IMAGE_REQUEST_CODE, null, "Please select a valid file to upload.", getString(R.string.ok), null).show();
                }
            } catch (Exception e) {
                new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, GALLERY_IMAGE_REQUEST_CODE, null, "Please select a valid file to upload.", getString(R.string.ok), null).show();
            }
        }
    }

    /**
     * Returns true only when mobile or Wi-Fi is connected. Otherwise it shows an alert with OK and
     * exit buttons and returns false; neither button has a handler for this id.
     */
    private boolean checkInternetConnection() {
        if (!Utility.isMobileConnected(this) && !Utility.isWifiConnected(this))
            new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, GALLERY_IMAGE_REQUEST_CODE, null, getString(R.string.internet_error_message), getString(R.string.ok), getString(R.string.exit)).show();
        else return true;
        return false;
    }

    /**
     * The dialog cannot be cancelled by tapping outside it, so the user leaves through the
     * "Cancel" item.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(CoHoMIMOPaymentTransctionPicActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Select Attachment..");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so renaming an entry in items means
                // changing these comparisons too. When any permission check returns false, this
                // click launches nothing and the user has to choose again.
                if (items[item].equals("Camera")) {
                    boolean checkCameraPermission = CameraPermissionUtility.checkPermission(CoHoMIMOPaymentTransctionPicActivity.this);
                    boolean checkReadExternalStoragePermission = ReadExternalStoragePermissionUtility.checkPermission(CoHoMIMOPaymentTransctionPicActivity.this);
                    boolean checkWriteExternalStoragePermission = ExternalStoragePermissionUtility.checkPermission(CoHoMIMOPaymentTransctionPicActivity.this);
                    if (checkCameraPermission && checkReadExternalStoragePermission && checkWriteExternalStoragePermission) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    boolean checkReadExternalStoragePermission = ReadExternalStoragePermissionUtility.checkPermission(CoHoMIMOPaymentTransctionPicActivity.this);
                    boolean checkWriteExternalStoragePermission = ExternalStoragePermissionUtility.checkPermission(CoHoMIMOPaymentTransctionPicActivity.this);
                    if (checkReadExternalStoragePermission && checkWriteExternalStoragePermission) {
                        Utility.fireGalleryIntent(CoHoMIMOPaymentTransctionPicActivity.this, GALLERY_IMAGE_REQUEST_CODE);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        if (Utility.isDeviceSupportCamera(CoHoMIMOPaymentTransctionPicActivity.this)) {
            // Below API 24 a file Uri from Utility is passed to the camera. From N upward, where a
            // file Uri may not leave the app, a MediaStore content Uri is used instead, with read
            // and write granted to the camera app.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fireCameraBelowNougat();
            } else {
                fireCameraAboveNougat();
            }
        } else {
            new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, CAMERA_NOT_SUPPORTED, null, "Camera not supported on the device.", getString(R.string.ok), null).show();
        }

    }

    private void fireCameraBelowNougat() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image to this Utility-provided location, and
        // createFileAndShowPic decodes it from there.
        uri = Utility.getOutputMediaFileUri("COHO_RFM_Camera");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    private void fireCameraAboveNougat() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Creates an empty MediaStore image row before the capture; the camera fills it, and
        // createFileAndShowPic reads it back through uri.
        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can be in front while this activity is destroyed. Without saving uri, the
        // full-size photo could not be found on return, and only the intent's own data would be
        // tried.
        outState.putParcelable("fileUriTransactionPaymentPic", uri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        uri = savedInstanceState.getParcelable("fileUriTransactionPaymentPic");
    }

    /**
     * The same two-level check as other replies: apiStatus must match the success literal and
     * status must be "true". A false status shows the server message; otherwise the generic
     * backend error is shown.
     */
    private void handleResponseTransactionPic(Object responseObject) {
        SaveTransactionPicResponseDTO saveTransactionPicResponseDTO = (SaveTransactionPicResponseDTO) responseObject;
        Log.i(TAG, "saveTransactionPicResponseDTO: " + saveTransactionPicResponseDTO);
        if (saveTransactionPicResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(saveTransactionPicResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(saveTransactionPicResponseDTO.getStatus())) {
                finishActivityWithOK();
            } else {
                new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, ERROR_SAVING_TRANSACTION_PIC_DIALOG_ID, null, saveTransactionPicResponseDTO.getMessage(), getString(R.string.ok), null).show();
            }
        } else {
            new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, ERROR_SAVING_TRANSACTION_PIC_DIALOG_ID, null, getString(R.string.backend_error_message), getString(R.string.ok), null).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, a user cancel included, shows the picking-error alert, whose
        // OK reopens the chooser.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
                createFileAndShowPic(data, imageView, uri);
            } else if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
                // Passing null makes createFileAndShowPic use only the Uri or extras in the
                // returned intent.
                createFileAndShowPic(data, imageView, null);
            }
        } else {
            new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, ERROR_WITH_IMAGE_PICKING, null, "There is some problem while picking up the image.\nPlease try again..", getString(R.string.ok), null).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sources are tried in order: the camera uri, then the intent's data Uri, then the small
     * "data" bitmap extra. Uri images are resized with 2048 limits. If decoding or resizing throws
     * after a bitmap exists, one retry at 480 limits is made; if no bitmap was obtained, an alert
     * is shown and nothing is written. A written file is shown in the preview.
     */
    private void createFileAndShowPic(Intent data, ImageView image, Uri cameraURI) {
        Bitmap bitmap = null;
        try {
            if (cameraURI != null) {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraURI);
            }

            if (cameraURI != null && bitmap != null) {
                bitmap = BitmapDecoder.resizeBitmap(bitmap, 2048, 2048);
            } else {
                if (data.getData() == null) {
                    // The thumbnail bitmap from the camera's "data" extra is used as it is,
                    // without resizing.
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    bitmap = BitmapDecoder.resizeBitmap(bitmap, 2048, 2048);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to a smaller size when the full-size resize failed
            try {
                if (bitmap != null) {
                    // Example: a photo decodes but the 2048 resize throws; the same bitmap is then
                    // resized with 480 limits instead.
                    bitmap = BitmapDecoder.resizeBitmap(bitmap, 480, 480);
                } else {
                    new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, GALLERY_IMAGE_REQUEST_CODE, null, "There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.", getString(R.string.ok), null).show();
                    return;
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, GALLERY_IMAGE_REQUEST_CODE, null, "There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.", getString(R.string.ok), null).show();
                return;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90; these bytes, not the original image, are what gets uploaded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        file = new File(Environment.getExternalStorageDirectory(), TRANSACTION_PIC_FILE_NAME);
        if (file != null) {
            // Removes the previous pick first, so the upload never sends an older image under the
            // same name.
            if (file.exists()) {
                file.delete();
                file = new File(Environment.getExternalStorageDirectory(), TRANSACTION_PIC_FILE_NAME);
            }
        }
        try {
            file.createNewFile();
            // try-with-resources closes the stream even when the write throws.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A file that was not written whole is neither shown nor uploaded.
            file.delete();
            new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, GALLERY_IMAGE_REQUEST_CODE, null, "There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.", getString(R.string.ok), null).show();
        }

        // The preview changes only when the file is on disk, so it matches what updatePaymentFile
        // would send.
        if (file != null && file.exists()) {

            Utility.checkBitmapAndSetImage(image, bitmap);
        } else {
            new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, GALLERY_IMAGE_REQUEST_CODE, null, "There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.", getString(R.string.ok), null).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs on recreation, so a picked image does not outlive the instance that wrote
        // it.
        deleteExistingFiles();
    }

    private void deleteExistingFiles() {
        Utility.deleteFile(TRANSACTION_PIC_FILE_NAME);
    }

    @Override
    public void onTaskComplete(int requestID, Object responseObject) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);
            if (null == responseObject) {
                Log.i(TAG, "returning as object is null");
                return;
            }
            switch (requestID) {
                case SAVE_TRANSACTION_PIC_REQUEST_ID: {
                    handleResponseTransactionPic(responseObject);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception in the handler, a failed cast included, shows the parsing-error alert.
            new CustomAlertDialog(CoHoMIMOPaymentTransctionPicActivity.this, CoHoMIMOPaymentTransctionPicActivity.this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        }
    }

    @Override
    public void onPositiveClick(int dialogID) {
        // Only these three ids act: a save error finishes with RESULT_OK, and picking or camera
        // errors reopen the chooser.
        switch (dialogID) {
            case ERROR_SAVING_TRANSACTION_PIC_DIALOG_ID:
                finishActivityWithOK();
                break;
            case ERROR_WITH_IMAGE_PICKING:
                selectImage();
                break;
            case CAMERA_NOT_SUPPORTED:
                selectImage();
                break;
        }
    }

    /**
     * The caller receives RESULT_OK with an empty intent and no extras.
     */
    private void finishActivityWithOK() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onNegativeClick(int dialogID) {

    }
}
