/*
 * ItemInfo subtype that carries a ComponentName in addition to the inherited item fields.
 */
package com.jalmelio.home;

import android.content.ComponentName;

class PendingAddItemInfo extends ItemInfo {
    ComponentName componentName;
}
