package rensanex.resident.com.coho_rfm.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;

/**
 * Shows the instruction for one move-in or move-out check, passed under "@coho_rfm:guide_tag".
 * Done returns RESULT_OK, so the caller marks the check; Back and Up return RESULT_CANCELED.
 */
public class CoHoMIMOMainCheckGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimo_main_check_guide);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Check Guide");

        Typeface regularTf = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

        TextView guideTag = (TextView) findViewById(R.id.guide_tag_value);
        guideTag.setTypeface(regularTf);
        guideTag.setText(getIntent().getStringExtra("@coho_rfm:guide_tag"));

        Button done = (Button) findViewById(R.id.done_button);
        done.setTypeface(regularTf);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Up behaves like Back, which finishes with the default RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
