package kds.fennovik.android.phone.view;

import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.commons.util.ArrayUtil;
import com.zhy.autolayout.c.b_2;

public class KLineView extends View{

	public interface OffsetChangeListener {
		public void onOffsetChanged(int offset);
	}

	public interface RepeatClickListener {
		public void onRepeatClick(View v);

		public void onClick(View v);
	}

	private int[] nKTech3_s;
	private int[] nKTech1_s;
	private int[] nKTech2_s;
	private int[] MACDLines;

	private Path[] techPaths; // 技术指标中有？线，只能先声明成必须要的类型
	private Path[] techVolPaths;
	private Path[] techKDJPaths;
	private Path[] techBOLLPaths;
	private Path[] techWRPaths;
	private Path[] techDMAPaths;
	private Path[] techVRPaths;
	private Path[] techOBVPaths;
	private Path[] techCRPaths;
	private Path[] techRSIPaths;

	private int defaultKlineCount = 65;
	private int kLineWidth = b_2.a(10);// K线宽度
	private int lineGap = b_2.a(3);// K线间的间隔距离

	private int dataLength; // 需要显示的数据个数
	private int startIndex = 0; // 起始点
	Rect[] rects = new Rect[8];

	private int[] YClose_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int[] nClose_s = null;

	private int wCount = 0;

	public PriceValue m_maxTech;
	public PriceValue m_minTech;

	private PriceValue maxVolTech = null;
	private PriceValue minVolTech = null;

	private KlineFqRequest kxProtocol;


	PriceValue fEMA12 = new PriceValue();
	PriceValue fEMA26 = new PriceValue();
	PriceValue fDIF = new PriceValue();
	PriceValue fDEA = new PriceValue();
	int[] element = new int[4];

	PriceValue SMAMAX_RSI6 ;
	PriceValue SMAMAX_RSI12 ;
	PriceValue SMAMAX_RSI24 ;
	PriceValue SMAABS_RSI6 ;
	PriceValue SMAABS_RSI12 ;
	PriceValue SMAABS_RSI24 ;

	PriceValue rsi6 ;
	PriceValue rsi12 ;
	PriceValue rsi24 ;

	PriceValue MA;
	PriceValue dH, dL, dR ,min;

	private PriceValue startKFloat = new PriceValue();
	private PriceValue endKFloat = new PriceValue();

	// 计算WR值：(最高价-收盘价)/(最高价-最低价)*100
	int calcRsv(int index,int days){
		int rsvValue=0;
		int[] tempZdcj = nZdcj_s;
		int[] tempZgcj = nZgcj_s;
		int[] tempClose = nClose_s;

		int dayCount = 0;
		// The dH, dL, dR and min holders are allocated once and reused by every call, so they are
		// overwritten each time.
		if(dH==null){
			dH = new PriceValue();
			dL = new PriceValue();
			dR = new PriceValue();
			min = new PriceValue(1, 4, 0);
		}
		PriceValue temp = new PriceValue();
		dH.setValue(0);
		dL.setValue(0);
		dR.setValue(0);
		for(int i=index;i>=0;i--){
			if(index==i) {
				dH.setValue(tempZgcj[i]);
				dL.setValue(tempZdcj[i]);
			}

			temp.setValue(tempZgcj[i]);
			if(DecimalMath.compare(temp, dH)> 0) {
				dH.setValue(tempZgcj[i]);
			}

			temp.setValue(tempZdcj[i]);
			if(DecimalMath.compare(temp, dL)< 0) {
				dL.setValue(tempZdcj[i]);
			}

			dayCount++;
			// Stops after `days` bars, or earlier at the first bar, so early indices use a shorter
			// window.
			if (dayCount==days || i==0) {
				startKFloat.set(dH.nValue, dH.nDigit, dH.nUnit);
				endKFloat.set(dL.nValue, dL.nDigit, dL.nUnit);
				DecimalMath.subtractInPlace(startKFloat, endKFloat);
				// When the high-low range is below `min`, the value is set to 100 instead of
				// dividing by a near-zero range.
				if(DecimalMath.compare(startKFloat, min)<0) {
					dR.setValue(100);
				}
				else {
					dR.set(dH.nValue, dH.nDigit, dH.nUnit);
					temp.setValue(tempClose[index]);
					DecimalMath.subtractInPlace(dR, temp);
					DecimalMath.multiplyInt(dR, 100);
					DecimalMath.divideInPlace(dR, startKFloat);
				}
				rsvValue = dR.intValue();
				break;
			}
		}
		return rsvValue;
	}

