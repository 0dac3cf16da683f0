package com.sj.ext;

/**
 * ucSdkInit copies these into GameParamInfo; serverId also goes into the login result.
 */
public class UCSdkConfig {
		// ids issued by the UC game platform
		public static int cpId = 0;
		
		public static int gameId = 0;
		
		public static int serverId = 0;
		
		public static boolean debugMode = false;
}
