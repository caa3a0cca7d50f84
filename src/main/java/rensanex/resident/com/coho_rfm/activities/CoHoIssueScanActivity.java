/*
 * Shows a camera barcode scanner and hands the first scanned value to the complaint screen. The
 * scanner fragment in the layout reports back through the BarcodeReaderListener callbacks. A
 * single scan beeps, forwards the barcode's display value under the complaint screen's key and
 * closes this screen. Tapping the trouble-scanning label switches to manual ID entry. A scan error
 * or a refused camera permission shows an error toast and closes the screen.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;

import com.google.android.gms.vision.barcode.Barcode;
import com.valdesekamdem.library.mdtoast.MDToast;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;

public class CoHoIssueScanActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener{

    /**
     * Looked up from the layout's fragment in onCreate. onScanned uses it to play the beep, so it
     * must be set before a scan arrives.
     */
    private BarcodeReader barcodeReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_scan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Scan the asset");

        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_scanner);

        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/exo_regular.ttf");
        TextView scanLBL = (TextView) findViewById(R.id.scan_label);
        scanLBL.setTypeface(typeface);

        TextView troubleLBL = (TextView) findViewById(R.id.trouble_scanning_label);
        troubleLBL.setTypeface(typeface);
        // Finishing after starting manual entry keeps only one of the two input screens on the
        // back stack. The manual screen rebuilds this one when the user backs out of it.
        findViewById(R.id.trouble_scanning_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CoHoIssueScanActivity.this, CoHoAssetIDManuallyActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                finish();
            }
        });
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

    @Override
    public void onScanned(Barcode barcode) {

        // playing barcode reader beep sound
        barcodeReader.playBeep();

        // open the complaint screen, passing the scanned barcode
        Intent i = new Intent(CoHoIssueScanActivity.this, CoHoIssueScanComplaintActivity.class);
        // displayValue is the barcode's readable text. The complaint screen shows it as the asset
        // ID and sends it in both of its requests.
        i.putExtra(CoHoIssueScanComplaintActivity.BARCODE_SCANNED_KEY, barcode.displayValue);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
        finish();
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
}

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
}
    @Override
    public void onScanError(String errorMessage) {
        // The reader's message is appended to fixed text, and the screen then closes, leaving the
        // scanning flow.
        MDToast.makeText(this,"Error occurred while scanning " + errorMessage,
                MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
        finish();
    }
    @Override
    public void onCameraPermissionDenied() {
        MDToast.makeText(this,"Require Camera Permission",
                MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
        finish();
    }
}
