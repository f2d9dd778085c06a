/*
 * Single-method callback that receives an Alarm through onAlarm.
 */
package com.jalmelio.home;

interface OnAlarmListener {
    void onAlarm(Alarm alarm);
}
