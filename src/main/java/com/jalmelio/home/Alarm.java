package com.jalmelio.home;

/**
 * A timer that calls an OnAlarmListener.
 */
public class Alarm {
}
