/*
 * Wraps an mxWidget as a pending item of type 24, copying its cellX and cellY as the span and
 * keeping its view type.
 */
package com.jalmelio.home;

class PendingAddWidgetInfoCom extends PendingAddItemInfo {
    mxWidget widget;
    int spanX;
    int spanY;
    
    public PendingAddWidgetInfoCom(mxWidget widgetInfo) {
        itemType = 24;
        spanX = widgetInfo.cellX;
        spanY = widgetInfo.cellY;
        widget = widgetInfo;
        widgetViewType = widgetInfo.widgetViewType;
    }
}
