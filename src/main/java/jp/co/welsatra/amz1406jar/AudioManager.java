/*
 * Wraps Android's MediaPlayer and SoundPool behind integer handles for game audio. Background
 * music and voices share one map of MediaPlayer instances keyed by counter-issued handles, and at
 * most one of them is tracked as the current BGM; voices reuse that map but never become the
 * current track. Sound effects go through a SoundPool that setup creates, so setup must run before
 * addSE; the SoundPool sample ID serves as the handle. SeInfo records let isSEPlaying estimate
 * play state from the clip's duration and start time, and a counter decremented by the load
 * callback tracks pending loads.
 */
package jp.co.welsatra.amz1406jar;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AudioManager {

    /**
     * isSEPlaying computes play state from these fields instead of asking SoundPool.
     */
    public class SeInfo
    {
        /**
         * Clip length in milliseconds as reported by MediaPlayer.getDuration, reused from the
         * per-path cache.
         */
        public int _duration = 0;
        public boolean _isLoop = false;
        public boolean _isStop = false;
        public long _startTime = 0;
        /**
         * Stream ID from the latest SoundPool.play; stopSE needs it because SoundPool stops
         * streams, not samples.
         */
        public int _lastStreamId = 0;
    }
    /**
     * Handle-to-player map, shared by BGM and voice entries.
     */
    private HashMap<Integer, MediaPlayer> _bgmList = new HashMap<Integer, MediaPlayer>();
    private MediaPlayer _nowBGM = null;
    private boolean _isBGMPlay = false;

    /**
     * Next handle to issue; it wraps to 0 after passing 99999999, and addBGM checks for
     * collisions.
     */
    private int _bgmCounter = 0;

    private SoundPool _sndPool = null;
    /**
     * Number of addSE loads that SoundPool has not yet reported as complete.
     */
    private int _seLoadCnt = 0;
    private HashMap<Integer, SeInfo> _seIdList = new HashMap<Integer, SeInfo>();
    /**
     * Durations cached by file path, so repeat addSE calls for a path skip creating a MediaPlayer.
     */
    private HashMap<String, Integer> _seDurationMap = new HashMap<String, Integer>();

    private Context _context = null;


    public AudioManager(Context ctx) {

        Log.d("amz1406", "new AudioManager");
        _context = ctx;
    }


    /**
     * maxStreams caps how many sound effects can sound at once.
     */
    public void setup(int maxStreams) {
        // ＳＥのストリーム数を設定する
        _sndPool = new SoundPool(maxStreams, android.media.AudioManager.STREAM_MUSIC, 0);
        // ＳＥのロード完了時に呼び出される処理
        _sndPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Decrements whatever the status, so a failed load still counts as finished for
                // isLoadEnd.
                --_seLoadCnt;
            }
        });
    }


    /**
     * ＳＥのロードが完了しているかを返す。
     * @return	trueだとロードが完了。
     */
    public boolean isLoadEnd() {
        // Also true before any addSE, since the count starts at 0.
        return (_seLoadCnt == 0);
    }

    /**
     * BGMを追加します。
     * @param filepath	追加するBGMのファイルパスを指定します。
     * @return	追加時のハンドルを返します。
     */
    public int addBGM(String filepath) {

        Uri uri = null;
        // From Android O onward the path is wrapped as a file URI; earlier versions hand the
        // string to Uri.parse as given.
        if (isOREOLater()) {
            uri = Uri.fromFile(new File(filepath));
        } else {
            uri = Uri.parse(filepath);
        }

        MediaPlayer bgmmp = null;
        try {
            // create returns null on failure; exceptions take the same null path, so the caller
            // gets -1 either way.
            bgmmp = MediaPlayer.create(_context, uri);
        } catch( Exception e ) {
            bgmmp = null;
        }
        if( bgmmp == null ) {
            return -1;
        }
        // 値を登録
        Integer id = _bgmCounter++;
        // Skips handles still in use, which matters after the counter wraps: with handle 0 held,
        // id 0 is taken, then 1 is tried and the counter ends at 2.
        while ( _bgmList.containsKey(id) ) {
            id = _bgmCounter++;
        }
        // Runs after allocation: issuing 99999999 leaves the counter at 100000000, which resets it
        // to 0 for the next call.
        if ( _bgmCounter > 99999999 ) {
            _bgmCounter = 0;
        }
        _bgmList.put(id, bgmmp);

        return id;
    }

    /**
     * BGMの再生を開始します。
     * @param bgm		再生するBGM(-1を入力すると既に再生中のBGMを再開させます。。
     * @param volume	再生時の音量を指定します。　0.0 - 1.0f
     * @param loopflg	ループさせる場合はtrue
     * @param restart	先頭から再生させる場合はtrue
     */
    public void playBGM(int bgm, float volume, boolean loopflg, boolean restart) {
        MediaPlayer mp;
        // A value of -1 resumes the current track with the new volume and loop settings, without
        // seeking.
        if( bgm == -1 ) {
            mp = _nowBGM;
            if( mp == null ) {
                return;
            }
        } else {
            // An unknown handle gives null here and leaves the current track playing.
            mp = getBGMMediaPlayer( bgm );
            if( mp == null ) {
                return;
            }
            // Requesting the track that is already current does nothing, so its volume and loop
            // arguments are ignored.
            if( mp == _nowBGM ) {
                return;
            }
            if( _nowBGM != null ) {
                // The previous track is paused, not stopped, so it keeps its position for a later
                // play without restart.
                _nowBGM.pause();
            }
            if(restart) mp.seekTo(0);
        }

        mp.setLooping( loopflg );
        mp.setVolume( volume, volume );
        mp.start();

        _nowBGM = mp;
    }
    /**
     * BGMを停止します。
     */
    public void stopBGM() {
        if( _nowBGM != null ) {
            // pause keeps the player prepared and positioned; clearing _nowBGM makes playBGM(-1)
            // return without doing anything afterward.
            _nowBGM.pause();
            _nowBGM = null;
        }
    }
    /**
     * BGMの音量を変更します。
     * @param volume	設定させたい音量を指定します。　0.0 - 1.0f
     */
    public void setBGMVolume(float volume) {
        if( _nowBGM != null ) {
            // Only a playing track is adjusted; a volume set while nothing plays is dropped.
            if( _nowBGM.isPlaying() ) {
                _nowBGM.setVolume(volume,volume);
            }
        }
    }

    /**
     * BGMを解放します。
     * @param bgm	解放するBGMのハンドルを指定します。
     */
    public void releaseBGM(int bgm) {
        MediaPlayer mp = getBGMMediaPlayer( bgm );
        if( mp != null ) {
            // Clears the current pointer before release, so later calls never reach a released
            // player.
            if( mp == _nowBGM ) {
                stopBGM();
            }
            mp.release();
            _bgmList.remove(bgm);
        }
    }

    /**
     * BGMが再生中かを返します。.
     * @return	再生中はtrueを返します。
     */
    public boolean isBGMPlaying() {
        MediaPlayer bgm = _nowBGM;
        if( bgm != null ) {
            if( bgm.isPlaying() ) {
                return true;
            }
        }
        return false;
    }
    // ハンドルからBGMのインスタンスを取得します。
    private MediaPlayer getBGMMediaPlayer(int bgm) {
        // Unknown handles, including -1, give null from the map.
        MediaPlayer mp = _bgmList.get(bgm);
        if( mp != null ) {
            return mp;
        }
        return null;
    }
    /**
     * 全てのBGMを停止します。
     */
    public void stopAllBGM() {
        stopBGM();


        // Pauses every registered player, voices included, since they share _bgmList.
        Iterator<Map.Entry<Integer, MediaPlayer> > it = _bgmList.entrySet().iterator();
        while (it.hasNext()) {
            MediaPlayer bgm = it.next().getValue();
            if( bgm != null ) {
                bgm.pause();
            }
        }

    }


    /**
     * ＳＥを追加します。
     * @param filepath	追加するＳＥの絶対パスを指定します。
     * @return	ＳＥのハンドルを返します。
     */
    public int addSE(String filepath) {

        Uri uri = null;
        if (isOREOLater()) {
            uri = Uri.fromFile(new File(filepath));
        } else {
            uri = Uri.parse(filepath);
        }

        // 再生時間取得
        int duration = 0;
        // Only the first add of a path creates a throwaway MediaPlayer to read the duration; if
        // create returns null, getDuration throws and the catch returns -1.
        if( _seDurationMap.containsKey(filepath) == false ) {
            try {
                MediaPlayer mp = MediaPlayer.create(_context, uri);
                duration = mp.getDuration();
                mp.release();
                _seDurationMap.put(filepath, duration);
            } catch( Exception e ) {
                return -1;
            }
        } else {
            duration = _seDurationMap.get(filepath);
        }
        // ＳＥのロードカウント
        _seLoadCnt++;
        // SoundPool loads from the raw path string, not the URI built above, and its sample ID
        // becomes the handle.
        int seId = _sndPool.load(filepath, 0);

        SeInfo info = new SeInfo();
        info._duration = duration;
        info._isLoop = false;
        info._startTime = 0;
        // Marked stopped until playSE runs, so isSEPlaying reports false for an effect that has
        // not been played.
        info._isStop = true;
        // No stream (0) until playSE stores the real one.
        info._lastStreamId = 0;

        _seIdList.put(seId, info);
        return seId;
    }
    /**
     * ＳＥを再生します。
     * @param se		再生する音声ハンドルを指定します。
     * @param volume	再生時の音量を指定します。　0.0 - 1.0f
     * @param isLoop	ループさせる場合はtrue
     */
    public void playSE(int se, float volume, boolean isLoop) {
        int loop = 0;
        if( isLoop == true ) {
            // SoundPool treats a loop count of -1 as looping forever and 0 as playing once.
            loop = -1;
        }

        SeInfo info = _seIdList.get(se);
        if( info == null ) {
            return;
        }

        info._isLoop = isLoop;
        info._startTime = System.currentTimeMillis();
        info._isStop = false;
        // Priority 0 and rate 1.0; SoundPool returns stream ID 0 when it cannot play, and stopSE
        // later passes that value on.
        info._lastStreamId = _sndPool.play( se, volume, volume, 0, loop, 1.0f );

    }
    /**
     * 再生中のＳＥを停止します。
     * @param se	再生中のＳＥのハンドルを指定します。
     */
    public void stopSE(int se) {
        SeInfo info = _seIdList.get(se);
        if( info == null ) {
            return;
        }
        info._isStop = true;
        // Only the stream from the latest playSE is stopped.
        _sndPool.stop( info._lastStreamId );
    }
    /**
     * ＳＥが再生中かを返します。
     * データの再生時間、ループの有無などから計算により判定しています。
     * @param se	再生中のＳＥのハンドルを指定します。
     * @return	再生中はtrueが返ります。
     */
    public boolean isSEPlaying( int se ) {
        SeInfo info = _seIdList.get(se);
        if( info == null ) {
            return false;
        }
        if( info._isStop ) {
            return false;
        }

        if( info._isLoop ) {
            return true;
        }
        // Elapsed time against duration: a 1500 ms clip started 1200 ms ago counts as playing, but
        // not one started 1600 ms ago.
        long time = System.currentTimeMillis() - info._startTime;
        if( time > info._duration ) {
            return false;
        }
        return true;
    }

    /**
     * ＳＥを解放します。
     * @param se	解放するＳＥのハンドルを指定します。
     */
    public void releaseSE(int se) {
        SeInfo info = _seIdList.get(se);
        if( info == null ) {
            return;
        }
        // Stops first, so a stream does not keep sounding after its sample is unloaded.
        stopSE(se);
        _sndPool.unload(se);
        _seIdList.remove(se);
    }

    /**
     * 全てのＳＥを停止させる。
     */
    public void stopAllSe()
    {
        Set<Integer> keys =  _seIdList.keySet();
        // stopSE never changes the map, so iterating the live key set here does not disturb the
        // loop.
        for (Integer id : keys) {
            stopSE(id);
        }
    }

    public void DebugLog()
    {
    }

    /*--------------------------------------------------------------------------------------------*/
