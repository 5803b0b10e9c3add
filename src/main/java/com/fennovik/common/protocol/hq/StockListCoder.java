/*
 * Builds the batch stock-list request for the quote server from a BlockListRequest, and copies the
 * batch response back into that same request's response fields, so one object carries both the
 * input and the result. encode picks one of three layouts from the request's flags: per-market
 * arrays, auto-refresh slots, or a single list. decode checks the same flags in the same order, so
 * those flags must not change between the two calls. Each layout emits one or more ListRequest
 * entries inside a MultiListRequest, each with sort, direction, range and a field bitmap that the
 * caller gives or that is picked from app resource arrays. decode parses a MultiListResponse and
 * spreads each list's header and per-stock columns over parallel arrays on the request.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.R;
import com.fennovik.common.protocol.d.ProtocolFieldMask;

import java.io.IOException;
import java.util.List;

import proto.QuoteProtos.ListParams;
import proto.QuoteProtos.ListRequest;
import proto.QuoteProtos.ListResult;
import proto.QuoteProtos.MultiListRequest;
import proto.QuoteProtos.MultiListResponse;
import proto.QuoteProtos.StockRow;

/**
 * Holds no fields of its own; every input and every decoded value lives on the BlockListRequest
 * passed to each call.
 */
public class StockListCoder extends AProtocolCoder<BlockListRequest>{

	/**
	 * Returns the serialized MultiListRequest. is_array_req wins over req_autoRefreshArray, and
	 * the single-list path runs only when neither is set, so a request that has both set is
	 * encoded in array mode.
	 */
	@Override
	protected byte[] encode(BlockListRequest request) {
		
		MultiListRequest.Builder packageBuilder = MultiListRequest.newBuilder();
		
		// Array mode sends one ListRequest per entry of req_wMarketID_array. The type, sort,
		// direction, from and count arrays are indexed by the same i, so each must be at least
		// that long or encode stops with an ArrayIndexOutOfBoundsException. Every entry shares the
		// one block code req_pszBKCode.
		if (request.is_array_req) {
			for (int i = 0; i < request.req_wMarketID_array.length; i++) {
				//1 构建多板块批量列表请求
				ListParams.Builder multiReqPkgBdr = ListParams.newBuilder();
				multiReqPkgBdr.setType(request.req_wType_array[i]);
				multiReqPkgBdr.setSort(request.req_bSort_array[i]);
				// The direction byte maps 0 to false and every other value, such as 1 or -1, to
				// true; decode maps it back as only 1 or 0.
				if(request.req_bDirect_array[i] == 0) {
					multiReqPkgBdr.setDirect(false);
				} else {
					multiReqPkgBdr.setDirect(true);
				}
				multiReqPkgBdr.setFrom(request.req_wFrom_array[i]);
				multiReqPkgBdr.setCount(request.req_wCount_array[i]);
				//多板块个股请求bitmap设置，若req_fieldsBitMap > 0则采用设置的bitmap，否则采用默认bitmap
				multiReqPkgBdr.setFieldsBitmap(request.req_fieldsBitMap>0 ? request.req_fieldsBitMap : this.getStockBitmap(request.req_wMarketID_array[i]));
				// 2 构建单个请求
				ListRequest.Builder reqPkgBdr = ListRequest.newBuilder();
				// The params carry the bitmap chosen just above: the caller's req_fieldsBitMap
				// when it is above zero, else getStockBitmap for this entry's market. For example,
				// market 2 gets the other-list bitmap and market 7 the zdf bitmap.
				reqPkgBdr.setParams(multiReqPkgBdr.build());
				reqPkgBdr.setMarketId(request.req_wMarketID_array[i]);// 请求市场ID
				reqPkgBdr.setBlockCode(request.req_pszBKCode);
				// Requests are appended in loop order. decode writes response item i into slot i,
				// so this order defines which response belongs to which market.
				packageBuilder.addRequests(reqPkgBdr.build());
			}
		} else if (request.req_autoRefreshArray != null) {
			for (int i = 0; i < request.req_autoRefreshArray.length; i++) {
				// Only positive entries produce a request; zero or negative slots are skipped.
				// With {0, 2, 1}, two requests go out: slot 1 reads sort index 3 with the zdf
				// bitmap, and slot 2 reads index 4 with the other bitmap.
				if ((request.req_autoRefreshArray[i] > 0)) {
					//1 构建多板块批量列表请求
					ListParams.Builder multiReqPkgBdr = ListParams.newBuilder();
					multiReqPkgBdr.setType(request.req_wType);
					// Sort and direction for slot i are read at index 2 + i. req_bSort_new and
					// req_bDirect_new therefore need at least req_autoRefreshArray.length + 2
					// entries, and their first two entries are never read here.
					multiReqPkgBdr.setSort(request.req_bSort_new[2 + i]);
					if(request.req_bDirect_new[2 + i] == 0) {
						multiReqPkgBdr.setDirect(false);
					} else {
						multiReqPkgBdr.setDirect(true);
					}
					multiReqPkgBdr.setFrom(request.req_wFrom);
					multiReqPkgBdr.setCount(request.req_wCount);
					// A slot value of 2 or 3 selects the zdf bitmap, and any other positive value
					// selects the other bitmap. req_fieldsBitMap is not consulted in this mode.
					if (request.req_autoRefreshArray[i] == 2 || 
							request.req_autoRefreshArray[i] == 3) {
						multiReqPkgBdr.setFieldsBitmap(ProtocolFieldMask.toBitmap(AppContextHolder.getContext().getResources().getIntArray(R.array.hq_stocklist_zdf_protocol_bitmap)));//涨跌幅排序使用涨跌幅bitmap
					} else {
						multiReqPkgBdr.setFieldsBitmap(ProtocolFieldMask.toBitmap(AppContextHolder.getContext().getResources().getIntArray(R.array.hq_stocklist_other_protocol_bitmap)));//除涨跌幅排序外默认bitmap
					}
					// 2 构建单个请求
					ListRequest.Builder reqPkgBdr = ListRequest.newBuilder();
					reqPkgBdr.setParams(multiReqPkgBdr.build());
					reqPkgBdr.setMarketId(request.req_wMarketID);// 请求市场ID
					reqPkgBdr.setBlockCode(request.req_pszBKCode);
					// Because skipped slots add nothing, the n-th request here matches the n-th
					// positive slot, not slot n.
					packageBuilder.addRequests(reqPkgBdr.build());
				}
			}
		} else {
			//1 构建多板块批量列表请求
			ListParams.Builder multiReqPkgBdr = ListParams.newBuilder();
			// Single mode builds exactly one ListRequest from the scalar req_ fields.
			multiReqPkgBdr.setType(request.req_wType);
			multiReqPkgBdr.setSort(request.req_bSort);
			if(request.req_bDirect == 0) {
				multiReqPkgBdr.setDirect(false);
			} else {
				multiReqPkgBdr.setDirect(true);
			}
			multiReqPkgBdr.setFrom(request.req_wFrom);
			multiReqPkgBdr.setCount(request.req_wCount);
			// The fallback here is getListBitmap, not getStockBitmap, so the same market can get a
			// different default bitmap than in array mode. Market 5 resolves to the hangqing list
			// bitmap and market 1 to the hushen_more bitmap.
			multiReqPkgBdr.setFieldsBitmap(request.req_fieldsBitMap>0 ? request.req_fieldsBitMap : this.getListBitmap(request.req_wMarketID));
			// 2 构建单个请求
			ListRequest.Builder reqPkgBdr = ListRequest.newBuilder();
			reqPkgBdr.setParams(multiReqPkgBdr.build());
			reqPkgBdr.setMarketId(request.req_wMarketID);// 请求市场ID
			reqPkgBdr.setBlockCode(request.req_pszBKCode);
			packageBuilder.addRequests(reqPkgBdr.build());
		}
		
		// If auto-refresh mode had no positive slot, the message holds no requests and serializes
		// as an empty MultiListRequest.
		return packageBuilder.build().toByteArray();
	}
	
