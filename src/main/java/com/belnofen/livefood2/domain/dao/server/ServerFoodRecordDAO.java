/*
 * Sends food records to the server over HTTP through Util.request and merges the JSON replies back
 * into the record objects. add posts the user's identity JSON, with a data object of user id, name
 * and calorie, to api/addfood; a reply with code 200 sets the server id and isUploaded.
 * saveFoodRecordImage then uploads the record's image file to api/uploadfile with that server id
 * as foodid, and sets isImageUploaded on code 200. Both return the record they were given, so
 * callers learn success only from those flags.
 */
package com.belnofen.livefood2.domain.dao.server;

import android.content.Context;
import android.util.Log;

import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.image.Photo2SDCard;
import com.belnofen.livefood2.net.HttpParam;
import com.belnofen.livefood2.util.Util;
import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IFoodRecordDAO的服务器端实现类
 */
public class ServerFoodRecordDAO implements IFoodRecordDAO
{

	@Inject
	private IdentityInfo mIdentityInfo;
	
	@Inject
	private Context mContext;
	
	@Override
	public FoodRecord add(FoodRecord foodRecord)
	{
		//构造POST参数
        JSONObject params = mIdentityInfo.toJSON();
        
        // params starts from mIdentityInfo.toJSON(); the record fields go into a nested object
        // stored under the key data.
        JSONObject dataContent = new JSONObject();
        
        try
		{
        	dataContent.put("user_id", mIdentityInfo.getId());
			dataContent.put("name", foodRecord.getName());
			dataContent.put("calorie", foodRecord.getCalorie());
			
			//构造POST的参数
	        params.put("data", dataContent);
	        
	        Log.i(ServerFoodRecordDAO.class.getName(), "data:" + dataContent);
	        
	        HttpParam httpParam = new HttpParam();
			httpParam.put("params", params);
			
	        String result = Util.request("api/addfood", httpParam);
	        
			JSONObject jsonObject = new JSONObject(result);
			
			// Any other code leaves id and isUploaded unchanged; a reply without params or id
			// throws JSONException before setId runs, which is caught below and also leaves the
			// record unchanged.
			if (jsonObject.getInt("code") == 200)
			{
				JSONObject resParams = jsonObject.getJSONObject("params");
				
				String id = resParams.getString("id");
				
				//记录成功添加到服务器数据库
				foodRecord.setId(id);
				foodRecord.setIsUploaded(true);
			}
		}
        catch (ClientProtocolException e)
		{
			// Network and JSON errors are only printed; the record is still returned with its
			// upload flag as it was.
			e.printStackTrace();
		}
        catch (IOException e)
		{
			e.printStackTrace();
		}
        catch (JSONException e)
		{
			e.printStackTrace();
		}
        
		
		return foodRecord;
	}

	@Override
	public FoodRecord update(FoodRecord foodRecord)
	{
		return null;
	}

	@Override
	public FoodRecord saveFoodRecordImage(FoodRecord foodRecord)
	{
		//构造Image文件，准备上传
        File foodImage = new File(Photo2SDCard.getSDCardFilePath() + foodRecord.getImage());
        
        //存在才能上传
        if (foodImage.exists())
        {
        	// getSDCardFilePath, called above to build the path, throws RuntimeException when
        	// external storage is not mounted; nothing here catches it, so it reaches the caller.
        	try
    		{
        		JSONObject postParams = mIdentityInfo.toJSON();
        		
        		//标识上传文件的类型
        		postParams.put("type", "foodphoto");
        		
        		System.out.println("foodRecord.getId(): " + foodRecord.getId());
        		
        		// foodid is the server id that add stored after a 200 reply; before that it is
        		// whatever getId holds.
        		postParams.put("foodid", foodRecord.getId());
        		
        		HttpParam httpParam = new HttpParam();
    			
        		httpParam.put("params", postParams);
        		// The image goes in the file entry next to the JSON params in the same request.
        		httpParam.put("file", foodImage);
    			
    			String result = Util.request("api/uploadfile", httpParam);
    			
    			JSONObject jsonObject = new JSONObject(result);
    			
    			// Without a 200 code, or when the file is missing, isImageUploaded stays as it
    			// was.
    			if (jsonObject.getInt("code") == 200)
    			{
    				foodRecord.setIsImageUploaded(true);
    			}
    		}
            catch (ClientProtocolException e)
    		{
    			e.printStackTrace();
    		}
            catch (IOException e)
    		{
    			e.printStackTrace();
    		}
            catch (JSONException e)
    		{
    			e.printStackTrace();
    		}
        }
        
		return foodRecord;
	}

	@Override
	public List<FoodRecord> findByDate(Date date)
	{
		return new ArrayList<FoodRecord>();
	}

	@Override
	public List<Food> findRecentRecordFood(IdentityInfo identityInfo)
	{
		return null;
	}

	@Override
	public Set<String> getAllRecordDate()
	{
		return null;
	}

	@Override
	public List<FoodRecord> findUnUploadedRecord()
	{
		return null;
	}

	@Override
	public void delete(FoodRecord food)
	{
		
	}
}
