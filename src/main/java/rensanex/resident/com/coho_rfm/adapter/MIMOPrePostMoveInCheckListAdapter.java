/*
 * Shows a checklist whose rows each have a title and two buttons, done and pending, with the
 * chosen button drawn in its clicked state. A row's check value picks the images: 1 marks done, 2
 * marks pending, and any other value shows both buttons plain. A click does not change the check
 * here; it is passed to the listener with the Checks object and which button was hit. The caller
 * is expected to update the data and then call updateAdapter, which swaps in the list and redraws.
 */
package rensanex.resident.com.coho_rfm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Checks;

import java.util.ArrayList;

public class MIMOPrePostMoveInCheckListAdapter extends BaseAdapter
{
	/**
	 * isDoneButtonClicked is true for the done button and false for the pending button.
	 */
	public interface OnCheckListener{
		public void onClick(Checks checks, boolean isDoneButtonClicked);
	}

	private ArrayList<Checks> checksArrayList;
	private Activity context;
	private Typeface tf;
	/**
	 * Called on every click without a null check, so it must be supplied.
	 */
	private OnCheckListener onCheckListener;

	public MIMOPrePostMoveInCheckListAdapter(Activity c,ArrayList<Checks> checksList,OnCheckListener onCheckListener)
	{
		checksArrayList = checksList;
		context = c;
		this.onCheckListener=onCheckListener;
		tf = Typeface.createFromAsset(c.getAssets(), "fonts/exo_regular.ttf");
	}

	@Override
	public int getCount() {
		return checksArrayList.size();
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
	 * Caches the row's title and two buttons so recycled rows skip the lookups.
	 */
	private class ViewHolder {
		public TextView titleLabel;
		public ImageView doneButton;
		public ImageView pendingButton;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) 
	{
		ViewHolder viewHolder;
		final Checks checks;
		if (v == null) 
		{
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.mimo_move_in_checklist_cell, null);

			viewHolder = new ViewHolder();
			viewHolder.titleLabel = (TextView) v.findViewById(R.id.check_label);
			viewHolder.titleLabel.setTypeface(tf);
			viewHolder.doneButton = (ImageView) v.findViewById(R.id.done_btn);
			viewHolder.doneButton.setClickable(true);
			viewHolder.pendingButton = (ImageView) v.findViewById(R.id.pending_btn);
			viewHolder.pendingButton.setClickable(true);
			v.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) v.getTag();

		checks = checksArrayList.get(position);
		viewHolder.titleLabel.setText(checks.getName());
		// Set again on every bind, so a recycled button carries this row's position, not the one
		// it showed before.
		viewHolder.doneButton.setTag(position);
		viewHolder.pendingButton.setTag(position);

		// For example a value of 0 hits default and shows both buttons plain, while 2 highlights
		// only pending.
		switch (checks.getCheckVal()) 
		{
		default:
			viewHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_done));
			viewHolder.pendingButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_pending));
			break;
		case 1:
			viewHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_done_clicked));
			viewHolder.pendingButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_pending));
			break;
		case 2:
			viewHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_done));
			viewHolder.pendingButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_pending_clicked));
			break;
		}

		// Both listeners are replaced on each bind so the captured final checks matches this row's
		// current position.
		viewHolder.doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheckListener.onClick(checks, true);
			}
		});

		viewHolder.pendingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheckListener.onClick(checks, false);
			}
		});

		return v;
	}

	/**
	 * Swaps the list reference and then notifies, so getCount and getView read the new list on the
	 * next redraw.
	 */
	public void updateAdapter(ArrayList<Checks> checksArrayList){
		this.checksArrayList = checksArrayList;
		notifyDataSetChanged();
	}
}
