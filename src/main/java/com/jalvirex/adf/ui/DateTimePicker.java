/*
 * Builds a date-time picker: a title line showing the chosen value above five side-by-side
 * scrolling columns of radio buttons for year, month, day, hour and minute. Both constructors seed
 * the five string fields from the current time, zero-padded to two digits except the year, then
 * call initView, which reads them for the first title text. Checking a button in any column copies
 * its tag into the matching field through one shared listener, which then rebuilds the title with
 * getDateText.
 */
package com.jalvirex.adf.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvirex.adf.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

/**
 *时间选择控件
 */
public class DateTimePicker extends LinearLayout {
    /**
     * Fixed view ids given to the five radio groups; the listener tells columns apart by comparing
     * group.getId() with them, so each must differ.
     */
    private final int RADIO_YEAR = 7974928;
    private final int RADIO_MONTH = 7974929;
    private final int RADIO_DAY = 7974930;
    private final int RADIO_HOUR = 7974931;
    private final int RADIO_MINUTE = 7974932;
    
    private TextView calTitle = null;
    private String year="";
    private String month="";
    private String day="";
    private String hour="";
    private String minute="";
    
    public DateTimePicker(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR)+"";
        
        // Calendar.MONTH counts from zero, so one is added; the third month reads 2 and is stored
        // as "03".
        month = (cal.get(Calendar.MONTH)+1)+"";
        month = CommonUtils.padLeft(month, 2, '0');
        
        day = cal.get(Calendar.DATE)+"";
        day = CommonUtils.padLeft(day, 2, '0');
        
        hour = cal.get(Calendar.HOUR_OF_DAY)+"";
        hour = CommonUtils.padLeft(hour, 2, '0');
        
        minute = cal.get(Calendar.MINUTE)+"";
        minute = CommonUtils.padLeft(minute, 2, '0');
        
