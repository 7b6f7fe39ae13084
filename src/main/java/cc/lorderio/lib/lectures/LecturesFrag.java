/*
 * Lets the user edit the ordered list of lectures the application runs: the list is read from
 * WordApplication, shown as a drag-and-drop list whose position gives each lecture's level, and
 * written back in its current order when the fragment is destroyed. Each row's menu inserts a
 * lecture chosen from the possible lectures, a long press drags a row, and a swipe removes it
 * after a short undo window. If a removal would leave fewer than MinCount rows, a lecture of the
 * same type is put back and a toast explains the minimum. Display names come from string resources
 * found by reflection through a normalized resource name.
 */
package cc.lorderio.lib.lectures;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import cc.lorderio.lib.FragmentUpdateable;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class displays the Lectures in an {@link LecturesActivity}. The user can
 * replace lectures, change the level of lectures and/or reorder them.
 */
public class LecturesFrag extends Fragment implements FragmentUpdateable {
	private View rootView;
	/**
	 * Cache from display name to lecture type, filled on the first getLectureFromClearName call.
	 */
	@SuppressWarnings("CanBeFinal")
	private HashMap<String, WordApplication.LectureType> lecMap = new HashMap<>();
	private LogMe log;

	DynamicListView listView;
	/**
	 * Smallest number of rows the list may keep after a swipe removal.
	 */
	private final static Integer MinCount = 3;
	MyListAdapter adapter;

	private Context ctx;

	/**
	 * Persists the final order: the adapter's items, top to bottom, become the application's
	 * lecture list, so row order here is the level order used elsewhere.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ArrayList<LecturesListItem> items = (ArrayList<LecturesListItem>) adapter.getItems();

		// save the state to the application
		ArrayList<WordApplication.LectureType> newList = new ArrayList<>();
		for (LecturesListItem led : items) {
			newList.add(led.getLectureType());
		}
		((WordApplication) ctx.getApplicationContext()).setLectureList(newList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
	                         Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// reuse the already inflated view
		if (rootView != null) {
			// An Android view can have only one parent, so a reused root view is detached from its
			// old container before it is returned again.
			ViewParent parent = rootView.getParent();
			if (parent != null) {
				ViewGroup p = (ViewGroup) parent;
				p.removeView(rootView);
			}
			return rootView;
		}

		// Everything below runs once per fragment instance; log and ctx must be set before the
		// adapter is built, because building it calls getClearNameFromLec, which logs on failure.
		rootView = inflater.inflate(R.layout.lectures, container, false);
		log = new LogMe("Lectures");
		ctx = getActivity();

		listView = (DynamicListView) rootView.findViewById(R.id.lec_dynamiclistview);

		adapter = new MyListAdapter(getActivity());

		// Adapters are chained: MyListAdapter holds the data, TimedUndoAdapter shows an undo row
		// after a swipe and calls MyOnDismissCallback once the one-second timeout ends, and
		// AlphaInAnimationAdapter fades rows in.
		TimedUndoAdapter adapter3 = new TimedUndoAdapter(adapter, ctx, new MyOnDismissCallback(adapter));
		AlphaInAnimationAdapter adapter4 = new AlphaInAnimationAdapter(adapter3);

		adapter4.setAbsListView(listView);

		// The fade animator is configured after the chain is attached to the list view; the first
		// row appears after a 200 ms delay.
		adapter4.getViewAnimator().setInitialDelayMillis(200);
		adapter3.setTimeoutMs(1000);

		listView.setAdapter(adapter4);

		// Drag and drop is only enabled on API levels above 14.
		if (Build.VERSION.SDK_INT > 14) {
			listView.enableDragAndDrop();
		}

		// long Listener, to drag and drop list items to change the order
		// ------------------------------
		listView.setOnItemLongClickListener(new MyOnItemLongClickListener(listView));
		listView.enableSimpleSwipeUndo();

		return rootView;
	}

	@Override
	public void update() {

	}

	@Override
	public LogMe getLog() {
		return log;
	}

	@Override
	public String getFragmentTag() {
		return "LectureFrag";
	}

	/**
	 * Backing adapter built from the application's lecture list; the underlying ArrayAdapter's
	 * item list is what onDestroy saves and what the swipe and insert operations change.
	 */
	public class MyListAdapter extends ArrayAdapter<LecturesListItem> implements UndoAdapter {
		private final Context mContext;

		/**
		 * Item ids passed to each item are the sequence 0, 1, 2 in list order, so two entries of
		 * the same type still get different ids.
		 */
		public MyListAdapter(final Context context) {
			mContext = context;

			// retrieve all lectures
			int number = 0;
			final WordApplication app = (WordApplication) mContext.getApplicationContext();
			for (WordApplication.LectureType type : app.getLectureList()) {
				LecturesListItem lec = new LecturesListItem(type, getClearNameFromLec(type), number);
				add(lec);
				number++;
			}
		}

