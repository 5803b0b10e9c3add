package kds.fennovik.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.View;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.commons.util.ArrayUtil;

/**
 * Stock K-line view.
 */
public class KLineView extends View {

	public interface RepeatClickListener{
		public void onClick(View v);
		public void onRepeatClick(View v);
	}
	private int[]                 MACDLines;//记录MACDlines的值：[颜色，x1,y1,x2,y2...x1,y1,x2,y2] 5个元素一组
	private Path[]                techPaths;  //存储MA5和MA10的两条曲线
 
	private PriceValue startKFloat= new PriceValue();
	private PriceValue endKFloat= new PriceValue();
	/**
	 * currentTechIndex indexes this table and must stay within 0..9; position 8 maps to indicator
	 * 8, which setTechValues treats specially.
	 */
	final int[] kTechIndex= {0,1,2,3,5,6,4,7,8,9};
	private int                   currentTechIndex = 0;
	public int                   MA5Color = Color.WHITE;
	public int                   MA10Color = Color.WHITE;
	
	private int		startIndex = 0;
	
	private int[]		nZgcj_s=null;//最高价
	private int[]		nZdcj_s=null;//最低价
	private int[]				nClose_s=null;//收盘价
	int[]		nCjss_s;//成交量
	private int[]			    nKTech1_s;
	private int[]					nKTech2_s;
	private int[]					nKTech3_s;
	private int[]					nKTech4_s;
	private int[]				nKTech5_s;

	public PriceValue 				m_maxTech;
	public PriceValue 				m_minTech;
	
	private PriceValue				nKTech1;
	private PriceValue				nKTech2;
	private PriceValue				nKTech3;
	PriceValue				fK;//KDJ的K值
	PriceValue				fD;//KDJ的D值
	PriceValue				fJ;//KDJ的J值
	PriceValue				UVS;//上涨的成交量之和
	PriceValue				DVS;//下跌的成交量之和
	PriceValue				PVS;//未改变的成交量之和
	PriceValue				VR;//量比值
	PriceValue				OBV;//OBV指标
	PriceValue				CR;//cr指标
	PriceValue				P1;//cr指标辅助用
	PriceValue				P2;//cr指标辅助用
	PriceValue				YM;//cr指标辅助用
	private Paint				techPaint;
	
	private void drawTechLines(Canvas canvas) {
		//绘制MACD线段以及MA5、MA10曲线
				
				if( MACDLines!=null ){
					// Integer division drops any trailing partial group, so 23 ints draw 4
					// segments; each group is colour, then x1, y1, x2, y2.
					int count = MACDLines.length/5;
					for(int iline =0; iline<count; iline++)
					{
						techPaint.setColor(MACDLines[iline*5] );
						
						canvas.drawLine(MACDLines[iline*5+1], MACDLines[iline*5+2],
				    			MACDLines[iline*5+3] ,MACDLines[iline*5+4], techPaint);
					}
					// Both MA curves are drawn only inside the MACDLines null check, so with no
					// segment array neither curve appears.
					techPaint.setColor(MA5Color);
					canvas.save();
					if( techPaths!=null && techPaths[0]!=null ) 
						canvas.drawPath(techPaths[0], techPaint);
					canvas.restore();
					
					techPaint.setColor(MA10Color);
					canvas.save();
					if( techPaths!=null && techPaths[1]!=null )
						canvas.drawPath(techPaths[1], techPaint);
					canvas.restore();
				}
	}
	
