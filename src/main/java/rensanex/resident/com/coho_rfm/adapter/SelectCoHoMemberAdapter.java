/*
 * Binds a list of member records to a ListView, one row per member showing name, email and id. The
 * constructor loads a regular and an italic font once. getView reuses rows through a ViewHolder in
 * the view's tag, setting fonts only when a row is inflated and setting text on every call.
 */
package rensanex.resident.com.coho_rfm.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.model.responsedto.Members;

import java.util.ArrayList;

/**
 *AdapterClass to display the list of CoHo members.
 *
 */
public class SelectCoHoMemberAdapter extends BaseAdapter {


    ArrayList<Members> members;
    private Context context;
    private Typeface tf,italicTf;

    /**
     * The members list is kept as given, so getCount follows the size of the caller's list.
     */
    public SelectCoHoMemberAdapter(Context context, ArrayList<Members> members){
         this.members = members;
         this.context = context;
         tf=Typeface.createFromAsset(context.getAssets(), "fonts/exo_regular.ttf");
         italicTf = Typeface.createFromAsset(context.getAssets(), "fonts/exo_italic.ttf");
    }

    @Override
    public int getCount() {
        return members.size();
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
        // Inflating with a null parent means the layout root's layout parameters are not applied.
        // The holder caches the three labels, and the id label gets the italic font.
        if(view== null){

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.coho_member_details,null);

            holder = new ViewHolder();
            holder.nameLabel = view.findViewById(R.id.name);
            holder.nameLabel.setTypeface(tf);
            holder.emailLabel = view.findViewById(R.id.email);
            holder.emailLabel.setTypeface(tf);
            holder.idLabel = view.findViewById(R.id.id);
            holder.idLabel.setTypeface(italicTf);
            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Texts are set on every call because a recycled row still holds the previous member's
        // values.
        Members member = members.get(i);
        holder.nameLabel.setText(member.getMem_name());
        holder.emailLabel.setText(member.getMem_email());
        holder.idLabel.setText(member.getMem_id());

        return view;
    }

    private class ViewHolder {
        public TextView nameLabel,emailLabel,idLabel;
    }
}
