/*
 * Fills a list of upcoming move-in tickets, one row each, with the move-in date, the resident's
 * name, the room number and a status picture. The picture depends on the ticket. A completed
 * ticket gets a fixed done image. An open ticket with no picture URL gets a female or male
 * placeholder by gender, and any other open ticket has its profile picture loaded through the
 * shared Universal Image Loader. getView inflates a row only when none is passed for recycling,
 * keeps its child views in a ViewHolder stored as the tag, and rebinds all fields each time.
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

public class MIMOFutureMoveInListAdapter extends BaseAdapter {

	/**
	 * Held by reference; the adapter never calls notifyDataSetChanged itself, so the caller does
	 * after changing the list.
	 */
	private ArrayList<Tickets> moveinArrayList;
	private Activity context;
	private DisplayImageOptions displayImageOptions;
	private Typeface tf,italicTf;

	public MIMOFutureMoveInListAdapter(Activity c,ArrayList<Tickets> ticketsList) {
		moveinArrayList = ticketsList;
		context = c;
		// The app icon shows while a picture loads; the male placeholder shows for an empty URL
		// and when loading fails.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.app_icon)
				.showImageForEmptyUri(R.drawable.mimo_user_male_pic)
				.showImageOnFail(R.drawable.mimo_user_male_pic).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		tf = Typeface.createFromAsset(c.getAssets(), "fonts/exo_regular.ttf");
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

	/**
	 * Caches the row's child views so a recycled row is rebound without new lookups.
	 */
	private class ViewHolder {
		public TextView dateLabel;
		public TextView nameLabel;
		public TextView roomNumberLabel;
		public ImageView userImage;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.mimo_move_in_listview_cell, null);

			holder = new ViewHolder();
			holder.dateLabel = (TextView)v.findViewById(R.id.date_value);
			holder.dateLabel.setTypeface(italicTf);
			holder.nameLabel = (TextView) v.findViewById(R.id.user_name_value);
			holder.nameLabel.setTypeface(tf);
			holder.roomNumberLabel =(TextView) v.findViewById(R.id.room_number_value);
			holder.roomNumberLabel.setTypeface(tf);
			holder.userImage = (ImageView) v.findViewById(R.id.status_pic);
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		Tickets tickets = moveinArrayList.get(position);
		holder.dateLabel.setText(tickets.getMoveindate());
		holder.nameLabel.setText(tickets.getResidentname());
		// The room number is prefixed for display, so a room number of 12 shows as "Room #12".
		holder.roomNumberLabel.setText("Room #"+tickets.getRoomno());
		
		// Every branch sets the image, and a load still running for the ticket this row showed
		// before is cancelled first, so a recycled row does not get the previous ticket's picture.
		ImageLoader.getInstance().cancelDisplayTask(holder.userImage);
		if(!isTicketCompleted(tickets.getStatus())){
			// TextUtils.isEmpty treats null and "" alike, so either one falls through to the
			// gender placeholder without a network load.
			if(TextUtils.isEmpty(tickets.getProfile_pic())){
				// Only "f", in any case, picks the female picture; any other value, null included,
				// picks the male one.
				if("f".equalsIgnoreCase(tickets.getGender())){
					holder.userImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.mimo_user_female_pic));
				}else{
					holder.userImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.mimo_user_male_pic));
				}
			}else{
				ImageLoader.getInstance().displayImage(tickets.getProfile_pic(),holder.userImage, displayImageOptions);
			}
		}else{
			holder.userImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.mimo_move_in_done));
		}
		
		return v;
	}
	
	/**
	 * Returns true only for "completed" or "byrfm", compared ignoring case; null, an empty string
	 * or any other status returns false.
	 */
	private boolean isTicketCompleted(String status){
		if(TextUtils.isEmpty(status)){
			return false;
		}else if("completed".equalsIgnoreCase(status) || "byrfm".equalsIgnoreCase(status)){
			return true;
		}	
		return false;
	}
}