	/**
	 * 设置技术指标值
	 * @param v1 value1
	 * @param v2 value2
	 * @param v3 value3
	 * @param nCurrentIndex 当前索引
	 * @param nStartIndex 起始索引
	 * @param nEndIndex 结束索引
	 */
	private void setTechValues(int v1,int v2,int v3,int nCurrentIndex,int nStartIndex,int nEndIndex)
	{
		switch(kTechIndex[currentTechIndex])
		{
		// For this indicator the first 19 indexes are skipped entirely, leaving their array slots
		// untouched; index 19 seeds min and max with v1 so the range starts from the first drawn
		// value.
		case 8://需要前19个值才绘制
			if( nCurrentIndex < 19 )
				return;	
			if( nCurrentIndex == 19 )
			{
				m_minTech.setValue(v1);
				m_maxTech.setValue(v1);
			}
			break;
		}
		
		nKTech1_s[nCurrentIndex]=v1;
		nKTech2_s[nCurrentIndex]=v2;
		nKTech3_s[nCurrentIndex]=v3;
		
		// Every value is stored, but only indexes inside the visible window widen min and max; at
		// the window's first index both reset to v1, so a previous window's range does not carry
		// over.
		if( nCurrentIndex >= nStartIndex && nCurrentIndex <= nEndIndex  )
		{
			if(nCurrentIndex == nStartIndex )
			{
				m_minTech.setValue(v1);
				m_maxTech.setValue(v1);
			}
			if(nKTech1 == null)
			{
				nKTech1=new PriceValue();
				nKTech2=new PriceValue();
				nKTech3=new PriceValue();
			}
			startKFloat.setValue(v1);
			// A zero value counts as absent and never lowers the minimum or raises the maximum.
			if( v1!=0 && DecimalMath.compare(m_minTech, startKFloat)  >0 )
				m_minTech.setValue(v1);
			
			startKFloat.setValue(v2);
			if( v2!=0 && DecimalMath.compare(m_minTech, startKFloat)  >0 )
				m_minTech.setValue(v2);
			startKFloat.setValue(v3);
			if( v3!=0 && DecimalMath.compare(m_minTech, startKFloat)  >0 )
				m_minTech.setValue(v3);
			
			startKFloat.setValue(v1);
			if( v1!=0 && DecimalMath.compare(m_maxTech, startKFloat)  <0 )
				m_maxTech.setValue(v1);
			
			startKFloat.setValue(v2);
			if( v2!=0 && DecimalMath.compare(m_maxTech, startKFloat)  <0 )
				m_maxTech.setValue(v2);
			startKFloat.setValue(v3);
			if( v3!=0 && DecimalMath.compare(m_maxTech, startKFloat)  <0 )
				m_maxTech.setValue(v3);
			
		}
	}
	
	void setKTechValues(int v1,int v2,int v3,int nCurrentIndex)
	{

		nKTech1_s[nCurrentIndex]=v1;
		nKTech2_s[nCurrentIndex]=v2;
		nKTech3_s[nCurrentIndex]=v3;

		if(nKTech1 == null)
		{
			nKTech1=new PriceValue();
			nKTech2=new PriceValue();
			nKTech3=new PriceValue();
		}

		if( !TextUtils.isEmpty( (v1+"") ) )
			nKTech1.setValue(v1);
		if( !TextUtils.isEmpty( (v2+"") ) )
			nKTech2.setValue(v2);
		if( !TextUtils.isEmpty( (v3+"") ) )
			nKTech3.setValue(v3);

		startKFloat.setValue(v1);
		if( v1!=0 && PriceValue.compare(m_minTech, startKFloat)  >0 )
			m_minTech.setValue(v1);

		startKFloat.setValue(v2);
		if( v1!=0 && PriceValue.compare(m_minTech, startKFloat)  >0 )
			m_minTech.setValue(v2);
		startKFloat.setValue(v3);
		if( v1!=0 && PriceValue.compare(m_minTech, startKFloat)  >0 )
			m_minTech.setValue(v3);

		startKFloat.setValue(v1);
		if( v1!=0 && PriceValue.compare(m_maxTech, startKFloat)  <0 )
			m_maxTech.setValue(v1);

		startKFloat.setValue(v2);
		if( v1!=0 && PriceValue.compare(m_maxTech, startKFloat)  <0 )
			m_maxTech.setValue(v2);
		startKFloat.setValue(v3);
		if( v1!=0 && PriceValue.compare(m_maxTech, startKFloat)  <0 )
			m_maxTech.setValue(v3);
	}

	
	/**
	 * 保存value4、value5，并更新位置在nStart到nEnd的最大最小值
	 * @param v4 value4
	 * @param v5 value5
	 * @param nCurrentIndex 当前索引
	 * @param nStartIndex 起始索引
	 * @param nEndIndex 结束索引
	 */
	private void updateTechRange(int v4,int v5,int nCurrentIndex,int nStartIndex,int nEndIndex)
	{
		// The two arrays take their size from nKTech1_s, so nKTech1_s must be allocated before the
		// first call.
		if(nKTech4_s==null)
		{
			nKTech4_s=new int[nKTech1_s.length];
			nKTech5_s=new int[nKTech1_s.length];
		}
		
		if( nCurrentIndex < nKTech1_s.length && nCurrentIndex < nKTech4_s.length 
				&& nCurrentIndex < nKTech4_s.length && nCurrentIndex > 0 )
		{
			nKTech4_s[nCurrentIndex]=v4;
			nKTech5_s[nCurrentIndex]=v5;
		}

		if( nCurrentIndex >= nStartIndex && nCurrentIndex <= nEndIndex )
		{
			if(nCurrentIndex == nStartIndex )
			{
				m_minTech.setValue(v4);
				m_maxTech.setValue(v4);
			}
			
			if( nCurrentIndex < nKTech4_s.length && m_minTech.getValue() > nKTech4_s[nCurrentIndex] )
				m_minTech.setValue(v4);
			
			if( nCurrentIndex < nKTech5_s.length && m_minTech.getValue() > nKTech5_s[nCurrentIndex] )
				m_minTech.setValue(v5);
			
			if( nCurrentIndex < nKTech4_s.length && m_maxTech.getValue() < nKTech4_s[nCurrentIndex] )
				m_maxTech.setValue(v4);
			
			if( nCurrentIndex < nKTech5_s.length && m_maxTech.getValue() < nKTech5_s[nCurrentIndex] )
				m_maxTech.setValue(v5);
		}
	}

