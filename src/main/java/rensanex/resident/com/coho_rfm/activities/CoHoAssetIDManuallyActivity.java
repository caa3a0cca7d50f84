/*
 * Lets the user type an asset ID when scanning fails, then opens the complaint screen with it.
 * Submit reads the field, passes the trimmed text under the complaint screen's barcode key and
 * closes this screen. Cancel, the back key and the up arrow all go back to the scanner screen
 * instead.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;

import com.valdesekamdem.library.mdtoast.MDToast;

public class CoHoAssetIDManuallyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read only on submit, so it must be bound in onCreate before any click can arrive.
     */
    private EditText assetIdET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_id_manually);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Enter Asset ID");
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/exo_regular.ttf");

        assetIdET = (EditText) findViewById(R.id.asset_id_et);
        assetIdET.setTypeface(typeface);

        Button submit = (Button) findViewById(R.id.submit_button);
        submit.setTypeface(typeface);
        submit.setOnClickListener(this);

        Button closeBTN = (Button) findViewById(R.id.cancel_btn);
        closeBTN.setTypeface(typeface);
        closeBTN.setOnClickListener(this);
    }

    /**
     * Starts the scanner screen anew rather than just closing. The scanner finishes itself when it
     * opens this screen, so there is no screen beneath to return to. The slide animations run
     * opposite to the forward path.
     */
    private void finishThisActivity() {
          Intent intent = new Intent(CoHoAssetIDManuallyActivity.this, CoHoIssueScanActivity.class);
          startActivity(intent);
          overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
          finish();
    }

    @Override
    public void onBackPressed() {
        finishThisActivity();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:
                // TextUtils.isEmpty rejects only zero-length text. An entry of three spaces passes
                // here and is sent as an empty string after the trim.
                if(!TextUtils.isEmpty(assetIdET.getText())) {
                    Intent i = new Intent(this, CoHoIssueScanComplaintActivity.class);
                    i.putExtra(CoHoIssueScanComplaintActivity.BARCODE_SCANNED_KEY, assetIdET.getText().toString().trim());
                    // The finally closes this screen even if startActivity throws, so a submit
                    // never leaves the user here.
                    try {
                        startActivity(i);
                        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                    } finally {
                        finish();
                    }
                }else {
                    MDToast.makeText(this,"Please enter the asset id manually",
                            MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
                break;
            case R.id.cancel_btn:
                finishThisActivity();
                break;
            default:
                break;
        }
    }
}
