package com.jalmelio.launcher.manager.util;

import com.jalmelio.home.main.util.Elog;

/**
 * The market's name for the launcher's debug logger: i, e, v, d, print and println all come from
 * Elog and print nothing while Elog is off.
 */
public class T_Elog extends Elog {
}
