/*
 * Encodes a stock ranking list request as a fixed binary layout and decodes the binary reply into
 * parallel arrays on RankListRequest. decode first reads a record count and allocates one array
 * per field sized to that count. It then reads each record's fields strictly in wire order, so
 * array index i holds record i. Field order on both sides must match the server layout exactly:
 * one swapped or missing read shifts every later field and every later record.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ByteReader;
import com.fennovik.common.protocol.coder.EmptyRequestEncoder;

public class StockListCoder2 extends AProtocolCoder<RankListRequest> {
	
	@Override
	protected byte[] encode(RankListRequest req) {
		// Fields are written in this fixed order: market id and type as shorts, sort and direction
		// as single bytes, then start index and count as shorts.
		EmptyRequestEncoder coder = new EmptyRequestEncoder();
		coder.addShort(req.req_wMarketID);
		coder.addShort(req.req_wType);
		coder.addByte(req.req_bSort);
		coder.addByte(req.req_bDirect);
		coder.addShort(req.req_wFrom);
		coder.addShort(req.req_wCount);
		return coder.getBytes();
	}

	@Override
	protected void decode(RankListRequest req) throws ProtocolParserException {
		ByteReader reader = new ByteReader(req.getResponseData());
		// A count of zero yields empty arrays and no reads; a negative count makes the array
		// allocation below throw NegativeArraySizeException.
		short count = reader.readShort();
		
		req.resp_wCount = count;
		req.resp_wMarketID_s = new short[count];
		req.resp_wType_s	 = new short[count];
		
		req.resp_pszCode_s	 	= new String[count];	//string(1 + 8)
		req.resp_pszName_s 		= new String[count];	//string(1 + 25)
		req.resp_nZrsp_s 	= new int[count];		//昨日收盘价
		req.resp_nZhsj_s 	= new int[count];		//昨日均价
		req.resp_nJrkp_s 	= new int[count];		//今日开盘价
		req.resp_nZgcj_s 	= new int[count];		//最高成交价
		req.resp_nZdcj_s 	= new int[count];		//最低成交价
		req.resp_nZjcj_s 	= new int[count];		//最近成交价
		req.resp_nCjss_s 	= new int[count];		//成交数量（手）
		req.resp_nCjje_s 	= new int[count];		//成交金额（圆）
		req.resp_nJj_s 	    = new int[count];		//结算价
		req.resp_nCcl_s 	= new int[count];		//持仓量
		req.resp_nCc_s 		= new int[count];		//持仓
		req.resp_nXl_s 		= new int[count];		//现量(100手)(股票)
		req.resp_nHsj_s 	= new int[count];		//涨停价
		req.resp_nBjg1_s 	= new int[count];		//买价一
		req.resp_nSjg1_s 	= new int[count];		//卖价一
		req.resp_nZd_s 		= new int[count];		//涨跌 
		req.resp_nZdf_s 	= new int[count];		//涨跌幅(百分之一)
		req.resp_nZf_s 	    = new int[count];		//振幅(百分之一)
		req.resp_nZl_s 	    = new int[count];		//总量(股票), 手(指数)
		req.resp_nWb_s 	    = new int[count];		//委比 
		req.resp_nLb_s 	    = new int[count];		//量比
		req.resp_n5Min_s 	= new int[count];		//5分钟
		
		req.resp_bSuspended_s = new byte[count];	//停牌标志（0 非停牌；1 停牌）
		
		req.resp_nHsl_s = new int[count];	    //换手率
		req.resp_nSyl_s = new int[count];	    //市盈率
		req.resp_nBP_s = new int[count];	    //每股净资产
		req.resp_nSP_s = new int[count];	    //每股盈利
		
		// Each record is two shorts, a 9-wide code, a 26-wide name, 22 ints, one suspended byte
		// and 4 more ints.
		for (int i=0; i<count; i++) {
			req.resp_wMarketID_s[i] = reader.readShort();
			req.resp_wType_s[i] 	= reader.readShort();
			// Code and name are read by different fixed-width methods; keep each pairing as
			// written.
			req.resp_pszCode_s[i] 		= reader.readFixedString(9);
			req.resp_pszName_s[i] 		= reader.readFixedCharString(26);
			req.resp_nZrsp_s[i] 	= reader.readInt();//昨日收盘价
			req.resp_nZhsj_s[i] 	= reader.readInt();//昨日均价
			req.resp_nJrkp_s[i] 	= reader.readInt();//今日开盘价
			req.resp_nZgcj_s[i] 	= reader.readInt();//最高成交价
			req.resp_nZdcj_s[i] 	= reader.readInt();//最低成交价
			req.resp_nZjcj_s[i] 	= reader.readInt();//最近成交价
			req.resp_nCjss_s[i] 	= reader.readInt();//成交数量（手）
			req.resp_nCjje_s[i] 	= reader.readInt();//成交金额（圆）
			req.resp_nJj_s[i] 	    = reader.readInt();//结算价
			req.resp_nCcl_s[i] 	    = reader.readInt();//持仓量
			req.resp_nCc_s[i] 		= reader.readInt();//持仓
			req.resp_nXl_s[i] 		= reader.readInt();//现量(100手)(股票)
			req.resp_nHsj_s[i] 	    = reader.readInt();//涨停价
			req.resp_nBjg1_s[i] 	= reader.readInt();//买价一
			req.resp_nSjg1_s[i] 	= reader.readInt();//卖价一
			req.resp_nZd_s[i] 		= reader.readInt();//涨跌 
			req.resp_nZdf_s[i] 	    = reader.readInt();//涨跌幅(百分之一)
			req.resp_nZf_s[i] 	    = reader.readInt();//振幅(百分之一)
			req.resp_nZl_s[i] 	    = reader.readInt();//总量(股票), 手(指数)
			req.resp_nWb_s[i] 	    = reader.readInt();//委比 
			req.resp_nLb_s[i] 	    = reader.readInt();//量比
			req.resp_n5Min_s[i] 	= reader.readInt();//5分钟
			
			// This single byte sits between the two int blocks, so reading it as an int would
			// misalign the four ratios that follow and every later record.
			req.resp_bSuspended_s[i] = reader.readByte();	//停牌标志（0 非停牌；1 停牌）
			
			req.resp_nHsl_s[i] = reader.readInt();	    //换手率
			req.resp_nSyl_s[i] = reader.readInt();	    //市盈率
			req.resp_nBP_s[i] = reader.readInt();	    //每股净资产
			req.resp_nSP_s[i] = reader.readInt();	    //每股盈利
		}
	}

}
