/*
 * Shows one ticket's attachments as swipeable pages under its title and description. onCreate
 * reads the ticket and the clicked attachment index from the launching intent and sets the header
 * text. initialisePaging then builds one fragment per attachment file name, each given the
 * ticket's attachment URL prefix joined to that name. Finally it opens the pager at the clicked
 * index.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.adapter.TicketsPhotosPagerAdapter;
import rensanex.resident.com.coho_rfm.fragment.VanillaTicketAttachmentFragment;
import rensanex.resident.com.coho_rfm.model.responsedto.Tickets;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VanillaTicketAttachmentActivity extends FragmentActivity {

    private Tickets tickets;
    private int indexClicked;
    private TicketsPhotosPagerAdapter mPagerAdapter;
    /**
     * These intent extra keys must match the ones the launching screen writes.
     */
    public static final String ATTACHMENT_INDEX_CLICKED = "@coho_rfm:attachment_index_clicked";
    public final static String VANILLA_TICKET_KEY = "@coho_rfm:vanilla_ticket_key";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_vanilla_ticket_attachment);
        tickets = (Tickets) getIntent().getSerializableExtra(VANILLA_TICKET_KEY);
        // When the extra is missing, the index defaults to 0, which opens the first page.
        indexClicked = getIntent().getIntExtra(ATTACHMENT_INDEX_CLICKED,0);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/exo_italic.ttf");
        TextView title = (TextView) findViewById(R.id.vanilla_ticket_title_desc);
        title.setTypeface(font);
        String strTitle = tickets.getTitle();
        String strDesc = tickets.getDesc();
        StringBuilder stringBuilder = new StringBuilder();
        // Title and description are joined as title, colon, newline, description, so "Leak" and
        // "Sink" give "Leak:\nSink".
        String strTitleDesc = stringBuilder.append(strTitle).append(":").append("\n").append(strDesc).toString();
        title.setText(strTitleDesc);
        // The pager gets an adapter only when the ticket has at least one attachment name.
        if(tickets != null && tickets.getAttach() != null && tickets.getAttach().size() > 0) {
            initialisePaging(tickets.getAttach_url(),tickets.getAttach());
        }
    }
    /**
     * Initialise the fragments to be paged
     */
    private void initialisePaging(String strUrl, ArrayList<String> fileNamesList) {
        if(fileNamesList != null && fileNamesList.size() > 0) {
            List<Fragment> fragments = new Vector<Fragment>();
            for (String fileName : fileNamesList) {
                // The URL and file name are joined with no separator, so a prefix "base/" and
                // "a.jpg" give "base/a.jpg".
                fragments.add(VanillaTicketAttachmentFragment.newInstance(strUrl + fileName));
            }
            mPagerAdapter = new TicketsPhotosPagerAdapter(super.getSupportFragmentManager(), fragments);
            ViewPager pager = (ViewPager) super.findViewById(R.id.tickets_viewpager);
            pager.setAdapter(mPagerAdapter);
            // The starting page is set after the adapter, so the clicked index is applied to the
            // pages just built.
            pager.setCurrentItem(indexClicked);
        }
    }
}
