/*
 * Turns an option quote reply into fields of an ExpireDateRequest, and sends the request with an
 * empty body. decode reads a length-prefixed string from the received bytes and parses it as a
 * JSON array. Element 0 supplies the underlying stock's name, code, price and change percent. Each
 * later element's optionData array fills the flat C_ and P_ arrays row by row. The caller must set
 * ExpireDate_wCount and ExpireDate_index first, since they size the outer code and market arrays
 * and pick which row of them is filled.
 */
package com.fennovik.common.protocol.hq;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ByteReader;
import com.fennovik.common.protocol.coder.EmptyRequestEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionQuoteCoder extends AProtocolCoder<ExpireDateRequest>{

	@Override
	protected byte[] encode(ExpireDateRequest protocol) {

		// The request body has no fields of its own, so the whole payload is whatever
		// EmptyRequestEncoder builds.
		return new EmptyRequestEncoder().encode();

	}

	@Override
	protected void decode(ExpireDateRequest protocol) throws ProtocolParserException {

		// A null receive buffer is replaced by an empty array so ByteReader always gets a non-null
		// input.
		byte[] bodyBytes = (protocol.getReceiveData() == null ? new byte[0] : protocol.getReceiveData());
		String readLengthString = new ByteReader(bodyBytes).readLengthString();
		// These outer arrays are rebuilt on every decode, so only the row at ExpireDate_index is
		// filled and the other rows stay null. An index outside 0 to ExpireDate_wCount minus 1
		// throws ArrayIndexOutOfBoundsException, which the JSONException handler below does not
		// catch.
		protocol.P_stock_code = new String[protocol.ExpireDate_wCount][];
		protocol.C_stock_code = new String[protocol.ExpireDate_wCount][];
		protocol.P_stock_market = new String[protocol.ExpireDate_wCount][];
		protocol.C_stock_market = new String[protocol.ExpireDate_wCount][];
		try {
			JSONArray jsonArray = NBSJSONArrayInstrumentation.init(readLengthString);
			for (int i = 0; i < jsonArray.length(); i++) {
				if (i == 0) {
					// first element describes the underlying stock
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					protocol.stock_name = jsonObject.getString("stock_name");
					protocol.stock_code = jsonObject.getString("stock_code");
					protocol.cur_price = jsonObject.getString("cur_price");
					protocol.change_percent = jsonObject.getString("change_percent");
				} else {
					// Every element after index 0 allocates fresh row arrays. With elements 1 and
					// 2 present, the flat arrays end up holding only element 2's rows, and the
					// code and market row at ExpireDate_index is likewise replaced by element 2's.
					JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("optionData");
					protocol.C_TotalLongPosition = new String[jsonArray2.length()];
					protocol.C_buy_1_price = new String[jsonArray2.length()];
					protocol.C_buy_1_volume = new String[jsonArray2.length()];
					protocol.C_change_percent = new String[jsonArray2.length()];
					protocol.C_cur_price = new String[jsonArray2.length()];
					protocol.C_sell_1_price = new String[jsonArray2.length()];
					protocol.C_sell_1_volume = new String[jsonArray2.length()];
					protocol.C_total_volume = new String[jsonArray2.length()];
					protocol.C_last_close_price = new String[jsonArray2.length()];
					protocol.P_TotalLongPosition = new String[jsonArray2.length()];
					protocol.P_buy_1_price = new String[jsonArray2.length()];
					protocol.P_buy_1_volume = new String[jsonArray2.length()];
					protocol.P_change_percent = new String[jsonArray2.length()];
					protocol.P_cur_price = new String[jsonArray2.length()];
					protocol.P_sell_1_price = new String[jsonArray2.length()];
					protocol.P_sell_1_volume = new String[jsonArray2.length()];
					protocol.P_total_volume = new String[jsonArray2.length()];
					protocol.P_last_close_price = new String[jsonArray2.length()];
					protocol.ExercisePrice = new String[jsonArray2.length()];
					// The row count is kept for callers. For example, an optionData array with 5
					// entries gives req_wCount 5 and arrays of length 5.
					protocol.req_wCount = jsonArray2.length();
					protocol.P_stock_code[protocol.ExpireDate_index] = new String[protocol.req_wCount];
					protocol.C_stock_code[protocol.ExpireDate_index] = new String[protocol.req_wCount];
					protocol.P_stock_market[protocol.ExpireDate_index] = new String[protocol.req_wCount];
					protocol.C_stock_market[protocol.ExpireDate_index] = new String[protocol.req_wCount];
					for (int j = 0; j < jsonArray2.length(); j++) {
						protocol.req_wCount = jsonArray2.length();
						JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
						// Every key is read with getString, so a missing key throws JSONException
						// and aborts the decode. Rows from j onward then keep their null slots.
						protocol.C_TotalLongPosition[j] = jsonObject2.getString("C_TotalLongPosition");
						protocol.C_buy_1_price[j] = jsonObject2.getString("C_buy_1_price");
						protocol.C_buy_1_volume[j] = jsonObject2.getString("C_buy_1_volume");
						protocol.C_change_percent[j] = jsonObject2.getString("C_change_percent");
						protocol.C_cur_price[j] = jsonObject2.getString("C_cur_price");
						protocol.C_last_close_price[j] = jsonObject2.getString("C_last_close_price");
						protocol.C_sell_1_price[j] = jsonObject2.getString("C_sell_1_price");
						protocol.C_sell_1_volume[j] = jsonObject2.getString("C_sell_1_volume");
						protocol.C_total_volume[j] = jsonObject2.getString("C_total_volume");
						protocol.P_TotalLongPosition[j] = jsonObject2.getString("P_TotalLongPosition");
						protocol.P_buy_1_price[j] = jsonObject2.getString("P_buy_1_price");
						protocol.P_buy_1_volume[j] = jsonObject2.getString("P_buy_1_volume");
						protocol.P_change_percent[j] = jsonObject2.getString("P_change_percent");
						protocol.P_cur_price[j] = jsonObject2.getString("P_cur_price");
						protocol.P_last_close_price[j] = jsonObject2.getString("P_last_close_price");
						protocol.P_sell_1_price[j] = jsonObject2.getString("P_sell_1_price");
						protocol.P_sell_1_volume[j] = jsonObject2.getString("P_sell_1_volume");
						protocol.P_total_volume[j] = jsonObject2.getString("P_total_volume");
						// Code and market values go into the two-dimensional arrays under the
						// current expiry index. The other values go into flat arrays indexed by j
						// alone.
						protocol.P_stock_code[protocol.ExpireDate_index][j] = jsonObject2.getString("P_stock_code");
						protocol.C_stock_code[protocol.ExpireDate_index][j] = jsonObject2.getString("C_stock_code");
						protocol.P_stock_market[protocol.ExpireDate_index][j] = jsonObject2.getString("P_stock_market");
						protocol.C_stock_market[protocol.ExpireDate_index][j] = jsonObject2.getString("C_stock_market");
						protocol.ExercisePrice[j] = jsonObject2.getString("ExercisePrice");
					}
				}
			}
		} catch (JSONException e) {
			// The parse error is printed and raised as ProtocolParserException. Fields assigned
			// before it keep their values, and the rest stay as allocated or as they were.
			e.printStackTrace();
			// initCause returns a Throwable, so the cast is needed to throw it as the declared
			// ProtocolParserException while keeping the JSON error as its cause.
			throw (ProtocolParserException) new ProtocolParserException().initCause(e);
		}
	}
}
