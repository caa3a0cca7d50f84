/*
 * Shows the comments of one ticket, whose id comes from the TICKET_ID_KEY intent extra. Every
 * resume re-fetches the comments through CommonAsyncTask when a network is up and rebuilds the
 * whole list from the response. Returning from the add-comment screen therefore reloads the list.
 * Tapping a comment's image opens the same picker screen in view-only mode. A status other than
 * "true" shows an inline error text, and an API failure shows a dialog whose OK closes the screen.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.responsedto.Comments;
import rensanex.resident.com.coho_rfm.model.responsedto.GetCommentsResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TicketCommentsActivity extends AppCompatActivity implements CustomAlertDialog.OnUtilDialogClickListener, AsyncTaskCompleteListener {
    public static final String TICKET_ID_KEY = "@coho_rfm:ticket_id_key";
    private final String TAG = TicketCommentsActivity.class.getSimpleName();
    /**
     * Serves both as the task's request id and as the no-connection dialog's id; onNegativeClick
     * relies on the latter.
     */
    private final int TICKET_COMMENTS_REQUEST_ID = 7001;
    private final int ERROR_GETTING_COMMENT_DIALOG_ID = 7005;

    private Typeface regularTf;
    private Typeface italicTf;

    private LinearLayout commentsContainer;
    private ScrollView commentsContainerScroll;
    private DisplayImageOptions displayImageOptions;
    private GetCommentsResponseDTO getCommentsResponseDTO;
    private String ticketID;
    private TextView errorText;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_ticket_comments);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        regularTf = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");
        italicTf = Typeface.createFromAsset(getAssets(), "fonts/exo_italic.ttf");
        // Uses the same placeholder while loading, for an empty URI and on failure, and caches in
        // memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.attachment_default)
                .showImageForEmptyUri(R.drawable.attachment_default)
                .showImageOnFail(R.drawable.attachment_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        commentsContainer = findViewById(R.id.container_comments);
        commentsContainerScroll = findViewById(R.id.scroll_view);
        errorText = findViewById(R.id.error_text);
        errorText.setTypeface(regularTf);

        // Stays hidden until a response reports a status other than "true".
        errorText.setVisibility(View.GONE);


        Button addComments = findViewById(R.id.add_comments);
        addComments.setTypeface(regularTf);
        addComments.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Sends the ticket id under a key different from TICKET_ID_KEY. ticketID is read
                // after this listener is set, but a click can only come after onCreate has
                // finished.
                Intent intent = new Intent(TicketCommentsActivity.this, SelectCommentsImageActivity.class);
                intent.putExtra("@coho_rmf:ticket_id", ticketID);
                startActivity(intent);
            }
        });
        // When the extra is missing, ticketID stays null, and that null is what getComments sends.
        if (getIntent() != null) {
            ticketID = getIntent().getStringExtra(TICKET_ID_KEY);
        }
    }

    /**
     * The no-connection dialog (TICKET_COMMENTS_REQUEST_ID) closes the screen on Exit.
     */
    @Override public void onNegativeClick(int from) {
        if (from == TICKET_COMMENTS_REQUEST_ID) {
            finish();
        }
    }

    /**
     * Only the backend-error dialog closes the screen on OK. The no-connection dialog's OK closes
     * nothing.
     */
    @Override public void onPositiveClick(int from) {
        if (from == ERROR_GETTING_COMMENT_DIALOG_ID) {
            finish();
        }
    }

    /**
     * Fetching here rather than in onCreate makes the list refresh after a comment is added on the
     * other screen.
     */
    @Override protected void onResume() {
        super.onResume();
        getComments();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves like Back.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides any earlier error text before each fetch, so a stale error does not stay visible.
     * Without a connection, checkInternetConnection shows its dialog and nothing is sent.
     */
    private void getComments() {
        if (checkInternetConnection()) {
            errorText.setVisibility(View.GONE);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, TicketCommentsActivity.this, TICKET_COMMENTS_REQUEST_ID);
            commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
            commonAsyncTask.setRequestName("getTicketComments");
            commonAsyncTask.setRequestDTOType(String.class);
            commonAsyncTask.execute(ticketID);
        }
    }

    /**
     * A null result returns with only a log line, leaving the previous list on screen. Any
     * exception, including a failed cast or a null comment list, shows the parsing-error dialog.
     */
    @Override public void onTaskComplete(int requestId, Object result) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestId);
            if (result == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }
            if (requestId == TICKET_COMMENTS_REQUEST_ID) {
                handleResponseGetComments(result);
            }
        } catch (Exception e) {
            new CustomAlertDialog(this, TicketCommentsActivity.this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error),
                    getString(R.string.ok), null).show();
        }
    }

    /**
     * The API status is compared ignoring case. Only a matching API status with status "true"
     * draws the list; a matching API status with any other status shows the inline error instead.
     */
    private void handleResponseGetComments(Object response) {
        getCommentsResponseDTO = (GetCommentsResponseDTO) response;
        Log.i(TAG, "vanillaTicketResponseDTO: " + getCommentsResponseDTO);
        if (getCommentsResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(getCommentsResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(getCommentsResponseDTO.getStatus())) {
                addCommentsToScreen(getCommentsResponseDTO);
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        } else {
            new CustomAlertDialog(this, TicketCommentsActivity.this, ERROR_GETTING_COMMENT_DIALOG_ID, null, getString(R.string.backend_error_message),
                    getString(R.string.ok), null).show();
        }
    }

    /**
     * Clears the container first so repeated resumes do not stack duplicate rows. An empty list
     * leaves it empty with no error text shown. Each row appends ":" to the user, so "user A"
     * becomes "user A:".
     */
    private void addCommentsToScreen(GetCommentsResponseDTO getCommentsResponseDTO) {
        if (commentsContainer != null) {
            commentsContainer.removeAllViews();
        }
        List<Comments> commentsList = getCommentsResponseDTO.getComments();
        for (Comments item : commentsList) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the cell's root layout parameters are ignored and
            // addView applies the container's defaults.
            View view = inflater.inflate(R.layout.comment_cell, null);
            TextView commentUser = view.findViewById(R.id.comment_user);
            commentUser.setTypeface(regularTf);
            commentUser.setText(item.getUser() + ":");
            TextView commentMessage = view.findViewById(R.id.comment_text);
            commentMessage.setTypeface(regularTf);
            commentMessage.setText(item.getText());
            RoundedImageView commentImage = view.findViewById(R.id.comment_atchmnt);
            // The image URL is kept as the view's tag so the click listener below can read it back
            // from the tapped view.
            commentImage.setTag(item.getImg());
            if (!TextUtils.isEmpty(item.getImg())) {
                ImageLoader.getInstance().displayImage(item.getImg(), commentImage, displayImageOptions);
            } else {
                // With no image URL, the thumbnail is hidden. Its click listener is still
                // attached, but a gone view cannot be tapped.
                commentImage.setVisibility(View.GONE);
            }
            commentImage.setClickable(true);
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        ImageView img = (ImageView) view;
                        String imageURL = (String) img.getTag();
                        Intent intent = new Intent(TicketCommentsActivity.this, SelectCommentsImageActivity.class);
                        intent.putExtra("@coho_rmf:is_to_view_image_only", true);
                        intent.putExtra("@coho_rmf:is_to_view_image_only_path", imageURL);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            TextView commentTime = view.findViewById(R.id.comment_time);
            commentTime.setTypeface(italicTf);
            commentTime.setText(item.getDate());
            commentsContainer.addView(view);
            // Posted after the row is added so the scroll runs after layout. It is posted once per
            // row, and each keeps the view at the top.
            commentsContainerScroll.post(new Runnable() {
                public void run() {
                    commentsContainerScroll.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Returns true with a mobile or Wi-Fi connection. Otherwise it shows the OK/Exit dialog under
     * TICKET_COMMENTS_REQUEST_ID, where only Exit closes the screen.
     */
    private boolean checkInternetConnection() {
        if (Utility.isMobileConnected(TicketCommentsActivity.this) || Utility.isWifiConnected(TicketCommentsActivity.this)) {
            return true;
        } else {
            new CustomAlertDialog(this, TicketCommentsActivity.this, TICKET_COMMENTS_REQUEST_ID, null, getString(R.string.internet_error_message),
                    getString(R.string.ok), getString(R.string.exit)).show();
            return false;
        }
    }
}