	/**
	 * Markets 1, 2 and 3 map to the other-list bitmap; every other value, including 0 and
	 * negatives, maps to the zdf bitmap. The resource array is fetched through AppContextHolder
	 * and converted on every call; nothing is cached.
	 */
	private long getStockBitmap(short market){
		long bitmap;
		switch(market){
		case 1:
		case 2:
		case 3:
			bitmap = ProtocolFieldMask.toBitmap(AppContextHolder.getContext().getResources().getIntArray(R.array.hq_stocklist_other_protocol_bitmap));
			break;
		default:
			bitmap = ProtocolFieldMask.toBitmap(AppContextHolder.getContext().getResources().getIntArray(R.array.hq_stocklist_zdf_protocol_bitmap));
		}		
		return bitmap;
	}
	
	/**
	 * Markets 5, 6, 32 and 33 map to the hangqing list bitmap; any other market maps to the
	 * hushen_more list bitmap. Both the market set and the resource arrays differ from
	 * getStockBitmap.
	 */
	private long getListBitmap(short market){
		long bitmap;
		switch(market){
		case 5:
		case 6:
		case 32:
		case 33:
			bitmap = ProtocolFieldMask.toBitmap(AppContextHolder.getContext().getResources().getIntArray(R.array.hq_hangqing_list_protocol_bitmap));
			break;
		default:
			bitmap = ProtocolFieldMask.toBitmap(AppContextHolder.getContext().getResources().getIntArray(R.array.hq_hushen_more_list_protocol_bitmap));
		}
		
		return bitmap;
	}