//ボイス追加
/**
 * Ｂｏｉｃｅを追加します。
 * @param filepath	追加するＢｏｉｃｅの絶対パスを指定します。
 * @return	Ｂｏｉｃｅのハンドルを返します。
 */
    public int addVoice(String filepath) {
        // Voices are BGM entries and share the handle space with addBGM.
        return addBGM(filepath);
    }
    /**
     * Ｂｏｉｃｅを再生します。
     * @param voice		再生するＢｏｉｃｅを指定します。
     * @param volume	再生時の音量を指定します。　0.0 - 1.0f
     */
    public void playVoice(int voice, float volume) {
        MediaPlayer mp = getBGMMediaPlayer( voice );
        if( mp == null ) {
            Log.e("amz1406","playVoice :did not call addVoice:" + voice);
            return;
        }

        // Always plays from the start and never becomes _nowBGM, so it can overlap the current
        // BGM.
        mp.seekTo(0);
        mp.setLooping( false );
        mp.setVolume( volume, volume );
        mp.start();

    }
    /**
     *　再生中のＢｏｉｃｅを停止します。
     * @param voice	停止するＢｏｉｃｅのハンドル
     */
    public void stopVoice(int voice) {
        MediaPlayer mp = getBGMMediaPlayer( voice );
        if( mp == null ) return;

        // After stop the player is prepared again, so playVoice can start it.
        mp.stop();
        try {
            // Errors from prepare are ignored, and the player is then left stopped.
            mp.prepare();
        } catch( Exception e ) {
        }
    }
    /**
     * Ｂｏｉｃｅが再生中かを返します。
     * @param voice	判定するＢｏｉｃｅのハンドル
     * @return	再生中はtrue
     */
    public boolean isVoicePlaying(int voice) {
        MediaPlayer mp = getBGMMediaPlayer( voice );
        if( mp == null ) return false;
        return mp.isPlaying();
    }
    /**
     * Ｂｏｉｃｅを解放する。
     * @param voice	解放するＢｏｉｃｅのハンドル
     */
    public void releaseVoice(int voice) {
        releaseBGM(voice);
    }

    private static boolean isOREOLater() {
        // Build.VERSION_CODES.O is API level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
