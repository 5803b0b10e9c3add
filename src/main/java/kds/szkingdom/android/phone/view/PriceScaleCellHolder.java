/*
 * Holds the three text views of one price-scale list row.
 */
package kds.szkingdom.android.phone.view;

import android.widget.TextView;

class PriceScaleCellHolder
{
	TextView priceTxt;

	TextView amountTxt;

	TextView percentTxt;
}
