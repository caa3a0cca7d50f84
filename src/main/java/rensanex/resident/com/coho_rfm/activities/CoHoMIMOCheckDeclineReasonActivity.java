/*
 * Collects a free-text reason and hands it back to the calling screen as the activity result.
 * Submit refuses an empty field and otherwise returns RESULT_OK with the text under the extra
 * CHECK_DECLINE_REASON. Close returns RESULT_CANCELED without that extra. Nothing is sent to a
 * server here; the caller decides what to do with the reason.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import rensanex.resident.com.coho_rfm.R;

import com.valdesekamdem.library.mdtoast.MDToast;

// Asks the user why a check was declined and returns the reason as the activity result.
public class CoHoMIMOCheckDeclineReasonActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimo_move_in_checklist_questions);
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/exo_regular.ttf");

        TextView question = (TextView)findViewById(R.id.question_value);
        question.setTypeface(typeface);

        final EditText answerValue = (EditText)findViewById(R.id.answer_value);
        answerValue.setTypeface(typeface);

        Button submit = (Button)findViewById(R.id.submit);
        submit.setTypeface(typeface);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is refused. A reason made only of spaces is accepted and
                // returned untrimmed, whereas the asset ID screen trims.
                if(TextUtils.isEmpty(answerValue.getText())) {
                    MDToast.makeText(CoHoMIMOCheckDeclineReasonActivity.this,
                            "Please explain what is not working!",
                            MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }else {
                    String reason = answerValue.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("CHECK_DECLINE_REASON",reason);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        Button close = (Button)findViewById(R.id.close);
        close.setTypeface(typeface);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty intent carries no reason extra, so a caller reading
                // CHECK_DECLINE_REASON after a close gets null.
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // onBackPressed on a plain Activity finishes without a setResult call here, so the caller
        // receives RESULT_CANCELED with no data.
        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
