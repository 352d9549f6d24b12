/*
 * Keeps the context passed to checkAppPreferences and opens the app's private preferences file
 * from it. checkAppPreferences must run before getAppPreferences, which otherwise dereferences a
 * null context. A missing or "0" stored version is overwritten with the current one; other
 * mismatched values are left alone.
 */
package jp.co.welsatra.amz1406jar;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	/**
	 * Static, so the last context passed in is shared by every caller.
	 */
	private static Context _ctx;
	
	public static void checkAppPreferences(Context ctx)
	{
		_ctx = ctx;
		
		// 現在のプリファレンス取得
		SharedPreferences app_pres = getAppPreferences();
		// バージョン情報取得
		String version = app_pres.getString(AppSetting.PROPERTY_PREFERENCES_VERSION, "0");
		// 現在の設定と異なる(=新規インストール or アップデート)時
		if ( version.equals(AppSetting.PREFERENCES_VERSION) == false) {
			// バージョンが 0.xの時
			if( version.equals("0") ) {
				// 編集オブジェクトを取得
				SharedPreferences.Editor edit = app_pres.edit();
				// バージョン情報を更新
				edit.putString(AppSetting.PROPERTY_PREFERENCES_VERSION, AppSetting.PREFERENCES_VERSION);
				// データを保存する
				edit.commit();
			}
		} // 現在の設定と異なる(=新規インストール or アップデート)時
	}

	public static SharedPreferences getAppPreferences()
	{
		return _ctx.getSharedPreferences( AppSetting.PREFERENCES_NAME, Context.MODE_PRIVATE );
	}

}
