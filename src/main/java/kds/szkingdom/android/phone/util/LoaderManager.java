package kds.szkingdom.android.phone.util;

import android.app.Activity;

import com.fennovik.framework.view.BaseContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page loaders of a paged screen (one per page) and which of them is shown: switching
 * pauses the page left and resumes the page shown.
 */
public class LoaderManager {
	private final Activity activity;
	private final List<BaseContentView> loaders = new ArrayList<BaseContentView>();
	private int current = -1;

	public LoaderManager(Activity activity) {
		this.activity = activity;
	}

	public void add(BaseContentView loader) {
		loaders.add(loader);
	}

	public int count() {
		return loaders.size();
	}

	public BaseContentView getLoader(int index) {
		return loaders.get(index);
	}

	/** The page shown, or null before any page was chosen. */
	public BaseContentView getCurrentLoader() {
		return current >= 0 && current < loaders.size() ? loaders.get(current) : null;
	}

	/** Makes page index the one shown. */
	public void updateLoader(int index) {
		if (index < 0 || index >= loaders.size()) {
			return;
		}
		BaseContentView old = getCurrentLoader();
		BaseContentView next = loaders.get(index);
		current = index;
		if (old != next) {
			if (old != null) {
				old.onPause();
			}
			next.onResume();
		}
	}
}
