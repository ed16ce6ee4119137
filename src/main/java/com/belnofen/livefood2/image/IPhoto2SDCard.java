package com.belnofen.livefood2.image;

import android.graphics.Bitmap;

/**
 * 图片操作类，用于读取SD卡文件系统和图片的存储
 */
public interface IPhoto2SDCard
{
	/**
	 * 将Bitmap保存至SD卡上
	 * @param bitmap bitmap对象
	 * @param fileName 保存的文件名
	 */
	void saveBitmap(Bitmap bitmap, String fileName);
	
	/**
	 * 从SD卡文件系统获取Bitmap对象
	 * @param filePath Bitmap对象存放于SD卡上的文件路径
	 * @return Bitmap对象
	 */
	Bitmap readBitmap(String filePath);
	
	/**
	 * 从SD卡文件系统获取按目标宽度压缩过的Bitmap对象
	 * @param filePath Bitmap对象存放于SD卡上的文件路径
	 * @param width 目标宽度
	 * @param height 目标高度
	 * @return 压缩后的Bitmap
	 */
	Bitmap readScaledBitmap(String filePath, int width, int height);
	
	/**
	 * 从SD卡上删除图片文件
	 * @param filePath Bitmap对象存放于SD卡上的文件路径
	 */
	void removeBitmap(String filePath);
}
