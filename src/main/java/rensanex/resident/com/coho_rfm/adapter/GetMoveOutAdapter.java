/*
 * Fills a list of residents moving out, one row each, with the move-out date in italics, the name
 * and a profile picture loaded in the background by the shared Universal Image Loader. It reuses
 * the move-in row layout but hides that layout's status icon. The constructor prepares the image
 * options and both typefaces once; getView inflates a row only when none is passed for recycling,
 * keeps its child views in a ViewHolder set as the view's tag, and rebinds the text and picture
 * from the Movein at that position. Tapping the picture opens GenericAttachmentViewActivity with
 * the picture URL and the resident's name.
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

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.activities.GenericAttachmentViewActivity;
import rensanex.resident.com.coho_rfm.model.responsedto.Movein;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GetMoveOutAdapter extends BaseAdapter 
{

	private ArrayList<Movein> moveinArrayList;
	private Activity context;
	private DisplayImageOptions displayImageOptions;
	/**
	 * The regular face is for names and the italic face for dates.
	 */
	private Typeface tf,italicTf;

	public GetMoveOutAdapter(Activity c,ArrayList<Movein> userArrayList) 
	{
		moveinArrayList = userArrayList;
		context = c;
		// The app icon shows while loading, for an empty URL and on failure; pictures are cached
		// in memory and on disk as RGB_565 bitmaps.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.app_icon)
				.showImageForEmptyUri(R.drawable.app_icon)
				.showImageOnFail(R.drawable.app_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		tf = Typeface.createFromAsset(c.getAssets(), "fonts/exo_regular.ttf");
		italicTf = Typeface.createFromAsset(c.getAssets(), "fonts/exo_italic.ttf");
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
	 * Holds the row's child views so recycling avoids repeated findViewById lookups.
	 */
	private class ViewHolder {
		public TextView nameLabel;
		public TextView dateLabel;
		public ImageView userImage;
		public ImageView moveOutStatusImg;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		final Movein movein;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.move_in_out_cell, null);

			holder = new ViewHolder();
			holder.dateLabel = (TextView)v.findViewById(R.id.date);
			holder.dateLabel.setTypeface(italicTf);
			holder.nameLabel = (TextView) v.findViewById(R.id.user_name);
			holder.nameLabel.setTypeface(tf);
			holder.moveOutStatusImg = (ImageView) v.findViewById(R.id.ticket_status);
			// Hidden once when the row is created; it is never shown again, so recycled rows keep
			// it hidden.
			holder.moveOutStatusImg.setVisibility(View.GONE);
			holder.userImage = (ImageView) v.findViewById(R.id.profile_pic);
			holder.userImage.setClickable(true);
			// The tag carries the holder to later calls that recycle this view.
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		movein = moveinArrayList.get(position);
		// The date comes from the move-out field, while the layout is the one the move-in list
		// uses.
		holder.dateLabel.setText(movein.getMoveoutdate());
		holder.nameLabel.setText(movein.getUname());
		ImageLoader.getInstance().displayImage(movein.getProfile_pic(),holder.userImage, displayImageOptions);

		// Replaced on every bind because the final movein captured here must match the row's
		// current position.
		holder.userImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent genericAttachmentView = new Intent(context, GenericAttachmentViewActivity.class);
				genericAttachmentView.putExtra("attachmentURL", movein.getProfile_pic());
				genericAttachmentView.putExtra("attachmentLabel", movein.getUname());
				context.startActivity(genericAttachmentView);
				context.overridePendingTransition(R.anim.right_slide_in,R.anim.left_slide_out);
			}
		});

		return v;
	}
}
