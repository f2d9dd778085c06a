package com.jalmelio.launcher.manager.parsers;

/**
 * A page of the user's favourite themes; the same shape as any theme page.
 */
public class T_CollectParser extends T_CurrThemeListParser {
}
