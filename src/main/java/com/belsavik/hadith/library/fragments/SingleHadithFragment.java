/*
 * Shows one hadith, chosen by an id argument, inside a two-child ViewAnimator: child 0 holds the
 * Arabic text, reference, translation, bookmark and note, and child 1 holds a note editor.
 * onCreate reads the id and loads the fonts, and onCreateView then fetches the hadith and fills
 * the views. onCreateView must run before any click, because onClick relies on the hadith and
 * views it stores. Each flip between the children first rebuilds the in and out animations.
 */
package com.belsavik.hadith.library.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockFragment;
import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.arabic.ArabicUtilities;
import com.belsavik.hadith.library.data.SharedData;
import com.belsavik.hadith.library.db.HadithDatabase;
import com.belsavik.hadith.library.model.Hadith;
import com.belsavik.hadith.library.urdu.UrduUtilities;
import com.belsavik.hadith.library.utils.Flip3dAnimation;

public class SingleHadithFragment extends SherlockFragment implements View.OnClickListener {

	/**
	 * Argument key read in onCreate; if it is absent, hadithID keeps its default of 0.
	 */
	public static final String HADITH_ID = "HadithID";

	private int hadithID;

	/**
	 * Child 0 is the hadith face and child 1 the note editor, as switched in onClick.
	 */
	private ViewAnimator mViewFlipper;

	private Hadith hadith;

	private EditText notesBox;
	private Button editingDone;

	private Typeface arabicFont;
	private Typeface urduFont;
	private TextView notesText;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (getArguments().containsKey(HADITH_ID)) {

			hadithID = getArguments().getInt(HADITH_ID);
		}

		arabicFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/me_quran22.ttf");
		urduFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Aleem Urdu Unicode.ttf");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View row = inflater.inflate(R.layout.fragment_single_hadith, container, false);

		mViewFlipper = (ViewAnimator) row.findViewById(R.id.hadith_flipper);

		// The hadith is kept in a field so that onClick can read and update its note later.
		hadith = HadithDatabase.getInstance(getActivity()).getHadithById(hadithID);

		final TextView txtArabic, txtReference, txtTranslation;

		row.findViewById(R.id.hadith_listitem_number).setVisibility(View.GONE);

		txtArabic = (TextView) mViewFlipper.findViewById(R.id.rowHadithArabicText);

		editingDone = (Button) mViewFlipper.findViewById(R.id.btn_notes_done);

		notesBox = (EditText) mViewFlipper.findViewById(R.id.notes_editText);

		editingDone.setOnClickListener(this);

		txtReference = (TextView) mViewFlipper.findViewById(R.id.rowHadithReferenceText);

		txtTranslation = (TextView) mViewFlipper.findViewById(R.id.rowHadithTranslationText);

		final View bookmark = mViewFlipper.findViewById(R.id.rowBookmarkImage);

		bookmark.setVisibility(hadith.isBookmark() ? View.VISIBLE : View.GONE);
		
		notesText = ((TextView) mViewFlipper.findViewById(R.id.rowHadithNote));
		// The same "Notes:" prefix is used again in onClick when the note is saved.
		notesText.setText("Notes:" + hadith.getNotes());

		ImageView hasNote = (ImageView) mViewFlipper.findViewById(R.id.rowNotesImage);
		
		hasNote.setOnClickListener(this);

		// A null or empty note hides both the note icon and the note text; otherwise only the icon
		// is set visible, and the text keeps its layout visibility.
		if (hadith.getNotes() == null || hadith.getNotes().equals("")) {

			hasNote.setVisibility(View.GONE);
			notesText.setVisibility(View.GONE);

		} else {

			hasNote.setVisibility(View.VISIBLE);
		}

		String translationText = hadith.getTranslation();

		// On API 15 and below, the Arabic text is reshaped and drawn with the bundled font.
		// Reference and translation get the Urdu font and reshaping only when the translation
		// contains Arabic letters. Newer versions get the plain strings.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

			txtArabic.setTypeface(arabicFont);
			txtArabic.setText(ArabicUtilities.reshape(hadith.getArabicText()));

