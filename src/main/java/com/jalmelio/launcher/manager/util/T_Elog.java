package com.jalmelio.launcher.manager.util;

import com.jalmelio.home.main.util.Elog;

/**
 * The market's name for the launcher's logger.
 */
public class T_Elog extends Elog {
}