	/**
	 * 计算KDJ指标序列
	 * K、D、J初始值为50
	 * @param nFrom 计算起始索引
	 * @param nTo 计算结束索引
	 * @param nStartIndex 起始索引
	 * @param nEndIndex 结束索引
	 */
	 int[] calcKdjSeries(int nFrom,int nTo,int nStartIndex,int nEndIndex)
	{
		// K, D and J start at 5000 with two digits, the 50 named in the doc, and restart there on
		// every call.
		fK.setValue(5000, 2, 0);
		fD.setValue(5000, 2, 0);
		fJ.setValue(5000, 2, 0);
		for(int nCurrentIndex=nFrom;nCurrentIndex<=nTo;nCurrentIndex++)
		{
			if(nCurrentIndex==nFrom)
			{
				PriceValue pTempK=new PriceValue(1,0,0);
				PriceValue pTempD=new PriceValue(1,0,0);
				PriceValue pCompare=new PriceValue(1,3,0);
				for(int nTempCurrent=nCurrentIndex;nTempCurrent>0;nTempCurrent--)
				{
					DecimalMath.multiplyInt(pTempK, 2);
					DecimalMath.divideInPlaceInt(pTempK, 4);
					
					DecimalMath.multiplyInt(pTempD, 2);
					DecimalMath.divideInPlaceInt(pTempD, 4);
					
					if(DecimalMath.compare(pTempK, pCompare)==-1 &&DecimalMath.compare(pTempD, pCompare)==-1)
					{
						break;
					}
				}
			}
			int rsv=calcRsv(nCurrentIndex);
			// calcRsv returns -10000 for index 0; K, D and J then keep their previous values and
			// are still stored for that index.
			if(rsv>-10000)
			{
				// K = 2/3·K + 1/3·RSV, D = 2/3·D + 1/3·K, J = 3K − 2D. Starting from 50 with RSV
				// 80: K = 60, D ≈ 53.33, J ≈ 73.33. D must use the updated K, so this order
				// matters.
				DecimalMath.multiplyInt(fK, 2);
				DecimalMath.divideInPlaceInt(fK, 3);
				startKFloat.setValue(rsv);
				DecimalMath.divideInPlaceInt(startKFloat, 3);
				DecimalMath.addInPlace(fK, startKFloat);
				
				DecimalMath.multiplyInt(fD, 2);
				DecimalMath.divideInPlaceInt(fD, 3);
				startKFloat.setValue(fK.nValue, fK.nDigit, fK.nUnit);
				DecimalMath.divideInPlaceInt(startKFloat, 3);
				DecimalMath.addInPlace(fD, startKFloat);
				// Tripling the raw value while keeping its digit and unit multiplies the price
				// value by 3.
				fJ.setValue(3*fK.nValue, fK.nDigit, fK.nUnit);
				startKFloat.setValue(2*fD.nValue,fD.nDigit,fD.nUnit);
				DecimalMath.subtractInPlace(fJ, startKFloat);				
			}
			setTechValues(fK.getValue(), fD.getValue(), fJ.getValue(),nCurrentIndex,nStartIndex,nEndIndex);
		}
		return null;
	}

