/*
 * Lets a user attach an optional photo from the camera or the gallery to a text comment on a
 * ticket, and post both through CommonAsyncTask. When launched with the view-only flag, it instead
 * shows an existing image by path with pinch-to-zoom and hides the posting controls. A picked
 * image is decoded, scaled, recompressed as JPEG and written to one fixed file in external
 * storage; the file field pointing at it is then sent with the comment. The camera target uri
 * survives activity recreation through the saved instance state, so onActivityResult can still
 * read the captured photo. Dialog button presses return through onPositiveClick, keyed by the id
 * each dialog was built with, and the server reply arrives in onTaskComplete.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.UpdateCmntRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.UpdateCmntResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.BitmapDecoder;
import rensanex.resident.com.coho_rfm.utilities.CameraPermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.ExternalStoragePermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.ReadExternalStoragePermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Implements both callback interfaces so that every CustomAlertDialog and the CommonAsyncTask
 * built here report back to this activity.
 */
public class SelectCommentsImageActivity extends AppCompatActivity implements CustomAlertDialog.OnUtilDialogClickListener, AsyncTaskCompleteListener {

    private ImageView imageView;

    /**
     * Intent extra keys; when the boolean extra is true, the path extra is handed to
     * ImageLoader.displayImage and no ticket id is read.
     */
    public static final String IS_TO_VIEW_IMAGE_ONLY = "@coho_rmf:is_to_view_image_only";
    public static final String IS_TO_VIEW_IMAGE_ONLY_PATH = "@coho_rmf:is_to_view_image_only_path";
    private final String TAG = SelectCommentsImageActivity.class.getSimpleName();

    /**
     * Name of the file under the external storage root that holds the recompressed image; every
     * pick reuses it, so a new pick replaces the previous one.
     */
    public static final String PROFILE_PIC_FILE_NAME = "Coho_Profile_Pic.jpg";

    /**
     * Besides being the gallery request code, this value is the dialog id for most error dialogs
     * here; onPositiveClick has no case for it, so OK on those dialogs triggers no action in this
     * class.
     */
    private final int GALLERY_IMAGE_REQUEST_CODE = 7001;

    private final int CAMERA_IMAGE_REQUEST_CODE = 7002;

    private final int UPDATE_TICKET_COMMENTS_REQUEST_ID = 7004;

    private final int ERROR_GETTING_COMMENT_DIALOG_ID = 7005;

    private final int ERROR_WITH_IMAGE_PICKING = 7007;

    private final int CAMERA_NOT_SUPPORTED = 7009;

    /**
     * Camera output target, set just before the camera is launched and read back when the
     * CAMERA_IMAGE_REQUEST_CODE result arrives.
     */
    private Uri uri;

    /**
     * Stays null until an image has been written, and is passed as is into the comment request, so
     * a comment without a picture carries null.
     */
    private File file;

    private Button uploadBtn;

    private Button postCommentBtn;

    private EditText commentET;

    /**
     * Last reply parsed by handleResponseUpdateComments.
     */
    private UpdateCmntResponseDTO updateCmntTxtResponseDTO;

    /**
     * Set only in comment mode; in view-only mode it stays null.
     */
    private String ticketID;

    public static final String TICKET_ID_KEY = "@coho_rmf:ticket_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_comment_img);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Asks Utility.deleteFile to remove anything under PROFILE_PIC_FILE_NAME before a new pick
        // starts; onDestroy makes the same call.
        deleteExistingFiles();

        imageView = (ImageView) findViewById(R.id.attachment_image);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");
        boolean isToViewImage = getIntent().getBooleanExtra(IS_TO_VIEW_IMAGE_ONLY, false);

        commentET = (EditText) findViewById(R.id.comment_edit_text);
        commentET.setTypeface(typeface);

        postCommentBtn = (Button) findViewById(R.id.post_comment_button);
        postCommentBtn.setTypeface(typeface);

        uploadBtn = (Button) findViewById(R.id.upload_btn);
        uploadBtn.setClickable(true);

