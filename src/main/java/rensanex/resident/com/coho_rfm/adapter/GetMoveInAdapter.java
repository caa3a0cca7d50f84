/*
 * Fills a list of move-in residents, one row each, with the joining date, the name, an active or
 * inactive status icon and a profile picture that the shared Universal Image Loader fetches in the
 * background. The constructor builds the image options and typeface once for all rows. getView
 * inflates a row only when the list passes no view to recycle, keeps the row's child views in a
 * ViewHolder stored as the view's tag, then rebinds every field from the Movein at that position.
 * Tapping the picture opens GenericAttachmentViewActivity with that resident's picture URL and
 * name.
 */
package rensanex.resident.com.coho_rfm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.activities.GenericAttachmentViewActivity;
import rensanex.resident.com.coho_rfm.model.responsedto.Movein;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GetMoveInAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes to the caller's list appear after the caller
	 * notifies the adapter.
	 */
	private ArrayList<Movein> moveinArrayList;
	private Activity context;
	private DisplayImageOptions displayImageOptions;
	private Typeface tf;

	public GetMoveInAdapter(Activity c,ArrayList<Movein> userArrayList) {
		moveinArrayList = userArrayList;
		context = c;
		// The app icon shows while a picture loads, when the URL is empty and when loading fails;
		// bitmaps are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
		// instead of four.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.app_icon)
				.showImageForEmptyUri(R.drawable.app_icon)
				.showImageOnFail(R.drawable.app_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Created once and shared by every row, so binding a row does not load the font asset
		// again.
		tf = Typeface.createFromAsset(c.getAssets(), "fonts/exo_regular.ttf");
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
	 * Keeps the row's child views so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		public TextView nameLabel;
		public TextView dateLabel;
		public ImageView userImage;
		public ImageView moveInStatusImg;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		final Movein movein;
		// Fonts and clickability are set only on a new row; they stay on the view when it is
		// recycled.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.move_in_out_cell, null);

			holder = new ViewHolder();
			holder.dateLabel = (TextView)v.findViewById(R.id.date);
			holder.dateLabel.setTypeface(tf);
			holder.nameLabel = (TextView) v.findViewById(R.id.user_name);
			holder.nameLabel.setTypeface(tf);
			holder.moveInStatusImg = (ImageView) v.findViewById(R.id.ticket_status);
			holder.userImage = (ImageView) v.findViewById(R.id.profile_pic);
			holder.userImage.setClickable(true);
			// The tag is how the else branch gets the holder back for a recycled row.
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();
		
		movein = moveinArrayList.get(position);
		holder.dateLabel.setText(movein.getJoiningdate());
		
		// Only "0", in any case, gives the inactive icon; any other value, null included, gives
		// the active one.
		if("0".equalsIgnoreCase(movein.getIs_movein_active())){
			holder.moveInStatusImg.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.inactive));
		}else{
			holder.moveInStatusImg.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.active));
		}
		
		holder.nameLabel.setText(movein.getUname());
		ImageLoader.getInstance().displayImage(movein.getProfile_pic(),holder.userImage, displayImageOptions);

		// A new listener is set on every bind so the click uses the Movein bound now, not the one
		// a recycled row showed before.
		holder.userImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent genericAttachmentView = new Intent(context, GenericAttachmentViewActivity.class);
				genericAttachmentView.putExtra("attachmentURL", movein.getProfile_pic());
				genericAttachmentView.putExtra("attachmentLabel", movein.getUname());
				context.startActivity(genericAttachmentView);
				// Runs right after startActivity so the new screen slides in from the right as
				// this one slides out to the left.
				context.overridePendingTransition(R.anim.right_slide_in,R.anim.left_slide_out);
			}
		});
		
		return v;
	}
}
