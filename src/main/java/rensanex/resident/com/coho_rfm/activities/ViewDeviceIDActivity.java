/*
 * Shows the identifier returned by Utility.getDeviceID in a text view, set in the app's fonts,
 * with an action-bar up arrow that acts as back.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.utilities.Utility;

public class ViewDeviceIDActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_view_device_id);

        // Requires a theme with an action bar, because a null from getSupportActionBar would throw
        // here.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Typeface regularTypeFace = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");
        Typeface italicTypeFace = Typeface.createFromAsset(getAssets(), "fonts/exo_italic.ttf");

        ((TextView) findViewById(R.id.device_id_label)).setTypeface(regularTypeFace);
        TextView deviceIDTextView = (TextView) findViewById(R.id.device_id_value);
        deviceIDTextView.setTypeface(italicTypeFace);
        // The identifier is read once, when the screen is created, and is not refreshed later.
        deviceIDTextView.setText(Utility.getDeviceID(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow calls onBackPressed, so it returns to the previous screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
