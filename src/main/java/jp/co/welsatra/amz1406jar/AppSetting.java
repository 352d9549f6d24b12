/*
 * Constants for the preference code: the preferences file name, the keys for the stored schema
 * version and registration ID, and the version value written.
 */
package jp.co.welsatra.amz1406jar;

public class AppSetting {
	// Releaseモードか?
	public static boolean IS_RELEASE = true;
	
	// プリファレンス
	/** プリファレンス名 */
	public static final String PREFERENCES_NAME = "amz1406Prefs";
	/** バージョン情報のキー */
	public static final String PROPERTY_PREFERENCES_VERSION = "prefVersion";
	/** バージョン情報の値 */
	public static final String PREFERENCES_VERSION = "1";
	/**
	 * 登録IDを保存するキーの名前
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	
	public static final int JAR_CODE_VERSION = 1;
}
