// Stand-in for the androidhive barcode-reader library's BarcodeReader fragment (not the vendor's
// code): there is no camera here. Its view is a dark box, and deliverScan, deliverError and
// deliverPermissionDenied hand the listener what the camera scanner would.
package info.androidhive.barcode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * deliverScan puts one value into a Barcode as both rawValue and displayValue and passes it to
 * onScanned. The listener is set in onAttach only when the host context implements
 * BarcodeReaderListener. playBeep's player releases itself when playback ends, or at once if setup
 * fails.
 */
public class BarcodeReader extends Fragment {

    private static final String TAG = "BarcodeReader";

    private BarcodeReaderListener listener;

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BarcodeReaderListener) {
            listener = (BarcodeReaderListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
        view.setTextColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        view.setText("Camera scanner stand-in");
        return view;
    }

    public void deliverScan(String rawValue) {
        Barcode barcode = new Barcode();
        barcode.rawValue = rawValue;
        barcode.displayValue = rawValue;
        listener.onScanned(barcode);
    }

    public void deliverError(String errorMessage) {
        listener.onScanError(errorMessage);
    }

    public void deliverPermissionDenied() {
        listener.onCameraPermissionDenied();
    }

    /**
     * Plays assets/beep.mp3. A failure to play is only logged.
     */
    public void playBeep() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            try (AssetFileDescriptor descriptor = requireContext().getAssets().openFd("beep.mp3")) {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                        descriptor.getLength());
            }
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.w(TAG, "beep not played", e);
            mediaPlayer.release();
        }
    }
}
