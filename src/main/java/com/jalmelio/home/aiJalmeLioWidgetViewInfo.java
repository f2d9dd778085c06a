/*
 * Item record for a widget view that carries a layout resource; the factory method returns an
 * instance stamped with item type 1004.
 */
package com.jalmelio.home;

public class aiJalmeLioWidgetViewInfo extends ItemInfo {
	
	int layoutResource;


	/*create a aiJalmeLioWidgetViewInfo object;
	 * 
	 */
	static aiJalmeLioWidgetViewInfo makeWidgetView() {
		aiJalmeLioWidgetViewInfo w = new aiJalmeLioWidgetViewInfo();
		w.itemType = 1004;
		return w;
		
	}

}