	/** 计算布林线：中轨为均值，上下轨为均值加减k倍标准差 */
	private void fillTechPaths(int[] values, int window, int k,
							   int wLeft, int wLen, int iStart, int iEnd) {

		int avgVol;
		int varVolDegree;
		for (int i = iStart; i <= iEnd; ++i) {
			// The first window-1 bars are written as zeros. For example, with window 20 that
			// covers indices 0 through 18.
			if (i < window - 1) {
				setTechValues(0, 0, 0, i, wLeft, wLen);
				continue;
			}
			avgVol = calcMovingAverage(values, i, window);
			varVolDegree = calcStdDev(values, i, window);
			PriceValue bandMid = new PriceValue();
			bandMid.setValue(avgVol);

			PriceValue std = new PriceValue();
			std.setValue(varVolDegree);
			PriceValue bandMax = new PriceValue();
			PriceValue bandMin = new PriceValue();

			// The band offset is k standard deviations around the moving average.
			DecimalMath.multiplyInt(std, k);
			DecimalMath.sum(bandMin, bandMid, std);
			DecimalMath.difference(bandMax, bandMid, std);

			setTechValues(avgVol, bandMin.intValue(), bandMax.intValue(), i, wLeft, wLen);
		}
	}

	/** 计算移动平均值，不足period个数据时取已有数据的平均 */
	public int calcMovingAverage(int[] values, int i, int period) {
		int avgValue = 0;
		PriceValue temp = new PriceValue();
		if (values != null) {
			int count = 0;

			if(MA==null) {
				MA = new PriceValue();
			}
			MA.setValue(0);
			for(int j=i;j>=0;j--){
				DecimalMath.sum(MA, temp.setValue(values[j]),MA);
				count++;
				if(count==period || j==0){
					// Near the start of the series it averages only the values that exist. For
					// example, i=2 with period 10 sums 3 values and divides by 3.
					DecimalMath.divideInPlaceInt(MA, j==0?count:period);
					break;
				}
			}
			return MA.intValue();
		}
		return avgValue;
	}

	/** 计算标准差（样本方差开方） */
	private int calcStdDev(int[] values, int i, int period) {
		// Returns 0 when index i is outside the data or fewer than `period` values exist up to i.
		if (i < 0 || i >= wCount || period > (i + 1)) return 0;

		int avg = calcMovingAverage(values, i, period);

		int count = 0;

		PriceValue temp = null;
		PriceValue sum_avg = null;
		PriceValue Avg = new PriceValue();
		Avg.setValue(avg);
		sum_avg = new PriceValue(0);
		for(int j=i;j>=0;j--){
			temp = new PriceValue(values[j]);
			DecimalMath.subtractInPlace(temp, Avg);
			DecimalMath.multiplyInPlace(temp, temp);
			DecimalMath.addInPlace(sum_avg, temp);
			count++;
			if(count==period) {
				// Rescales the sum to 4 decimals before dividing so the division keeps precision.
				// For example, nValue 12345 with nDigit 2 becomes 1234500 with nDigit 4.
				sum_avg = new PriceValue(sum_avg.nValue * (int) Math.pow(10, 4 - sum_avg.nDigit), 4, sum_avg.nUnit);
				// Divides by period - 1, which gives the sample variance rather than the
				// population variance.
				DecimalMath.divideInPlaceInt(sum_avg, period - 1);
				break;
			}
		}
		double standardVariation = Math.sqrt(sum_avg.doubleValue());
		sum_avg = new PriceValue();
		int nUnit = PriceValue.unitOf(standardVariation);
		return sum_avg.encode(standardVariation, 2, nUnit);
	}

