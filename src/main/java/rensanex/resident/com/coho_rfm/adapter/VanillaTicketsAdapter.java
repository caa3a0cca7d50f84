/*
 * Shows tickets in a ListView, each row giving the title with the ticket id and a status line, and
 * is styled red when the ticket is marked urgent. Fonts are loaded once in the constructor, and
 * rows are recycled through a ViewHolder in the view's tag. getView sets the colours and text of
 * every row on each call, so recycled rows carry nothing over from earlier tickets.
 */
package rensanex.resident.com.coho_rfm.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.model.responsedto.Tickets;

import java.util.ArrayList;

/**
 * Adapter clas for the Vanilla Ticket List view.
 *
 */
public class VanillaTicketsAdapter extends BaseAdapter{

    private ArrayList<Tickets> ticketsArrayList;
    private Context context;
    private Typeface tf,italicTf;

    /**
     * The list is stored as given; getCount and getView index into it directly, so positions must
     * stay within its size.
     */
    public VanillaTicketsAdapter(Context context, ArrayList<Tickets> newTicketsArrayList){
        this.ticketsArrayList = newTicketsArrayList;
        this.context = context;
        tf=Typeface.createFromAsset(context.getAssets(), "fonts/exo_regular.ttf");
        italicTf = Typeface.createFromAsset(context.getAssets(), "fonts/exo_italic.ttf");
    }
    @Override
    public int getCount() {
        return ticketsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view== null){

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.vanilla_ticket_list_cell,null);

            holder = new ViewHolder();
            holder.ticketTitle = view.findViewById(R.id.vanilla_ticket_title);
            holder.ticketTitle.setTypeface(tf);
            holder.ticketStatus= (TextView)view.findViewById(R.id.status_text_view);
            holder.ticketStatus.setTypeface(italicTf);
            holder.bgView = view.findViewById(R.id.ticket_bg);
            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Urgency is the string "1"; any other value, including null, gives the normal style. Both
        // branches set the background and both text colours, so a row recycled from an urgent
        // ticket is fully reset to white.
        if("1".equalsIgnoreCase(ticketsArrayList.get(i).getIs_urgent())){

            view.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
            holder.ticketTitle.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.ticketStatus.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
        else{
            view.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            holder.ticketTitle.setTextColor(ContextCompat.getColor(context,R.color.dark_grey));
            holder.ticketStatus.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
        }

        // Title and id go on two lines: title "Leak" with id 42 shows "Leak" and then "#42".
        holder.ticketTitle.setText(ticketsArrayList.get(i).getTitle() + "\n#" + ticketsArrayList.get(i).getTkid());
        // No space follows the colon, so a status of "Open" shows as "Status :Open".
        holder.ticketStatus.setText("Status :" + ticketsArrayList.get(i).getTcktstatus());
        return view;
    }

    private class ViewHolder {
        public TextView ticketTitle,ticketStatus;
        public View bgView;
    }
}
