package kds.szkingdom.android.phone.activity.hq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovik.android.phone.keyboardelf.StockSearchDbUtil;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;

import kds.fennovik.android.phone.newsgroup.StockGroupMemberUtil;

/**
 * 添加自选股的BroadcastReceive接收器
 */
public class AddUserStockBroadcastReceive extends BroadcastReceiver {
 
	@Override
	public void onReceive(Context context, Intent intent) { //接收器接收到消息
		if(intent.getAction().equals("kds.intent.action.ADD_USER_STOCK") &&  //判断响应的Action 
		   intent.getCharSequenceExtra("AppPackageName").equals(context.getPackageName())){ //判断响应应用的包名
			String sStockCode  = intent.getCharSequenceExtra("StockCode").toString(); //获取接收到的股票代码
			String sStockName  = intent.getCharSequenceExtra("StockName").toString(); //获取接收到的股票名称
			String sMarketCode = intent.getCharSequenceExtra("MarketId").toString();  //获取接收到的股票所属市场
			StockGroupMemberUtil.addMember(context, sStockName, sStockCode, sMarketCode,"全部"); //将股票添加入自选中
			// its type from the keyboard elf's row for it, as a stock added in the app has it
			StockWarningStore.updateStock(context, sStockCode, sMarketCode, sStockName, new StockSearchDbUtil(context).getCodeType(sStockCode, sMarketCode));
		}
	}

}