	/**
	 * RSV值的计算公式为：9日RSV=(C-L9)/(H9-L9)*100%，
	 * 其中：C为第9日收盘价；L9为9日内的最低价；H9为9日内的最高价。 
	 * 不足9日时，以已有的数据计算。
	 * @param nIndex第n日
	 * @return
	 */
	int calcRsv(int nIndex)
	{
		startKFloat.setValue(100, 0, 0);//value
		startKFloat.getValue();
		
		PriceValue nMinlow = new PriceValue();
		if(nIndex<9)
		{
			if(nIndex==0)
			{
				return -10000;//第0日不计算
			}
			
			int nCurrentIndex=nIndex;
			int nHighPrice=0;
			int nLowPrice=0;
			while(nCurrentIndex>0)
			{
				if(nIndex==nCurrentIndex)
				{
					nHighPrice=nZgcj_s[nCurrentIndex];//最高价
					nLowPrice=nZdcj_s[nCurrentIndex];//最低价
				}
				
				if( nHighPrice< nZgcj_s[nCurrentIndex] )
					nHighPrice = nZgcj_s[nCurrentIndex];
				if( nLowPrice> nZdcj_s[nCurrentIndex] )
					nLowPrice = nZdcj_s[nCurrentIndex];

				nCurrentIndex--;
			}

			//对于一字板，最高最低相同的情况，默认为100%
			if( nHighPrice - nLowPrice < 1 )
			{
				startKFloat.setValue(100, 0, 0);
				return startKFloat.getValue();
			}
			else
			{
				// RSV = (C − L)·100 / (H − L), multiplied before dividing to keep precision; C=12,
				// L=10, H=14 gives 50.
				startKFloat.setValue(nClose_s[nIndex]);
				endKFloat.setValue(nLowPrice);
				DecimalMath.subtractInPlace(startKFloat, endKFloat);
				DecimalMath.multiplyInt(startKFloat, 100);

				endKFloat.setValue(nHighPrice);
				nMinlow.setValue(nLowPrice);
				DecimalMath.subtractInPlace(endKFloat, nMinlow);
				DecimalMath.divideInPlace(startKFloat, endKFloat);
				return startKFloat.getValue();
			}
		}
		
		int count=0;
		int nHighPrice=0;
		int nLowPrice=0;
		int nCurrentIndex=nIndex;
		while(nCurrentIndex>0)
		{
			if(nIndex==nCurrentIndex)
			{
				nHighPrice=nZgcj_s[nCurrentIndex];//最大值
				nLowPrice=nZdcj_s[nCurrentIndex];//最小值
			}
			
			if( nHighPrice< nZgcj_s[nCurrentIndex] )
				nHighPrice = nZgcj_s[nCurrentIndex];
			if( nLowPrice> nZdcj_s[nCurrentIndex] )
				nLowPrice = nZdcj_s[nCurrentIndex];
			
			count++;
			// The window holds at most 9 bars, counting the current one.
			if(count==9)
				break;

			nCurrentIndex-- ;
		}

		if( nHighPrice-nLowPrice <1 )
		{
			startKFloat.setValue(100, 0, 0);
			return startKFloat.getValue();
		}
		else
		{
			startKFloat.setValue(nClose_s[nIndex]);
			endKFloat.setValue(nLowPrice);
			DecimalMath.subtractInPlace(startKFloat, endKFloat);
			DecimalMath.multiplyInt(startKFloat, 100);

			endKFloat.setValue(nHighPrice);
			nMinlow.setValue(nLowPrice);
			DecimalMath.subtractInPlace(endKFloat, nMinlow);

			DecimalMath.divideInPlace(startKFloat, endKFloat);
		}
		return startKFloat.getValue();
	}
	/**
	 * 计算某日之前的量比
	 * 注意要从第一个成交量的日期开始计算
	 * 量比=（N日内上涨的成交量之和+N日内平盘的成交量之和/2）/（N日内下跌的成交量之和+N日内平盘的成交量之和/2）*100% 
	 * @param nCompareIndex 天数N
	 * @param nIndex 当前索引
	 * @return
	 */
	public int calcVolumeRatio(int nCompareIndex,int nIndex)
	{
		if( VR == null )
		{
			VR = new PriceValue();
			UVS = new PriceValue();
			DVS = new PriceValue();
			PVS = new PriceValue();
		}
		
		int[] _nClose_s=nClose_s;
		int[] _nCjss_s=nCjss_s;
		
		PriceValue total = new PriceValue();
		
		
		// Until N bars exist, each call adds only this bar's volume to the running sums, so calls
		// must go in ascending order from index 0 without repeats; index 0 counts as flat.
		if( nIndex < nCompareIndex ) //nIndex从0开始计算
		{
			startKFloat.setValue( ArrayUtil.valueAt(_nCjss_s, nIndex, 0) );
			if( nIndex == 0 )
				DecimalMath.addInPlace(PVS, startKFloat);
			else if( ArrayUtil.valueAt( _nClose_s, nIndex, 0) > ArrayUtil.valueAt(_nClose_s, nIndex-1, 0) )
				DecimalMath.addInPlace(UVS, startKFloat);
			else if(  ArrayUtil.valueAt(_nClose_s, nIndex, 0) < ArrayUtil.valueAt(_nClose_s, nIndex-1, 0) )
				DecimalMath.addInPlace(DVS, startKFloat);
			else 
				DecimalMath.addInPlace(PVS, startKFloat);
		}
		else
		{
			// Once the window is full, the sums are rebuilt from scratch over the last N bars, so
			// these calls do not depend on earlier ones.
			UVS.setValue(0);
			DVS.setValue(0);
			PVS.setValue(0);
			
			for(int nCurrentIndex = nIndex; nCurrentIndex >= nIndex-nCompareIndex+1; nCurrentIndex--)
			{
				startKFloat.setValue(  ArrayUtil.valueAt(_nCjss_s, nCurrentIndex, 0) );
				if( ArrayUtil.valueAt(_nClose_s, nCurrentIndex, 0) > ArrayUtil.valueAt(_nClose_s, nCurrentIndex-1, 0) )
					DecimalMath.addInPlace(UVS, startKFloat);
				else if(  ArrayUtil.valueAt(_nClose_s, nCurrentIndex, 0)< ArrayUtil.valueAt(_nClose_s, nCurrentIndex-1, 0) )
					DecimalMath.addInPlace(DVS, startKFloat);
				else 
					DecimalMath.addInPlace(PVS, startKFloat);
			}
		}
				
		//计算量比:(up+flat/2)*100/(down+flat/2)
		endKFloat.setValue(1, 4, 0);
		if( DecimalMath.compare(startKFloat, endKFloat) > 0 )
		{
			// VR = (UVS + PVS/2)·100 / (DVS + PVS/2); UVS=600, DVS=300, PVS=200 gives 70000/400 =
			// 175.
			VR.setValue(UVS.nValue, UVS.nDigit ,UVS.nUnit );
			startKFloat.setValue(PVS.nValue, PVS.nDigit, PVS.nUnit );
			DecimalMath.divideInPlaceInt(startKFloat, 2);
			DecimalMath.addInPlace(VR, startKFloat);
			DecimalMath.multiplyInt(VR, 100);
			
			total.setValue(DVS.nValue , DVS.nDigit, DVS.nUnit );
			DecimalMath.addInPlace(total, startKFloat);
			DecimalMath.divideInPlace(VR, total);
		}
		
		return VR.getValue();
	}
	
