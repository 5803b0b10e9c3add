/*
 * Holds one photo bitmap with an integer type and an upload status, and flattens them into a
 * Parcel so the object can be passed between Android components. writeToParcel and CREATOR handle
 * the three values in the same order: type, bitmap, status.
 */
package com.example.zxjt108.info;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class UploadPhotoInfo implements Parcelable {
	private int photoType;
	private Bitmap photo;

	public static final int NORMAL = 0;   //未上传
	public static final int UPLOADED = 1; //已上传
	public static final int UPLOADING = 2; //上传中

	private int uploadStatus = NORMAL;    //默认未上传

	public int getPhotoType() {
		return photoType;
	}

	public void setPhotoType(int photoType) {
		this.photoType = photoType;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public static final Parcelable.Creator<UploadPhotoInfo> CREATOR = new Creator<UploadPhotoInfo>() {
		@Override
		public UploadPhotoInfo[] newArray(int size) {
			return new UploadPhotoInfo[size];
		}

		@Override
		public UploadPhotoInfo createFromParcel(Parcel in) {
			UploadPhotoInfo upload = new UploadPhotoInfo();
			upload.setPhotoType(in.readInt());
			// The bitmap is read back in the slot writeToParcel gave it, between the two ints, so
			// reordering either side misaligns every later read.
			upload.setPhoto(Bitmap.CREATOR.createFromParcel(in));
			upload.setUploadStatus(in.readInt());
			return upload;
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(photoType);
		int writeFlag = 0;
		// photo must be set before parceling, because it is written by calling its own
		// writeToParcel with flags 0.
		photo.writeToParcel(dest, writeFlag);
		dest.writeInt(uploadStatus);
	}
}