			if (UrduUtilities.hasArabicLetters(translationText)) {

				txtReference.setTypeface(urduFont);
				txtReference.setText(UrduUtilities.reshape(hadith.getReference()));
				txtTranslation.setTypeface(urduFont);
				txtTranslation.setText(UrduUtilities.reshape(hadith.getTranslation()));
			} else {

				txtReference.setText(hadith.getReference());
				txtTranslation.setText(hadith.getTranslation());
			}
		} else {

			txtArabic.setText(hadith.getArabicText());

			txtReference.setText(hadith.getReference());
			txtTranslation.setText(hadith.getTranslation());
		}

		// All four text views share one size in sp, taken from SharedData.
		txtTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedData.getInstance().getFontSize());
		txtArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedData.getInstance().getFontSize());
		txtReference.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedData.getInstance().getFontSize());
		notesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedData.getInstance().getFontSize());

		return row;
	}

	/**
	 * Fetches the hadith again by the given id, separately from the field, and builds a text/plain
	 * ACTION_SEND. The subject is the application name; the body is Arabic text, translation and a
	 * store link built from the package name, each on its own line.
	 */
	private Intent createShareIntent(int hadithID) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		Hadith hadith = HadithDatabase.getInstance(getActivity()).getHadithById(hadithID);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getApplicationInfo().name);
		shareIntent.putExtra(
				Intent.EXTRA_TEXT,
				hadith.getArabicText() + "\n" + hadith.getTranslation() + "\n" + "Shared via https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());

		shareIntent.setType("text/plain");

		return shareIntent;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.rowNotesImage) {

			// The saved note is loaded into the editor before flipping forward to child 1.
			notesBox.setText(hadith.getNotes());
			
			createFlipAnimations(true);
			mViewFlipper.setDisplayedChild(1);
		} else if (v.getId() == R.id.btn_notes_done) {

			String note = notesBox.getText().toString();
			
			// An empty note hides the note text. The note is stored on the hadith object and in
			// the database before flipping back to child 0.
			notesText.setText("Notes:" + note);
			notesText.setVisibility(note.equals("") ? View.GONE : View.VISIBLE);
			hadith.setNotes(note);

			HadithDatabase.getInstance(getActivity()).updateNote(hadith.getId(), note);
			
			createFlipAnimations(false);
			mViewFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * Setup the animations on the main action ViewFlipper for the current API
	 * level.
	 */
	private void createFlipAnimations(boolean goForward) {

		// The width and height are half of the respective dimension so the 3D
		// flip
		// takes place at the center of the view.
		final float centerX = mViewFlipper.getWidth() / 2.0f;
		// Width and height are read at click time, when the flipper has been laid out.
		final float centerY = mViewFlipper.getHeight() / 2.0f;

		// Any applicable animations.
		Animation mMainViewAnimationIn, mMainViewAnimationOut;

		// Above API 8, 1500 ms 3D flips are used. Going forward, the incoming view turns from -180
		// to 0 and the outgoing one from 0 to 180; going back, the signs are mirrored. Older
		// versions fall back to 750 ms fades.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

			mMainViewAnimationIn = new Flip3dAnimation(goForward ? -180 : 180, 0, centerX, centerY);
			mMainViewAnimationOut = new Flip3dAnimation(0, goForward ? 180 : -180, centerX, centerY);
			mMainViewAnimationIn.setDuration(1500);
			mMainViewAnimationOut.setDuration(1500);
		} else {

			mMainViewAnimationIn = new AlphaAnimation(0.0f, 1.0f);
			mMainViewAnimationOut = new AlphaAnimation(1.0f, 0.0f);
			mMainViewAnimationIn.setDuration(750);
			mMainViewAnimationOut.setDuration(750);
		}

		// Set the animations on the main action ViewAnimator.
		mViewFlipper.setInAnimation(mMainViewAnimationIn);
		// Both animations are set before setDisplayedChild is called, so they apply to that
		// switch.
		mViewFlipper.setOutAnimation(mMainViewAnimationOut);
	}
}
