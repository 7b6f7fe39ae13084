/*
 * Binds each SSV_Item of a caller-supplied list to a CategoryView card. Each card gets its group
 * image, its name, its words-left-of-total counts and a progress bar from the item's result. The
 * image is loaded from the app assets through Picasso, and a placeholder bitmap is used when the
 * item has no picture name. Taps and long taps are forwarded, with the item and its position, to
 * the two listeners given to the constructor. The list is held by reference, so whoever supplied
 * it decides when and how it changes.
 */
package cc.lorderio.lib.words.secondscreen;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cc.lorderio.lib.CategoryView;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SecondScreenImageAdapter extends RecyclerView.Adapter<SecondScreenImageAdapter.ViewHolder> {
	private ArrayList<SecondScreenView.SSV_Item> infoList;
	private Context context;
	private OnSSVItemClickListener clickListener;
	private OnSSVItemLongClickListener clickListenerLong;
	/**
	 * The highest position animated so far by setAnimation; it starts at -1 so that position 0
	 * also animates.
	 */
	private int lastPosition = -1;
	/**
	 * The placeholder is decoded on first need and then shared by both loading methods.
	 */
	private Bitmap bmDummy;
	private WordApplication app;

	public SecondScreenImageAdapter (Context context,
			ArrayList<SecondScreenView.SSV_Item> SSV_ItemList,
			OnSSVItemClickListener clickListener,
			OnSSVItemLongClickListener clickListenerLong) {
		this.context = context;
		this.infoList = SSV_ItemList;
		this.clickListener = clickListener;
		this.clickListenerLong = clickListenerLong;
		app = (WordApplication) context.getApplicationContext ();

	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup viewGroup, int i) {
		final CategoryView v = new CategoryView (context);
		ViewHolder viewHolder = new ViewHolder (v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder (ViewHolder viewHolder, final int position) {
		final SecondScreenView.SSV_Item curSSV_Item = infoList.get (position);
		viewHolder.mCatView.setStatTextTemporaerVisibility (true);
		getBitmapWithPicasso (curSSV_Item.picName, viewHolder.mCatView
				.getImageView ());
		viewHolder.mCatView.setGroupText (curSSV_Item.dispName);
		viewHolder.mCatView.setStatText (curSSV_Item.getWordsLeft ()
				.toString ()
				+ "/"
				+ curSSV_Item.getWordsCount ().toString ());

		Integer result = curSSV_Item.getResult ();
		// The maximum is wordsCount times the level amount of the base filter. For example, 20
		// words with a level amount of 3 give "result/60" and a progress bar maximum of 60.
		Integer maxProgress = curSSV_Item.wordsCount
				* app.getBaseFilter ().getFilterLevel ().getLevelAmount ();
		viewHolder.mCatView.setStatTextTemporaer (curSSV_Item.getResult ()
				.toString ()
				+ "/" + maxProgress.toString ());
		// The temporary stat text is shown only in developer mode; this overrides the visibility
		// set at the start of the method.
		if (app.isDeveloperMode ()) {
			viewHolder.mCatView.setStatTextTemporaerVisibility (true);
		} else {
			viewHolder.mCatView.setStatTextTemporaerVisibility (false);
		}
		viewHolder.mCatView.setMax (maxProgress);
		viewHolder.mCatView.setProgress (result);
		// Recycled holders may still carry the crossed, locked or selected state of an earlier
		// item, so all three are reset.
		viewHolder.mCatView.setIsCrossed (false);
		viewHolder.mCatView.setIsLocked (false);
		viewHolder.mCatView.setSelected (false);

		// Both listeners capture the position passed to this bind and look the item up again in
		// the list when clicked.
		viewHolder.mCatView.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				clickListener.onItemClick (infoList.get (position), position,
						(CategoryView) v);
			}
		});
		viewHolder.mCatView
				.setOnLongClickListener (new View.OnLongClickListener () {
					@Override
					public boolean onLongClick (View v) {
						// The long-click listener's return value decides whether the long press is
						// consumed.
						return clickListenerLong.onItemLongClick (
								infoList.get (position), position,
								(CategoryView) v);
					}
				});
		viewHolder.mCatView.updateView ();// this will indirectly redraw the card

	}

	/**
	 * Here is the key method to apply the animation
	 */
	private void setAnimation (View viewToAnimate, int position) {
		// If the bound view wasn't previously displayed on screen, it's animated
		if (position > lastPosition) {
			// Cards slide in from the left over 2000 ms, and only at positions beyond the last
			// animated one, so scrolling back does not animate them again.
			Animation animation = AnimationUtils.loadAnimation (context,
					android.R.anim.slide_in_left);
			animation.setDuration (2000);
			viewToAnimate.startAnimation (animation);
			lastPosition = position;
		}
	}

	@Override
	public int getItemCount () {
		System.out.println (infoList.size ());
		return infoList.size ();
	}

	private void getBitmapWithPicasso (String pictureName,
			final ImageView imageView) {
		// Cancelling first stops an earlier Picasso load into this recycled view from replacing
		// the placeholder later.
		if (pictureName == null) {
			if (bmDummy == null) {
				this.bmDummy = BitmapFactory.decodeResource (
						context.getResources (), R.drawable.pic_baum);
			}
			Picasso.with (context).cancelRequest (imageView);
			imageView.setImageBitmap (bmDummy);
			return;
		}
		// The picture name is taken as a path inside the app's assets folder.
		Picasso.with (context).load (("file:///android_asset/" + pictureName))
				.into (imageView);
	}

	/**
	 * Decodes an asset synchronously. Both a missing name and an unreadable asset fall back to the
	 * shared placeholder.
	 */
	private Bitmap getBitmap (String pictureName) {
		Bitmap bm = null;
		if (pictureName == null) { // create substitute if no picturename is
									// provided
			if (bmDummy == null) {
				bmDummy = BitmapFactory.decodeResource (
						context.getResources (), R.drawable.pic_baum);
			}
			return (bmDummy);
		}
		AssetManager am = this.context.getAssets ();
		InputStream open;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options ();
			open = am.open (pictureName);
			bm = BitmapFactory.decodeStream (open, null, options);
		} catch (IOException e) {
			System.out
					.println ("IA: getBitMap(): unable to find group picture for "
							+ pictureName);
			if (bmDummy == null) {
				bmDummy = BitmapFactory.decodeResource (
						context.getResources (), R.drawable.pic_baum);
			}
			return (bmDummy);
		}

		return bm;
	}

	/**
	 * This is the class of ViewHolder
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CategoryView mCatView;

		public ViewHolder (CategoryView v) {
			super (v);
			mCatView = v;
		}
	}

	/**
	 * Receives plain taps on a card, along with its item and position.
	 */
	public interface OnSSVItemClickListener {
		public void onItemClick (SecondScreenView.SSV_Item item, int position,
				CategoryView view);
	}

	/**
	 * Receives long presses on a card; returning true consumes the press.
	 */
	public interface OnSSVItemLongClickListener {
		public boolean onItemLongClick (SecondScreenView.SSV_Item item, int position,
				CategoryView view);
	}

}
