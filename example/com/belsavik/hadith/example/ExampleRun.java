/*
 * Starts the example under Robolectric and prints every TextView that sits directly inside each
 * row of the first list, which at start is the books list; nested views are not searched.
 */
package com.belsavik.hadith.example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example host and prints the texts of its first screen, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() {
		ExampleActivity activity = Robolectric.setupActivity(ExampleActivity.class);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No recycled view is passed, so each row is built fresh; every row is cast to a
			// ViewGroup.
			ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
			for (int j = 0; j < row.getChildCount(); j++) {
				View child = row.getChildAt(j);
				if (child instanceof TextView) {
					System.out.println(((TextView) child).getText());
				}
			}
		}
	}
}
