/*
 * Feeds a ListView with one row per move-in ticket, showing the move-in date, resident name, room
 * number and a status picture. The constructor prepares image-loading options and two fonts once.
 * getView reuses inflated rows through a ViewHolder kept in each row's tag. isTicketCompleted
 * decides whether the picture is a finished-move-in icon or the resident's photo or placeholder.
 */
package rensanex.resident.com.coho_rfm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter for the MIMO Move in list view.
 *
 */
public class MIMOTodayMoveInListAdapter extends BaseAdapter {

    /**
     * Kept as the caller's list, not copied; getCount and getView read it on every call, so its
     * size decides the row count.
     */
    private ArrayList<Tickets> moveinArrayList;
    private Activity context;
    private Typeface tf,italicTf;
    private DisplayImageOptions displayImageOptions;

    public MIMOTodayMoveInListAdapter(Activity context, ArrayList<Tickets> moveinArrayList){
        this.moveinArrayList = moveinArrayList;
        this.context = context;

        // While loading, the app icon is shown; an empty URL or a failed download falls back to
        // the male placeholder. Images are cached in memory and on disk, honour EXIF orientation,
        // and are decoded as RGB_565, which uses two bytes per pixel instead of four.
        this.displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .showImageForEmptyUri(R.drawable.mimo_user_male_pic)
                .showImageOnFail(R.drawable.mimo_user_male_pic)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Fonts are read from assets once here rather than per row, and are applied only when a
        // row view is first inflated.
        tf=Typeface.createFromAsset(context.getAssets(), "fonts/exo_regular.ttf");
        italicTf = Typeface.createFromAsset(context.getAssets(), "fonts/exo_italic.ttf");
    }

    @Override
    public int getCount() {
        return moveinArrayList.size();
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
        // A null view means no recycled row is available, so one is inflated, given its fonts, and
        // its child views are cached in a ViewHolder stored as the tag; reused rows then skip
        // findViewById.
        if(view== null){

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.mimo_move_in_listview_cell,null);

            holder = new ViewHolder();
            holder.dateLabel = view.findViewById(R.id.date_value);
            holder.dateLabel.setTypeface(italicTf);
            holder.nameLabel = view.findViewById(R.id.user_name_value);
            holder.nameLabel.setTypeface(tf);
            holder.roomNumberLabel = view.findViewById(R.id.room_number_value);
            holder.roomNumberLabel.setTypeface(tf);
            holder.userImage = view.findViewById(R.id.status_pic);
            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }
        Tickets ticket = moveinArrayList.get(i);

        holder.dateLabel.setText(ticket.getMoveindate());
        holder.nameLabel.setText(ticket.getResidentname());
        // For a room number of 12 the label reads "Room #12".
        holder.roomNumberLabel.setText("Room #" + ticket.getRoomno());
        // Every branch sets the image, and a load still running for the previous row is cancelled
        // first, so a recycled cell never gets the previous row's picture.
        ImageLoader.getInstance().cancelDisplayTask(holder.userImage);
        // Completed tickets get the done icon; otherwise a photo URL is loaded if present, or else
        // a gender placeholder is used.
        if(!isTicketCompleted(ticket.getStatus())) {
            if (TextUtils.isEmpty(ticket.getProfile_pic())) {
                // Only a gender of "f" or "F" picks the female placeholder; null, empty or any
                // other value gets the male one.
                if ("f".equalsIgnoreCase(ticket.getGender())) {
                    holder.userImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mimo_user_female_pic));
                } else {
                    holder.userImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mimo_user_male_pic));
                }
            } else {
                ImageLoader.getInstance().displayImage(ticket.getProfile_pic(), holder.userImage, displayImageOptions);
            }
        }else {
            holder.userImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mimo_move_in_done));
        }

        return view;
    }

    /**
     * Returns true only for the statuses "completed" or "byrfm" in any letter case; a null or
     * empty status gives false, so that ticket shows a photo or placeholder.
     */
    private boolean isTicketCompleted(String ticketStatus){
        if(TextUtils.isEmpty(ticketStatus)) {
            return false;
        }else{
            if("completed".equalsIgnoreCase(ticketStatus) || "byrfm".equalsIgnoreCase(ticketStatus)) {
                //        If the status is completed.
                return true;
            }else{
                return false;
            }
        }
    }

    private class ViewHolder {
        public TextView nameLabel,dateLabel,roomNumberLabel;
        public ImageView userImage;
    }
}
