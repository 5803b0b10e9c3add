package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class KdsZXListSherlockFragmentActivity extends BaseSherlockFragmentActivity {
	private String title ;
	private String type = "KDS_STOCK_NEWS";
	private String stockCode;
	public KdsZXListSherlockFragmentActivity(){
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each key is read from extras as-is. A bundle missing the title or stock code key sets that field to null;
		// a missing type keeps the "KDS_STOCK_NEWS" default.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			title = bundle.getString("KDS_STOCK_ZX_TITLE");
			type = bundle.getString("KDS_STOCK_ZX_TYPE", type);
			stockCode = bundle.getString("HQ_STOCKCODE");
		}
		KdsZXListSherlockFragment fragment = new KdsZXListSherlockFragment();
		fragment.setTitle(title);
		fragment.setType(type);
		fragment.setStockCode(stockCode);
		switchFragmentForStack(fragment);
	}
	
}
