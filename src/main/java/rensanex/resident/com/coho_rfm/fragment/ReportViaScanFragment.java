/*
 * Inflates the COMPLAINT tab's layout and applies the exo_regular asset font to its label and
 * button. It also makes the button start CoHoIssueScanActivity with a slide transition.
 */
package rensanex.resident.com.coho_rfm.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.activities.CoHoIssueScanActivity;

/**
 * Home screen's COMPLAINT tab. Its button opens the scanner, which reads an asset's QR code and
 * leads on to the complaint screen.
 */
public class ReportViaScanFragment extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so any input has to
     * arrive through arguments rather than parameters.
     */
    public ReportViaScanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_report_via_scan, container, false);
        // getActivity() is non-null only while the fragment is attached, which holds during
        // onCreateView.
        Typeface regularTf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/exo_regular.ttf");

        TextView instruction = (TextView) view.findViewById(R.id.report_via_scan_label);
        instruction.setTypeface(regularTf);

        Button scanButton = (Button) view.findViewById(R.id.scan_qr_button);
        scanButton.setTypeface(regularTf);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CoHoIssueScanActivity.class));
                // Must come after startActivity so the slide pair replaces the default transition
                // for this launch.
                getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            }
        });
        return view;
    }
}
