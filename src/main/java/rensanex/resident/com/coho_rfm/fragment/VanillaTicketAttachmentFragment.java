/*
 * Shows one ticket attachment image, loaded from a URL passed in the arguments, with pinch-to-zoom
 * on the image view. A shared default drawable stands in while loading, for a missing URL and on
 * failure, and loaded images are cached in memory and on disk.
 */
package rensanex.resident.com.coho_rfm.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import rensanex.resident.com.coho_rfm.R;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A simple {@link Fragment} subclass.
 */
public class VanillaTicketAttachmentFragment extends Fragment {
    /**
     * Key that newInstance stores the URL under and onCreateView reads back.
     */
    private static final String ATTACHMENT_URL_KEY = "attachmentURL";
    private DisplayImageOptions displayImageOptions;
    private final String TAG = getClass().getName();

    /**
     * The URL goes into the arguments so it is kept when the system recreates the fragment.
     */
    public static VanillaTicketAttachmentFragment newInstance(String attachmentURL) {
        VanillaTicketAttachmentFragment ticketAttachmentFragment = new VanillaTicketAttachmentFragment();
        Bundle args = new Bundle();
        args.putString(ATTACHMENT_URL_KEY, attachmentURL);
        ticketAttachmentFragment.setArguments(args);
        return ticketAttachmentFragment;
    }
    /**
     * Required empty public constructor
     */
    public VanillaTicketAttachmentFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vanilla_ticket_attachment, container, false);

        // Initialize the ImageView for Attachment
         ImageView attachmentImageView = (ImageView) view.findViewById(R.id.vanilla_ticket_attachment);

        // One placeholder covers loading, empty URI and failure. RGB_565 drops alpha and stores 2
        // bytes per pixel instead of 4, so a 1000×1000 image takes about 2 MB instead of 4 MB.
        // considerExifParams applies the EXIF orientation when decoding.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.attachment_default)
                .showImageForEmptyUri(R.drawable.attachment_default)
                .showImageOnFail(R.drawable.attachment_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

         // The touch handler changes the image view's matrix to allow pinch-to-zoom and panning of
         // the loaded image.
         attachmentImageView.setOnTouchListener(new ImageMatrixTouchHandler(getActivity()));
        // Defaults to null when no URL was stored, which the loader treats as an empty URI and
        // shows the placeholder.
        String attachmentURL = getArguments().getString(ATTACHMENT_URL_KEY, null);

        // Loads asynchronously into the view; Universal Image Loader needs a configuration set
        // with init before getInstance can display images.
        ImageLoader.getInstance().displayImage(attachmentURL, attachmentImageView ,displayImageOptions);

        return view;
    }

}
