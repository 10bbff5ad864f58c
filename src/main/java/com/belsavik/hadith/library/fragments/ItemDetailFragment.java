/*
 * Shows the hadiths of one chapter, chosen by the CHAPTER_ID argument, and lets the user act on
 * one by long-pressing it. The long press opens an action mode whose menu toggles the bookmark,
 * opens a notes editor, or shares the text. Each action writes its change through HadithDatabase
 * and refreshes the adapter. The list and the notes editor are children 0 and 1 of a ViewAnimator,
 * switched with flip or fade animations, and the Done button saves the note to the hadith last
 * long-pressed. The fragment also refreshes its rows when the font size dialog reports a change.
 */
package com.belsavik.hadith.library.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.adapters.HadithAdapter;
import com.belsavik.hadith.library.db.HadithDatabase;
import com.belsavik.hadith.library.model.Hadith;
import com.belsavik.hadith.library.utils.Flip3dAnimation;

import java.util.ArrayList;

public class ItemDetailFragment extends SherlockFragment implements
		AdapterView.OnItemLongClickListener, View.OnClickListener,
		FontSeetingDialogFragment.FontSizeCallbacks {

	/**
	 * Argument key for the chapter whose hadiths are listed.
	 */
	public static final String CHAPTER_ID = "ChapterID";
	public static final String TAG = "hadithDetailFragment";
	private int chapterID;
	private HadithAdapter hadithAdapter;
	private ArrayList<Hadith> hadithList;
	
	private ListView listView;
	private Button editingDone;
	private ViewAnimator mViewFlipper;
	private EditText notesBox;
	/**
	 * Position of the hadith last long-pressed; onClick saves the note to this row, so it must
	 * still match when Done is tapped.
	 */
	private int selectedIndex;

	public ItemDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null; without the key, chapterID stays 0.
		if (getArguments().containsKey(CHAPTER_ID)) {
			chapterID = getArguments().getInt(CHAPTER_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_item_detail,
				container, false);
		mViewFlipper = (ViewAnimator) rootView.findViewById(R.id.main_flipper);
		listView = (ListView) mViewFlipper.findViewById(R.id.hadith_list);
		
		editingDone = (Button) mViewFlipper.findViewById(R.id.btn_notes_done);
		notesBox = (EditText) mViewFlipper.findViewById(R.id.notes_editText);

		editingDone.setOnClickListener(this);

		hadithList = HadithDatabase.getInstance(getActivity())
				.getHadithsOfChapter(chapterID);
		hadithAdapter = new HadithAdapter(getActivity(),
				android.R.id.text1, hadithList);
		listView.setAdapter(hadithAdapter);
		listView.setOnItemLongClickListener(this);

		return rootView;
	}

	@SuppressLint("ServiceCast")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Intent createShareIntent(int hadithID) {
		// Besides building the share intent, this copies the same hadith text to the clipboard and
		// shows a toast, so every share also fills the clipboard.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		Hadith hadith = HadithDatabase.getInstance(getActivity()).getHadithById(
				hadithID);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getApplicationInfo()
				.loadLabel(getActivity().getPackageManager()).toString());
		shareIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder()
				.append(hadith.getArabicText()).append("\n").append(hadith.getReference())
				.append(hadith.getTranslation()).append("\n")
				.append("Shared via https://play.google.com/store/apps/details?id=")
				.append(getActivity().getPackageName()).toString());

		shareIntent.setType("text/plain");
		// Below Honeycomb only the older android.text.ClipboardManager exists, so the clipboard
		// service is cast to whichever class the running version provides.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(new StringBuilder().append(hadith.getArabicText())
					.append("\n").append(hadith.getReference()).append(hadith.getTranslation())
					.toString());
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("text label", new StringBuilder()
							.append(hadith.getArabicText()).append("\n")
							.append(hadith.getReference()).append(hadith.getTranslation())
							.toString());
			clipboard.setPrimaryClip(clip);
		}
		Toast.makeText(getActivity(), R.string.hadith_copied_to_clip,
				Toast.LENGTH_SHORT).show();
		return shareIntent;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored so that the Done button in the notes editor knows which hadith to update after
		// the action mode has finished.
		selectedIndex = position;
		getSherlockActivity().startActionMode(
				new HadithDetailActionMode(position, hadithList.get(position)
						.getId()));
		return true;
	}

	private final class HadithDetailActionMode implements ActionMode.Callback {

		/**
		 * The action mode keeps its own position and id, captured at the long press, rather than
		 * reading selectedIndex.
		 */
		int hadithID, position;

		public HadithDetailActionMode(int position, int id) {
			this.hadithID = id;
			this.position = position;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			getSherlockActivity().getSupportMenuInflater().inflate(
					R.menu.share_action_provider, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == R.id.menu_item_bookmark) {
				// The list entry is flipped only when updateBookmark returns true, so a failed
				// write leaves the displayed state as it was; the adapter is refreshed either way.
				boolean isBookmarked = hadithList.get(position)
						.isBookmark();
				if (HadithDatabase.getInstance(getActivity().getApplicationContext())
						.updateBookmark(
								hadithList.get(position)
										.getId(), !isBookmarked)) {
					hadithList.get(position)
							.setBookmark(!isBookmarked);
				}
				hadithAdapter.notifyDataSetChanged();
			}
			else if(item.getItemId() == R.id.menu_item_notes){
				// The editor starts with the saved note, and the flip animations must be set
				// before switching to child 1 so that the change is animated.
				notesBox.setText(hadithList.get(position).getNotes());
				createFlipAnimations(true);
				mViewFlipper.setDisplayedChild(1);
			}
			else if (item.getItemId() == R.id.menu_item_share) {
				// Start the share activity
				startActivity(Intent.createChooser(
						createShareIntent(hadithID), getResources()
								.getText(R.string.share_hadith)));
			}
			// Every menu action ends the action mode.
			mode.finish();
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_notes_done) {
			String note = notesBox.getText().toString();
			// The note is set on the in-memory hadith and also written to the database, so the
			// list shows it without a reload.
			hadithList.get(selectedIndex).setNotes(note);
			HadithDatabase.getInstance(getActivity()).updateNote(hadithList.get(selectedIndex).getId(), note);
			hadithAdapter.notifyDataSetChanged();
			createFlipAnimations(false);
			mViewFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * Sets up the animations used when flipping between the hadith list and
	 * the notes editor.
	 * 
	 * @param isOpening true when flipping to the notes editor
	 */
	private void createFlipAnimations(boolean isOpening) {
		Animation mMainViewAnimationIn;
		Animation mMainViewAnimationOut;
		int duration = 1500;

		// Rotation pivots at the flipper's centre, read at call time: a 720 by 1280 flipper pivots
		// at 360, 640.
		final float centerX = mViewFlipper.getWidth() / 2.0f;
		final float centerY = mViewFlipper.getHeight() / 2.0f;

		// Above API level 8 we use the flip animation; on older OS versions
		// we revert to a basic alpha animation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

			// Opening rotates in from -180 to 0 and out from 0 to 180. Closing uses 180 to 0 and 0
			// to -180, which reverses the direction.
			mMainViewAnimationIn = new Flip3dAnimation(isOpening ? -180 : 180,
					0, centerX, centerY);
			mMainViewAnimationOut = new Flip3dAnimation(0,
					isOpening ? 180 : -180, centerX, centerY);

			mMainViewAnimationIn.setDuration(duration);
			mMainViewAnimationOut.setDuration(duration);
		} else {
			// The fade fallback runs in 750 ms, half the 1500 ms of the flip.
			duration = 750;
			mMainViewAnimationIn = new AlphaAnimation(0f, 1f);
			mMainViewAnimationOut = new AlphaAnimation(1f, 0f);

			mMainViewAnimationIn.setDuration(duration);
			mMainViewAnimationOut.setDuration(duration);
		}

		// Setting these changes only how the next setDisplayedChild animates, so callers switch
		// the child right after this call.
		mViewFlipper.setInAnimation(mMainViewAnimationIn);
		mViewFlipper.setOutAnimation(mMainViewAnimationOut);
	}

	@Override
	public void onFontSizeChanged() {
		// The adapter is null until onCreateView runs, so a font change before then is ignored.
		if(hadithAdapter != null)
			hadithAdapter.notifyDataSetChanged();
	}
}
