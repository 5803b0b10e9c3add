// Stand-in for the maker's ActionBarSherlock-fork keyboard holder (kds.szkingdom.abs.android.keyboard): the input keyboard the action bar shows; here the system keyboard, whose height the app does not see (0).
package kds.szkingdom.abs.android.keyboard;

public class KeyboardHolder {

	/** The keyboard in use. */
	public static final Keyboard kdef = new Keyboard();

	public static class Keyboard {
		private int mHeight;

		/** Height of the keyboard, px (0 while the system keyboard is used). */
		public int getHeight() {
			return mHeight;
		}

		public void setHeight(int height) {
			mHeight = height;
		}
	}
}