	public int calcObv(int nIndex)
	{
		int[] _nClose_s=nClose_s;
		int[] _nCjss_s=nCjss_s;

		int nCurrentIndex;
		PriceValue	tmp = new PriceValue();
		if (OBV == null)
		{
			OBV = new PriceValue();
		}
		
		// At startIndex OBV is rebuilt from bar 0; every other call adds one step to the stored
		// OBV, so they must follow in ascending order, one per index. An unchanged close leaves
		// OBV as it is.
		if( startIndex == nIndex  )
		{
			for (nCurrentIndex = 0; nCurrentIndex <= nIndex; nCurrentIndex++)
			{
				if (nCurrentIndex == 0)
					OBV.setValue( ArrayUtil.valueAt(_nCjss_s, nCurrentIndex, 0) ); 
				else if ( ArrayUtil.valueAt( _nClose_s, nCurrentIndex, 0) > ArrayUtil.valueAt( _nClose_s, nCurrentIndex - 1, 0))
				{
					tmp.setValue( ArrayUtil.valueAt( _nCjss_s, nCurrentIndex, 0) );
					DecimalMath.addInPlace(OBV, tmp);
				}
				else if ( ArrayUtil.valueAt( _nClose_s, nCurrentIndex, 0) < ArrayUtil.valueAt( _nClose_s, nCurrentIndex - 1, 0))
				{
					tmp.setValue( ArrayUtil.valueAt( _nCjss_s, nCurrentIndex, 0) );
					DecimalMath.subtractInPlace(OBV, tmp);
				}
				
			}
		}
		else
		{
			if (nIndex == 0)
				OBV.setValue( ArrayUtil.valueAt( _nCjss_s, nIndex, 0) );
			else if ( ArrayUtil.valueAt( _nClose_s, nIndex, 0) > ArrayUtil.valueAt( _nClose_s, nIndex - 1, 0))
			{
				tmp.setValue( ArrayUtil.valueAt( _nCjss_s, nIndex, 0) );
				DecimalMath.addInPlace(OBV, tmp);
			}
			else if ( ArrayUtil.valueAt( _nClose_s, nIndex, 0) < ArrayUtil.valueAt( _nClose_s, nIndex - 1, 0))
			{
				tmp.setValue( ArrayUtil.valueAt( _nCjss_s, nIndex, 0) );
				DecimalMath.subtractInPlace(OBV, tmp);
			}
		}
		
		return OBV.getValue();
	}
	