	/** 计算MACD */
	private void calcMacd(int endIndegex,int iStart ,int iEnd) {
		int idx = 0;
		// Number of bars that fit in rects[5]. For example, a width of 652 with kLineWidth+lineGap
		// of 13 gives 650/13 = 50.
		int kLineLen = (rects[5].width() - 2) / (kLineWidth + lineGap);
		// Always walks from bar 0 up to endIndegex, regardless of iStart, so the EMA chain is
		// complete up to the visible range.
		for (int i = idx; i <= endIndegex; i++) {
			// The first bar seeds both EMAs with the same close, so DIF and DEA start at zero.
			// Later bars feed the previous element values into computeLinePoints.
			if (i == 0) {

					fEMA12.setValue(nClose_s[0]);
					fEMA26.setValue(nClose_s[0]);
					fDIF.setDifference(fEMA12, fEMA26);
					fDEA.set(fDIF.nValue, fDIF.nDigit, fDIF.nUnit);
					element = computeLinePoints(
							nClose_s[0], nClose_s[0], fDIF.intValue(), fDEA.intValue(), 0);
				m_maxTech.setValue(element[2]);
				m_minTech.setValue(element[3]);
			} else {
				element = computeLinePoints(
						element[0], element[1], element[2], element[3], i);
			}
			// The third series is 2*(element[2] - element[3]). startKFloat and endKFloat are used
			// here only as scratch values.
			DecimalMath.multiplyInt(startKFloat.setValue(element[2]), 2);
			DecimalMath.multiplyInt(endKFloat.setValue(element[3]), 2);
			setKTechValues(element[2],element[3]
					, startKFloat.setDifference(startKFloat, endKFloat).intValue(), i);
					MACDLines = computeLineCoords(
							nKTech3_s, m_maxTech, m_minTech, startIndex, kLineLen, rects[5]);
		}
	}

