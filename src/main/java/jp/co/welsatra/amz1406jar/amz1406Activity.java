/*
 * Hosts the Unity player and exposes methods that Unity script code calls for deep-link
 * parameters, in-app billing, analytics events, the push token, the advertising ID and device
 * details. Billing starts with SetupInAppBilling, which stores the Unity object name that every
 * later UnitySendMessage reply targets and creates the IabHelper used by the query, purchase,
 * consume and resume calls. Purchase, consume and resume results come back to Unity asynchronously
 * as named messages. Consume and resume each run on their own background thread, and flag getters
 * such as IsConsumeEnd, IsEnabledPurchase and IsEndGetGAID report their progress. The static _inst
 * set in onCreate lets other code reach the running activity through GetInstance.
 */
package jp.co.welsatra.amz1406jar;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.util.IabException;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welsatra.amz1406jar.notification.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class amz1406Activity extends UnityPlayerActivity {
    // きめうちで定義
    final int CONST_BILLING_REQUEST_CODE = 12345; // 結果はonActivityResultで受け取る
    NotificationHelper notificationHelper;

    /**
     * Null until SetupInAppBilling runs, and set back to null when setup fails or
     * DisposeInAppBilling runs; queryInventory and StartPurchase return early while it is null.
     */
    private IabHelper _mHelper = null;
    /**
     * Set to true when setup finishes, whether it succeeded or failed, so IsEnabledPurchase tells
     * that setup has ended rather than that billing works.
     */
    private boolean _isHelperSetup = false;

    /**
     * Created in onCreate; validateGCM and the GCM getters all delegate to it, so they need
     * onCreate to have run first.
     */
    private GCMUtil _gcmUtil = null;

    /**
     * Points at the most recently created activity; GetInstance returns null before any onCreate.
     */
    static amz1406Activity _inst;
    /**
     * Created in onCreate; onPause stops all of its background music and sound effects.
     */
    private AudioManager _audioManager=null;



    final int REQUEST_CORE_LOGIN_RESULT = 10001;
    final int REQUEST_CORE_ERROR_DIALOG = 10002;

    final int REQUEST_CORE_LEADERBOARD_RESULT = 10003;
    final int REQUEST_CORE_ACHIEVEMENTS_RESULT = 10004;


    /**
     * Last URI with scheme vevscheme that AnalyzeUrlScheme accepted; together with _isExpired it
     * decides what existURLSchemeData and getURLSchemeParam return.
     */
    private Uri _scheme = null;
    /**
     * Set by deleteURLSchemeData and cleared only when a new, different vevscheme URI is accepted;
     * while it is true both getters report no data.
     */
    private boolean _isExpired = false;
    /**
     * Unity GameObject that receives every billing UnitySendMessage; it is empty until
     * SetupInAppBilling sets it, so earlier messages have no named target.
     */
    private String _callbackGameObjectName = "";

    public static amz1406Activity GetInstance(){
        return _inst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 共有設定が未設定の場合ここでデフォルト値を設定しておく
        AppPreferences.checkAppPreferences(this);

        _gcmUtil = new GCMUtil(this);

        _inst = this;

        _audioManager = new AudioManager(this);

        notificationHelper = new NotificationHelper(this);
    }

    @Override
    protected void onPause() {
        Log.d("amz1406","OnPause");

        if(_audioManager!=null) {
            // Stops sound on pause so nothing keeps playing while the activity is in the
            // background.
            _audioManager.stopAllBGM();
            _audioManager.stopAllSe();
        }

        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // URL Scheme解析
        AnalyzeUrlScheme();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets AnalyzeUrlScheme, which reads getIntent(), see a link
        // delivered to an already-running activity; without it the launch intent would be read
        // again.
        setIntent(intent);
    }

    /**
     * Reads the current intent's data URI. Only a vevscheme URI whose full text differs from the
     * stored one replaces _scheme and clears _isExpired. Resuming twice with the same link stores
     * it once. After deleteURLSchemeData has cleared the intent's data, a later resume finds no
     * URI and the data stays expired.
     */
    private void AnalyzeUrlScheme(){
        Log.d("koko","AnalyzeUrlScheme");
        Uri uri = this.getIntent().getData();
        if(uri != null){
            Log.d("koko","uri :: " + uri.toString());
            // 前回のURLスキーマと同じか判定
            boolean isDataUpdate = false;
            // A URI with any other scheme leaves isDataUpdate false, so the stored URI and the
            // expiry flag stay as they were.
            if(uri.getScheme().equals("vevscheme")) {
                isDataUpdate = true;
                // The whole string is compared, so a link that differs only in one query value
                // counts as new data.
                if(_scheme != null && _scheme.toString().equals(uri.toString())){
                    isDataUpdate = false;
                }
            }

            if(isDataUpdate) {
                // データ更新
                _scheme = uri;
                // 更新したのでデータ有効
                _isExpired = false;
            }
        }
    }

    /**
     * True only when a URI is stored and it has not been marked expired.
     */
    public boolean existURLSchemeData(){
        if(_isExpired){
            return false;
        }

        return _scheme!=null;
    }

    public String getURLSchemeParam(String key){
        Log.d("koko","getURLSchemeParam");

        // Returns null when the data is expired, when no URI is stored, or when the stored URI has
        // no such key. Uri.getQueryParameter returns the decoded value of the first match, so for
        // ?id=3&id=4 and key id the result is "3".
        if(_isExpired){
            return null;
        }
        if(_scheme == null){
            return null;
        }

        return _scheme.getQueryParameter(key);
    }

    /**
     * Clears the stored URI and the intent's link and sets the expired flag, so the getters report
     * nothing until AnalyzeUrlScheme accepts another URI.
     */
    public void deleteURLSchemeData(){
        _isExpired = true;
        _scheme = null;
        // Clearing the intent's data stops the next onResume from reading the same link back in.
        getIntent().setData(null);
    }

    public AudioManager getAudioManager(){
        return _audioManager;
    }

    ////////////////////////////////////////////////////////
    // ESBilling初期化、課金処理
    ////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
    	// Results go to the helper first and reach super only when the helper declines them; when
    	// _mHelper is null the result is dropped without calling super.
    	if (_mHelper != null){
            // Pass on the activity result to the helper for handling
            if (!_mHelper.handleActivityResult(requestCode, resultCode,
                    data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            }
    	}
    }


    // Billing用の処理セットアップ
    // ストアからのレスポンスをUnityに返す
    public void SetupInAppBilling(final String callbackObject)
    {
        // Stored before setup starts, so the setup listener and every later billing callback
        // address this object.
        _callbackGameObjectName = callbackObject;

        // Cleared so IsEnabledPurchase reports false while this new setup is in progress.
        _isHelperSetup = false;
        _mHelper = new IabHelper(this);
        _mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                DebugLog(_callbackGameObjectName, "SetupEnd1");
                if (!result.isSuccess())
                {
                    // Oh noes, there was a problem.
                    DebugLog(_callbackGameObjectName, "Setup Failed");
                    // On failure the helper is dropped, so purchase and inventory calls return
                    // early, but the flag is still raised so any caller waiting on
                    // IsEnabledPurchase stops waiting.
                    _mHelper = null;
                    _isHelperSetup = true;
                    return;
                }


                _isHelperSetup = true;

                DebugLog(_callbackGameObjectName, "SetupEnd2");
            }
        });
    }

    public void queryInventory(String params)
            throws IabException, JSONException {
        Log.d(_callbackGameObjectName,"queryInventory");

        // Splits the comma-separated SKU ids, so "a,b" gives [a, b] and an empty string gives one
        // empty id.
        final List<String> list = Arrays.asList(params.split(","));
        for (int i = 0; i < list.size(); i++) {
            Log.d(_callbackGameObjectName,list.get(i));
        }
        // Unity gets no ProductRequestCallBack when no helper exists or when the query reports
        // failure.
        if (_mHelper == null) return;



        // Posted to the UI thread so the async query starts there, whichever thread the call came
        // from.
        runOnUiThread(new Runnable() {
            public void run() {
                _mHelper.queryInventoryAsync(true, list, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        Log.d(_callbackGameObjectName, "Query inventory finished.");

                        // Is it a failure?
                        if (result.isFailure()) {
                            Log.e(_callbackGameObjectName, "Failed to query inventory: " + result);
                            return;
                        }

                        Log.d(_callbackGameObjectName, "Query inventory was successful.");
                        String json = null;
                        try {
                            json = inventoryToJson(inventory);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(_callbackGameObjectName,json);

                        // ProductRequestCallBack receives the JSON that inventoryToJson built from
                        // the returned SKU details.
                        UnityPlayer.UnitySendMessage(_callbackGameObjectName, "ProductRequestCallBack", json);
                    }
                });
            }
        });
    }

    /**
     * Builds one JSON object keyed by SKU id, each value holding sku, type, price, title,
     * priceValue, currencyCode and description from SkuDetails. For one SKU gem1 the result is
     * {"gem1":{"sku":"gem1",...}}, and an empty SKU map gives {}.
     */
    private String inventoryToJson(Inventory inventory) throws JSONException {
        JSONStringer json = new JSONStringer().object();
        for (Map.Entry<String, SkuDetails> entry : inventory.getSkuMap().entrySet())
        {
            SkuDetails sku = entry.getValue();
            // JSONStringer writes as a stream: each key must be followed by exactly one value, and
            // the nested object must be closed before the next key is written.
            json = json.key(entry.getKey()).object()
                    .key("sku").value(sku.getSku())
                    .key("type").value(sku.getType())
                    .key("price").value(sku.getPrice())
                    .key("title").value(sku.getTitle())
                    .key("priceValue").value(sku.getPriceValue())
                    .key("currencyCode").value(sku.getCurrency())
                    .key("description").value(sku.getDescription())
                    .endObject();
        }

        // Closes the outer object; without this the text would lack its final closing brace.
        json = json.endObject();

        return json.toString();
    }


    public void DisposeInAppBilling()
    {
    	Log.d(_callbackGameObjectName , "DisposeInAppBilling");
    	// Releases the helper and clears the ready flag, so IsEnabledPurchase is false and query
    	// or purchase calls return early until SetupInAppBilling runs again.
    	if (_mHelper != null)
        {
            _mHelper.dispose();
            _mHelper = null;
        }


    	_isHelperSetup = false;
    }


	// 処理準備ができているかチェックする
    public boolean IsEnabledPurchase()
    {
    	return _isHelperSetup;
    }



	// 課金開始
    public void StartPurchase(String item_id, String payload)
    {
    	// With no helper the call returns at once, and Unity gets neither a success nor a failure
    	// message.
    	if (_mHelper == null) return;

        DebugLog(_callbackGameObjectName , "StartPurchase");
    	// Launches an inapp-type purchase under CONST_BILLING_REQUEST_CODE and passes payload
    	// through as the developer payload. The store's reply arrives in onActivityResult, which
    	// hands it to the helper, which then calls mPurchaseFinishedListener.
    	_mHelper.launchPurchaseFlow(this, item_id, "inapp", CONST_BILLING_REQUEST_CODE, mPurchaseFinishedListener, payload);
    }



    /**
     * On failure, sends the response code through FailedPurchaseProcess. On success, sends the
     * single purchase through AddPurchaseInfo and then SendPurchaseInfo, the same pair of messages
     * the resume flow uses, so Unity can handle both the same way.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
        	DebugLog(_callbackGameObjectName, "PurchaseThead 1");
            if (result.isFailure()) {
                // Handle error
            	DebugLog(_callbackGameObjectName, "PurchaseThead 2:" + result.getMessage() + "[" + result.getResponse() + "]");

            	FailedPurchaseProcess(result.getResponse());
                return;
            }
        	DebugLog(_callbackGameObjectName, "PurchaseThead 3");

            // 各種データをUnity側に送信
            AddPurchaseInfoToUnity(purchase);
            // データ走査完了通知
            SendPurchaseInfo();

        }
    };


	// 購入情報の加算
	 private void AddPurchaseInfoToUnity(Purchase purchase)
     {
         try {
             // Wraps the store's raw purchase JSON in Base64 (NO_WRAP, so no line breaks) with its
             // signature and SKU, giving {"data":"<base64>","signature":"...","productId":"gem1"}.
             // Any exception is swallowed, so that purchase goes unreported while the following
             // SendPurchaseInfo still goes out.
             String originalJson = purchase.getOriginalJson();

             JSONObject json = new JSONObject();
             json.put("data", Base64.encodeToString(originalJson.getBytes(), Base64.NO_WRAP));
             json.put("signature", purchase.getSignature());
             json.put("productId", purchase.getSku());
             String jsonStr = json.toString();

             UnityPlayer.UnitySendMessage(_callbackGameObjectName, "AddPurchaseInfo", jsonStr);
         } catch (Exception e) {

         }
     }

	// Unityに購入情報をすべて送信完了したことを伝える
     private void SendPurchaseInfo()
     {
         // Empty-payload marker telling Unity that every AddPurchaseInfo message for this batch
         // has been sent.
         UnityPlayer.UnitySendMessage(_callbackGameObjectName, "SendPurchaseInfo", "");
    }


    private void FailedPurchaseProcess(int response)
    {
        // Sends the IabResult response code as decimal text, so a code of 1 arrives as "1".
        UnityPlayer.UnitySendMessage(_callbackGameObjectName, "FailedPurchaseProcess", String.valueOf(response));
    }


    // コンシューム処理を行うToken＋ProductIdの追加
     private ArrayList<String[]> _consumeList = new ArrayList<String[]>();

     public void AddConsumeTokenAndProductId(String token, String productId)
     {
         // Queues one token and product id pair for the next consume pass; a pair added twice is
         // queued twice and each copy is attempted.
         String[] set = {token,productId};
         _consumeList.add(set);
     }

     /**
      * Non-null while a consume pass runs; StartConsume ignores calls while it is set, and the
      * runnable clears it when it ends.
      */
     private Thread _ConsumeThread = null;

     private Runnable _mConsumeThreadRunnable = new Runnable()
     {
         public void run()
         {
             DebugLog(_callbackGameObjectName,"costume Thead 1");

             // Consumes queued pairs in order on the background thread. A failed consume,
             // including one made with no helper, is swallowed and the loop moves on, so the end
             // message is sent however many succeed.
             for (String[] pair : _consumeList)
             {
             	 String token = pair[0];
                 String productId = pair[1];
                 try{
              	  	 _mHelper.consume(token,productId);
           	 		 DebugLog(_callbackGameObjectName,"costume Thead 2:" + productId);
            	}
                catch(Exception e){
            	}
             }

             DebugLog(_callbackGameObjectName,"costume Thead 3");

    		// 処理が終了したらリストはクリアー
            _consumeList.clear();

            // The list was emptied just before this, so IsConsumeEnd turns true before
            // EndConsumeFromAndroid is sent; failed pairs are dropped, not retried.
            _ConsumeThread = null;

            // コンシューム処理が完了したことをUnityに伝える
             NoticeEndConsumeToUnity();

             DebugLog(_callbackGameObjectName,"costume Thead end");

         }
     };

     // コンシューム処理が終了
     public boolean IsConsumeEnd()
     {
         // Only checks whether the queue is empty, so it is also true before anything has been
         // queued and cannot tell a finished pass from one never started.
         if (_consumeList.size() == 0)
         {
             // 1つもない = コンシューム終了
             return true;
         }
         return false;
     }



     // コンシューム処理が完了したことをUnityに通知
     private void NoticeEndConsumeToUnity()
     {
         UnityPlayer.UnitySendMessage(_callbackGameObjectName, "EndConsumeFromAndroid", "");
     }

     // コンシューム開始
     public void StartConsume()
     {
         DebugLog(_callbackGameObjectName,"StartConsume");

         // 処理パターン
         // 1.データっを積み込んでスレッドを開始し
         // 2.スレッド内で順番にコンシュームを実施し
         // 3.終わったらコンシューム処理終了を通知
		 if (_ConsumeThread == null) {
		 	// コンシュームスレッド生成＆処理開始
		 	_ConsumeThread = new Thread(_mConsumeThreadRunnable);
		 	// An empty queue still starts a thread, which sends EndConsumeFromAndroid almost at
		 	// once.
		 	_ConsumeThread.start();
		 }
     }



   /**
    * Non-null while a resume pass runs; StartResume ignores calls until the runnable clears it.
    */
   private Thread _mResumeThread = null;


  private  Runnable _mResumeThreadRunnable = new Runnable()
   {
	   public void run()
	   {
           DebugLog(_callbackGameObjectName,"ResumeThread 1");
           try {
               // Queries owned items synchronously on this background thread, with SKU details and
               // no extra SKU list. A null helper or a failed query throws into the catch below,
               // which sends FailedResume instead of SendPurchaseInfo.
               Inventory inv = _mHelper.queryInventory(true, null);
               List<Purchase> purchaseDataList = inv.getAllPurchases();

               for (Purchase purchase : purchaseDataList)
               {
                   //ToDo;定数参照にする
                   if (purchase.getItemType() == "inapp")
                   {
                       DebugLog(_callbackGameObjectName,"ResumeThread 2");

                       // Resume情報をUnityに送る
                       AddPurchaseInfoToUnity(purchase);
                   }
               }

               DebugLog(_callbackGameObjectName,"ResumeThread 3");

               // 送信完了をUnityに通知
               SendPurchaseInfo();
           }
           catch(Exception e){
               SendFailedResume();
               DebugLog(_callbackGameObjectName, "ResumeThread Exception");
           }

           // Cleared after both success and failure, so a later StartResume can start a new pass.
           _mResumeThread = null;

           DebugLog(_callbackGameObjectName,"ResumeThread End");
       }
   };


    // Resume処理開始
    public void StartResume()
    {
		DebugLog(_callbackGameObjectName,"StartResume");
        if (_mResumeThread == null) {
            // スレッド生成＆処理開始
            _mResumeThread = new Thread(_mResumeThreadRunnable);
            _mResumeThread.start();

			DebugLog(_callbackGameObjectName,"StartResume 2");
        }
    }


    private void SendFailedResume()
    {
        UnityPlayer.UnitySendMessage(_callbackGameObjectName, "FailedResume", "");
    }

	/**
	 * 分析イベントの送信
	 */
	public void Analytics_send_user_purchase(String contentId, float price, String currency){
		// Reports one purchase to AppsFlyer, Firebase Analytics and the Facebook app-events logger
		// in that order. AppsFlyer gets price as a boxed Float, and Firebase gets it as text from
		// Float.toString, so 1.1f is sent as "1.1".
		Map<String, Object> eventValue = new HashMap<String, Object>();

		eventValue.put("af_revenue", price);
		eventValue.put("af_currency", currency);
		eventValue.put("af_content_id", contentId);

		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"user_purchase", eventValue);

		Bundle params = new Bundle();
		params.putString("price", Float.toString(price));
		params.putString("currency", currency);
		params.putString("item_id", contentId);

		FirebaseAnalytics.getInstance(this).logEvent("user_purchase",params);

		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		Bundle parameters = new Bundle();
		parameters.putString("fb_content_id", contentId); // コンテンツID
		// BigDecimal.valueOf takes a double, so the float is widened first: 1.1f becomes
		// 1.100000023841858. Currency.getInstance throws IllegalArgumentException for a code that
		// is not ISO 4217, and the first two events have already been logged by then.
		logger.logPurchase(BigDecimal.valueOf(price), // 価格
				Currency.getInstance(currency), // 通貨
				parameters);
	}
	public void Analytics_send_user_login_bonus(String loginBonusId, String day) {
		// Firebase and the Facebook logger receive the same bundle; day is sent as text, not as a
		// number.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("login_bonus_id", loginBonusId);
		eventValue.put("day", day);
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"user_login_bonus", eventValue);

		Bundle bundle = new Bundle();
		bundle.putString("login_bonus_id", loginBonusId);
		bundle.putString("day", day);
		FirebaseAnalytics.getInstance(this).logEvent("user_login_bonus", bundle);

		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		logger.logEvent("user_login_bonus", bundle);
	}
	public void Analytics_send_user_start_download() {
		// AppsFlyer gets an empty value map and Firebase an empty bundle, so only the event name
		// is reported; the next three methods follow the same pattern.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"user_start_download", eventValue);

		FirebaseAnalytics.getInstance(this).logEvent("user_start_download", new Bundle());

		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		logger.logEvent("user_start_download");
	}
	public void Analytics_send_user_finish_download() {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"user_finish_download", eventValue);

		FirebaseAnalytics.getInstance(this).logEvent("user_finish_download", new Bundle());

		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		logger.logEvent("user_finish_download");
	}
	public void Analytics_send_user_finish_tutorial() {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"user_finish_tutorial", eventValue);

		FirebaseAnalytics.getInstance(this).logEvent("user_finish_tutorial", new Bundle());

		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		logger.logEvent("user_finish_tutorial");
	}
	public void Analytics_send_user_skip_tutorial() {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"user_skip_tutorial", eventValue);

		FirebaseAnalytics.getInstance(this).logEvent("user_skip_tutorial", new Bundle());

		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		logger.logEvent("user_skip_tutorial");
	}
	public void Analytics_send_user_gacha(String gachaId, String useItemId, int num) {
		// From here on each method logs only to Firebase, putting its arguments in a Bundle under
		// the keys shown; int values use putInt so they stay numeric.
		Bundle bundle = new Bundle();
		bundle.putString("gacha_id", gachaId);
		bundle.putString("use_item_id", useItemId);
		bundle.putInt("num", num);
		FirebaseAnalytics.getInstance(this).logEvent("user_gacha", bundle);
	}
	public void Analytics_send_user_box_gacha(String gachaId, String useItemId, int num) {
		Bundle bundle = new Bundle();
		bundle.putString("gacha_id", gachaId);
		bundle.putString("use_item_id", useItemId);
		bundle.putInt("num", num);
		FirebaseAnalytics.getInstance(this).logEvent("user_box_gacha", bundle);
	}
	public void Analytics_send_user_begin_gacha(String charId) {
		Bundle bundle = new Bundle();
		bundle.putString("char_id", charId);

		FirebaseAnalytics.getInstance(this).logEvent("user_begin_gacha", bundle);
	}
	public void Analytics_send_user_finish_event(String eventId, String division) {
		Bundle bundle = new Bundle();
		bundle.putString("event_id", eventId);
		bundle.putString("division", division);

		FirebaseAnalytics.getInstance(this).logEvent("user_finish_event", bundle);
	}
	public void Analytics_send_user_lose_event(String eventId, String division) {
		Bundle bundle = new Bundle();
		bundle.putString("event_id", eventId);
		bundle.putString("division", division);

		FirebaseAnalytics.getInstance(this).logEvent("user_lose_event", bundle);
	}
	public void Analytics_send_user_skip_event(String eventId, String division) {
		Bundle bundle = new Bundle();
		bundle.putString("event_id", eventId);
		bundle.putString("division", division);

		FirebaseAnalytics.getInstance(this).logEvent("user_skip_event", bundle);
	}
	public void Analytics_send_user_finish_story(String league, String division) {
		Bundle bundle = new Bundle();
		bundle.putString("league", league);
		bundle.putString("division", division);

		FirebaseAnalytics.getInstance(this).logEvent("user_finish_story", bundle);
	}
	public void Analytics_send_user_lose_story(String league, String division) {
		Bundle bundle = new Bundle();
		bundle.putString("league", league);
		bundle.putString("division", division);

		FirebaseAnalytics.getInstance(this).logEvent("user_lose_story", bundle);
	}
	public void Analytics_send_user_skips_story(String league, String division) {
		Bundle bundle = new Bundle();
		bundle.putString("league", league);
		bundle.putString("division", division);

		FirebaseAnalytics.getInstance(this).logEvent("user_skips_story", bundle);
	}
	public void Analytics_send_user_finish_exhibition(String exhibitionId) {
		Bundle bundle = new Bundle();
		bundle.putString("exhibition_id", exhibitionId);

		FirebaseAnalytics.getInstance(this).logEvent("user_finish_exhibition", bundle);
	}
	public void Analytics_send_user_loses_exhibition(String exhibitionId) {
		Bundle bundle = new Bundle();
		bundle.putString("exhibition_id", exhibitionId);

		FirebaseAnalytics.getInstance(this).logEvent("user_loses_exhibition", bundle);
	}
	public void Analytics_send_user_restore_ap() {
		// An empty bundle is logged, so only the event name is recorded.
		Bundle bundle = new Bundle();

		FirebaseAnalytics.getInstance(this).logEvent("user_restore_ap", bundle);
	}
	public void Analytics_send_user_challange_complete(String challangeId) {
		Bundle bundle = new Bundle();
		bundle.putString("challange_id", challangeId);

		FirebaseAnalytics.getInstance(this).logEvent("user_challange_complete", bundle);
	}
	public void Analytics_send_user_bingo_complete(String bingoId) {
		Bundle bundle = new Bundle();
		bundle.putString("bingo_id", bingoId);

		FirebaseAnalytics.getInstance(this).logEvent("user_bingo_complete", bundle);
	}
	public void Analytics_send_user_level_up(int level) {
		Bundle bundle = new Bundle();
		bundle.putInt("level", level);

		FirebaseAnalytics.getInstance(this).logEvent("user_level_up", bundle);
	}
	public void Analytics_send_user_gives_present(String itemId, String characterId) {
		Bundle bundle = new Bundle();
		bundle.putString("item_id", itemId);
		bundle.putString("character_id", characterId);

		FirebaseAnalytics.getInstance(this).logEvent("user_gives_present", bundle);
	}
	public void Analytics_send_user_views_scenario(String scenarioId) {
		Bundle bundle = new Bundle();
		bundle.putString("scenario_id", scenarioId);

		FirebaseAnalytics.getInstance(this).logEvent("user_views_scenario", bundle);
	}
	public void Analytics_send_user_item_purchase(String itemId) {
		Bundle bundle = new Bundle();
		bundle.putString("item_id", itemId);

		FirebaseAnalytics.getInstance(this).logEvent("user_item_purchase", bundle);
	}
	public void Analytics_send_user_start_tour() {
		Bundle bundle = new Bundle();

		FirebaseAnalytics.getInstance(this).logEvent("user_start_tour", bundle);
	}
	public void Analytics_send_user_upgrades_building(String building, int level) {
		Bundle bundle = new Bundle();
		bundle.putString("building", building);
		bundle.putInt("level", level);

		FirebaseAnalytics.getInstance(this).logEvent("user_upgrades_building", bundle);
	}
	public void Analytics_send_user_popularity_ranking_vote(String characterId) {
		Bundle bundle = new Bundle();
		bundle.putString("character_id", characterId);

		FirebaseAnalytics.getInstance(this).logEvent("user_popularity_ranking_vote", bundle);
	}
	public void Analytics_send_user_exchange(String itemId) {
		Bundle bundle = new Bundle();
		bundle.putString("item_id", itemId);

		FirebaseAnalytics.getInstance(this).logEvent("user_exchange", bundle);
	}
	public void Analytics_send_user_skill_mixer() {
		Bundle bundle = new Bundle();

		FirebaseAnalytics.getInstance(this).logEvent("user_skill_mixer", bundle);
	}

	/*
		GCMregister
	*/
    public void validateGCM(String projectNumber)
    {
        // Delegates registration to GCMUtil; the token and status getters below read that object's
        // state.
        _gcmUtil.validateGCM(projectNumber);
    }
    public String getGCMToken()
    {
        return _gcmUtil.getToken();
    }
    public boolean IsGCMRegistDone()
    {
        return _gcmUtil.IsRegistDone();
    }
    public boolean IsGCMRegistSuccess()
    {
        return _gcmUtil.IsRegistSuccess();
    }

    // GAID
    private String _gaid = null;
    /**
     * Lowered when a fetch starts and raised when the worker thread ends, whatever the outcome.
     */
    private boolean _isEndGetGAID = false;
    // GAID取得
    public void StartGetGAID(){
        // Lowered before the worker starts, so callers see false until this fetch ends; meanwhile
        // _gaid keeps its previous value, and it keeps that value if the fetch fails.
        _isEndGetGAID = false;

        // 内部でのみ使用するので匿名型
        Thread thread = new Thread( new Runnable(){
                    public void run(){
            //別スレッド処理
            try{

                // 完了していても再度取得
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                String id = adInfo.getId();
                adInfo.isLimitAdTrackingEnabled();
                _gaid = id;
            }catch (Exception e) {
                // この辺がPLAYサービス無しのときの処理
            }

            // Raised after both success and failure, so IsEndGetGAID means finished, not
            // succeeded, and GetGAID may still return null.
            _isEndGetGAID = true;
                    }
                });

        thread.start();
    }
    public boolean IsEndGetGAID(){
        return _isEndGetGAID;
    }
    public String GetGAID(){
        return _gaid;
    }

    public int GetOSVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    // 端末の種別取得
    public String GetDevice()
    {
        return Build.DEVICE;
    }


	private boolean IsRelease()
	{
		return AppSetting.IS_RELEASE;
	}


    public String GetSystemInfoStr()
    {
    	String dbgStr = "";

        // Builds one line such as "brand:B device:D release:9 sdk_int:28" from the Build
        // constants.
        dbgStr += "brand:" + Build.BRAND;
    	dbgStr += " device:" + Build.DEVICE;
    	dbgStr += " release:" + Build.VERSION.RELEASE;
    	dbgStr += " sdk_int:" + Build.VERSION.SDK_INT;

        return dbgStr;
    }

	private void DebugLog(String objName, String str)
	{
		// Every message goes out at debug level under one fixed tag; objName does not change the
		// output.
		Log.d("amz1406Activity",str);
	}


////////////////////////////////////////////////////////////////////////////
// Signatureの取得
public String getSignature()
{
	String sig = "";

	PackageManager pm = this.getPackageManager();

	try
	{
	    // Joins the hex text of each signing certificate of this package in array order; if the
	    // package lookup throws, an empty string is returned.
	    PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
	    StringBuilder builder = new StringBuilder();
	    for (int i = 0; i < packageInfo.signatures.length; i++)
	    {
	        builder.append(packageInfo.signatures[i].toCharsString());

	    }

	    sig = builder.toString();
	}
	catch (Exception ex) {

	}

	return sig;
}


    ///////////////////////////////////////////////////////////////////////////////////////
    // マーケット別定義
    ///////////////////////////////////////////////////////////////////////////////////////
    // Googleplayか
    private boolean IsForGooglePlay()
    {
        String str = "true";

        if (str.equals("true"))
        {
            return true;
        }

        return false;
    }


//////////////////////////////////////////////////////////////////////////////////////////////////////
    private void showComposer(String dbgstr)
	{
    }

}