	/**
	 * Fills the request's resp_ fields from getReceiveData(). It branches on is_array_req and
	 * req_autoRefreshArray in the same order as encode, so each response is read back in the
	 * layout it was requested in.
	 */
	@Override
	protected void decode(BlockListRequest request) throws ProtocolParserException {
		// With no received bytes the method returns quietly: no field changes and no exception is
		// thrown.
		if (request.getReceiveData() == null) return;
		// A parse failure prints the stack trace and raises ProtocolParserException. Fields
		// written before the failure stay set, and the rest keep their earlier values.
		try {
			// parseFrom reports malformed bytes with InvalidProtocolBufferException, which is an
			// IOException and so lands in the catch below.
			MultiListResponse packageParser = MultiListResponse.parseFrom(request.getReceiveData());
			if (request.is_array_req) {
				//解析响应数组
				int count = packageParser.getItemsCount();//响应数量
				// The outer arrays are sized by the item count the server returned, not by how
				// many markets were requested, so their length follows the response.
				this.allocateResponseArrays(count, request);
				for (int i = 0; i < count; i++) {
					// A protobuf getter for an unset message returns its default instance, so an
					// item without a result reads as zero values and an empty stock list.
					ListResult multiRespPkg = packageParser.getItems(i).getResult();
					ListParams pkgInfo = multiRespPkg.getParams();
					request.resp_wFrom_array[i] = pkgInfo.getFrom();
					request.resp_bSort_array[i] = pkgInfo.getSort();
					if(pkgInfo.getDirect() == true) {
						request.resp_bDirect_array[i] = 1;
					} else {
						request.resp_bDirect_array[i] = 0;
					}
					// The total count comes from the response params and may differ from
					// resp_wCount_array[i], which counts the rows actually delivered in this item.
					request.resp_wTotalCount_array[i] = pkgInfo.getTotalCount();
					
					List<StockRow> depthDatas = multiRespPkg.getStocksList();//【 Result Data】个股行情列表数据
					int len = depthDatas.size();
					request.resp_wCount_array[i] = len;
					
					// For an empty list the inner row arrays of slot i stay null from
					// allocateResponseArrays, so readers must check resp_wCount_array[i] before
					// indexing them.
					if (len > 0) {
						request.resp_wMarketID_s_array[i] = new int[len];
						request.resp_wType_s_array[i] = new short[len];
						request.resp_wType_fix_array[i] = new short[len];
						request.resp_pszCode_s_array[i] = new String[len];
						request.resp_pszName_s_array[i] = new String[len];
						request.resp_pszMark_s_array[i] = new String[len];
						request.resp_nZrsp_s_array[i] = new int[len];
						request.resp_nZhsj_s_array[i] = new int[len];
						request.resp_nJrkp_s_array[i] = new int[len];
						request.resp_nZgcj_s_array[i] = new int[len];
						request.resp_nZdcj_s_array[i] = new int[len];
						request.resp_nZjcj_s_array[i] = new int[len];
						request.resp_nCjss_s_array[i] = new int[len];
						request.resp_nCjje_s_array[i] = new int[len];
						request.resp_nCcl_s_array[i] = new int[len];
						request.resp_nHsj_s_array[i] = new int[len];
						request.resp_nBjg1_s_array[i] = new int[len];
						request.resp_nBsl1_s_array[i] = new int[len];
						request.resp_nSjg1_s_array[i] = new int[len];
						request.resp_nSsl1_s_array[i] = new int[len];
						request.resp_nZd_s_array[i] = new int[len];
						request.resp_nZdf_s_array[i] = new int[len];
						request.resp_nZf_s_array[i] = new int[len];
						request.resp_nZl_s_array[i] = new int[len];
						request.resp_nWb_s_array[i] = new int[len];
						request.resp_nLb_s_array[i] = new int[len];
						request.resp_n5Min_s_array[i] = new int[len];
						request.resp_bSuspended_s_array[i] = new byte[len];
						request.resp_nHsl_s_array[i] = new int[len];
						request.resp_nSyl_s_array[i] = new int[len];
						request.resp_nReserved_s_array[i] = new int[len];
						request.resp_nBP_s_array[i] = new int[len];
						request.resp_nSP_s_array[i] = new int[len];
						
						request.resp_sLinkFlag_s_array[i] = new String[len];
						request.resp_dwsampleNum_s_array[i] = new int[len];
						request.resp_nsampleAvgPrice_s_array[i] = new int[len];
						request.resp_navgStock_s_array[i] = new int[len];
						request.resp_nmarketValue_s_array[i] = new int[len];
						request.resp_nzb_s_array[i] = new int[len];
						request.resp_slevelFlag_s_array[i] = new String[len];
						
						request.resp_pszBKCode_s_array[i] = new String[len];
						request.resp_pszBKName_s_array[i] = new String[len];
						request.resp_nBKzdf_s_array[i] = new int[len];
						
						for (int j = 0; j < len; j++) {
							StockRow receiver = depthDatas.get(j);
							// The market is read from each row, so rows in one list keep their own
							// market id rather than the requested one.
							request.resp_wMarketID_s_array[i][j] = receiver.getMarketId();
							// The short cast keeps only the low 16 bits of the type.
							// resp_wType_s_array and resp_wType_fix_array start with identical
							// values.
							request.resp_wType_s_array[i][j] = (short)receiver.getType();
							request.resp_wType_fix_array[i][j] = (short)receiver.getType();
							request.resp_pszCode_s_array[i][j] = receiver.getCode();
							request.resp_pszName_s_array[i][j] = receiver.getName();
							request.resp_pszMark_s_array[i][j] = receiver.getMark();
							request.resp_nZrsp_s_array[i][j] = receiver.getZrsp();
							// Columns such as Zhsj, Hsj, Zl, Wb, Reserved, BP and SP are not taken
							// from the row. They are set to 0 so every slot of the freshly sized
							// arrays holds a defined value.
							request.resp_nZhsj_s_array[i][j] = 0;
							request.resp_nJrkp_s_array[i][j] = receiver.getJrkp();
							request.resp_nZgcj_s_array[i][j] = receiver.getZgcj();
							request.resp_nZdcj_s_array[i][j] = receiver.getZdcj();
							request.resp_nZjcj_s_array[i][j] = receiver.getZjcj();
							request.resp_nCjss_s_array[i][j] = receiver.getCjss(); 
							request.resp_nCjje_s_array[i][j] = receiver.getCjje();
							request.resp_nCcl_s_array[i][j] = receiver.getCcl();
							request.resp_nHsj_s_array[i][j] = 0;
							request.resp_nBjg1_s_array[i][j] = receiver.getBjg1();
							request.resp_nSjg1_s_array[i][j] = receiver.getSjg1();
							request.resp_nBsl1_s_array[i][j] = receiver.getBsl1();
							request.resp_nSsl1_s_array[i][j] = receiver.getSsl1();
							request.resp_nZd_s_array[i][j] = receiver.getZd();
							request.resp_nZdf_s_array[i][j] = receiver.getZdf();
							request.resp_nZf_s_array[i][j] = receiver.getZf();
							request.resp_nZl_s_array[i][j] = 0;
							request.resp_nWb_s_array[i][j] = 0;
							request.resp_nLb_s_array[i][j] = receiver.getLb();
							request.resp_n5Min_s_array[i][j] = receiver.get5Min();
							// The boolean suspended flag is stored as byte 1 or 0, matching the
							// byte encoding used for direction.
							if(receiver.getSuspended() == true) {
								request.resp_bSuspended_s_array[i][j] = 1;
							} else {
								request.resp_bSuspended_s_array[i][j] = 0;
							}
							request.resp_nHsl_s_array[i][j] = receiver.getHsl();
							request.resp_nSyl_s_array[i][j] = receiver.getSyl();
							request.resp_nReserved_s_array[i][j] = 0;
							request.resp_nBP_s_array[i][j] = 0;
							request.resp_nSP_s_array[i][j] = 0;
							
							// Link flag, sample fields, zb and level flag are filled with empty
							// strings or 0. Market value is the only column of this group that is
							// read from the row.
							request.resp_sLinkFlag_s_array[i][j] = "";
							request.resp_dwsampleNum_s_array[i][j] = 0;
							request.resp_nsampleAvgPrice_s_array[i][j] = 0;
							request.resp_navgStock_s_array[i][j] = 0;
							request.resp_nmarketValue_s_array[i][j] = receiver.getMarketValue();
							request.resp_nzb_s_array[i][j] = 0;
							request.resp_slevelFlag_s_array[i][j] = "";
							
							// Block code and block change are fixed at "" and 0, and the block
							// name column repeats the stock's own name.
							request.resp_pszBKCode_s_array[i][j] = "";
							request.resp_pszBKName_s_array[i][j] = receiver.getName();
							request.resp_nBKzdf_s_array[i][j] = 0;
						}
					}
				}
			} else if (request.req_autoRefreshArray != null) {
				// Auto-refresh response: the _new arrays hold one entry per response item, in the
				// order of the positive slots that encode sent.
				int count = packageParser.getItemsCount();//响应数量
				// The item count is recorded even when it is zero, and it is the length readers
				// should trust.
				request.resp_requestCount_new = count;
				// When the count is zero the _new arrays are not replaced and keep whatever they
				// held before.
				if (count > 0) {
					request.resp_wFrom_new = new int[count];
					request.resp_bSort_new = new int[count];
					request.resp_bDirect_new = new byte[count];
					request.resp_wTotalCount_new = new int[count];
					request.resp_wCount_new = new int[count];

		    		// Outer arrays start with null rows; a row is set below only when that item
		    		// has stocks.
		    		request.resp_wMarketID_s_new = new int[count][];
		    		request.resp_wType_s_new = new short[count][];
					request.resp_wType_fix_new = new short[count][];
		    		request.resp_pszCode_s_new = new String[count][];
		    		request.resp_pszName_s_new = new String[count][];
		    		request.resp_pszMark_s_new = new String[count][];
		    		request.resp_nZrsp_s_new = new int[count][];
		    		request.resp_nZhsj_s_new = new int[count][];
		    		request.resp_nJrkp_s_new = new int[count][];
		    		request.resp_nZgcj_s_new = new int[count][];
		    		request.resp_nZdcj_s_new = new int[count][];
		    		request.resp_nZjcj_s_new = new int[count][];
		    		request.resp_nCjss_s_new = new int[count][];
		    		request.resp_nCjje_s_new = new int[count][];
		    		request.resp_nCcl_s_new = new int[count][];
		    		request.resp_nHsj_s_new = new int[count][];
					request.resp_nBjg1_s_new = new int[count][];
					request.resp_nBsl1_s_new = new int[count][];
					request.resp_nSjg1_s_new = new int[count][];
					request.resp_nSsl1_s_new = new int[count][];
					request.resp_nZd_s_new = new int[count][];
					request.resp_nZdf_s_new = new int[count][];
					request.resp_nZf_s_new = new int[count][];
					request.resp_nZl_s_new = new int[count][];
					request.resp_nWb_s_new = new int[count][];
					request.resp_nLb_s_new = new int[count][];
					request.resp_n5Min_s_new = new int[count][];
					request.resp_bSuspended_s_new = new byte[count][];
					request.resp_nHsl_s_new = new int[count][];
					request.resp_nSyl_s_new = new int[count][];
					request.resp_nReserved_s_new = new int[count][];
					request.resp_nBP_s_new = new int[count][];
					request.resp_nSP_s_new = new int[count][];
					
					request.resp_sLinkFlag_s_new = new String[count][];
					request.resp_dwsampleNum_s_new = new int[count][];
					request.resp_nsampleAvgPrice_s_new = new int[count][];
					request.resp_navgStock_s_new = new int[count][];
					request.resp_nmarketValue_s_new = new int[count][];
					request.resp_nzb_s_new = new int[count][];
					request.resp_slevelFlag_s_new = new String[count][];
					
					request.resp_pszBKCode_s_new = new String[count][];
					request.resp_pszBKName_s_new = new String[count][];
					request.resp_nBKzdf_s_new = new int[count][];
				}
				for (int i = 0; i < count; i++) {
					ListResult multiRespPkg = packageParser.getItems(i).getResult();
					ListParams pkgInfo = multiRespPkg.getParams();
					request.resp_wFrom_new[i] = pkgInfo.getFrom();
					// resp_bSort_new is a separate field from req_bSort_new, which encode read at
					// offset 2 + i.
					request.resp_bSort_new[i] = pkgInfo.getSort();
					if(pkgInfo.getDirect() == true) {
						request.resp_bDirect_new[i] = 1;
					} else {
						request.resp_bDirect_new[i] = 0;
					}
					request.resp_wTotalCount_new[i] = pkgInfo.getTotalCount();
					
					List<StockRow> depthDatas = multiRespPkg.getStocksList();//【 Result Data】个股行情列表数据
					int len = depthDatas.size();
					request.resp_wCount_new[i] = len;
					
					if (len > 0) {
						// The flat per-stock arrays are allocated fresh for every non-empty list,
						// so rows linked into earlier slots are not overwritten by later ones.
						request.resp_wMarketID_s = new int[len];
						request.resp_wType_s = new short[len];
						request.resp_wType_fix = new short[len];
						request.resp_pszCode_s = new String[len];
						request.resp_pszName_s = new String[len];
						request.resp_pszMark_s = new String[len];
						request.resp_nZrsp_s = new int[len];
						request.resp_nZhsj_s = new int[len];
						request.resp_nJrkp_s = new int[len];
						request.resp_nZgcj_s = new int[len];
						request.resp_nZdcj_s = new int[len];
						request.resp_nZjcj_s = new int[len];
						request.resp_nCjss_s = new int[len];
						request.resp_nCjje_s = new int[len];
						request.resp_nCcl_s = new int[len];
						request.resp_nHsj_s = new int[len];
		    		
						request.resp_nBjg1_s = new int[len];
						request.resp_nBsl1_s = new int[len];
						request.resp_nSjg1_s = new int[len];
						request.resp_nSsl1_s = new int[len];
						request.resp_nZd_s = new int[len];
						request.resp_nZdf_s = new int[len];
						request.resp_nZf_s = new int[len];
						request.resp_nZl_s = new int[len];
						request.resp_nWb_s = new int[len];
						request.resp_nLb_s = new int[len];
						request.resp_n5Min_s = new int[len];
						request.resp_bSuspended_s = new byte[len];
						request.resp_nHsl_s = new int[len];
						request.resp_nSyl_s = new int[len];
						request.resp_nReserved_s = new int[len];
						request.resp_nBP_s = new int[len];
						request.resp_nSP_s = new int[len];
						
						request.resp_sLinkFlag_s = new String[len];
						request.resp_dwsampleNum_s = new int[len];
						request.resp_nsampleAvgPrice_s = new int[len];
						request.resp_navgStock_s = new int[len];
						request.resp_nmarketValue_s = new int[len];
						request.resp_nzb_s = new int[len];
						request.resp_slevelFlag_s = new String[len];
						
						request.resp_pszBKCode_s = new String[len];
						request.resp_pszBKName_s = new String[len];
						request.resp_nBKzdf_s = new int[len];
						
						for (int j = 0; j < len; j++) {
							StockRow receiver = depthDatas.get(j);
							request.resp_wMarketID_s[j] = receiver.getMarketId();
							request.resp_wType_s[j] = (short)receiver.getType();
							request.resp_wType_fix[j] = (short)receiver.getType();
							request.resp_pszCode_s[j] = receiver.getCode();
							request.resp_pszName_s[j] = receiver.getName();
							request.resp_pszMark_s[j] = receiver.getMark();
							request.resp_nZrsp_s[j] = receiver.getZrsp();
							request.resp_nZhsj_s[j] = 0;
							request.resp_nJrkp_s[j] = receiver.getJrkp();
							request.resp_nZgcj_s[j] = receiver.getZgcj();
							request.resp_nZdcj_s[j] = receiver.getZdcj();
							request.resp_nZjcj_s[j] = receiver.getZjcj();
							request.resp_nCjss_s[j] = receiver.getCjss(); 
							request.resp_nCjje_s[j] = receiver.getCjje();
							request.resp_nCcl_s[j] = receiver.getCcl();
							request.resp_nHsj_s[j] = 0;
							request.resp_nBjg1_s[j] = receiver.getBjg1();
							request.resp_nSjg1_s[j] = receiver.getSjg1();
							request.resp_nBsl1_s[j] = receiver.getBsl1();
							request.resp_nSsl1_s[j] = receiver.getSsl1();
							request.resp_nZd_s[j] = receiver.getZd();
							request.resp_nZdf_s[j] = receiver.getZdf();
							request.resp_nZf_s[j] = receiver.getZf();
							request.resp_nZl_s[j] = 0;
							request.resp_nWb_s[j] = 0;
							request.resp_nLb_s[j] = receiver.getLb();
							request.resp_n5Min_s[j] = receiver.get5Min();
							if(receiver.getSuspended() == true) {
								request.resp_bSuspended_s[j] = 1;
							} else {
								request.resp_bSuspended_s[j] = 0;
							}
							request.resp_nHsl_s[j] = receiver.getHsl();
							request.resp_nSyl_s[j] = receiver.getSyl();
							request.resp_nReserved_s[j] = 0;
							request.resp_nBP_s[j] = 0;
							request.resp_nSP_s[j] = 0;
							
							request.resp_sLinkFlag_s[j] = "";
							request.resp_dwsampleNum_s[j] = 0;
							request.resp_nsampleAvgPrice_s[j] = 0;
							request.resp_navgStock_s[j] = 0;
							request.resp_nmarketValue_s[j] = receiver.getMarketValue();
							request.resp_nzb_s[j] = 0;
							request.resp_slevelFlag_s[j] = "";
							
							request.resp_pszBKCode_s[j] = "";
							request.resp_pszBKName_s[j] = receiver.getName();
							request.resp_nBKzdf_s[j] = 0;
						}
						
						// Each _new[i] slot points at the same arrays as the flat fields, with no
						// copy made. After the loop the flat fields hold the last non-empty list,
						// and a write through either name changes both. Items with no stocks leave
						// their _new[i] null.
						request.resp_wMarketID_s_new[i] = request.resp_wMarketID_s;
						request.resp_wType_s_new[i] = request.resp_wType_s;
						request.resp_wType_fix_new[i] = request.resp_wType_fix;
						request.resp_pszCode_s_new[i] = request.resp_pszCode_s;
						request.resp_pszName_s_new[i] = request.resp_pszName_s;
						request.resp_pszMark_s_new[i] = request.resp_pszMark_s;
						request.resp_nZrsp_s_new[i] = request.resp_nZrsp_s;
						request.resp_nZhsj_s_new[i] = request.resp_nZhsj_s;
						request.resp_nJrkp_s_new[i] = request.resp_nJrkp_s;
						request.resp_nZgcj_s_new[i] = request.resp_nZgcj_s;
						request.resp_nZdcj_s_new[i] = request.resp_nZdcj_s;
						request.resp_nZjcj_s_new[i] = request.resp_nZjcj_s;
						request.resp_nCjss_s_new[i] = request.resp_nCjss_s;
						request.resp_nCjje_s_new[i] = request.resp_nCjje_s;
						request.resp_nCcl_s_new[i] = request.resp_nCcl_s;
						request.resp_nHsj_s_new[i] = request.resp_nHsj_s;
						request.resp_nBjg1_s_new[i] = request.resp_nBjg1_s;
						request.resp_nBsl1_s_new[i] = request.resp_nBsl1_s;
						request.resp_nSjg1_s_new[i] = request.resp_nSjg1_s;
						request.resp_nSsl1_s_new[i] = request.resp_nSsl1_s;
						request.resp_nZd_s_new[i] = request.resp_nZd_s;
						request.resp_nZdf_s_new[i] = request.resp_nZdf_s;
						request.resp_nZf_s_new[i] = request.resp_nZf_s;
						request.resp_nZl_s_new[i] = request.resp_nZl_s;
						request.resp_nWb_s_new[i] = request.resp_nWb_s;
						request.resp_nLb_s_new[i] = request.resp_nLb_s;
						request.resp_n5Min_s_new[i] = request.resp_n5Min_s;
						request.resp_bSuspended_s_new[i] = request.resp_bSuspended_s;
						request.resp_nHsl_s_new[i] = request.resp_nHsl_s;
						request.resp_nSyl_s_new[i] = request.resp_nSyl_s;
						request.resp_nReserved_s_new[i] = request.resp_nReserved_s;
						request.resp_nBP_s_new[i] = request.resp_nBP_s;
						request.resp_nSP_s_new[i] = request.resp_nSP_s;
						
						request.resp_sLinkFlag_s_new[i] = request.resp_sLinkFlag_s;
						request.resp_dwsampleNum_s_new[i] = request.resp_dwsampleNum_s;
						request.resp_nsampleAvgPrice_s_new[i] = request.resp_nsampleAvgPrice_s;
						request.resp_navgStock_s_new[i] = request.resp_navgStock_s;
						request.resp_nmarketValue_s_new[i] = request.resp_nmarketValue_s;
						request.resp_nzb_s_new[i] = request.resp_nzb_s;
						request.resp_slevelFlag_s_new[i] = request.resp_slevelFlag_s;
						
						request.resp_pszBKCode_s_new[i] = request.resp_pszBKCode_s;
						request.resp_pszBKName_s_new[i] = request.resp_pszBKName_s;
						request.resp_nBKzdf_s_new[i] = request.resp_nBKzdf_s;
					}
				}
			} else {
				// Single mode: each item overwrites the same scalar and flat fields, so with
				// several items only the last one remains. encode sends just one request in this
				// mode.
				int count = packageParser.getItemsCount();//响应数量
				for (int i = 0; i < count; i++) {
					ListResult multiRespPkg = packageParser.getItems(i).getResult();
					ListParams pkgInfo = multiRespPkg.getParams();
					request.resp_wFrom = pkgInfo.getFrom();
					request.resp_bSort = pkgInfo.getSort();
					if(pkgInfo.getDirect() == true) {
						request.resp_bDirect = 1;
					} else {
						request.resp_bDirect = 0;
					}
					request.resp_wTotalCount = pkgInfo.getTotalCount();
					
					List<StockRow> depthDatas = multiRespPkg.getStocksList();//【 Result Data】个股行情列表数据
					int len = depthDatas.size();
					// The count is set even when it is zero, but the row arrays are replaced only
					// when len > 0. Otherwise they keep earlier rows, so resp_wCount is the length
					// to trust.
					request.resp_wCount = len;
					
					if (len > 0) {
						request.resp_wMarketID_s = new int[len];
						request.resp_wType_s = new short[len];
						request.resp_wType_fix = new short[len];
						request.resp_pszCode_s = new String[len];
						request.resp_pszName_s = new String[len];
						request.resp_pszMark_s = new String[len];
						request.resp_nZrsp_s = new int[len];
						request.resp_nZhsj_s = new int[len];
						request.resp_nJrkp_s = new int[len];
						request.resp_nZgcj_s = new int[len];
						request.resp_nZdcj_s = new int[len];
						request.resp_nZjcj_s = new int[len];
						request.resp_nCjss_s = new int[len];
						request.resp_nCjje_s = new int[len];
						request.resp_nCcl_s = new int[len];
						request.resp_nHsj_s = new int[len];
		    		
						request.resp_nBjg1_s = new int[len];
						request.resp_nBsl1_s = new int[len];
						request.resp_nSjg1_s = new int[len];
						request.resp_nSsl1_s = new int[len];
						request.resp_nZd_s = new int[len];
						request.resp_nZdf_s = new int[len];
						request.resp_nZf_s = new int[len];
						request.resp_nZl_s = new int[len];
						request.resp_nWb_s = new int[len];
						request.resp_nLb_s = new int[len];
						request.resp_n5Min_s = new int[len];
						request.resp_bSuspended_s = new byte[len];
						request.resp_nHsl_s = new int[len];
						request.resp_nSyl_s = new int[len];
						request.resp_nReserved_s = new int[len];
						request.resp_nBP_s = new int[len];
						request.resp_nSP_s = new int[len];
						
						request.resp_sLinkFlag_s = new String[len];
						request.resp_dwsampleNum_s = new int[len];
						request.resp_nsampleAvgPrice_s = new int[len];
						request.resp_navgStock_s = new int[len];
						request.resp_nmarketValue_s = new int[len];
						request.resp_nzb_s = new int[len];
						request.resp_slevelFlag_s = new String[len];
						
						request.resp_pszBKCode_s = new String[len];
						request.resp_pszBKName_s = new String[len];
						request.resp_nBKzdf_s = new int[len];
						
						for (int j = 0; j < len; j++) {
							StockRow receiver = depthDatas.get(j);
							request.resp_wMarketID_s[j] = receiver.getMarketId();
							request.resp_wType_s[j] = (short)receiver.getType();
							request.resp_wType_fix[j] = (short)receiver.getType();
							request.resp_pszCode_s[j] = receiver.getCode();
							request.resp_pszName_s[j] = receiver.getName();
							request.resp_pszMark_s[j] = receiver.getMark();
							request.resp_nZrsp_s[j] = receiver.getZrsp();
							request.resp_nZhsj_s[j] = 0;
							request.resp_nJrkp_s[j] = receiver.getJrkp();
							request.resp_nZgcj_s[j] = receiver.getZgcj();
							request.resp_nZdcj_s[j] = receiver.getZdcj();
							request.resp_nZjcj_s[j] = receiver.getZjcj();
							request.resp_nCjss_s[j] = receiver.getCjss(); 
							request.resp_nCjje_s[j] = receiver.getCjje();
							request.resp_nCcl_s[j] = receiver.getCcl();
							request.resp_nHsj_s[j] = 0;
							request.resp_nBjg1_s[j] = receiver.getBjg1();
							request.resp_nSjg1_s[j] = receiver.getSjg1();
							request.resp_nBsl1_s[j] = receiver.getBsl1();
							request.resp_nSsl1_s[j] = receiver.getSsl1();
							request.resp_nZd_s[j] = receiver.getZd();
							request.resp_nZdf_s[j] = receiver.getZdf();
							request.resp_nZf_s[j] = receiver.getZf();
							request.resp_nZl_s[j] = 0;
							request.resp_nWb_s[j] = 0;
							request.resp_nLb_s[j] = receiver.getLb();
							request.resp_n5Min_s[j] = receiver.get5Min();
							if(receiver.getSuspended() == true) {
								request.resp_bSuspended_s[j] = 1;
							} else {
								request.resp_bSuspended_s[j] = 0;
							}
							request.resp_nHsl_s[j] = receiver.getHsl();
							request.resp_nSyl_s[j] = receiver.getSyl();
							request.resp_nReserved_s[j] = 0;
							request.resp_nBP_s[j] = 0;
							request.resp_nSP_s[j] = 0;
							
							request.resp_sLinkFlag_s[j] = "";
							request.resp_dwsampleNum_s[j] = 0;
							request.resp_nsampleAvgPrice_s[j] = 0;
							request.resp_navgStock_s[j] = 0;
							request.resp_nmarketValue_s[j] = receiver.getMarketValue();
							request.resp_nzb_s[j] = 0;
							request.resp_slevelFlag_s[j] = "";
							
							request.resp_pszBKCode_s[j] = "";
							request.resp_pszBKName_s[j] = receiver.getName();
							request.resp_nBKzdf_s[j] = 0;
						}
					}
				}
			}
		} catch (IOException e) {
			// Errors are passed on here, so a caller can tell a parse failure apart from an
			// empty response.
			e.printStackTrace();
			// initCause returns Throwable, so the result is cast back to ProtocolParserException
			// before it is thrown; the IOException stays attached as its cause.
			throw (ProtocolParserException) new ProtocolParserException().initCause(e);
		}
	}
	