	/**
	 * 计算指标
	 *
	 * @param indictType
	 *            0 VOL 1 KDJ 2 MACD 3 DMA 4 WR 5 VR 6 OBV 7 CR 8 BOLL 9 RSI
	 */
	private void computeTechIndicator(int startIndex, int endIndex,
									  int nLeft, int wLen, int indictType) {
		// Without a protocol object nothing is computed and the previous paths stay in place.
		if (kxProtocol == null)
			return;

		int kLineLen = (rects[5].width() - 2)
				/ (kLineWidth + lineGap);

		// Reuses existing max/min holders, resetting them to zero, so callers that keep a
		// reference still see them.
		if (m_maxTech != null && m_minTech != null) {
			m_maxTech.setValue(0);
			m_minTech.setValue(0);
		} else {
			m_maxTech = new PriceValue();
			m_minTech = new PriceValue();
		}

		int statusStartIdx = 0;

		if (indictType == 0) {
			computeVolumeTechRange(statusStartIdx, dataLength - 1);
			techVolPaths = new Path[3];
			techVolPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, maxVolTech, minVolTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		} else if (indictType == 2) {
			calcMacd(endIndex,nLeft,wLen);
			techPaths = new Path[2];
			techPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
					kLineLen, rects[5], false, false);//计算曲线点坐标值
		} else if(indictType == 1){
			calcKdjSeries(startIndex, endIndex, nLeft, wLen);
			techKDJPaths = new Path[3];
			techKDJPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		} else if(indictType == 3) {
			plotBandSegment(nLeft, wLen, endIndex, nClose_s, 10, 50);
			techDMAPaths = null;
			if(nKTech1_s != null && nKTech2_s != null && m_maxTech != null && m_minTech != null) {
				techDMAPaths = new Path[2];
				techDMAPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
						defaultKlineCount, rects[5], false, true);//计算曲线点坐标值
			}
		}else if(indictType == 4){
			// Writes a 10-bar WR and a 6-bar WR for each bar.
			for (int i = startIndex; i <= endIndex; i++) {
				int wr = calcRsv(i,10);
				int wr2 = calcRsv(i,6);
				setTechValues(wr, wr2, 0, i, nLeft, wLen);
			}

			techWRPaths = new Path[2];
			techWRPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		} else if(indictType == 5){//计算VR

			int VR;
			int MAVR;
			for (int i = startIndex; i <= endIndex; i++) {
				VR = calcVolumeRatio(26,i);
				// When the last index is below defaultKlineCount, startIndex and endIndex are
				// passed in place of nLeft and wLen.
				if(endIndex<defaultKlineCount)
					setTechValues(VR, 0, 0, i, startIndex, endIndex);
				else
					setTechValues(VR, 0, 0, i, nLeft, wLen);

				// The 6-bar average of VR is added only from bar 6 onward. Earlier bars keep 0 as
				// the second value.
				if (i < 6) continue;

				MAVR = calcMovingAverage(nKTech1_s,i,6);
				if(endIndex<defaultKlineCount)
					setTechValues(VR, MAVR, 0, i, startIndex, endIndex);
				else
					setTechValues(VR, MAVR, 0, i, nLeft, wLen);
			}
			techVRPaths = new Path[2];
			techVRPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		}else if(indictType == 6){
			int OBV;
			int MAOBV;
			for(int i = startIndex;i <= endIndex;i++) {
				OBV = calcObv(i);
				setTechValues(OBV, 0,0, i, nLeft, wLen);
				// The 30-bar OBV average starts at bar 30.
				if (i>=30) {
					MAOBV = calcMovingAverage(nKTech1_s,i,30);
					setTechValues(OBV, MAOBV,0, i, nLeft, wLen);
				}
			}
			techOBVPaths = new Path[2];
			techOBVPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		}else if(indictType == 7){
			int CR = 0;
			int MA10 = 0,MA20 = 0,MA40 = 0,MA62 = 0;
			for(int i = startIndex;i <= endIndex;i++){
				CR = calcCrIndex(i,26);
				// Each CR average starts at its own bar threshold. Before that it stays 0, and
				// afterwards a variable keeps its last computed value.
				if (i>=14)
					MA10 = calcMovingAverage(nKTech1_s,i, 10);
				if (i>=28)
					MA20 = calcMovingAverage(nKTech1_s,i, 20);
				if (i>=56)
					MA40 = calcMovingAverage(nKTech1_s,i, 40);
				if (i>=86)
					MA62 = calcMovingAverage(nKTech1_s,i, 62);
				setTechValues(CR,MA10,MA20,i, nLeft, wLen);
				// The 40- and 62-bar averages go through updateTechRange rather than
				// setTechValues.
				updateTechRange(MA40,MA62, i, nLeft, wLen);
			}
			techCRPaths = new Path[3];
			techCRPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		}else if(indictType == 8){
			int boll_k = 2;
			int boll_t = 20;
			int []Vol_int = nClose_s;
			fillTechPaths(Vol_int, boll_t, boll_k, this.startIndex, wLen, startIndex, endIndex);
			techBOLLPaths = new Path[3];
			techBOLLPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, true);//计算曲线点坐标值
		}else if(indictType == 9){
			// Resets all six accumulators to the same value before the loop, so each RSI starts
			// from a ratio of 1 instead of from a previous run.
			SMAMAX_RSI6 .set(100,4,0);
			SMAMAX_RSI12.set(100,4,0);
			SMAMAX_RSI24.set(100,4,0);

			SMAABS_RSI6 .set(100,4,0);
			SMAABS_RSI12.set(100,4,0);
			SMAABS_RSI24.set(100,4,0);
			for(int i = startIndex;i <= endIndex;i++) {
				calcRsi(i,nClose_s,YClose_s);

				setTechValues(rsi6.intValue(),rsi12.intValue(),rsi24.intValue(), i, nLeft, wLen);
			}
			techRSIPaths = new Path[3];
			techRSIPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		}

		// Widens the range by 1% on each side so curves do not touch the panel edges. For example,
		// a maximum of 2000 becomes 2020 and a minimum of 1000 becomes 990.
		m_maxTech.set(m_maxTech.nValue*101/100,m_maxTech.nDigit,m_maxTech.nUnit);
		m_minTech.set(m_minTech.nValue*99/100,m_minTech.nDigit,m_minTech.nUnit);
	}
	/** 计算RSI */
	public void calcRsi(int start,int []nClose,int []YClose) {
		PriceValue zero = new PriceValue();
		PriceValue max = new PriceValue();
		PriceValue abs = new PriceValue();
		PriceValue  curr = new PriceValue();
		PriceValue  prev = new PriceValue();
		zero.set(0,0,0);
		curr.setValue(ArrayUtil.getInt(nClose,start,0));
		prev.setValue(ArrayUtil.getInt(YClose,start,0));
		DecimalMath.difference(max,curr,prev);
		abs= DecimalMath.abs(max);
		max=DecimalMath.max(max,zero);

		//6
		DecimalMath.multiplyInt(SMAMAX_RSI6, 6-1);
		DecimalMath.divideInPlaceInt(SMAMAX_RSI6, 6);
		PriceValue temp = new PriceValue();
		DecimalMath.divideScaled(temp, max, 6, 4);
		DecimalMath.addInPlace(SMAMAX_RSI6, temp);

		DecimalMath.multiplyInt(SMAABS_RSI6, 6-1);
		DecimalMath.divideInPlaceInt(SMAABS_RSI6, 6);
		PriceValue temp2 = new PriceValue();
		DecimalMath.divideScaled(temp2, abs, 6, 4);
		DecimalMath.addInPlace(SMAABS_RSI6, temp2);

		rsi6.set(0,2,0);

		DecimalMath.divide(rsi6, SMAMAX_RSI6, SMAABS_RSI6);
		DecimalMath.multiplyInt(rsi6, 100);
		// Truncates RSI to two decimals. For example, nValue 523456 with nDigit 4 (52.3456)
		// becomes 5234 with nDigit 2 (52.34).
		rsi6 = new PriceValue(rsi6.nValue/ (int)Math.pow(10,rsi6.nDigit - 2), 2, rsi6.nUnit);

		//12
		DecimalMath.multiplyInt(SMAMAX_RSI12, 12 - 1); //11
		DecimalMath.divideInPlaceInt(SMAMAX_RSI12, 12);
		PriceValue temp3 = new PriceValue();
		DecimalMath.divideScaled(temp3, max, 12, 4);
		DecimalMath.addInPlace(SMAMAX_RSI12, temp3);

		DecimalMath.multiplyInt(SMAABS_RSI12, 12 - 1); //11
		DecimalMath.divideInPlaceInt(SMAABS_RSI12, 12);
		PriceValue temp4 = new PriceValue();
		DecimalMath.divideScaled(temp4, abs, 12, 4);
		DecimalMath.addInPlace(SMAABS_RSI12, temp4);

		rsi12.set(0,2,0);

		DecimalMath.divide(rsi12, SMAMAX_RSI12, SMAABS_RSI12);
		DecimalMath.multiplyInt(rsi12, 100);
		rsi12 = new PriceValue(rsi12.nValue/ (int)Math.pow(10,rsi12.nDigit - 2), 2, rsi12.nUnit);

		//24
		DecimalMath.multiplyInt(SMAMAX_RSI24, 24 - 1);
		DecimalMath.divideInPlaceInt(SMAMAX_RSI24, 24);
		PriceValue temp5 = new PriceValue();
		DecimalMath.divideScaled(temp5, max, 24, 4);
		DecimalMath.addInPlace(SMAMAX_RSI24, temp5);

		DecimalMath.multiplyInt(SMAABS_RSI24, 24 - 1);
		DecimalMath.divideInPlaceInt(SMAABS_RSI24, 24);
		PriceValue temp6 = new PriceValue();
		DecimalMath.divideScaled(temp6, abs, 24, 4);
		DecimalMath.addInPlace(SMAABS_RSI24, temp6);

		rsi24.set(0,2,0);

		DecimalMath.divide(rsi24, SMAMAX_RSI24, SMAABS_RSI24);
		DecimalMath.multiplyInt(rsi24, 100);
		rsi24 = new PriceValue(rsi24.nValue/ (int)Math.pow(10,rsi24.nDigit - 2), 2, rsi24.nUnit);
	}

	/** 计算DMA：快慢均线差及其均值 */
	private void plotBandSegment(int nLeft, int wLen, int iEnd, int[] values,
								 int ddIdx, int wwIdx) {
		int dma = 0, diff = 0;
		int ma1 = 0, ma2 = 0;

		for (int i = 0; i <= iEnd; ++i) {
			// Writes zeros until both moving-average windows are full. With 10 and 50 that means
			// until i reaches 49.
			if (ddIdx <= (i + 1) && wwIdx <= (i + 1)) {
				// 求快速和慢速均线差值
				ma1 = calcMovingAverage(values, i, ddIdx);
				ma2 = calcMovingAverage(values, i, wwIdx);
				startKFloat.setValue(ma1);
				endKFloat.setValue(ma2);
				DecimalMath.subtractInPlace(startKFloat, endKFloat);
				diff = startKFloat.intValue();
				setTechValues(diff, 0, 0, i, nLeft, wLen);

				// The DMA line starts only once i >= ddIdx + wwIdx (60 for 10 and 50). Its average
				// is taken over nKTech1_s.
				if (i >= (ddIdx + wwIdx)) {
					// 求出差值的均线
					dma = calcMovingAverage(nKTech1_s, i, ddIdx);
					setTechValues(diff, dma, 0, i, nLeft, wLen);
				}
			} else {
				setTechValues(0, 0, 0, i, nLeft, wLen);
			}
		}
	}
}
