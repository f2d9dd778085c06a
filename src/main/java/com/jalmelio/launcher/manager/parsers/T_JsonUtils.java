/*
 * Turns the launcher server's JSON responses into maps, lists and bean objects for the market
 * screens. getContent performs every HTTP GET with 8-second timeouts and a UTF-8 body, and it
 * returns an empty string on any failure. Most parsers first read one shared main document from
 * T_StaticMethod.getCurrentMainJson and go to the network only when that text is empty or too
 * short. After a network fetch whose envelope has code 200 and whose section parses, the parser
 * writes the raw text back to that shared store, so later parsers reuse the same document without
 * another request. Most parsers read their own section under "data" and return null when the text
 * is too short or the code is not 200.
 */
package com.jalmelio.launcher.manager.parsers;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.CenterUserEdit;
import com.jalmelio.launcher.manager.beans.T_BannerInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.services.T_SpecialMessageInfo;
import com.jalmelio.launcher.manager.util.T_Elog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class T_JsonUtils
{
	private Handler handler;
	public T_JsonUtils(Handler handler)
	{
		this.handler = handler;
	}
	
	/**
	 * Performs a blocking GET on path with a fresh DefaultHttpClient and returns the body, with
	 * each line followed by "\n". It returns an empty string when the status is not 200, the
	 * entity is missing, or any exception is thrown. It never throws, so callers can detect
	 * failure only by the length of the result.
	 */
	public static String getContent(String path)
	{
	   
	    StringBuilder sb = new StringBuilder();
		try
		{
			HttpClient hc = new DefaultHttpClient();
			final HttpParams httpParams = hc.getParams();
			// Both the connect timeout and the read timeout are 8000 ms. A timeout raises
			// SocketTimeoutException, which is caught below and leaves the result empty.
			HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
			HttpConnectionParams.setSoTimeout(httpParams, 8000);
			HttpGet hg = new HttpGet(path); 
			HttpResponse response = hc.execute(hg);
			HttpEntity resEntityGet = response.getEntity();
			int respondCode = response.getStatusLine().getStatusCode();
			T_Elog.i("path",">>>>>>>333>>>>>>"+respondCode);
			// The body is read only on status 200; any other status leaves sb empty, so the method
			// returns an empty string.
			if (respondCode == 200)
			{
				if (resEntityGet != null)
				{
					// The finally block closes the reader even if readLine fails midway. Text
					// already appended stays in sb and is still returned after the outer catch
					// handles the IOException.
					BufferedReader reader = new BufferedReader(new InputStreamReader(resEntityGet.getContent(), "UTF-8"), 8192);
					String line = null;
					try {
						while ((line = reader.readLine()) != null)
						{
							sb.append(line + "\n");
						}
					} finally {
						reader.close();
					}
				}
				
				// Profile submissions are recognised only by this text in the URL. On status 200
				// the shared CenterUserEdit.success flag is set true and a success toast is shown
				// through T_StaticMethod.mContext, whatever the body contains.
				if(path.contains("do=User.Set.Profile"))
				{
					CenterUserEdit.success = true;
					Toast.makeText(T_StaticMethod.mContext, T_StaticMethod.mContext.getResources().getString(R.string.t_market_jalmelio_center_edit_post_surccess), Toast.LENGTH_SHORT)
					.show();
				}
			} 
			else
			{
				 // For profile submissions, this branch mirrors the success branch and sets
				 // CenterUserEdit.success to false; other URLs with a non-200 status get no notice
				 // here.
				 if(path.contains("do=User.Set.Profile"))
				 {
					 CenterUserEdit.success = false;
					Toast.makeText(T_StaticMethod.mContext, T_StaticMethod.mContext.getResources().getString(R.string.t_market_jalmelio_center_edit_post_fail), Toast.LENGTH_SHORT)
							.show();
				 }
				
			}

		} catch (SocketTimeoutException e)
		{
		    
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached after success and after every caught exception, so the caller always gets a
		// non-null string, possibly empty or partial.
		return sb.toString();
	}

	/**
	 * Builds a map from each key of data.channels to an inner map that holds that channel's name
	 * and url. Unlike most cached parsers, it treats only a zero-length stored document as
	 * missing. A short stored value such as "{}" is therefore parsed rather than refetched, and
	 * because it lacks a code key, getInt throws out of the method.
	 */
	public static HashMap<String, HashMap<String, String>> getChannelsByJosn(Context context, String path) throws Exception
	{
		HashMap<String, HashMap<String, String>> mapChannels = null;
	    String json = "";
	    Boolean isComeNet = false;
	    isComeNet = false;
	    // The shared document is read through T_StaticMethod.mContext; the context argument is not
	    // used anywhere in this method.
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	      if(json.length()<=0)
	      {
	    	  json =getContent(path);//获取json数据
			  isComeNet = true;
	      }
	    T_Elog.i("jalmelio","11>>>>>>>>>>path>>>>>>>>>>"+path);
	    T_Elog.i("jalmelio","22>>>>>>>>>>json>>>>>>>>>>"+json);
	    // An empty result from getContent, from a network failure or a non-200 status, returns
	    // null here instead of causing a parse error.
	    if(json.length()<=0)
        {
            return null;
        }
	    JSONObject jsonObject = new JSONObject(json);
		// getInt throws JSONException when the envelope has no code, and the exception leaves
		// through the throws clause. Any code other than 200 returns null because mapChannels is
		// still null.
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
			mapChannels = new HashMap<String, HashMap<String, String>>();
			
			JSONObject jsonObjectall = jsonObject.getJSONObject("data");//获取数据主体内容  
			JSONObject objchannels = jsonObjectall.getJSONObject("channels");//channels 频道
			
			int length_channels = objchannels.length();//频道数量
			// Channels are visited in the order JSONObject.keys() yields them; the HashMap built
			// here keeps no order anyway.
			Iterator<?> it = objchannels.keys();			
			while (it.hasNext()) 
			{
				String key = it.next().toString();
				JSONObject objectitem = objchannels.getJSONObject(key);
				HashMap<String, String> mapobject_newest = new HashMap<String, String>();				
				mapobject_newest.put("name", objectitem.getString("name"));
				mapobject_newest.put("url", objectitem.getString("url"));
				// Each channel key gets its own fresh inner map, so a later put never alters an
				// earlier entry.
				mapChannels.put(key, mapobject_newest);	
				
				  if(key.equals("topic"))
					  T_Elog.i("jalmelio","url========bb2........."+key+"=====name"+objectitem.getString("url"));
				T_Elog.i("jalmelio","eee========bb2........."+key+"=====name"+objectitem.getString("name"));
			}
			// The raw text is stored only when it came from the network and every channel parsed.
			// A JSON error above throws before this point, so an unparseable response never
			// replaces the stored document.
			if(isComeNet)
		    	{
			    
	    			T_StaticMethod.setCurrentMainJson(T_StaticMethod.mContext, json);
			    }
		}
		return mapChannels;
	}
	
	/**
	* @Title: getDigestByJson 
	* @Description: 读取精选频道数据
	 */
	public static List<Map<String, String>>  getDigestByJson(Context context, String path) throws Exception
	{
	    // Reads data.digest into a list of maps holding name, tag and dataurl, in array order. The
	    // stored document counts only when it is longer than 10 characters: "" (0 characters) or
	    // "{}" (2) triggers getContent. A response of 10 characters or fewer then returns null.
	    String json = "";
	    Boolean isComeNet = false;
	    isComeNet = false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	     if(json.length()<=10)
	      {
	    	  T_Elog.i("json","Digest===request=time=========="+json);
		    	  json =getContent(path);//获取json数据
		    	  isComeNet = true;
	      }
	    if(json.length()<=10)
	    	{
	    	return null;
	    	}
		
		
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{   T_Elog.i("json","erye"+"==========="+json);
		    List<Map<String, String>> digest_Channels = new ArrayList<Map<String, String>>();
		    
    		JSONObject json_objectall = jsonObject.getJSONObject("data");
    		JSONArray json_cateArray = json_objectall.getJSONArray("digest");
    		
    		for (int i = 0; i < json_cateArray.length(); i++) 
	        {
    		    HashMap<String, String> map;
	            JSONObject obj_cate = json_cateArray.getJSONObject(i);
	            
	            map = new HashMap<String, String>();
	            map.put("name", obj_cate.getString("name"));
	            map.put("tag", obj_cate.getString("tag"));
	            map.put("dataurl", obj_cate.getString("dataurl"));
	            
	            digest_Channels.add(map);
	        }
    		// The write-back happens only after every item has parsed, so a missing field in any
    		// item throws and leaves the stored document unchanged.
    		if(isComeNet)
    		{
	    		    T_StaticMethod.setCurrentMainJson(T_StaticMethod.mContext, json);
    		}
    		return digest_Channels;
		}
		else
		{
    	    return null;
    	}
	}
	
	public static List<Map<String, String>>  getCategoryByJson(Context context, String path) throws Exception
	{
	    // Always fetches path from the network and never reads or writes the shared document.
	    String json = getContent(path);//获取json数据

		if(json.length()<=10)
	    {
	    	return null;
	    }
		
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
    		List<Map<String, String>> cate_Channels = new ArrayList<Map<String, String>>();
    		JSONObject json_objectall = jsonObject.getJSONObject("data");
    	    
    		JSONArray json_cateArray = json_objectall.getJSONArray("cates");
	        
    		for (int i = 0; i<json_cateArray.length(); i++) 
	        {
    		    HashMap<String, String> map;
	            JSONObject obj_cate = json_cateArray.getJSONObject(i);
	            
	            
	            map = new HashMap<String, String>();
	            map.put("title", obj_cate.getString("title"));//分类名称
	            // The preview URL gets "/84_61" appended, so a preview ".../p/12" becomes
	            // ".../p/12/84_61".
	            map.put("preview", obj_cate.getString("preview")+ "/84_61");
	            map.put("desc", obj_cate.getString("desc"));
	            map.put("downurl", obj_cate.getString("downurl"));
	            map.put("allurl", obj_cate.getString("allurl"));
	            map.put("cmturl", obj_cate.getString("cmturl"));
	            //更新时间
	            map.put("mtime", String.valueOf(obj_cate.getInt("mtime")));
	            //分类对象总数
	            map.put("count", String.valueOf(obj_cate.getInt("count")));
	            
	            // mtime and count were read with getInt and stored as decimal strings, so a count
	            // of 42 becomes "42". A value that is not numeric throws instead.
	            cate_Channels.add(map);
	        }
    		
    		return cate_Channels;
		}
		else
		{
    	    return null;
    	}
	}
	
	
	public static List<Map<String, String>> getSearchTagByJson(Context context, String path) throws Exception
	{
	    // Collects each tagname under data.tags as a one-entry map. It uses the same steps and the
	    // same 10-character threshold as getDigestByJson.
	    String json = "";
	    Boolean isComeNet = false;
	    isComeNet =false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	      if(json.length()<=10)
	      {
	    	  T_Elog.i("json","search====request=time========search=="+json);
	    	  json = getContent(path);//获取json数据
	    	  isComeNet = true;
	      }
	    
	    if(json.length()<=10)
    	{
    	return null;
    	}
		
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
    		List<Map<String, String>> search_Tags = new ArrayList<Map<String, String>>();
    		JSONObject json_objectall = jsonObject.getJSONObject("data");
    		JSONArray json_cateArray = json_objectall.getJSONArray("tags");
	        
    		for (int i = 0; i<json_cateArray.length(); i++) 
	        {
    		    HashMap<String, String> map;
	            JSONObject obj_cate = json_cateArray.getJSONObject(i);
	            map = new HashMap<String, String>();
	            map.put("tagname", obj_cate.getString("tagname"));
	            search_Tags.add(map);
	        }
    		if(isComeNet)
    		{
    			T_StaticMethod.setCurrentMainJson(T_StaticMethod.mContext, json);
    		}
    		return search_Tags;
		}
		else
		{
    	    return null;
    	}
	}
	
	/**
	 * Reads data.recmd from the shared document into maps for the home screen. Unlike
	 * getCategoryByJson, it keeps preview unchanged and reads mtime with getString; newest_count
	 * is read as an int and stored as a string.
	 */
	public static List<Map<String, String>> getCategoryByJsonToHome(Context context, String path) throws Exception
	{
	    String json = "";
	    Boolean isComeNet = false;
	    isComeNet =false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	    if(json.length()<=10)
      {
    	  json =getContent(path);//获取json数据
    	  isComeNet = true;
      }
	    
	    if(json.length()<=10)
    	{
    	return null;
    	}
		
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
    		List<Map<String, String>> cate_Channels = new ArrayList<Map<String, String>>();
    		JSONObject json_objectall = jsonObject.getJSONObject("data");
    		JSONArray json_cateArray = json_objectall.getJSONArray("recmd");
	        
    		for (int i = 0; i<json_cateArray.length(); i++) 
	        {
    		    HashMap<String, String> map;
	            JSONObject obj_cate = json_cateArray.getJSONObject(i);
	            
	            map = new HashMap<String, String>();
	            //名称
	            map.put("name", obj_cate.getString("name"));
	            //标签
	            map.put("tag", obj_cate.getString("tag"));
	            //图片
	            map.put("thumb", obj_cate.getString("thumb"));
	            map.put("preview", obj_cate.getString("preview"));
	            map.put("desc", obj_cate.getString("desc"));
	            map.put("newest_count", String.valueOf(obj_cate.getInt("newest_count")));
	            //下载
	            map.put("downurl", obj_cate.getString("downurl"));
	            //更多
	            map.put("allurl", obj_cate.getString("allurl"));
	            map.put("cmturl", obj_cate.getString("cmturl"));
	            //时间戳
	            map.put("mtime", obj_cate.getString("mtime"));
	            cate_Channels.add(map);
	        }
    		// As in the other cached parsers, a network result is stored only after the whole
    		// recmd array has parsed.
    		if(isComeNet)
    		{
    			T_StaticMethod.setCurrentMainJson(T_StaticMethod.mContext, json);
    		}
    		return cate_Channels;
		}
		else
		{
    	    return null;
    	}
	}
	
	/**
	* @Title: getHotByJson 
	* @Description: 读取热门频道数据，按 tag 存放
	 */
	public static HashMap<String, HashMap<String, String>> getHotByJson(Context context, String path) throws Exception
	{
	    // Returns the data.hot entries keyed by their tag rather than as a list. If two entries
	    // share a tag, only the later one is kept, and the HashMap drops the array order.
	    String json = "";
	    Boolean isComeNet = false;
	    isComeNet = false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	      if(json.length()<=10)
	      {
	    	  json =getContent(path);//获取json数据
	    	  isComeNet = true;
	      }
	    
	    if(json.length()<=10)
    	{
    	return null;
    	}
		
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");		
		
		
		if(code == 200)
		{   
		    HashMap<String, HashMap<String, String>> Hot_Channels = new HashMap<String, HashMap<String, String>>();
		    HashMap<String, String> map;
		    //hot
		    JSONObject json_objectall = jsonObject.getJSONObject("data");
		    JSONArray json_cateArray = json_objectall.getJSONArray("hot");
	        
    		for (int i = 0; i<json_cateArray.length(); i++) 
	        {
    		    JSONObject obj_cate = json_cateArray.getJSONObject(i);
    		    
    		    map = new HashMap<String, String>();
	            map.put("name", obj_cate.getString("name"));
	            map.put("tag", obj_cate.getString("tag"));
	            map.put("dataurl", obj_cate.getString("dataurl"));
	            
	            // The tag is read again here to serve as the key, so the key always equals the
	            // value stored under "tag" in the inner map.
	            Hot_Channels.put(obj_cate.getString("tag"), map);
	            
	        }
    		
    		if(isComeNet)
    		{
    			T_StaticMethod.setCurrentMainJson(T_StaticMethod.mContext, json);
    		}
    		return Hot_Channels;
		}
		else
		{
    	    return null;
    	}
	}   	
	
	/**
	 * Builds the banner list from data.banners in array order and attaches a one-item T_Group of
	 * T_ThemeItemInfo to each banner whose type is theme. Because isGreen is fixed at true,
	 * banners of type site or soft are left out. The shared document is written only after every
	 * banner has parsed under code 200.
	 */
	public static T_Group<T_BannerInfo> getBannerByJson(Context context, String path) throws Exception
	{ 
	    Boolean isGreen = true;//为 true 时不显示 site 与 soft 类型
		T_Group<T_BannerInfo> list_Banner = new T_Group<T_BannerInfo>();
		String json = "";
	    Boolean isComeNet = false;
	    isComeNet = false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	    T_Elog.d("jalmelio", "getBannerByJson json = " + path);
	    T_Elog.d("jalmelio", "getBannerByJson json = " + json);
	    if(json.length()<=10)
      {
          T_Elog.i("json","HomeBanner====request=time========search=="+json);
    	  json =getContent(path);//获取json数据
    	  isComeNet = true;
      }
	    T_Elog.d("jalmelio", "getBannerByJson json length = " + json.length());
	    if(json.length()<=10)
    	{
    	return null;
    	}
		
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
		    JSONArray json_cateArray;
		    JSONObject jsonobject_all;
    		jsonobject_all = jsonObject.getJSONObject("data");
    		json_cateArray = jsonobject_all.getJSONArray("banners");
	        
    		for (int i = 0; i<json_cateArray.length(); i++) 
	        {
	    	    JSONObject obj_cate = json_cateArray.getJSONObject(i);
	    	    
	    	    T_BannerInfo bannerInfo = new T_BannerInfo();
	    	    bannerInfo.setImgImageUrl(obj_cate.getString("img"));
	    	    bannerInfo.setBannerType(obj_cate.getString("type"));
	    	    bannerInfo.setBannerTypeTag(obj_cate.getString("tag"));
	    	    bannerInfo.setBannerTitle(obj_cate.getString("title"));
	    	    bannerInfo.setBannerDataUrl(obj_cate.getString("dataurl"));
	    	    
	    	    // Theme banners carry a nested theme object. getJSONObject throws if that object
	    	    // is missing, which ends the whole parse rather than skipping only this banner.
	    	    if(obj_cate.getString("type").equals("theme"))
	    	    {
	                JSONObject jsonobject_theme = obj_cate.getJSONObject("theme");
	                T_Group<T_ThemeItemInfo> groups = new T_Group<T_ThemeItemInfo>();
	                if(null!=jsonobject_theme)
	                {
	                    if(null!=jsonobject_theme.getString("id"))
		                {
		                        T_ThemeItemInfo themeitem = new T_ThemeItemInfo();
		                        themeitem.setCateid(jsonobject_theme.getString("id"));
		                        themeitem.setName(T_StaticMethod.StringFilterByRegEx(jsonobject_theme.getString("title")));
		                        themeitem.setTag(jsonobject_theme.getString("tags"));
		                        themeitem.setDescription(jsonobject_theme.getString("desc"));
		                        themeitem.setSize(jsonobject_theme.getInt("size"));
		                        themeitem.setDown(jsonobject_theme.getInt("downnum"));
		                        themeitem.setRealse(jsonobject_theme.getString("ctime"));
		                        themeitem.setRate(jsonobject_theme.getInt("grade"));
		                        themeitem.setWriter(jsonobject_theme.getString("author"));
		                        themeitem.setRelated(jsonobject_theme.getString("show"));
		                        themeitem.setPackageName(jsonobject_theme.getString("package"));
		                        // The thumbnail uses preview1 plus the fixed suffix "/176/80".
		                        // Both large previews take their suffix from
		                        // T_StaticMethod.getImageQualityBySetting, so the quality setting
		                        // changes only those two URLs.
		                        themeitem.setThumbUrl(jsonobject_theme.getString("preview1") + "/176/80");
		                        themeitem.setSpicMainUrl(jsonobject_theme.getString("preview1") + T_StaticMethod.getImageQualityBySetting());
		                        themeitem.setBpicSecondUrl(jsonobject_theme.getString("preview2")+ T_StaticMethod.getImageQualityBySetting());
		                        themeitem.setLoadItemUrl(jsonobject_theme.getString("file"));
		                        
		                        // edit is optional: if it is absent or not an int, the exception
		                        // is swallowed and setThemeRecommend is simply not called.
		                        try
		                        {
		                             themeitem.setThemeRecommend(jsonobject_theme.getInt("edit"));
		                        }catch (Exception e)
		                        {
		                        }
		                        groups.add(themeitem);
		                    
	                    }
	                }
	                bannerInfo.setThemeItemList(groups);
	    	    }
                          
                // A banner of type theme passes this test; a banner of type site or soft is parsed
                // in full but then discarded.
                if(isGreen)
                {
                    if(!bannerInfo.getBannerType().equals("site") && !bannerInfo.getBannerType().equals("soft"))
                    {
                        
                        list_Banner.add(bannerInfo);
                    }
	            }
                else
                {
                    
                    list_Banner.add(bannerInfo);
                }
                
                
	        }
    		T_Elog.i("momiu", "getBannerByJson&&&&&&&&&&&&&&&&"+list_Banner.size());
    		if(isComeNet)
    		{
    			T_StaticMethod.setCurrentMainJson(T_StaticMethod.mContext, json);
    		}
		}
		else
		{
		    // A non-200 code replaces the empty list with null, so callers can tell a failed
		    // envelope from a valid but empty banner array.
		    list_Banner = null;
    	}
		
		return list_Banner;
	}
	
	/**
	 * Parses banners exactly as getBannerByJson does, but always fetches path over the network and
	 * never reads or writes the shared document.
	 */
	public static T_Group<T_BannerInfo> getBannerByJsonTest(Context context, String path) throws Exception
	{ 
	    Boolean isGreen = true;//为 true 时不显示 site 与 soft 类型
		T_Group<T_BannerInfo> list_Banner = new T_Group<T_BannerInfo>();
		
	    String json =getContent(path);//获取json数据
	    T_Elog.d("jalmelio", "getBannerByJson json length = " + json.length());
	    // A response of 10 characters or fewer, including the empty string getContent returns on
	    // failure, gives null before any parsing.
	    if(json.length()<=10)
    	{
    	return null;
    	}
		
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
		    JSONArray json_cateArray;
		    JSONObject jsonobject_all;
    		jsonobject_all = jsonObject.getJSONObject("data");
    		json_cateArray = jsonobject_all.getJSONArray("banners");
	        
    		for (int i = 0; i<json_cateArray.length(); i++) 
	        {
	    	    JSONObject obj_cate = json_cateArray.getJSONObject(i);
	    	    
	    	    T_BannerInfo bannerInfo = new T_BannerInfo();
	    	    bannerInfo.setImgImageUrl(obj_cate.getString("img"));
	    	    bannerInfo.setBannerType(obj_cate.getString("type"));
	    	    bannerInfo.setBannerTypeTag(obj_cate.getString("tag"));
	    	    bannerInfo.setBannerTitle(obj_cate.getString("title"));
	    	    bannerInfo.setBannerDataUrl(obj_cate.getString("dataurl"));
	    	    
	    	    if(obj_cate.getString("type").equals("theme"))
	    	    {
	                JSONObject jsonobject_theme = obj_cate.getJSONObject("theme");
	                T_Group<T_ThemeItemInfo> groups = new T_Group<T_ThemeItemInfo>();
	                if(null!=jsonobject_theme)
	                {
	                    if(null!=jsonobject_theme.getString("id"))
		                {
		                        T_ThemeItemInfo themeitem = new T_ThemeItemInfo();
		                        themeitem.setCateid(jsonobject_theme.getString("id"));
		                        themeitem.setName(T_StaticMethod.StringFilterByRegEx(jsonobject_theme.getString("title")));
		                        themeitem.setTag(jsonobject_theme.getString("tags"));
		                        themeitem.setDescription(jsonobject_theme.getString("desc"));
		                        themeitem.setSize(jsonobject_theme.getInt("size"));
		                        themeitem.setDown(jsonobject_theme.getInt("downnum"));
		                        themeitem.setRealse(jsonobject_theme.getString("ctime"));
		                        themeitem.setRate(jsonobject_theme.getInt("grade"));
		                        themeitem.setWriter(jsonobject_theme.getString("author"));
		                        themeitem.setRelated(jsonobject_theme.getString("show"));
		                        themeitem.setPackageName(jsonobject_theme.getString("package"));
		                        themeitem.setThumbUrl(jsonobject_theme.getString("preview1") + "/176/80");
		                        themeitem.setSpicMainUrl(jsonobject_theme.getString("preview1") + T_StaticMethod.getImageQualityBySetting());
		                        themeitem.setBpicSecondUrl(jsonobject_theme.getString("preview2")+ T_StaticMethod.getImageQualityBySetting());
		                        themeitem.setLoadItemUrl(jsonobject_theme.getString("file"));
		                        
		                        try
		                        {
		                             themeitem.setThemeRecommend(jsonobject_theme.getInt("edit"));
		                        }catch (Exception e)
		                        {
		                        }
		                        groups.add(themeitem);
		                    
	                    }
	                }
	                bannerInfo.setThemeItemList(groups);
	    	    }
                          
                if(isGreen)
                {
                    if(!bannerInfo.getBannerType().equals("site") && !bannerInfo.getBannerType().equals("soft"))
                    {
                        
                        list_Banner.add(bannerInfo);
                    }
	            }
                else
                {
                    
                    list_Banner.add(bannerInfo);
                }
                
	        }
		}
		else
		{
            list_Banner = null;
        }
		
		return list_Banner;
	}
	
	/**
	 * Returns name and dataurl from data.newest, or null when the text is too short or the code is
	 * not 200. The write-back here goes through the context argument, while the read goes through
	 * T_StaticMethod.mContext.
	 */
	public static Map<String, String> getNewByJson(Context context, String path) throws Exception
	{
	    String json = "";
	    Boolean isComeNet = false;
	    isComeNet = false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	    if(json.length()<=10)
      {
    	  json =getContent(path);//获取json数据
    	  isComeNet = true;
      }
	    if(json.length()<=10)
    	{
    	return null;
    	}
	   
	    Map<String, String> map_newest = null;
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
    		JSONObject json_objectall = jsonObject.getJSONObject("data");
    		JSONObject json_newObject = json_objectall.getJSONObject("newest");
    		
    		map_newest = new HashMap<String, String>();
    		map_newest.put("name", json_newObject.getString("name"));
    		map_newest.put("dataurl", json_newObject.getString("dataurl"));
    		
    		if(isComeNet)
    		{
    			T_StaticMethod.setCurrentMainJson(context, json);
        	}
		} 
		return map_newest;
	}
	
	/**
	 * Follows the same steps as getNewByJson but reads data.dig instead of data.newest.
	 */
	public static Map<String, String> getHomeDigestByJson(Context context, String path) throws Exception
	{
	    String json = "";
	    Boolean isComeNet = false;
	    isComeNet = false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	      if(json.length()<=10)
	      {
	          T_Elog.i("json","HomeDigest====request=time========search=="+json);
	    	  json =getContent(path);//获取json数据
	    	  isComeNet = true;
	      }
	    if(json.length()<=10)
    	{
    	return null;
    	}
	   
	    Map<String, String> map_newest = null;
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
    		JSONObject json_objectall = jsonObject.getJSONObject("data");
    		JSONObject json_newObject = json_objectall.getJSONObject("dig");
    		
    		map_newest = new HashMap<String, String>();
    		map_newest.put("name", json_newObject.getString("name"));
    		map_newest.put("dataurl", json_newObject.getString("dataurl"));
    		
    		if(isComeNet)
    		{
    			T_StaticMethod.setCurrentMainJson(context, json);
        	}
		} 
		return map_newest;
	}
	
	
	/**
	 * Follows the same steps as getNewByJson but reads data.hotest.
	 */
	public static Map<String, String> getHomeHoTByJson(Context context, String path) throws Exception
	{
	    String json = "";
	    Boolean isComeNet = false;
	    isComeNet = false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	    if(json.length()<=10)
      {
          T_Elog.i("json","HomeHoT====request=time========search=="+json);
    	  json =getContent(path);//获取json数据
    	  isComeNet = true;
      }
	    if(json.length()<=10)
    	{
    	return null;
    	}
	   
	    Map<String, String> map_newest = null;
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
    		JSONObject json_objectall = jsonObject.getJSONObject("data");
    		JSONObject json_newObject = json_objectall.getJSONObject("hotest");
    		
    		map_newest = new HashMap<String, String>();
    		map_newest.put("name", json_newObject.getString("name"));
    		map_newest.put("dataurl", json_newObject.getString("dataurl"));
    		
    		if(isComeNet)
    		{
    			T_StaticMethod.setCurrentMainJson(context, json);
        	}
		} 
		return map_newest;
	}
	
	
	/**
	 * Fetches path directly and turns each entry of data.guess into a T_ThemeItemInfo, in array
	 * order. The image suffixes are fixed: "/160/80" for the thumbnail and "/497" for both
	 * previews, whatever the quality setting.
	 */
	public static List<T_ThemeItemInfo> getRelateThemeByJson(Context context, String path) throws Exception
	{
	    String json = getContent(path);//获取json数据
		if(json.length()<=10)
	    	{
	    	return null;
	    	}
	    
		JSONObject jsonObject = new JSONObject(json);
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
    		JSONObject jsonobject_all = jsonObject.getJSONObject("data");
    		JSONArray jsonArraythemelist=null;
            jsonArraythemelist = jsonobject_all.getJSONArray("guess");
            
            List<T_ThemeItemInfo> listtheme = new ArrayList<T_ThemeItemInfo>();
            for(int j = 0 ;j<jsonArraythemelist.length();j++)
            {
                T_ThemeItemInfo themeitem = new T_ThemeItemInfo();
                JSONObject obj = jsonArraythemelist.getJSONObject(j);
    		    themeitem.setCateid(obj.getString("id"));
                themeitem.setName(obj.getString("title"));
                themeitem.setTag(obj.getString("tags"));
                themeitem.setDescription(obj.getString("desc"));
                themeitem.setSize(obj.getInt("size"));
                themeitem.setRealse(obj.getString("ctime"));
                themeitem.setRate(obj.getInt("grade"));
                themeitem.setWriter(obj.getString("author"));
                themeitem.setRelated(obj.getString("guess"));
                themeitem.setPackageName(obj.getString("package"));
                themeitem.setThumbUrl(obj.getString("preview1") + "/160/80");
                themeitem.setSpicMainUrl(obj.getString("preview1") + "/497");
                themeitem.setBpicSecondUrl(obj.getString("preview2")+ "/497");
                themeitem.setLoadItemUrl(obj.getString("file"));
                // edit and event share one try block. A missing edit skips the event fields as
                // well, while a missing event leaves the recommend value already set; neither case
                // ends the loop.
                try
                {
                     themeitem.setThemeRecommend(obj.getInt("edit"));
                     
 	                JSONObject objevent = obj.getJSONObject("event");
 	             if(objevent!=null)
 	             {
 	                 themeitem.setEventTitle(objevent.getString("title"));
 	                 themeitem.setEventImageUrl(objevent.getString("preview"));
 	                 themeitem.setEventWebUrl(objevent.getString("dataurl"));
 	             }
                }catch (Exception e)
                {
                }
 	             // logurl is optional. A missing key makes getString throw; the exception is
 	             // caught, so the item is still added without an origin.
 	             try
                 {
                     if(!(obj.getString("logurl") == null))
                     {
                         themeitem.setThemeOrgin(obj.getString("logurl"));
                     }
                 }
                 catch (Exception e)
                 {
                 }
                
                // Every guess entry that got past the required fields above is added, so the list
                // length equals the array length unless a required field throws.
                listtheme.add(themeitem);
            }
            return listtheme;
		}
		else
		{
		    return null;
    	}
	    
	}
	
	
	/**
	 * Returns the update string from data. Like getChannelsByJosn, it treats only zero-length text
	 * as missing. When the code is not 200 it returns null and stores nothing.
	 */
	public static String getUpdateUrlByJson(Context context, String path) throws Exception
	{
	    String json = ""; 
	    Boolean isComeNet = false;
	    isComeNet = false;
	    json =  T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	      if(json.length()<=0)
	      {
	    	  json =getContent(path);//获取json数据
	    	  isComeNet = true;
	      }
	    if(json.length()<=0)
    	{
    	return null;
    	}
	   
	    String updateUrl = null;
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
		    JSONObject json_objectall = jsonObject.getJSONObject("data");
    		 updateUrl = json_objectall.getString("update");
    		 	T_Elog.i("jalmelio","\ufffd\ufffd>>>>>>>>>>>>>>>>"+updateUrl);
    		 if(isComeNet)
		    	{
			    
	    			T_StaticMethod.setCurrentMainJson(T_StaticMethod.mContext, json);
			    }
    		 
    		
		}
		
	   return updateUrl;
	}
	
	/**
	 * Builds one push message from data. It returns null when the body is empty, the code is not
	 * 200, data has no keys, or aid is not positive; for example, aid 0 with every other field
	 * present still gives null. A missing field inside a non-empty data throws out of the method.
	 */
	public static T_SpecialMessageInfo getSpecialPushObject(Context context, String path) throws Exception
	{
	    T_SpecialMessageInfo specialmessageinfo = new T_SpecialMessageInfo();
	    T_Elog.i("momo", "11servce===========json=="+path);
	    String json = getContent(path);//获取json数据
	    T_Elog.i("momo", "22servce===========json=="+json);
	    if(json.length()>0)
	    {
    	    JSONObject jsonObject = new JSONObject(json);
    	    int code = jsonObject.getInt("code");
    	    
    	    if(code == 200)
    	    {
    	        JSONObject jsonobject_all = jsonObject.getJSONObject("data");    	        
    	        if(jsonobject_all.length()>0)
    	        {	                
    	                specialmessageinfo.setMessageResid(jsonobject_all.getInt("aid"));
    	                specialmessageinfo.setMessageTitle(jsonobject_all.getString("title"));
    	                specialmessageinfo.setMessDetaildepicts(jsonobject_all.getString("detaildepicts"));
    	                specialmessageinfo.setMessageTag(jsonobject_all.getString("type"));
    	                specialmessageinfo.setMessJsonurl(jsonobject_all.getString("jsonurl"));
    	                
    	                // aid was stored first, so this check uses the server's aid and discards
    	                // the filled-in object when the value is 0 or negative.
    	                if(specialmessageinfo.getMessageResid() > 0)
    	                {
    	                   T_Elog.i("momo", "2222>>>>>title>>>>>>body>>>>>"+jsonobject_all.getString("title"));
    	                }else 
    	                {
    	                    specialmessageinfo = null;
            	        }
    	                
    	                
    	                
    	            }else
    	                {
    	                    specialmessageinfo = null;
        	        }
    	        }
    	        else
    	        {
    	            specialmessageinfo = null;
    	        }
	    }
	    else
	    {
	        specialmessageinfo = null;
	    }
	    
	    
	    
	    
	    return specialmessageinfo;
	}
	
	
			
	/**
	* @title：getJSONObject_category
	* @return 分类列表
	* @describe 获得全部分类
	 */
	public static List<Map<String, String>> getJSONObject_category(String path) throws Exception
	{
		// Reads categorys.cates at the top level of the response, not under data, into maps of id,
		// name and url. There is no length check, so an empty response makes the JSONObject
		// constructor throw to the caller.
		List<Map<String, String>> list_category = new ArrayList<Map<String, String>>();
		String json = getContent(path);
		
		T_Elog.i("data",">>>>>>>>>>json>>>>>>>>>>"+json);
		JSONObject jsonObject = new JSONObject(json);
		int code = jsonObject.getInt("code");
		
		JSONObject jsonobject_listcate;
		JSONArray json_cateArray; 
		JSONObject obj_cate;
		
		jsonobject_listcate = jsonObject.getJSONObject("categorys");
		// The server's count value is read here, but the loop runs over the actual array length
		// instead.
		int size_category = jsonobject_listcate.getInt("count");
		json_cateArray = jsonobject_listcate.getJSONArray("cates");
        for (int i = 0; i<json_cateArray.length(); i++) 
        {
			obj_cate = json_cateArray.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", obj_cate.getString("id"));
			map.put("name", obj_cate.getString("name"));
			map.put("url", obj_cate.getString("url"));
			list_category.add(map);
		}
        
        // This second loop only logs each parsed entry and leaves the returned list unchanged.
        for(Map<String, String> category : list_category)
        {
            String id = category.get("id");
            String name = category.get("name");
            String url = category.get("url");
            T_Elog.i("time","\ufffd\ufffd\ufffd\ufffd>>>id:"+id+" | name:"+name+"|url"+url);
        }
		
		return list_category;
		
	}
	
	
	/**
	 * Builds a single T_ThemeItemInfo from data, or returns null for an empty body or a code other
	 * than 200. series is read as an int and stored as its decimal string in the tag field, and
	 * the thumbnail gets "/176" appended to pre.
	 */
	public static T_ThemeItemInfo getThemeByErWeiMa(String path) throws Exception
	{
	    T_ThemeItemInfo themeitem = null;
	    String json = getContent(path);
	    
        T_Elog.i("data",">>>>>>>>>>json>>>>>>>>>>"+json);
        if(json.length()>0)
        {
            JSONObject jsonObject = new JSONObject(json);
    		int code = jsonObject.getInt("code");	
    		
    		if(code == 200)
    		{
    		    JSONObject obj_cate = jsonObject.getJSONObject("data");
    		    themeitem = new T_ThemeItemInfo();
	    		    themeitem.setCateid(obj_cate.getString("id"));
	                themeitem.setName(T_StaticMethod.StringFilterByRegEx(obj_cate.getString("title")));
	                themeitem.setTag(String.valueOf(obj_cate.getInt("series")));
	                themeitem.setPackageName(obj_cate.getString("package"));
	                themeitem.setThumbUrl(obj_cate.getString("pre") + "/176");
	                themeitem.setLoadItemUrl(obj_cate.getString("file"));
    		}
    		
        }
        
	    return themeitem;
	    
	}
	
	/**
	* @Title: submitUserInformation 
	* @Description: 提交个人资料到服务器
	* @return 成功为 1，否则为 0
	 */
	public static int submitUserInformation(String newdata)
	{
		
		// The URL comes from T_StaticMethod.setReplace(newdata) and is sent through getContent. If
		// that URL contains do=User.Set.Profile, getContent also sets CenterUserEdit.success and
		// shows a toast. The result is 1 only when the response's result field reads exactly
		// "true". An empty or non-JSON body, or a missing result key, throws JSONException, which
		// is caught and leaves 0.
		int result = 0;
		try
		{
		     String http_index = T_StaticMethod.setReplace(newdata);
		     String strobj = getContent(http_index);
		     T_Elog.i("xiangni", "==============1234"+"&&&&&"+strobj);
              JSONObject obj_str = new JSONObject(strobj);
              String answer = obj_str.getString("result");
              if(answer.equals("true"))
              {
                result = 1;
              }
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
					 
		return result;
	}
	
	/**
	* @Title: createAssetsTestJson 
	* @Description: 读取 assets 中的 json 文本
	 */
	public static String createAssetsTestJson(Context context, String path)
	{
	    // Reads the asset at path as UTF-8 text and ends each line with "\n". An IOException, such
	    // as a missing asset, is caught, and whatever was read so far is returned; the result is
	    // empty if nothing was read.
	    InputStream input = null;
	    StringBuilder sb = new StringBuilder();
	    
	    try
        {
            input = context.getAssets().open(path);
            if(input != null)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"), 8192);
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                reader.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
	    
	    return sb.toString();
	}
	
	
    /**
     * Copies the top-level keys of a JSON text into a map. Nested objects and arrays stay as
     * JSONObject and JSONArray values rather than being turned into maps. Returns null when the
     * text does not parse.
     */
    public static Map<String,Object> getMap(String jsonString) {

       JSONObject jsonObject;

       try {

           jsonObject = new JSONObject(jsonString);

           @SuppressWarnings("unchecked")

           Iterator<String> keyIter = jsonObject.keys();

           String key;

           Object value;

           Map<String,Object> valueMap = new HashMap<String,Object>();

           while (keyIter.hasNext()) {

              key = keyIter.next();

              value = jsonObject.get(key);

              valueMap.put(key, value);

           }
           return valueMap;

       } catch (JSONException e) {

           e.printStackTrace();

       }
    return null;


    }
    
    
    /**
     * Makes the same shallow copy as getMap but from an object that is already parsed. A
     * JSONException while reading values makes it return null instead of a partial map.
     */
    public static Map<String,Object> getMapByJson(JSONObject jsonObject)
    {

       @SuppressWarnings("unchecked")
       Iterator<String> keyIter = jsonObject.keys();
       String key;
       Object value;
       Map<String,Object> valueMap = new HashMap<String,Object>();

       try 
       {
           while (keyIter.hasNext())
           {
              key = keyIter.next();
              value = jsonObject.get(key);
              valueMap.put(key, value);
           }
       } 
       catch (JSONException e)
       {

           e.printStackTrace();
           valueMap = null;
       }
       return valueMap;
    }
    
    /**
     * Returns the keys of data.event1 from the shared document as a shallow map. If event1 is
     * missing, the caught exception keeps the initial empty map and skips the write-back, so the
     * caller gets an empty map rather than null. Null comes only from short text, a non-200 code,
     * or getMapByJson failing.
     */
    public static Map<String, Object> getListMenuBannerDisPlayByJson(Context context, String path) throws Exception
	{ 
		Map<String, Object> event_banner=new HashMap<String, Object>();
		String json = "";
	    Boolean isComeNet = false;
	    isComeNet = false;
	    json = T_StaticMethod.getCurrentMainJson(T_StaticMethod.mContext);
	    T_Elog.i("jalmelio", "getBannerByJson json = " + path);
	    T_Elog.i("jalmelio", "getBannerByJson json = " + json);
	    if(json.length()<=10)
      {
    	  json =getContent(path);//获取json数据
    	  isComeNet = true;
      }
	    T_Elog.d("jalmelio", "getBannerByJson json length = " + json.length());
	    if(json.length()<=10)
    	{
    	return null;
    	}
		
		JSONObject jsonObject = new JSONObject(json);
		
		int code = jsonObject.getInt("code");				
		if(code == 200)
		{
		    JSONObject jsonObjectall = jsonObject.getJSONObject("data");
		    
		    try
            {
		        JSONObject json_objectevent = jsonObjectall.getJSONObject("event1");
		        event_banner = getMapByJson(json_objectevent);
		        
		        // The write-back sits inside the try block, so it happens only when event1 was
		        // found and copied.
		        if(isComeNet)
                {
                    T_StaticMethod.setCurrentMainJson(T_StaticMethod.mContext, json);
                }
            }
            catch (Exception e)
            {
            }
		}
		else
		{
		    event_banner = null;
    	}
		
		return event_banner;
	}
    
}