	/**
	 * Replaces every _array field with outer arrays of length count, which drops any earlier
	 * results. Inner rows stay null until decode fills them. A count of 0 yields zero-length
	 * arrays.
	 */
	private void allocateResponseArrays(int count, BlockListRequest request) {
		request.resp_wFrom_array = new int[count];
		request.resp_bSort_array = new int[count];
		request.resp_bDirect_array = new byte[count];
		request.resp_wTotalCount_array = new int[count];
		request.resp_wCount_array = new int[count];

		// Inner row arrays are left null here because each list's length is known only once its
		// stocks are read.
		request.resp_wMarketID_s_array = new int[count][];
		request.resp_wType_s_array = new short[count][];
		request.resp_wType_fix_array = new short[count][];
		request.resp_pszCode_s_array = new String[count][];
		request.resp_pszName_s_array = new String[count][];
		request.resp_pszMark_s_array = new String[count][];
		request.resp_nZrsp_s_array = new int[count][];
		request.resp_nZhsj_s_array = new int[count][];
		request.resp_nJrkp_s_array = new int[count][];
		request.resp_nZgcj_s_array = new int[count][];
		request.resp_nZdcj_s_array = new int[count][];
		request.resp_nZjcj_s_array = new int[count][];
		request.resp_nCjss_s_array = new int[count][];
		request.resp_nCjje_s_array = new int[count][];
		request.resp_nCcl_s_array = new int[count][];
		request.resp_nHsj_s_array = new int[count][];
		request.resp_nBjg1_s_array = new int[count][];
		request.resp_nBsl1_s_array = new int[count][];
		request.resp_nSjg1_s_array = new int[count][];
		request.resp_nSsl1_s_array = new int[count][];
		request.resp_nZd_s_array = new int[count][];
		request.resp_nZdf_s_array = new int[count][];
		request.resp_nZf_s_array = new int[count][];
		request.resp_nZl_s_array = new int[count][];
		request.resp_nWb_s_array = new int[count][];
		request.resp_nLb_s_array = new int[count][];
		request.resp_n5Min_s_array = new int[count][];
		request.resp_bSuspended_s_array = new byte[count][];
		request.resp_nHsl_s_array = new int[count][];
		request.resp_nSyl_s_array = new int[count][];
		request.resp_nReserved_s_array = new int[count][];
		request.resp_nBP_s_array = new int[count][];
		request.resp_nSP_s_array = new int[count][];
		
		request.resp_sLinkFlag_s_array = new String[count][];
		request.resp_dwsampleNum_s_array = new int[count][];
		request.resp_nsampleAvgPrice_s_array = new int[count][];
		request.resp_navgStock_s_array = new int[count][];
		request.resp_nmarketValue_s_array = new int[count][];
		request.resp_nzb_s_array = new int[count][];
		request.resp_slevelFlag_s_array = new String[count][];
		
		request.resp_pszBKCode_s_array = new String[count][];
		request.resp_pszBKName_s_array = new String[count][];
		request.resp_nBKzdf_s_array = new int[count][];
	}
}
