/*
 * Stores and loads PNG images in a FoodImages folder on external storage, with an in-memory cache
 * for decoded bitmaps. File names passed in are relative to that folder, whose path
 * getSDCardFilePath resolves once and keeps in a static field. readBitmap and readScaledBitmap
 * look in a two-level cache keyed first by the requested width*height and then by file name,
 * decode from storage on a miss, and keep the result behind a SoftReference so the system may
 * reclaim it. getSDCardFilePath throws when storage is not mounted, so saveBitmap and removeBitmap
 * check the storage state first.
 */
package com.belnofen.livefood2.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class Photo2SDCard implements IPhoto2SDCard
{
	/**
	 * SD卡图片目录路径
	 */
	private static String SDCardFilePath = "";
	
	/**
	 * 内存缓存，提高缓存效率，SoftReference允许系统在内存不足时，回收SoftReference所引用的图片对象。
	 * HashMap<宽*高, HashMap<文件名, Bitmap>>
	 */
	private Map<String, Map<String, SoftReference<Bitmap>>> mMemoryCaches;
	
	public Photo2SDCard()
	{
		mMemoryCaches = new HashMap<String, Map<String, SoftReference<Bitmap>>>();
	}
	
	@Override
	public void saveBitmap(Bitmap bitmap, String filePath)
	{
		// Checking the mount state here turns an unmounted card into a silent return instead of
		// the RuntimeException getSDCardFilePath would throw.
		if (bitmap == null || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return;
		}
		
		File saveFile = new File(getSDCardFilePath(), filePath);
		
		//如果目标文件不存在，则自动创建
		if (!saveFile.exists())
		{
			try
			{
				saveFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		try
		{
			FileOutputStream fos = new FileOutputStream(saveFile);
			
			// PNG is lossless, so compress ignores the quality value 80.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
			
			try
			{
				fos.flush();
				fos.close();
			}
			catch (IOException e)
			{
				Log.e("SavePhoto", "保存照片时出错！");
				e.printStackTrace();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public Bitmap readBitmap(String filePath)
	{
		// Width and height 0 select a full-size decode and share the 0*0 cache bucket.
		return readScaledBitmap(filePath, 0, 0);
	}

	/**
	 * 获取SD卡文件根目录
	 * @return 如果SD卡可用则返回根目录路径，否则抛出RuntimeException
	 */
	public static String getSDCardFilePath()
	{
		String state = Environment.getExternalStorageState();
		
		if (!state.equals(Environment.MEDIA_MOUNTED))
		{
			Log.e("Photo2SDCard", "SD卡不可用");
			throw new RuntimeException("SD卡不可用");
		}
		
		//检查是否已经有路径
		if (SDCardFilePath.equals(""))
		{
			//获得外部存储设备路径
			File sdCard = Environment.getExternalStorageDirectory();
			
			//获得跟目录路径
			SDCardFilePath = sdCard.getAbsoluteFile() + "/FoodImages/"; 
			
			//判断该文件夹是否存在
			File file = new File(SDCardFilePath);
			
			// The folder is created only while the path is still unresolved; after that the cached
			// path is returned without checking the folder again.
			if (!file.exists())
			{
				file.mkdir();
			}
		}
		
		return SDCardFilePath;
	}

	@Override
	public Bitmap readScaledBitmap(String filePath, int width, int height)
	{
		//从缓存中查原始图片，如果有则直接使用，否则从SD卡中读取并加入缓存。
		
		Map<String, SoftReference<Bitmap>> bitmaps = null;
		//防止宽高不一致，所以用 width和height
		String scale = String.valueOf(width);
		// The key joins both sizes, so a request of 400 by 0 uses its own 400*0 bucket, apart from
		// 0*0.
		scale += "*";
		scale += String.valueOf(height);
		
		bitmaps = mMemoryCaches.get(scale);
		Bitmap bitmap = null;
		
		// A hit needs an entry, a live reference and a bitmap not yet recycled; otherwise the file
		// is decoded again and the entry replaced. A failed decode stores a reference to null,
		// which simply misses on the next call.
		if (bitmaps != null)
		{
			//判断是否在图片缓存HashMap中且未被回收，如果在，获取原始图片
			if (bitmaps.get(filePath) != null && bitmaps.get(filePath).get() != null && !bitmaps.get(filePath).get().isRecycled())
			{
				bitmap = bitmaps.get(filePath).get();
			}
			else
			{
				bitmap = readFromSDCard(filePath, width, height);
				//加入缓存中
				bitmaps.put(filePath, new SoftReference<Bitmap>(bitmap));
			}
		}
		else
		{
			//构造新的图片缓存，一个宽高组合对应一个缓存
			bitmaps = new HashMap<String, SoftReference<Bitmap>>();
			//将新的图片缓存加入mMemoryCaches
			mMemoryCaches.put(scale, bitmaps);
			
			bitmap = readFromSDCard(filePath, width, height);
			//加入缓存中
			bitmaps.put(filePath, new SoftReference<Bitmap>(bitmap));
		}
		
		return bitmap;
	}
	
	/**
	 * 从SD卡上读取Bitmap图片，宽度不为0时按宽度压缩
	 * @param filePath 文件路径
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @return
	 */
	private Bitmap readFromSDCard(String filePath, int width, int height)
	{
		Bitmap bitmap = null;
		if (width != 0){
			//获取图片大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. inSampleSize is outWidth divided by width,
			// e.g. 2000 and 400 give 5, which the decoder rounds down to a power of two, 4; a
			// width larger than the image gives 0, which is treated as 1.
			options.inJustDecodeBounds = true;   
			
			bitmap = BitmapFactory.decodeFile(getSDCardFilePath() + filePath, options);
			
            //按宽度计算压缩的比例 
			options.inSampleSize = options.outWidth / width;   
			
            //真正从文件中读取图片信息
			options.inJustDecodeBounds = false;   
			
			
			bitmap = BitmapFactory.decodeFile(getSDCardFilePath() + filePath, options);
		}else{
			bitmap = BitmapFactory.decodeFile(getSDCardFilePath() + filePath);
		}
		
		return bitmap;
	}

	@Override
	public void removeBitmap(String filePath)
	{
		// Only the file is deleted; a bitmap already cached for this name stays in mMemoryCaches
		// and can still be returned by readScaledBitmap.
		if (filePath == null || filePath.equals("") || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return;
		}
		
		File file = new File(getSDCardFilePath(), filePath);
		
		if (file.exists())
		{
			file.delete();
		}
	}
}
