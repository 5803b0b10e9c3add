/*
 * Spinner subclass that implements the item-click callback with an empty body, so a click routed
 * to it does nothing; otherwise it is a plain Spinner.
 */
package com.example.zxjt108.spinner;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class CustomerSpinner extends Spinner implements AdapterView.OnItemClickListener {

   public CustomerSpinner(Context context) {
      super(context);
   }

   @Override
   public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
   }


}
