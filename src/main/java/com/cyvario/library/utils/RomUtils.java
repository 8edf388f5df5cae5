/*
 * Guesses which vendor Android ROM the device runs. getRom tries MIUI, then EMUI, then Flyme, each
 * through its own probe, and only if all three fail compares the brand and ROM strings from
 * DeviceUtils against vendor keywords, returning OTHER when nothing matches. The MIUI and EMUI
 * probes read system build properties through BuildProperties, and an IOException there counts as
 * not that ROM.
 */
package com.cyvario.library.utils;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Method;

public class RomUtils {

	/**
	 * MIUI 小米UI标识码
	 */
	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	/**
	 * EMUI是华为
	 */
	private static final String KEY_EMUI_VERSION_CODE = "ro.build.hw_emui_api_level";

	/**
	 * 判断是否是 MIUI 手机
	 */
	public static boolean isMIUI() {
		try {
			final BuildProperties prop = BuildProperties.newInstance();
			// Any one of the three MIUI keys being present is enough.
			return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
					||  prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
					|| prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * 判断是否是 EMUI 手机
	 */
	public static boolean isEMUI() {
		try {
			final BuildProperties prop = BuildProperties.newInstance();
			String emui = prop.getProperty(KEY_EMUI_VERSION_CODE, null);
			return emui != null;
		} catch (final IOException e) {
			return false;
		}
	}


	/**
	 * 魅族设备判断
	 *
	 * @return
	 */
	public static boolean isFlyme() {
		try {
			// 获取魅族系统操作版本标识符
			final Method method = Build.class.getMethod("hasSmartBar");
			// getMethod throws rather than returning null when the method is absent, so reaching
			// this line means Build has hasSmartBar.
			return method != null;
		} catch (final Exception e) {
			return false;
		}

	}

	public enum ROM {
		MIUI,Emotion,Flyme,VIVO_Funtouch_OS,OPPO_ColorOS,SAMSUNG,OTHER
	};

	public static ROM getRom(){
		if (isMIUI()) {
			//小米
			return ROM.MIUI;
		}else if(isEMUI()){
			//华为
			return ROM.Emotion;
		}else if(isFlyme()){
			//魅族
			return ROM.Flyme;
		}else{
			String brand = DeviceUtils.getDeviceBrand();
			String rom = DeviceUtils.getRomFirm();
            // Matching is loose: equal ignoring case, or either string contains the other with
            // case kept, so a rom of "vivo" matches but "vivoX" does not; vivo is tested before
            // OPPO and samsung.
            if (rom.equalsIgnoreCase("VIVO")||rom.contains("VIVO")||"VIVO".contains(rom)
					||rom.equalsIgnoreCase("FuntouchOS")||rom.contains("FuntouchOS")||"FuntouchOS".contains(rom)
					||brand.equalsIgnoreCase("VIVO")||brand.contains("VIVO")||"VIVO".contains(brand)) {
                //vivo
				return ROM.VIVO_Funtouch_OS;
            }else if(rom.equalsIgnoreCase("OPPO")||rom.contains("OPPO")||"OPPO".contains(rom)
					||rom.equalsIgnoreCase("ColorOS")||rom.contains("ColorOS")||"ColorOS".contains(rom)
					||brand.equalsIgnoreCase("OPPO")||brand.contains("OPPO")||"OPPO".contains(brand)){
                //oppo
				return ROM.OPPO_ColorOS;
            }else if(rom.equalsIgnoreCase("samsung")||rom.contains("samsung")||"samsung".contains(rom)
					||brand.equalsIgnoreCase("samsung")||brand.contains("samsung")||"samsung".contains(brand)){
                //三星
				return ROM.SAMSUNG;
            }
        }
		return ROM.OTHER;
	}
}
