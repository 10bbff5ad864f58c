/*
 * Builds each hadith row: a one-based number, Arabic text, reference, translation, a bookmark
 * marker and an optional note. On API 15 and earlier, the Arabic text is reshaped with
 * ArabicUtilities and drawn in the Quran font. On those versions the reference and translation are
 * also reshaped with UrduUtilities and drawn in the Urdu font, but only when the translation
 * contains Arabic letters. Every text view takes its size from the shared SharedData instance each
 * time a row is bound.
 */
package com.belsavik.hadith.library.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavik.hadith.library.R;
import com.belsavik.hadith.library.arabic.ArabicUtilities;
import com.belsavik.hadith.library.data.SharedData;
import com.belsavik.hadith.library.model.Hadith;
import com.belsavik.hadith.library.urdu.UrduUtilities;

import java.util.ArrayList;

/**
 * Binds Hadith items. getCount reports the size of the list passed in, and getView reads items
 * from it by position.
 */
public class HadithAdapter extends ArrayAdapter<Hadith> {

    private ArrayList<Hadith> hadiths;
    private Context mContext;
    private Typeface arabicFont;
    private Typeface urduFont;

    public HadithAdapter(Context context, int resource,
                         ArrayList<Hadith> data) {
        // Data stays in the hadiths field rather than the superclass storage, which is why
        // getCount is overridden to return hadiths.size().
        super(context, resource);
        mContext = context;
        hadiths = data;
        arabicFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/me_quran22.ttf");
        urduFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/Aleem Urdu Unicode.ttf");
    }

    @Override
    public int getCount() {
        return hadiths.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // Rows passed back as convertView are reused, so every view below must be set on each bind
        // to avoid showing a previous item's state.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.hadith_row_layout, null);
        }

        TextView numberText = (TextView) row
                .findViewById(R.id.hadith_listitem_number);
        numberText.setText(" ." + (position + 1));

        TextView arabicHadithTextView = (TextView) row
                .findViewById(R.id.rowHadithArabicText);
        TextView referenceTextView = (TextView) row
                .findViewById(R.id.rowHadithReferenceText);
        TextView translationTextView = (TextView) row
                .findViewById(R.id.rowHadithTranslationText);

        View bookmarkImage = row.findViewById(R.id.rowBookmarkImage);
        // Visibility is set in both directions on every bind, so a recycled row from a bookmarked
        // item does not keep its marker.
        bookmarkImage.setVisibility(hadiths.get(position).isBookmark() ? View.VISIBLE : View.GONE);

        ImageView hasNote = (ImageView) row
                .findViewById(R.id.rowNotesImage);
        TextView notesText = (TextView) row
                .findViewById(R.id.rowHadithNote);
        // With null notes this produces "Notes:null", but the check just below hides the view in
        // that case.
        notesText.setText("Notes:"+hadiths.get(position).getNotes());

        // Null or empty notes hide both the note icon and the note text. Anything else, including
        // whitespace only, shows both.
        if (hadiths.get(position).getNotes() == null ||
                hadiths.get(position).getNotes().equals("")) {
            hasNote.setVisibility(View.GONE);
            notesText.setVisibility(View.GONE);
        }
        else {
            hasNote.setVisibility(View.VISIBLE);
            notesText.setVisibility(View.VISIBLE);
        }

        String translationText = hadiths.get(position).getTranslation();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

            arabicHadithTextView.setTypeface(arabicFont);
            arabicHadithTextView.setText(ArabicUtilities
                    .reshape(hadiths.get(position).getArabicText()));

            // The language test looks only at the translation, yet its result also decides how the
            // reference is rendered.
            if (UrduUtilities.hasArabicLetters(translationText)) {

                referenceTextView.setTypeface(urduFont);
                referenceTextView.setText(UrduUtilities
                        .reshape(hadiths.get(position).getReference()));
                translationTextView.setTypeface(urduFont);
                translationTextView.setText(UrduUtilities
                        .reshape(hadiths.get(position).getTranslation()));

            } else {

                referenceTextView.setText(hadiths.get(position).getReference());
                translationTextView.setText(hadiths.get(position)
                        .getTranslation());

            }

        } else {

            // On API 16 and above, all three strings are shown unchanged, with no reshaping and no
            // typeface set here.
            arabicHadithTextView.setText(hadiths.get(position).getArabicText());
            referenceTextView.setText(hadiths.get(position).getReference());
            translationTextView.setText(hadiths.get(position)
                    .getTranslation());

        }

        // The size is read from SharedData on each bind, in sp, so rows bound after it changes
        // pick up the new value. It is 20 until a setter changes it.
        translationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedData.getInstance().getFontSize());
        arabicHadithTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedData.getInstance().getFontSize());
        referenceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedData.getInstance().getFontSize());
        notesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedData.getInstance().getFontSize());

        return row;
    }

}
