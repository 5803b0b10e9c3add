/*
 * Holds one candlestick row as display strings, each paired with a colour int, and passes it
 * between components as a Parcelable. writeToParcel and the private Parcel constructor handle the
 * same seven fields in the same order, string then colour. CREATOR rebuilds objects through that
 * constructor.
 */
package kds.szkingdom.android.phone.view;

import android.os.Parcel;
import android.os.Parcelable;

public class KLineInfo implements Parcelable {

	/**
	 * 日期
	 */
	public String date;
	public int dateColor;
	/**
	 * 最高价格
	 */
	public String zuigaoJg;
	public int zuigaoJgColor;
	/**
	 * 开盘价格
	 */
	public String kaipanJg;
	public int kaipanJgColor;
	/**
	 * 最低价格
	 */
	public String zuidiJg;
	public int zuidiJgColor;
	/**
	 * 收盘价格
	 */
	public String shoupanJg;
	public int shoupanJgColor;
	/**
	 * 涨跌幅度
	 */
	public String zhangDiefu;
	public int zhangDiefuColor;
	/**
	 * 成交量
	 */
	public String chengJiaoLiang;
	public int chengJiaoLiangColor;

	public KLineInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
	 * at the same place in both, or every later value is read into the wrong field.
	 */
	private KLineInfo(Parcel in) {
		date = in.readString();
		dateColor = in.readInt();
		zuigaoJg = in.readString();
		zuigaoJgColor = in.readInt();
		kaipanJg = in.readString();
		kaipanJgColor = in.readInt();
		zuidiJg = in.readString();
		zuidiJgColor = in.readInt();
		shoupanJg = in.readString();
		shoupanJgColor = in.readInt();
		zhangDiefu = in.readString();
		zhangDiefuColor = in.readInt();
		chengJiaoLiang = in.readString();
		chengJiaoLiangColor = in.readInt();
	}

	public static final Parcelable.Creator<KLineInfo> CREATOR = new Parcelable.Creator<KLineInfo>() {
		public KLineInfo createFromParcel(Parcel in) {
			return new KLineInfo(in);
		}

		public KLineInfo[] newArray(int size) {
			return new KLineInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeInt(dateColor);
		dest.writeString(zuigaoJg);
		dest.writeInt(zuigaoJgColor);
		dest.writeString(kaipanJg);
		dest.writeInt(kaipanJgColor);
		dest.writeString(zuidiJg);
		dest.writeInt(zuidiJgColor);
		dest.writeString(shoupanJg);
		dest.writeInt(shoupanJgColor);
		dest.writeString(zhangDiefu);
		dest.writeInt(zhangDiefuColor);
		dest.writeString(chengJiaoLiang);
		dest.writeInt(chengJiaoLiangColor);
	}
}