        // Both listeners are registered in either mode, but view-only mode hides the upload button
        // and the comment layout, so they cannot be reached there.
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        postCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                updateTicketComments();
            }
        });

        if (isToViewImage) {

            getSupportActionBar().setTitle("Attachment");

            uploadBtn.setVisibility(View.GONE);
            findViewById(R.id.comment_button_layout).setVisibility(View.GONE);

            // The default attachment drawable covers loading, an empty uri and a failed load;
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
            // memory.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.attachment_default)
                    .showImageForEmptyUri(R.drawable.attachment_default)
                    .showImageOnFail(R.drawable.attachment_default)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            String path = getIntent().getStringExtra(IS_TO_VIEW_IMAGE_ONLY_PATH);
            // The image view is stretched to fill its parent so the pinch-to-zoom handler has the
            // whole area to work in.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(SelectCommentsImageActivity.this));
            ImageLoader.getInstance().displayImage(path, imageView, options);

        } else {
            ticketID = getIntent().getStringExtra(TICKET_ID_KEY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Reports true when either mobile data or Wi-Fi is connected. Otherwise it shows a dialog
     * whose negative button goes to onNegativeClick, which does nothing, and returns false.
     */
    private boolean checkInternetConnection() {
        boolean mobileData = Utility.isMobileConnected(SelectCommentsImageActivity.this);
        boolean wifiData = Utility.isWifiConnected(SelectCommentsImageActivity.this);
        // if no Wifi / Mobile data is present displaying below message
        if (!mobileData && !wifiData) {
            new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                    GALLERY_IMAGE_REQUEST_CODE, null, getString(R.string.internet_error_message),
                    getString(R.string.ok), getString(R.string.exit)).show();
            return false;
        } else {
            return true;
        }
    }


    private void selectImage() {
        // The click handler matches entries by their exact text, so renaming an entry here also
        // requires changing the matching equals check below.
        final CharSequence[] items = {"Camera", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(SelectCommentsImageActivity.this);
        // The dialog cannot be dismissed by tapping outside it, which leaves the Cancel entry as
        // the intended way out.
        builder.setCancelable(false);
        builder.setTitle("Select Attachment..");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    // A boolean &= does not short-circuit, so all three checkPermission calls run
                    // even after one returns false. The camera opens only when all three return
                    // true; otherwise nothing further happens from this click.
                    boolean isAllPermGiven = true;
                    isAllPermGiven &= CameraPermissionUtility.checkPermission(SelectCommentsImageActivity.this);
                    isAllPermGiven &= ReadExternalStoragePermissionUtility.checkPermission(SelectCommentsImageActivity.this);
                    isAllPermGiven &= ExternalStoragePermissionUtility.checkPermission(SelectCommentsImageActivity.this);
                    if (isAllPermGiven) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    // The gallery needs only the two storage checks, again all evaluated, before
                    // Utility.fireGalleryIntent is called with GALLERY_IMAGE_REQUEST_CODE.
                    boolean isTwoPermGiven = true;
                    isTwoPermGiven &= ReadExternalStoragePermissionUtility.checkPermission(SelectCommentsImageActivity.this);
                    isTwoPermGiven &= ExternalStoragePermissionUtility.checkPermission(SelectCommentsImageActivity.this);

                    if (isTwoPermGiven) {
                        Utility.fireGalleryIntent(SelectCommentsImageActivity.this, GALLERY_IMAGE_REQUEST_CODE);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        if (Utility.isDeviceSupportCamera(this)) {
            // From API 24 the camera writes into a new MediaStore row through a content URI with
            // read and write grants. Below that the target comes from
            // Utility.getOutputMediaFileUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fireCameraAboveNougat();
            } else {
                fireCameraBelowNougat();
            }
        } else {
            // Uses CAMERA_NOT_SUPPORTED as the dialog id, so pressing OK reopens the chooser
            // through onPositiveClick.
            new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                    CAMERA_NOT_SUPPORTED, null, "Camera not supported on the device.", getString(R.string.ok), null).show();
        }
    }

    private void fireCameraBelowNougat() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target uri is stored in the field because the result intent is not relied on to
        // carry it back.
        uri = Utility.getOutputMediaFileUri("COHO_RFM_Camera");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    private void fireCameraAboveNougat() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Capacity 1 matches the single MIME type put into it; the insert creates the MediaStore
        // row that the camera app will fill.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the photo into the content uri, which it could not
        // otherwise access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onRestoreInstanceState; Uri is Parcelable, so it can
        // be stored directly.
        outState.putParcelable("fileUriIdProof", uri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target after the activity is recreated while the camera app is in
        // front, so the result handler still finds the photo.
        uri = savedInstanceState.getParcelable("fileUriIdProof");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including the user cancelling, shows the error dialog,
        // whose OK reopens the chooser through onPositiveClick.
        if (resultCode == RESULT_OK) {
            // The camera passes the stored target uri, while the gallery passes null so the bitmap
            // is taken from the returned intent instead.
            if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
                createFileAndShowPic(data, imageView, uri);
            } else if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
                createFileAndShowPic(data, imageView, null);
            }
        } else {
            new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                    ERROR_WITH_IMAGE_PICKING, null, "There is some problem while picking up the image.\nPlease try again..",
                    getString(R.string.ok), null).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the picked image into a bitmap, writes it as JPEG to the shared file, and shows it in
     * the given view. Any failure ends in a dialog, and the file field then points at a missing
     * file.
     */
    private void createFileAndShowPic(Intent data, ImageView image, Uri cameraURI) {
        Bitmap bitmap = null;
        try {
            try {
                // With a camera uri, the full-size photo is read from it; if that read yields
                // null, control falls through to the data branch below.
                if (cameraURI != null) {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraURI);
                }
                if (cameraURI != null && bitmap != null) {
                    // Scaled through BitmapDecoder.resizeBitmap with 2048 by 2048 as the bounds.
                    bitmap = BitmapDecoder.resizeBitmap(bitmap, 2048, 2048);
                } else {
                    // With no data uri, the result carries only the small bitmap under the "data"
                    // extra, which is used without resizing.
                    if (data.getData() == null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                    } else {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                                data.getData());

                        bitmap = BitmapDecoder.resizeBitmap(bitmap, 2048, 2048);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to a smaller size when the full-size load or resize fails
                if (bitmap != null) {
                    // Reached when an exception is thrown after the bitmap was already loaded, for
                    // example during the 2048 resize; the loaded bitmap is retried at 480 by 480.
                    // If that retry also throws, the outer catch shows the error dialog.
                    bitmap = BitmapDecoder.resizeBitmap(bitmap, 480, 480);
                } else {
                    new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                            GALLERY_IMAGE_REQUEST_CODE, null, "There is some problem while picking up the image.\nPlease try again" +
                            " or you can also choose gallery option.", getString(R.string.ok), null).show();

                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                    GALLERY_IMAGE_REQUEST_CODE, null, "There is some problem while picking up the image.\nPlease try again" +
                    " or you can also choose gallery option.", getString(R.string.ok), null).show();

            return;
        }

        // Compressed into memory first at JPEG quality 90, so nothing touches the file until
        // encoding has finished.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        file = new File(Environment.getExternalStorageDirectory(), PROFILE_PIC_FILE_NAME);

        // An existing file under the same name is removed and a fresh File object for the same
        // path is built before writing.
        if (file != null && file.exists()) {
            file.delete();
            file = new File(Environment.getExternalStorageDirectory(), PROFILE_PIC_FILE_NAME);
        }

        try {

            file.createNewFile();
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A file that was not written whole is neither shown nor uploaded.
            file.delete();
            new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                    GALLERY_IMAGE_REQUEST_CODE, null, "There is some problem while picking up the image.\nPlease try again" +
                    " or you can also choose gallery option.", getString(R.string.ok), null).show();
        }

        // Success depends on the file existing on disk; the view is then filled from the in-memory
        // bitmap, not by rereading the file.
        if (file != null && file.exists()) {
            Utility.checkBitmapAndSetImage(image, bitmap);
        } else {
            new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                    GALLERY_IMAGE_REQUEST_CODE, null, "There is some problem while picking up the image.\nPlease try again" +
                    " or you can also choose gallery option.", getString(R.string.ok), null).show();
        }
    }

    @Override
    public void onPositiveClick(int from) {
        switch (from) {
            case ERROR_WITH_IMAGE_PICKING:
                selectImage();
                break;
            case ERROR_GETTING_COMMENT_DIALOG_ID:
                finish();
                break;
            case CAMERA_NOT_SUPPORTED:
                selectImage();
                break;
        }
    }


    /**
     * No dialog built in this class needs a negative-button action.
     */
    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when the activity is recreated on a configuration change, so the
        // file goes then too. The new instance starts with file null, because only uri is saved.
        deleteExistingFiles();
    }


    private void deleteExistingFiles() {
        Utility.deleteFile(PROFILE_PIC_FILE_NAME);
    }


    /**
     * Posts the comment only when a connection exists and the text is not empty. It sends
     * ticketID, the text, the rfm id read from shared preferences, and file, which may be null.
     * Any exception while building the request shows the valid-comment error dialog.
     */
    private void updateTicketComments() {
        if (checkInternetConnection()) {
            try {
                // TextUtils.isEmpty checks length only, so text made only of spaces passes and is
                // sent.
                if (!TextUtils.isEmpty(commentET.getText().toString())) {
                    String rfmID = Utility.getStringValueFromSharedPrefernce(SelectCommentsImageActivity.this,
                            "@coho_member_details-rfm:rfm_id");

                    CommonAsyncTask updateTicketCommentAsync = new CommonAsyncTask(SelectCommentsImageActivity.this,
                            SelectCommentsImageActivity.this, UPDATE_TICKET_COMMENTS_REQUEST_ID);

                    updateTicketCommentAsync.setProgressMessage(getString(R.string.please_wait));
                    // The reply comes back to onTaskComplete under
                    // UPDATE_TICKET_COMMENTS_REQUEST_ID, which routes it to
                    // handleResponseUpdateComments.
                    updateTicketCommentAsync.setRequestName("updateTicketComments");
                    updateTicketCommentAsync.setRequestDTOType(UpdateCmntRequestDTO.class);
                    updateTicketCommentAsync.execute(new UpdateCmntRequestDTO(ticketID, commentET.getText().toString(), rfmID, file));
                } else {
                    new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this, GALLERY_IMAGE_REQUEST_CODE,
                            null, getString(R.string.valid_comment_error), getString(R.string.ok), null).show();
                }
            } catch (Exception e) {
                new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this, GALLERY_IMAGE_REQUEST_CODE,
                        null, getString(R.string.valid_comment_error), getString(R.string.ok), null).show();
            }
        }
    }

    /**
     * Success needs both apiStatus equal to the request-success constant, ignoring case, and
     * status equal to "true", ignoring case. Success clears the input and closes the screen. A
     * false status shows the server's message, and a null reply or other apiStatus shows the
     * backend error; both use ERROR_GETTING_COMMENT_DIALOG_ID, so OK closes the screen.
     */
    private void handleResponseUpdateComments(Object responseObject) {
        updateCmntTxtResponseDTO = (UpdateCmntResponseDTO) responseObject;
        Log.i(TAG, "updateCmntTxtResponseDTO: " + updateCmntTxtResponseDTO);
        if (updateCmntTxtResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(updateCmntTxtResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(updateCmntTxtResponseDTO.getStatus())) {
                uploadBtn.setVisibility(View.VISIBLE);
                commentET.setText("");
                finish();
            } else {
                new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                        ERROR_GETTING_COMMENT_DIALOG_ID, null, updateCmntTxtResponseDTO.getMessage(), getString(R.string.ok), null).show();
            }
        } else {
            new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this,
                    ERROR_GETTING_COMMENT_DIALOG_ID, null,
                    getString(R.string.backend_error_message), getString(R.string.ok), null).show();
        }
    }

    @Override
    public void onTaskComplete(int requestID, Object responseObject) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);

            // A null reply returns silently, with no dialog, so the user stays on the screen with
            // the comment still typed.
            if (responseObject == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }

            // Only the comment-update request is issued from this activity, so any other id is
            // ignored.
            switch (requestID) {
                case UPDATE_TICKET_COMMENTS_REQUEST_ID:
                    handleResponseUpdateComments(responseObject);
                    break;
            }
        } catch (Exception e) {
            // A failure while handling the reply, such as a cast to the wrong DTO type, shows the
            // parsing-error dialog, whose id onPositiveClick does not handle.
            new CustomAlertDialog(SelectCommentsImageActivity.this, SelectCommentsImageActivity.this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API,
                    null, getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // caught and logged, so posting still goes ahead.
            in.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
