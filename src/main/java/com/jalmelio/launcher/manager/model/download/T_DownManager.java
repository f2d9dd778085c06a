package com.jalmelio.launcher.manager.model.download;

import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.dao.T_ThemeDBHelper;
import com.jalmelio.launcher.manager.model.dao.T_ThemeUnitRecord;
import com.jalmelio.launcher.manager.util.T_Elog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared list of download units, restored from the theme database when the single
 * instance is built.
 */
public class T_DownManager {
	//================= Data Members =================//
	/**
	 * Unique Download Manager Instance
	 */
	public static T_DownManager uniqueDownloadManagerInstance=new T_DownManager();

	private static List<T_DownloadUnit> unitList;//downloading list
	private   int   showNum=0;
	
	public boolean isNeedUpdate=false;
	
	//================= Construction =================
	/**
	 * private constructor
	 */
	private T_DownManager() {
	
		// initDownloadList must run before initDownloadManager, because addUnit drops units while
		// unitList is null.
		T_Elog.i("test", "330>>>>>>>>>>>>>>init<<<<<<<<<<<<<<<<<<<");
		//initialize download list
		
		initDownloadList();
		//initialize download manager
		initDownloadManager();
	}
	/**
	 * public method to get instance of T_DownManager
	 * @return T_DownManager instance
	 */
	public static T_DownManager getInstance(){
		T_Elog.i("test", "110>>>>>>>>>>>>>>init<<<<<<<<<<<<<<<<<<<");
		// The field is filled when the class loads, so this branch runs only if something has set
		// the public field to null since.
		if(T_DownManager.uniqueDownloadManagerInstance == null){
			T_Elog.i("test", "220>>>>>>>>>>>>>>init<<<<<<<<<<<<<<<<<<<");
			T_DownManager.uniqueDownloadManagerInstance = new T_DownManager();
		}
		return uniqueDownloadManagerInstance;
	}
	
	//============== Initialize Methods ==============
	/**
	 * load the download units stored in the database
	 */
	public void initDownloadManager(){
		addDownloadMissionFromDB();
	}
	/**
	 * add download mission from T_ThemeDBHelper Database
	 */
	
	public void addDownloadMissionFromDB() {
		// Any exception, including a non-numeric size, rate or down in a record, ends the whole
		// load here, so later records are not restored.
		try {
			//get themebean list from sqlite
			T_ThemeDBHelper  themeDbHelper=new T_ThemeDBHelper(T_StaticMethod.mContext);
			List<T_ThemeUnitRecord>  records= themeDbHelper.getDownloadUnitRecords();
			T_Elog.i("test", "44>>>>>>>>>>>>SQLite>>>>>>>"+"======records.size()======="+records.size());
			if(records!=null){
				T_Elog.i("test", "2q>>>>>>>>>>>>SQLite>>>>>>>"+records.size());
				if(records != null && records.size() > 0){
					//add themebean to list
					for(int i = 0; i < records.size(); i ++){
						T_ThemeItemInfo  jalmelioThemeItem =new T_ThemeItemInfo();
						T_Elog.i("test", "size>>>>00>>>>>>>>SQLite>>>>>>>");
						// Records without a size are skipped and never become units.
						if(records.get(i).getSize()!=null){
							
							
							
							jalmelioThemeItem.setCateid(records.get(i).getCateid());
							T_Elog.i("test", "size>>>>11>>>>>>>>SQLite>>>>>>>");
							jalmelioThemeItem.setName(records.get(i).getName());
							jalmelioThemeItem.setTag(records.get(i).getTag());
							T_Elog.i("test", "size>>>>22>>>>>>>>SQLite>>>>>>>");
							jalmelioThemeItem.setDescription(records.get(i).getDescription());
							jalmelioThemeItem.setPackageName(records.get(i).getPackageName());
							jalmelioThemeItem.setSize(Integer.valueOf(records.get(i).getSize()));
							T_Elog.i("test", "size>>>>>33>>>>>>>SQLite>>>>>>>");
							jalmelioThemeItem.setRate(Integer.valueOf(records.get(i).getRate()));
							jalmelioThemeItem.setDown(Integer.valueOf(records.get(i).getDown()));
							jalmelioThemeItem.setDynamic(records.get(i).getDynamic());
							jalmelioThemeItem.setThumbUrl(records.get(i).getThumbUrl());
							jalmelioThemeItem.setSpicMainUrl(records.get(i).getSpicMainUrl());
							jalmelioThemeItem.setBpicSecondUrl(records.get(i).getBpicSecondUrl());
							jalmelioThemeItem.setLoadItemUrl(records.get(i).getLoadItemUrl());
							jalmelioThemeItem.setWriter(records.get(i).getWriter());
							
							
							// Every restored unit is saved under the theme folder, whatever kind
							// of item it was.
							T_DownloadUnit aUnit = new T_DownloadUnit(jalmelioThemeItem,T_StaticConfig.JALMELIO_FOLDER_THEME);
							T_Elog.i("test", "size>>>>44>>>>>>>>SQLite>>>>>>>");
								// an interrupted download is restored as paused
								if (records.get(i).unitStatus.equals(Integer.valueOf(T_DownloadUnit.UnitStatusEnum.Downloading.value).toString())){
									aUnit.setUnitStatus(T_DownloadUnit.UnitStatusEnum.Pause.value);
								}else{
								aUnit.setUnitStatus(records.get(i).unitStatus);
								}
							T_Elog.i("test", ">>>>>>>>>>>>>>>>>>>>>>"+records.get(i).getName()+"&&&8899"+records.get(i).getUnitStatus());
							
							//add unit to list
							addUnit(aUnit);
						}
				}
				
			}
			}
		} catch (Exception  e) {
			e.printStackTrace();
		}
	}