		/**
		 * Row ids come from the item's own id, not its position, so an id follows its row through
		 * drags and insertions.
		 */
		@Override
		public long getItemId(int position) {
			return getItem(position).getItemId();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lectures_dynamiclistviewitem, parent, false);
			}

			// text representation
			TextView text = (TextView) convertView
				.findViewById(R.id.list_row_draganddrop_textview);
			LecturesListItem item = getItem(position);
			text.setText(item.getItemName());

			// level number
			TextView textLevel = (TextView) convertView
				.findViewById(R.id.list_row_draganddrop_level);
			// The level label is the row's position plus one, so the top row reads Level 1 and
			// labels change whenever rows move.
			Integer num = position + 1;
			textLevel.setText("Level " + num.toString());

			/** the three lines at the right side */
			ImageView menu = (ImageView) convertView
				.findViewById(R.id.list_row_draganddrop_menu);
			// The position is captured when the row is bound; the popup inserts the new lecture at
			// that position, pushing the current row down.
			menu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showPopup(v, position);
				}
			});

			return convertView;
		}

		/**
		 * Reuses a recycled undo row when one is given, otherwise inflates the undo layout.
		 */
		@Override
		public View getUndoView(final int position, View convertView,
		                        ViewGroup parent) {
			return (convertView != null) ? convertView :
				LayoutInflater.from(mContext).inflate(R.layout.undo_row, parent, false);
		}

		@Override
		public View getUndoClickView(View view) {
			return view.findViewById(R.id.undo_row_undobutton);
		}

		/**
		 * Stable ids are reported true because getItemId depends on the item, not its position.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}
	}

	/**
	 * Starts a drag on a long press; the position is reduced by the header count because the
	 * list's positions include header views.
	 */
	private static class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		private final DynamicListView mListView;

		MyOnItemLongClickListener(final DynamicListView listView) {
			mListView = listView;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, final View view,
		                               final int position, final long id) {
			if (mListView != null) {
				mListView.startDragging(position - mListView.getHeaderViewsCount());
			}
			return true;
		}
	}

	// popup menu
	// -----------------------------------------------------------------------
	public void showPopup(View v, final int position) {
		// Builds a popup with one entry per possible lecture; each entry's item id and order are
		// its index in getLecturesPossibleLectures, which the click handler uses to look the type
		// up again.
		PopupMenu popup = new PopupMenu(getActivity(), v);
		final WordApplication app = (WordApplication) getActivity().getApplicationContext();
		int i = 0;
		for (WordApplication.LectureType type : app.getLecturesPossibleLectures()) {
			popup.getMenu().add(Menu.NONE, i, i, getClearNameFromLec(type));
			i++;
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// size ends as the largest getItemId value among current rows, or 0 if none is
				// positive; since getItemId returns a hash code, the new item's id is that largest
				// hash plus one.
				int size = 0;
				for (LecturesListItem point : adapter.getItems()) {
					if (point.getItemId() > size) {
						size = point.getItemId();
					}
				}

				WordApplication.LectureType name = app.getLecturesPossibleLectures().get(
					item.getItemId());
				LecturesListItem wle = new LecturesListItem(name, getClearNameFromLec(name), size + 1);

				// Inserting through the list view, rather than the adapter, lets the list animate
				// the new row at the clicked position.
				listView.insert(position, wle);
				return true;
			}
		});
		popup.show();
	}

	/**
	 * return the {@link cc.lorderio.lib.WordApplication.LectureType} that fits to the given name
	 */
	public WordApplication.LectureType getLectureFromClearName(String name) {
		// The map is built only once, from the possible lectures; if two types share a display
		// name the later one wins, and an unknown name returns null.
		if (lecMap.isEmpty()) {
			final WordApplication app = (WordApplication) ctx.getApplicationContext();
			for (WordApplication.LectureType type : app.getLecturesPossibleLectures()) {
				String lectureName = getClearNameFromLec(type);
				// add to map
				lecMap.put(lectureName, type);
			}
		}

		return lecMap.get(name);
	}

	/**
	 * looks up the string resource lec_&lt;type&gt;_name, falls back to the type name
	 */
	public String getClearNameFromLec(WordApplication.LectureType lec) {
		// Builds the resource name from the type's string; for a type whose toString is "PicQuiz"
		// this gives "lec_PicQuiz_name", which normalize turns into "lec_picquiz_name".
		String resName = "lec_";
		resName += lec.toString();
		resName += "_name";
		resName = normalize(resName);
		int resNumber = getResId(resName);
		// A result of 0 means getResId found no matching R.string field, so the type's own string
		// is shown instead.
		if (resNumber == 0) {
			return lec.toString();
		} else {
			String clearname = lec.toString();
			try {
				Resources val = getResources();
				clearname = val.getString(resNumber);
			} catch (Resources.NotFoundException e) {
				log.LogMsg("getClearNameFromRes(): could not find Res.String for id:"
					+ resNumber);
			}

			return clearname;
		}
	}

	/**
	 * Each step replaces one character and lowercases the result; for example "lec_Pic Quiz_name"
	 * becomes "lec_pic_quiz_name", with the space turned into an underscore.
	 */
	public static String normalize(String s) {
		// replace umlauts, spaces and slashes, lowercase everything
		String normalized = s.replaceAll("ö", "oe").toLowerCase(Locale.GERMANY);
		normalized = normalized.replaceAll("ä", "ae").toLowerCase(Locale.GERMAN);
		normalized = normalized.replaceAll("ß", "ss").toLowerCase(Locale.GERMAN);
		normalized = normalized.replaceAll(" ", "_").toLowerCase(Locale.GERMAN);
		normalized = normalized.replaceAll("/", "_").toLowerCase(Locale.GERMAN);
		normalized = normalized.replaceAll("ü", "ue").toLowerCase(Locale.GERMAN);
		return normalized;
	}

	// from Level_name to R.string.Level_name
	public static int getResId(String variableName) {
		try {
			// Looks the name up as a public static field of the generated R.string class and reads
			// its int id; any failure, including a missing field, returns 0.
			Field field = R.string.class.getField(variableName);
			return field.getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	// dismissal
	// -----------------------------------------------------------------------
	private class MyOnDismissCallback implements OnDismissCallback {
		/**
		 * Adapter whose rows are removed once the undo timeout ends; it is the same MyListAdapter
		 * that onCreateView stores in the adapter field.
		 */
		private final ArrayAdapter<LecturesListItem> mAdapter;

		MyOnDismissCallback(final ArrayAdapter<LecturesListItem> adapter) {
			mAdapter = adapter;
		}

		/**
		 * Last minimum-count toast, kept so the next one can cancel it instead of queueing behind
		 * it.
		 */
		@SuppressWarnings("CanBeFinal")
		private Toast mToast;

		/**
		 * executed after the undo time is finished
		 */
		@Override
		public void onDismiss(final ViewGroup listView, final int[] reverseSortedPositions) {
			// Positions arrive in descending order, so removing one row does not shift the
			// positions still to be handled.
			for (int position : reverseSortedPositions) {

				// The item is read before removal because its type is needed if it must be put
				// back.
				LecturesListItem item = mAdapter.getItem(position);
				mAdapter.remove(position);

				// With MinCount 3, removing a row from a three-row list leaves 2, so a lecture of
				// the same type is inserted again at the same position and the toast is shown.
				if (mAdapter.getCount() < MinCount) {

					// The new row's id is one more than the largest getItemId value found, the
					// same rule the popup uses.
					int size = 0;
					for (LecturesListItem point : adapter.getItems()) {
						if (point.getItemId() > size) {
							size = point.getItemId();
						}
					}

					switch (item.getLectureType()) {
						case Simple:
							((DynamicListView) listView).insert(position,
								new LecturesListItem(WordApplication.LectureType.Simple, getClearNameFromLec(
									WordApplication.LectureType.Simple), size += 1)
							);
							break;
						case Expert:
							((DynamicListView) listView).insert(position,
								new LecturesListItem(WordApplication.LectureType.Expert, getClearNameFromLec(
									WordApplication.LectureType.Expert), size += 1)
							);
							break;
						case Quiz:
							((DynamicListView) listView).insert(position,
								new LecturesListItem(WordApplication.LectureType.Quiz, getClearNameFromLec(
									WordApplication.LectureType.Quiz), size += 1)
							);
							break;
						case Learn:
							((DynamicListView) listView).insert(position,
								new LecturesListItem(WordApplication.LectureType.Learn, getClearNameFromLec(
									WordApplication.LectureType.Learn), size + 1));
							break;
						case PicLearn:
							((DynamicListView) listView).insert(position,
								new LecturesListItem(WordApplication.LectureType.PicLearn, getClearNameFromLec(
									WordApplication.LectureType.PicLearn), size + 1));
							break;
						case PicExamine:
							((DynamicListView) listView).insert(position,
								new LecturesListItem(WordApplication.LectureType.PicExamine, getClearNameFromLec(
									WordApplication.LectureType.PicExamine), size + 1));
							break;
						case PicQuiz:
							((DynamicListView) listView).insert(position,
								new LecturesListItem(WordApplication.LectureType.PicQuiz, getClearNameFromLec(
									WordApplication.LectureType.PicQuiz), size + 1));
							break;
						case PicFindPairs:
							((DynamicListView) listView).insert(position,
								new LecturesListItem(WordApplication.LectureType.PicFindPairs,
									getClearNameFromLec(
									WordApplication.LectureType.PicFindPairs), size + 1));
							break;
						// Any lecture type not listed in the switch throws here instead of being
						// put back.
						default:
							throw new IllegalArgumentException("not yet implemented!");
					}
					String msg = getActivity().getResources().getString(R.string.lec_minimummsg);
					// The message's "%" placeholder is replaced with the minimum count, so the
					// toast states 3.
					msg = msg.replace("%", MinCount.toString());
					if (mToast != null) {
						mToast.cancel();
					}
					mToast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);

					mToast.show();
				}
			}
		}
	}
}
