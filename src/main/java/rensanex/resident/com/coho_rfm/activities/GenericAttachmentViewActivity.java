/*
 * Shows one image attachment with pinch-to-zoom, titled by a label and loaded from a URL that the
 * caller passes as intent extras under the two public keys. Loading, caching and placeholders are
 * handled by Universal Image Loader.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GenericAttachmentViewActivity extends AppCompatActivity {
    private DisplayImageOptions displayImageOptions;
    /**
     * Callers use these constants as intent extra names; both values are read once in onCreate.
     */
    public final static String ATTACHMENT_LABEL = "attachmentLabel";
    public final static String ATTACHMENT_URL_KEY = "attachmentURL";
    private final String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_attachment_viewer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String attachmentLabel = this.getIntent().getStringExtra(ATTACHMENT_LABEL);
        getSupportActionBar().setTitle(attachmentLabel);
        ImageView attachment = (ImageView) findViewById(R.id.attachment);

        // One placeholder covers loading, a null or empty URL, and failure. Images are cached in
        // memory and on disk, rotated by EXIF data, and decoded as RGB_565 at 2 bytes per pixel
        // instead of 4.
        this.displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.attachment_default)
                .showImageForEmptyUri(R.drawable.attachment_default)
                .showImageOnFail(R.drawable.attachment_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Zooms and pans by changing the image matrix as the user pinches or drags.
        attachment.setOnTouchListener(new ImageMatrixTouchHandler(this));
        String attachmentURL = this.getIntent().getStringExtra(ATTACHMENT_URL_KEY);
        // Loads asynchronously; the library requires the ImageLoader singleton to be initialised
        // with a configuration before this call.
        ImageLoader.getInstance().displayImage(attachmentURL, attachment, this.displayImageOptions);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