	/**
	 * does nothing
	 */
	public void addExistApkFromDic(){
	}
	
	//============== Private Methods ==============
	private boolean initDownloadList(){
		//initialize download list
		unitList = new ArrayList<T_DownloadUnit>();
		// unitList is static, so each new instance replaces the list shared by all instances.
		return unitList != null;
	}
	
	
	//============== Controllers ==============
	/**
	 * add a unit to download list
	 * @param aUnit unit to add
	 */
	public void addUnit(T_DownloadUnit aUnit){
		if(unitList != null){
			unitList.add(aUnit);
		}
	}
	/**
	 * remove a unit from download list
	 * @param unitIdx index of the unit
	 */
	public void removeUnit(int unitIdx){
		if(unitList != null){
			// unitIdx must be a valid index, or the list throws.
			unitList.remove(unitIdx);
		}
	}
	/**
	 * remove a unit from download list
	 * @param aUnit unit to remove
	 */
	public void removeUnit(T_DownloadUnit aUnit){
		if(unitList != null){
			// Removes only the first unit that equals aUnit.
			unitList.remove(aUnit);
		}
	}
	
	public long removeUnitFromDB(T_DownloadUnit unit){
		//把下载里的数据清理掉	
		String themeId = null;
		// themeId stays null when the item has no cateid, and is passed on as null.
		if( unit.getThemeItem().getCateid() != null) {
			themeId = unit.getThemeItem().getCateid().toString();
		}
	
			T_Elog.i("dbtong", "a1>>>>>>>>themeId<<<<<<<<<<<<<<<<<<"+themeId+"======name=="+unit.getThemeItem().getName()+"========packagename=="+unit.getThemeItem().getPackageName());
		
			T_ThemeDBHelper  themeDbHelper=new T_ThemeDBHelper( T_StaticMethod.mContext );
			 T_Elog.i("dbtong", "a1>>>>>>>>downloading<<<<<<<<<<<<<<<<<<");
			 long res=themeDbHelper.DelLocalTheme(themeId);
			 T_Elog.i("dbtong", "a3>>>>>>>>downloading<<<<<<<<<<<<<<<<<<"+res);
		
		
		// Returns 0 whatever DelLocalTheme reported; res is only logged.
		return 0;

	}

	public T_DownloadUnit getUnitByIndex(int idx){
		return unitList != null ? unitList.get(idx) : null;
	}
	public int getUnitCount(){
		// -1 means there is no list, as opposed to an empty one.
		return unitList != null ? unitList.size() : -1;
	}
	/**
	 * Counts units in the Downloading state and returns -1 when there is no list.
	 */
	public int getDownloadingUnitByState(){
		if(unitList != null){
			List<T_DownloadUnit> mDownloadingList=new ArrayList<T_DownloadUnit>();
			/*get a list of downloading unit */
			for(T_DownloadUnit unit : unitList){
				if(unit.getUnitState() == T_DownloadUnit.UnitStatusEnum.Downloading){
					mDownloadingList.add(unit);
				}
			}
			return mDownloadingList.size();
		}
		return -1;
	}
	/**
	 * query for download unit by file id
	 * @param fileId file id
	 * @return T_DownloadUnit item that satisfied the senario, if no unit satisfy, return null
	 */
	public T_DownloadUnit getUnitByFileId(String fileId){
		// Returns the first match in list order; a unit whose check throws is logged and skipped.
		for(int i = 0; i < unitList.size(); i ++){
			try{
				if(unitList.get(i).checkByFileId(fileId)){
					return unitList.get(i);
				}
			}catch(Exception Ex){
				Ex.printStackTrace();
			}
		}
		//if not query unit return null
		return null;
	}
	
	/**
	 * check whether a download unit with the package name exists
	 * @param packagename package name
	 * @return true if a unit has the package name, otherwise false
	 */
	public Boolean getUnitByPackagename(String packagename){
		// A unit with no theme item or package name throws, is logged and is treated as no match.
		for(int i = 0; i < unitList.size(); i ++){
			try{
				if(unitList.get(i).getThemeItem().getPackageName().equals(packagename)){
					return true;
				}
			}catch(Exception Ex){
				Ex.printStackTrace();
			}
		}
		//if not query unit return false
		return false;
	}
	
	public List<T_DownloadUnit> getDownloadingList() {
		if(unitList!=null)
		  {
			T_Elog.i("test", "manager======mDownloadingList.size()"+unitList);
			// Returns the live list itself, so changes made by callers also change the manager's
			// list.
			return unitList;
		}
		else return null;
	}
	public int getShowNum() {
		return showNum;
	}
}
