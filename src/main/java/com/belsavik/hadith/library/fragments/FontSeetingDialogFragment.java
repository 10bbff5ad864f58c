/*
 * Shows a dialog with a seek bar that sets the app-wide font size kept in SharedData. After each
 * user change it tells the host activity, if the host implements FontSizeCallbacks. The bar works
 * on an offset scale in which position 0 stands for Utils.MINIMUM_FONT_SIZE.
 */
package com.belsavik.hadith.library.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.data.SharedData;
import com.belsavik.hadith.library.utils.Utils;

public class FontSeetingDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener{
	public interface FontSizeCallbacks {
		void onFontSizeChanged();
	}

	private SeekBar seekbar;
	private FontSizeCallbacks mCallbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Themehadith_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.font_setting_layout,
				container);
		 getDialog().setTitle(R.string.resize_font);

		seekbar = (SeekBar) rootView.findViewById(R.id.resizeTextSeekBar);
		// For example, with a minimum of 12 and a maximum of 30, the bar runs from 0 to 18, and a
		// stored size of 16 shows as position 4.
		seekbar.setMax(Utils.MAXIMUM_FONT_SIZE - Utils.MINIMUM_FONT_SIZE);
		seekbar.setProgress(SharedData.getInstance().getFontSize() - Utils.MINIMUM_FONT_SIZE);

		rootView.findViewById(R.id.dialog_ok_container).setOnClickListener(
				new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}	});
		seekbar.setOnSeekBarChangeListener(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Unlike the list fragments, this one accepts a host without the callback; the size is
		// still saved, but no one is notified.
		if (!(activity instanceof FontSizeCallbacks)) {
			mCallbacks = null;
		} else {
			mCallbacks = (FontSizeCallbacks) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user are saved; progress set from code reports fromUser as false and
		// is ignored.
		if(fromUser){
			SharedData.getInstance().setFontSize(progress + Utils.MINIMUM_FONT_SIZE);
			if(mCallbacks != null)
				mCallbacks.onFontSizeChanged();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
	}

}