        initView();
    }
    
    /**
     * Unlike the one-argument constructor, this one sets no layout params and leaves them to the
     * inflated attributes.
     */
    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR)+"";
        month = CommonUtils.padLeft((cal.get(Calendar.MONTH)+1)+"", 2, '0');
        day = CommonUtils.padLeft(cal.get(Calendar.DATE)+"", 2, '0');
        hour = CommonUtils.padLeft(cal.get(Calendar.HOUR_OF_DAY)+"", 2, '0');
        minute = CommonUtils.padLeft(cal.get(Calendar.MINUTE)+"", 2, '0');
        initView();
    }
    
    public String getDateText(){
    	// Month "07", day "05", hour "09" and minute "03" give the year followed by "-07-05
    	// 09:03".
    	return year+'-'+month+'-'+day+"    "+hour+':'+minute;
    }
    
    private void initView(){
        // The title row has a fixed height of 40 pixels.
        LayoutParams titleParams = new LayoutParams(
        		LayoutParams.FILL_PARENT,40);
        calTitle = new TextView(this.getContext());
        calTitle.setLayoutParams(titleParams);
        calTitle.setTextColor(Color.WHITE);
        Date date = new Date();
        calTitle.setText(getDateText());
        calTitle.setTextSize(20);
        calTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        
        LinearLayout layout = new LinearLayout(this.getContext());
        LayoutParams params = new LayoutParams(
        		LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        params.setMargins(0, 0, 0, 0); 
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(5, 0, 5, 0);
        Drawable dra = getDrawable();
        layout.setBackgroundDrawable(dra);//设置背景
        
        // The year column runs from 90 years before to 100 years after the current year, 191
        // buttons; hour and minute columns get no suffix.
        layout.addView(wrapInScrollView(createRadioGroup(CommonUtils.getCurrentYear()-90,CommonUtils.getCurrentYear()+100," 年",RADIO_YEAR)));//加入位置1 年
        layout.addView(wrapInScrollView(createRadioGroup(1,12," 月",RADIO_MONTH)));//加入位置2 月
        layout.addView(wrapInScrollView(createRadioGroup(1,31," 日",RADIO_DAY)));//加入位置3 日
        layout.addView(wrapInScrollView(createRadioGroup(0,23,"",RADIO_HOUR)));
        layout.addView(wrapInScrollView(createRadioGroup(0,59,"",RADIO_MINUTE)));
        
        this.addView(calTitle);
        this.addView(layout);
    }
    
    /**
     * Each column gets weight 1 and a fixed 260-pixel height, so the five columns share the row
     * width equally and scroll on their own.
     */
    private ScrollView wrapInScrollView(View view){
        LayoutParams scrollParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,260,1);
        ScrollView sv = new ScrollView(this.getContext());
        sv.setLayoutParams(scrollParams);
        sv.setVerticalScrollBarEnabled(false);
        sv.addView(view);
        sv.setPadding(2, 0, 2, 0);
        return sv;
    }
    
    /**
     * Adds one button for each integer from l to h inclusive; when l is greater than h the group
     * is empty.
     */
    private LinearLayout createRadioGroup(int l,int h,String str,int id){
    	RadioGroup g = new RadioGroup(this.getContext());
    	// The id is what the shared listener switches on to pick the field to update.
    	g.setId(id);
    	LayoutParams rdGroupParams = new LayoutParams(
        		LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        g.setLayoutParams(rdGroupParams);
        g.setOrientation(LinearLayout.VERTICAL);
        g.setBackgroundColor(Color.rgb(219, 211, 222));
        
        g.setOnCheckedChangeListener(onCheckedChangeListener);
	    
        LayoutParams radioParams = new LayoutParams(
        		LayoutParams.FILL_PARENT,35);
        
        for(int i=l;i<=h;i++){
        	RadioButton r = new RadioButton(this.getContext());
    	    r.setLayoutParams(radioParams);
    	    r.setGravity(Gravity.CENTER);
    	    r.setTextSize(16);
    	    // The tag keeps only the padded digits, without the suffix, so the listener can copy
    	    // it straight into a field; four-digit years pass through padLeft unchanged.
    	    r.setTag(CommonUtils.padLeft(i+"", 2, '0'));
            r.setText(CommonUtils.padLeft(i+"", 2, '0')+str);
            // Hides the radio circle so only the text shows.
            r.setButtonDrawable(android.R.color.transparent); //*注意*  去掉点击的按钮
            r.setPadding(0, 0, 0, 0);
            g.addView(r);
	    }
        return g;
    }
    
    /**
     * One listener serves all five groups; findViewById on the group locates the newly checked
     * button.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(group.getId()){
			  case RADIO_YEAR:
				  year = (String)((RadioButton)group.findViewById(checkedId)).getTag();
				  break;
			  case RADIO_MONTH:
				  month = (String)((RadioButton)group.findViewById(checkedId)).getTag();
				  break;
			  case RADIO_DAY:
				  day = (String)((RadioButton)group.findViewById(checkedId)).getTag();
				  break;
			  case RADIO_HOUR:
				  hour = (String)((RadioButton)group.findViewById(checkedId)).getTag();
				  break;
			  case RADIO_MINUTE:
				  minute = (String)((RadioButton)group.findViewById(checkedId)).getTag();
				  break;
			}
			// The title is rebuilt after every change so it always shows all five current fields.
			calTitle.setText(getDateText());
		}
    };
    
    /**
     * Returns a three-stop top-to-bottom gradient, grey at both edges and lighter in the middle,
     * used as the columns' row background.
     */
    private Drawable getDrawable(){//设置背景
		GradientDrawable someGradientDrawable = new GradientDrawable
		(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {Color.rgb(131, 140, 139),Color.rgb(242, 234, 246),Color.rgb(131, 140, 139)});
				//上到下渐变		颜色 上   中间层		下
		return someGradientDrawable;
	}
}
