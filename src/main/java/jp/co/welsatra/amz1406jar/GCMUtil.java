/*
 * Obtains a Firebase Instance ID token for push messages, reusing one cached in the app
 * preferences when present. validateGCM either marks the result done at once from the cache or
 * starts a background task that fetches and stores a new token. Callers poll IsRegistDone,
 * IsRegistSuccess and getToken, which returns an empty string until both flags are set.
 * AppPreferences.checkAppPreferences must have supplied a context first; otherwise the cache read
 * throws and is treated as empty.
 */
package jp.co.welsatra.amz1406jar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;

public class GCMUtil {
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	private Activity _ctx = null;
	private String _regid = "";
	private boolean _isDone = false;
	private boolean _isSuccess = false;
	
	public GCMUtil( Activity ctx ) {
		_ctx = ctx;
	}
	
	/**
	 * GCMの登録を行う。
	 * 保存済みの登録IDがない場合はトークンを取得する。
	 */
	public void validateGCM( String senderId )
	{
		if( checkPlayServices() ){
			_regid = getRegistrationId();
			// An empty string means no cached ID, either because the key is missing or because the
			// read failed.
			if (_regid.equals("") ) {
				_isDone = false;
				_isSuccess = false;
				// 登録IDがない場合トークンを取得する。リトライは行わない。
				regist_id( senderId );
				
			} else {
				_isDone = true;
				_isSuccess = true;
			}
		} else {
			_isDone = true;
			_isSuccess = false;
		}
	}

	/**
	 * Always reports Google Play Services as available.
	 */
	private boolean checkPlayServices() {
		return true;
	}
	
	/**
	 * Gets the registration id stored in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @return registration id, or empty string if none is stored.
	 */
	private String getRegistrationId() {
		String registrationId = "";
		
		try {
			final SharedPreferences prefs = AppPreferences.getAppPreferences();
			registrationId = prefs.getString(AppSetting.PROPERTY_REG_ID, "");
			if ( registrationId.equals("") ) {
				return "";
			}
		} catch(Exception e) {
			return "";
		}

		return registrationId;
	}
	
	/**
	 * Stores the registration id in the application's
	 * {@code SharedPreferences}.
	 */
	private void setRegistrationId( String token ) {
		try {
			final SharedPreferences prefs = AppPreferences.getAppPreferences();
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(AppSetting.PROPERTY_REG_ID, token);
			editor.commit();
		} catch(Exception e) {
		}
	}
	
	AsyncTask<Void, Void, String> _registtask;
	private void regist_id( final String senderId )
	{
		if( _regid.equals("") ) {	//このデバイスではまだGCMの取得をしていない
			_registtask = new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					try {
						// getToken may return null; the check below then skips saving, and
						// onPostExecute still marks the task done with success false.
						_regid = FirebaseInstanceId.getInstance().getToken();
						if(_regid!=null && _regid != ""){
							setRegistrationId(_regid);
							_isDone = true;
							_isSuccess = true;
						}
					} catch (Exception e) {	
						e.printStackTrace();
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(String msg) {
					_registtask = null;
					// Set done even when the fetch failed, so polling ends; _isSuccess stays false
					// in that case.
					_isDone = true;
				}
			};
			_registtask.execute(null, null, null);
		}
	}

	public String getToken() {
		if(_isDone==false || _isSuccess == false ) {
			return "";
		}
		return _regid;
	}
	
	public boolean IsRegistDone() {
		return _isDone;
	}
	
	public boolean IsRegistSuccess() {
		return _isSuccess;
	}

}
