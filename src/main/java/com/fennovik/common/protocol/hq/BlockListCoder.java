/*
 * Encodes a block ranking request as a protobuf message and decodes the protobuf ranking list
 * reply into parallel arrays on the same BlockRankProtocol. encode nests the BlockRank query
 * inside a RankHeader inside a RankResponse and serializes that. decode parses a BlockRankList and
 * copies each item's fields into index-aligned arrays, one slot per ranked block. A protobuf parse
 * failure is rethrown as ProtocolParserException with the original exception as its cause.
 */
package com.fennovik.common.protocol.hq;

import com.google.protobuf.InvalidProtocolBufferException;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import java.util.List;

import proto.QuoteProto.BlockItem;
import proto.QuoteProto.BlockRank;
import proto.QuoteProto.BlockRankEntry;
import proto.QuoteProto.BlockRankList;
import proto.QuoteProto.RankHeader;
import proto.QuoteProto.RankResponse;

/**
 * 板块 
 */
public class BlockListCoder extends AProtocolCoder<BlockRankProtocol> {
	/**
	 * 对排行请求进行编码：
	 */
	@Override
	protected byte[] encode(BlockRankProtocol req) {
		
		BlockRank.Builder block = BlockRank.newBuilder();
		block.setType(req.req_wType);
		block.setSort(req.req_bSort);
		// Only zero maps to false; any other value, such as 1 or -1, sets direct to true.
		if(req.req_bDirect == 0){
			block.setDirect(false);
		}else{
			block.setDirect(true);
		}
		block.setFrom(req.req_wFrom);
		block.setCount(req.req_wCount);
		block.setStamp(0L);
		RankHeader.Builder rank = RankHeader.newBuilder();
		rank.setRank(block.build());
		RankResponse.Builder rs = RankResponse.newBuilder();
		rs.setHeader(rank.build());
		return rs.build().toByteArray();
		
	}

	/**
	 * 对排行应答进行解码
	 */
	@Override
	protected void decode(BlockRankProtocol req) throws ProtocolParserException {
		if(req.getResponseData() != null){
			try {
				BlockRankList rsp = BlockRankList.parseFrom(req.getResponseData());
				// Each entry overwrites the same response fields, so with several entries only the
				// last entry's from, count, total and arrays remain.
				for (int i = 0; i < rsp.getEntriesCount(); i++) {
					BlockRankEntry entry = rsp.getEntries(i);
					BlockRank rank = entry.getRank();
					req.resp_wFrom = rank.getFrom();
					
					List<BlockItem> rankList = entry.getItemsList();
					
					req.resp_wCount = rank.getCount();
					req.resp_wTotalCount = rank.getTotalCount();
					
					// With a count of zero or less the arrays are not reallocated and keep
					// whatever they held before.
					if(req.resp_wCount > 0){
						req.resp_wMarketID_s = new int[req.resp_wCount];
						req.resp_wType_s = new int[req.resp_wCount];
						req.resp_nBKzdf_s = new int[req.resp_wCount];
						req.resp_pszBKCode_s = new String[req.resp_wCount];
						req.resp_pszBKName_s = new String[req.resp_wCount];
						req.resp_nLzStockCode_s = new String[req.resp_wCount];
						req.resp_nLZStockName_s = new String[req.resp_wCount];
						req.resp_nFirstZdf_s = new int[req.resp_wCount];
						req.resp_nFirstPrice_s = new int[req.resp_wCount];
						
						for(int j = 0; j < rankList.size(); j++){
								BlockItem item = rankList.get(j);
								// Market id and type are copied from the request, so every row
								// gets the same value.
								req.resp_wMarketID_s[j] = req.req_wMarketID;
								req.resp_wType_s[j] = req.req_wType;
								req.resp_nBKzdf_s[j] = item.getZdf();
								req.resp_pszBKCode_s[j] = item.getCode();
								req.resp_pszBKName_s[j] = item.getName();
								req.resp_nLzStockCode_s[j] = item.getLzStockCode();
								req.resp_nLZStockName_s[j] = item.getLzStockName();
								req.resp_nFirstZdf_s[j] = item.getFirstZdf();
								req.resp_nFirstPrice_s[j] = item.getFirstPrice();
						}
					}
				}
				
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				throw (ProtocolParserException) new ProtocolParserException().initCause(e);
			}
		}
	}

}
