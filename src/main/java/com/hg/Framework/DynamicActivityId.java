/*
 * Resolves Android resource IDs by name at run time through Resources.getIdentifier, against the
 * package of the given context. Init must run first: it stores the main context that MainQuery and
 * Fill use, then fills the public static int fields of strid and id by reflection. Until Init
 * runs, those fields hold 0 and MainQuery has no context to query.
 */
package com.hg.Framework;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Looks resources up by name, so the code needs no generated R class. Init fills strid and id
 * from the names of their fields: str_X is string X, cp_X is id X.
 */
public class DynamicActivityId {

	/**
	 * Package name of the context given to Init; empty until Init runs.
	 */
	public static String sBundlID = "";
	/**
	 * Context that every MainQuery and Fill lookup uses; null until Init sets it.
	 */
	private static Context sMainContext = null;

	public static class strid {
		public static int str_oldupdate_downloadtitle;
		public static int str_oldupdate_versiontooold;
		public static int str_oldupdate_confirm;
		public static int str_update_checkversion;
		public static int str_update_getserverlist;
		public static int str_update_getfailed;
		public static int str_update_downloadprocess;
		public static int str_update_5p;
		public static int str_update_20p;
		public static int str_update_40p;
		public static int str_update_45p;
		public static int str_update_65p;
		public static int str_update_85p;
		public static int str_update_90p;
		public static int str_update_biger90p;
		public static int str_update_getnewestdownload;
		public static int str_update_getannouncement;
		public static int str_update_packagenum;
		public static int str_update_outdlg_title;
		public static int str_update_outdlg_cancle;
		public static int str_update_outdlg_btn_confirm;
		public static int str_update_outdlg_btn_cancle;
		public static int str_newupdate_downloadfailed;
		public static int str_newupdate_downloadsuc;
	}

	public static class id {
		public static int cp_startupdatetextView1;
		public static int cp_textPackageNum;
	}

	public static int Query(Context context, String name, String type)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int MainQuery(String name, String type)
	{
		return Query(sMainContext, name, type);
	}

	public static void Init(Context mainContext)
	{
		sMainContext = mainContext;
		sBundlID = mainContext.getPackageName();
		Fill(strid.class, "string");
		Fill(id.class, "id");
	}

	private static void Fill(Class<?> cls, String type)
	{
		// getFields lists only public fields, and setInt(null, ...) works because each of them is
		// static.
		for (Field f : cls.getFields())
		{
			String name = f.getName();
			try
			{
				// The lookup name is the part after the first underscore: for str_update_5p,
				// indexOf('_') is 3, so the name is update_5p. A name with no underscore gives -1
				// + 1 = 0, so the whole name is used. getIdentifier returns 0 when no such
				// resource exists, and that 0 is stored.
				f.setInt(null, Query(sMainContext, name.substring(name.indexOf('_') + 1), type));
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}
}