	/**
	 * 计算cr指标:算法
	 * 1、 中间价 = 昨日的 （最高价+ 最低价）/2 
	 * 2、 P1 = N日中，（最高价 - 昨天的中间价）之和 
	 * P2 = N日中，（昨天的中间价 - 最低价）之和
	 * 3、 P1/P2*100 
	 * 特别注意：在上面公式中，如果当时的 “最高价－昨 日的中间价”小于0时，则作为0处理；同样如果当时的 “昨日的中间价-最低价”小于0时，也被作为0处理。 
	 * @param nIndex 当前索引
	 * @param nCompareIndex 天数N
	 * @return
	 */
	public int calcCrIndex(int nIndex,int nCompareIndex)
	{
		if( P1 == null )
		{
			P1 = new PriceValue();
			P2 = new PriceValue();
			YM = new PriceValue();
			CR = new PriceValue();
		}
		
		int[] _nLow=nZdcj_s;
		int[] _nHigh=nZgcj_s;
		int[] _nClose=nClose_s;
		int[] _nCjss=nCjss_s;
		
		int nCurrentIndex = nIndex;
		PriceValue	tmp = new PriceValue();
		
		P1.setValue(0);
		P2.setValue(0);
		int nCount = 0;
		// Walks backward over at most nCompareIndex bars, stopping at index 0; there the previous
		// bar is the bar itself.
		while(nCurrentIndex >= 0)
		{
			int nPreIndex = nCurrentIndex; 
			if( nCurrentIndex > 0 )
				nPreIndex--;
			
			//计算中间价
			YM.setValue(0);
			// The midpoint of the previous bar's high and low; with high 14 and low 10, YM is 12.
			tmp.setValue( _nHigh[nPreIndex] );
			DecimalMath.addInPlace(YM, tmp);
			
			tmp.setValue( _nLow[nPreIndex] );
			DecimalMath.addInPlace(YM, tmp);
			
			DecimalMath.divideInPlaceInt(YM, 2);
			
			//计算P1
			tmp.setValue( _nHigh[nCurrentIndex] );
			DecimalMath.subtractInPlace(tmp, YM);
			// Negative differences count as 0, per the formula above.
			tmp.nValue = Math.max(0, tmp.nValue);
			DecimalMath.addInPlace(P1, tmp);
			
			//计算P2
			tmp.setValue( _nLow[nCurrentIndex] );
			// YM is overwritten here, so P1 must be accumulated from the midpoint before this
			// step.
			DecimalMath.subtractInPlace(YM, tmp);
			YM.nValue = Math.max(0, YM.nValue);
			DecimalMath.addInPlace(P2, YM);
			
			nCount++;
			if( nCount >= nCompareIndex )
				break;
			
			nCurrentIndex --;
		}
		
		// With P2 at zero the division is skipped. Otherwise CR = P1·100/P2, so P1=30 and P2=20
		// give 150.
		if( P2.nValue > 0 )
		{
			CR = P1;
			DecimalMath.multiplyInt(CR, 100);
			DecimalMath.divideInPlace(CR, P2);
		}
		
		return CR.getValue();
	}

}
