/*
 * Applies an icon theme by copying its drawables into app-private storage, then serves icons from
 * that copy. copyThemeToLauncherCache stores the theme package, its path, a drawable level and a
 * text color in the ALauncher_settings preferences. It then writes each named drawable from the
 * theme's Resources to files/theme/<package>/<level>/<name>. The lookup methods read the same keys
 * to rebuild that path and decode the file at a density chosen from the level, and some fall back
 * to the launcher's own drawable of the same name. The package value "none" means no theme, and
 * cached lookups find files only after a copy has run for the current package.
 */
package com.jalmelio.home.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyThemeToLauncherCache {

	/*
	 * 把主题应用到桌面 主要是复制主题的图标包到 application cache 中，以便加快加载图片的速度
	 */
	public static void copyThemeToLauncherCache(Context myConext,
			String packname, String appPath) {
		Context cont = myConext.getApplicationContext();
		SharedPreferences mPref = getSharePre(myConext);
		// 清空上次的主题内容
		String themepackage = mPref.getString("theme_package", "none");
		// The whole previous theme folder, every drawable level included, is removed before the
		// new package is recorded; with nothing stored yet, the path ends in theme/none/.
		File fileold = new File(cont.getFilesDir().getPath() + "/theme/"
				+ themepackage + "/");
		deleteDirectory(fileold);
		// commit() writes synchronously, so the new package and path are stored before any icon is
		// copied.
		mPref.edit().putString("theme_package", packname)
				.putString("current_theme_path", appPath).commit();
		// No theme: white is stored as the text color and hdpi as the level, and nothing is
		// copied.
		if (packname.equals("none")) {
			int color = myConext.getResources().getColor(android.R.color.white);
			mPref.edit()
					.putString("drawable_level", "drawable-hdpi")
					.putInt("jalmelio_color", color).commit();
		} else {
			// 判断是否是 720P 资源
			Resources cureThemeRes = getThemeResources(myConext);
			String drawableLevel = "";
			// A theme that declares a string resource named drawable_level is treated as
			// extra-high-density, giving drawable-xdpi and a later decode density of 320;
			// otherwise drawable-hdpi and 240.
			if (cureThemeRes.getIdentifier("drawable_level", "string",
					packname) != 0) {
				drawableLevel = "drawable-xdpi";
				mPref.edit().putString("drawable_level", drawableLevel).commit();
			} else {
				drawableLevel = "drawable-hdpi";
				mPref.edit().putString("drawable_level", drawableLevel).commit();
			}

			String cacheFilePath = cont.getFilesDir().getPath() + "/theme/"
					+ packname + "/" + drawableLevel + "/";
			File file = new File(cacheFilePath);
			// The folders are made before the loop because createNewFile fails when the parent
			// directory is missing.
			if (!file.exists()) {
			    file.mkdirs();
			}

			// 先设置主题的颜色
			setTextColorFromTheme(myConext, cureThemeRes, packname);

			// Each name is looked up as a drawable in the theme package; null, empty and
			// unresolved names are skipped, and each found one is written to the cache file of the
			// same name.
			for (String name : JalmelioThemeNode.THEME_NODE_SET) {
				if (name == null || name.equals(""))
					continue;
				try {
					int id = cureThemeRes.getIdentifier(name, "drawable",
							packname);
					if (id == 0) {
						continue;
					}
					InputStream is = null;
					TypedValue outValue = new TypedValue();
					// resolveRefs is true so aliases are followed and outValue.string holds the
					// final file name, which is how .ic files are spotted.
					cureThemeRes.getValue(id, outValue, true);
					String iconfile = outValue.string.toString();
					// .ic resources are not copied raw: their payload is cut out and passed
					// through IconUtil.encodeByte with the key before being written.
					if (iconfile.endsWith(".ic")) {
						InputStream isTemp = cureThemeRes
								.openRawResource(id);
						try {
							// 第1个byte未使用，第2个byte作为解码参数
							isTemp.read();
							int key = isTemp.read();
							// len is the payload size; the skip keeps only the last len bytes
							// still available, e.g. 1000 bytes left and len 600 skips 400.
							int len = IconUtil.readDWord(isTemp, 0);
							isTemp.skip(isTemp.available() - len);
							byte[] encoded = new byte[isTemp.available()];
							isTemp.read(encoded);
							encoded = IconUtil.encodeByte(encoded,
									encoded.length, key);
							is = new ByteArrayInputStream(encoded);
							isTemp.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						is = cureThemeRes
								.openRawResource(id);
					}
					String path = cacheFilePath + name;
					File cacheFile = new File(path);
					// 图片已存在则先删除
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
					cacheFile.createNewFile();
					FileOutputStream os = new FileOutputStream(cacheFile);
					// Copies in 4 KB chunks until read returns -1.
					byte[] b = new byte[4096];
					int lengh;
					// When is stayed null after a failed read, the new file is left empty.
					if (is != null) {
						while ((lengh = is.read(b)) != -1) {
							os.write(b, 0, lengh);
						}
						os.flush();
						os.close();
						if (is != null) {
							is.close();
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}
	}

	/*
	 * 获取当前主题包的Resources
	 */
	private static Resources getThemeResources(Context mContext) {
		// Installed and uninstalled theme packages are read through different IconUtil calls; on
		// null the launcher's own Resources stand in, and if that lookup also throws, null is
		// returned.
		Resources themeRes = null;
		// 区分主题包是否已安装
		if (IconUtil.checkApkInstall(mContext)) {
			themeRes = IconUtil.getinstallAPKResources(mContext);
		} else {
			themeRes = IconUtil.getUninstallAPKResources(mContext);
		}
		// 若主题路径不对，则使用桌面资源替代
		if (themeRes == null) {
			try {
				themeRes = mContext.getPackageManager()
						.getResourcesForApplication(mContext.getPackageName());
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		return themeRes;
	}

	/**
	 * Depth-first: files and subfolders go before the folder itself, because File.delete removes
	 * only empty directories; a missing path does nothing.
	 */
	private static void deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteDirectory(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
			path.delete();
		}
	}

	/*
	 * 先从applicationCache里面进行图片的匹配，若在缓存中找不到，则从本地资源寻找同名图标资源。
	 */
	public static Drawable getIconByPublicFromNameToDrawerBg(Context context,
			String name) {
		Drawable drawable = null;
		String packname = getCurPackname(context);
		Resources rs = context.getResources();

		// Tries the cache for the current package even when it is "none", then the launcher
		// drawable of the same name; null if neither exists.
		drawable = getIconByName(context, name, packname);
		if (drawable == null) {
			int id = rs.getIdentifier(name, "drawable", context.getPackageName());
			if (id != 0) {
				drawable = rs.getDrawable(id);
			}
		}
		return drawable;
	}

	/*
	 * 未使用主题时从本地资源寻找图标资源，否则从applicationCache里面进行图片的匹配。
	 */
	public static Drawable getIconByPublicFromName(Context context, String name) {
		Drawable drawable = null;
		String packname = getCurPackname(context);
		Resources rs = context.getResources();
		// With no theme only the launcher's drawable is used; under a theme only the cache is
		// tried, so a missing file gives null.
		if (packname.equals("none")) {
			int id = rs.getIdentifier(name, "drawable",
					context.getPackageName());
			if (id != 0) {
				drawable = rs.getDrawable(id);
			}
		} else {
			drawable = getIconByName(context, name, packname);
		}
		return drawable;
	}

	public static Bitmap getBitmapIconByPublicFromName(Context context, String name) {
		Bitmap bit = null;
		String packname = getCurPackname(context);
		Resources rs = context.getResources();
		if (packname.equals("none")) {
			int id = rs.getIdentifier(name, "drawable",
					context.getPackageName());
			if (id != 0) {
				Drawable drawable = rs.getDrawable(id);
				// Assumes a BitmapDrawable; any other drawable type throws ClassCastException.
				bit = ((BitmapDrawable)drawable).getBitmap();
			}
		} else {
			bit = getBitmapIconByName(context, name, packname);
		}
		return bit;
	}
	/*
	 * 先根据主题包名，从applicationCache里面寻找匹配文件；
	 * 若在缓存中未找到，则从本地获取同名icon
	 */
	public static Drawable getIconByPublicFromNameOther(Context context, String name){
		Drawable drawable = null;
		String packname = getCurPackname(context);
		Resources rs = context.getResources();
		// Unlike getIconByPublicFromName, a cache miss under a theme falls back to the launcher
		// drawable.
		if (!packname.equals("none")) {
			drawable = getIconByName(context, name, packname);
		}
		if (drawable == null) {
			int id = rs.getIdentifier(name, "drawable",
					context.getPackageName());
			if (id != 0) {
				drawable = rs.getDrawable(id);
			}
		}
		return drawable;
	}
	
	/*
	 * 加快加载图片的速度，从application cache中获取指定主题包的资源
	 */
	public static Drawable getIconByName(Context context,
			String name, String packagename) {
		Drawable dr = null;
		String drawableLevel = getThemeDrawableLevel(context);
		int density = getDensityForThemeIcon(context);
		Context cont = context.getApplicationContext();
		// Example: package com.example.theme, level drawable-hdpi and name ic_phone give
		// files/theme/com.example.theme/drawable-hdpi/ic_phone, decoded at density 240.
		File file = new File(cont.getFilesDir().getPath() + "/theme/"
				+ packagename + "/" + drawableLevel + "/" + name);
		if (file.exists()) {
			try {
				Resources res = context.getResources();
				InputStream is = new FileInputStream(file);
				Bitmap bmp;
				
				try {
					// On an exception the decode is retried with inSampleSize 2, then 4; a failure
					// in the last try is not caught here unless it is an IOException.
					bmp = decodeResourceStream(res, density, is, null, null);
				} catch (Exception e) {
					// 解码失败时降低采样率重试
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						bmp = decodeResourceStream(res, density, is, null, options);
					} catch (Exception e1) {
	                                            BitmapFactory.Options options = new BitmapFactory.Options();
	                                            options.inSampleSize = 4;
	                                            bmp = decodeResourceStream(res, density, is, null, options);
                                        }
				} finally {
					is.close();
				}
				if (bmp == null) {
					dr = null;
				} else {
					dr = new BitmapDrawable(bmp);
					// The decoded bitmap's density equals the target density set while decoding,
					// so the drawable draws at its decoded size.
					if (dr != null) {
						((BitmapDrawable) dr).setTargetDensity(bmp.getDensity());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dr;
	}

	public static Bitmap getBitmapIconByName(Context context,
			String name, String packagename) {
		// Same path, density and retry steps as getIconByName, but returns the Bitmap itself, or
		// null when the file is missing or decoding yields nothing.
		Bitmap bitmap = null;
		Bitmap dr = null;
		String drawableLevel = getThemeDrawableLevel(context);
		int density = getDensityForThemeIcon(context);
		Context cont = context.getApplicationContext();
		File file = new File(cont.getFilesDir().getPath() + "/theme/"
				+ packagename + "/" + drawableLevel + "/" + name);
		if (file.exists()) {
			try {
				Resources res = context.getResources();
				InputStream is = new FileInputStream(file);
				try {
					dr = decodeResourceStream(res, density, is, null, null);
				} catch (Exception e) {
					// 解码失败时降低采样率重试
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						dr = decodeResourceStream(res, density, is, null, options);
					} catch (Exception e1) {
	                     BitmapFactory.Options options = new BitmapFactory.Options();
	                     options.inSampleSize = 4;
	                     dr = decodeResourceStream(res, density, is, null, options);
                    }
				} finally {
					is.close();
				}
				if (dr != null) {
					bitmap = dr;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/*
	 * 获取当前主题包名
	 */
	private static String getCurPackname(Context conext) {
		// An unset key reads as "none", the same as no theme.
		String themepackage = getSharePre(conext).getString("theme_package",
				"none");
		return themepackage;
	}

	/*
	 * 将字节数组转换成Drawable
	 */
	public static Drawable Bytes2Drawable(byte[] b, Resources res, int density) {
		Drawable drawable = null;
		// An empty array gives null; if the density-aware decode yields null, the bytes are
		// decoded again without density options.
		if (b.length != 0) {
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			Bitmap bmp = null;
			bmp = decodeResourceStream(res, density, bis, null, null);
			if (bmp == null) {
				bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
			}
			drawable = new BitmapDrawable(bmp);
			((BitmapDrawable) drawable).setTargetDensity(bmp.getDensity());
		}
		return drawable;
	}

	/*
	 * 将流转换成Bitmap对象
	 */
	public static Bitmap decodeResourceStream(Resources res, int densityparm, InputStream is, Rect pad, BitmapFactory.Options opts) {
		// Only unset density fields are filled, so options passed in win. densityparm 0 equals
		// TypedValue.DENSITY_DEFAULT and maps to 160; DENSITY_NONE leaves inDensity unset, so no
		// scaling happens. Example: 240 on a 480 dpi screen sets inDensity 240 and inTargetDensity
		// 480, and BitmapFactory scales by 2.
		if (opts == null) {
			opts = new BitmapFactory.Options();
		}
		
		if (opts.inDensity == 0) {
			int density = densityparm;

			if (density == TypedValue.DENSITY_DEFAULT) {
				opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			} else if (density != TypedValue.DENSITY_NONE) {
				opts.inDensity = density;
			}
		}
		
		if (opts.inTargetDensity == 0 && res != null) {
			opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
		}
		
		return BitmapFactory.decodeStream(is, pad, opts);
	}

	private static SharedPreferences getSharePre(Context context) {
		// Every preference key used in this class lives in this one private file.
		SharedPreferences mPref = context.getSharedPreferences(
				"ALauncher_settings", Context.MODE_PRIVATE);
		return mPref;
	}
	
	/*
	 * 获取当前主题的图标等级目录，以便从缓存目录中获取图片
	 */
	private static String getThemeDrawableLevel(Context context) {
		return getSharePre(context).getString("drawable_level",
				"drawable-hdpi");
	}
	
	/*
	 * 根据目前主题包获取相对密度
	 */
	private static int getDensityForThemeIcon(Context context) {
		// Any other level gives 0, which decodeResourceStream treats as the default 160.
		String drawableLevel = getThemeDrawableLevel(context);
		int density = 0;
		if (drawableLevel.equals("drawable-xdpi")) {
			density = 320;
		} else if (drawableLevel.equals("drawable-hdpi")) {
			density = 240;
		}
		return density;
	}
	
	/*
	 * 用于判断当前主题的icon是否是720图标
	 */
	public static boolean judgeThemeIconIsXdip(Context context) {
		boolean isXdip = false;
		String drawableLevel = getThemeDrawableLevel(context);
		// No theme counts as extra-high-density; under a theme only drawable-xdpi does, and any
		// other level gives false.
		if (getCurPackname(context).equals("none")) {
			isXdip = true;
		} else {
			if (drawableLevel.equals("drawable-xdpi")) {
				isXdip = true;
			} else if (drawableLevel.equals("drawable-hdpi")) {
				isXdip = false;
			}
		}
		return isXdip;
	}
	
	
	/*
	 * 从主题中获取桌面字体颜色
	 */
	private static void setTextColorFromTheme(Context context, Resources cureThemeRes, String packname) {
		// White is used when the theme defines no jalmelio_color.
		int color = context.getResources().getColor(
				android.R.color.white);
		// The theme's color named jalmelio_color replaces white when present; the result is
		// committed under jalmelio_color.
		int colorId = cureThemeRes.getIdentifier("jalmelio_color", "color", packname);
		if (colorId != 0) {
			color = cureThemeRes.getColor(colorId);
		}
		getSharePre(context).edit().putInt("jalmelio_color", color)
				.commit();
	}

	/*
	 * 存储bitmap 到缓存目录
	 */
	public static boolean setBitmapSaveToCache(Context context, Bitmap bp,
			String picName, boolean isDeleteOldPic) {
		boolean success = false;
		try {
			// Saves into the cache folder of the current package and level, so a saved picture is
			// removed by the next theme switch.
			File file = new File(getCacheFileDirPath(context) + picName);
			if (isDeleteOldPic) {
				// 如果文件已经存在就删除旧的文件
				if (file.exists()) {
					file.delete();
				}
			}
			File fdir = new File(getCacheFileDirPath(context));
			if (!fdir.exists()) {
                               fdir.mkdirs();
                         }
			FileOutputStream outStream = new FileOutputStream(file);
			// Always JPEG at quality 80, whatever picName's extension; any exception makes the
			// method return false.
			bp.compress(Bitmap.CompressFormat.JPEG, 80, outStream);

			outStream.flush();
			outStream.close();
			success = true;
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	private static String getCacheFileDirPath(Context context) {
		// Same layout as the copy target: files/theme/<package>/<level>/.
		String packname = getCurPackname(context);
		String drawableLevel = getThemeDrawableLevel(context);
		return context.getFilesDir().getPath() + "/theme/" + packname + "/"
				+ drawableLevel + "/";
	}

	public static void deleteCacheFilePic(Context context, String picName) {
		// Removes one picture from the current theme's cache; a missing file is ignored.
		File file = new File(getCacheFileDirPath(context) + picName);
		if (file.exists()) {
			file.delete();
		}
	}
}
