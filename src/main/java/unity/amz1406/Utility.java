/*
 * Glue called from Unity C# that overlays a full-screen FrameLayout on the current activity and
 * can put a centered ProgressBar in it. All state is static, so every Utility object shares the
 * same layout, bar and style, and the constructor records itself as the shared instance. Init
 * chooses the style and builds the views on the UI thread. The show, hide and value setters act
 * only once that bar exists.
 */
package unity.amz1406;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

/*
 * UnityのC#から呼び出すグルーインターフェース
 */

public class Utility
{
    static private Utility inst = null;
    static private FrameLayout layout = null;
    static private ProgressBar progress;
    static private int progress_type = -1;

    /**
     * Returns 2 once any Utility has been constructed, otherwise 1.
     */
    static public int getChecker()
    {
        return (inst!=null?2:1);
    }
    public Utility()
    {
        inst = this;
    }
    static public Utility getInstance()
    {
        if( inst==null ) inst = new Utility();
        return inst;
    }
    public void Init( int type, final Activity activity )
    {
        setProgressType(type);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The overlay is created only on the first Init and then reused, so a later call
                // with another activity adds its bar to that first layout.
                if( layout==null ) {
                    layout = new FrameLayout(activity);
                    activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    layout.setFocusable(true);
                    layout.setFocusableInTouchMode(true);
                }
                if( progress_type == -1 ) {
                    // no progress
                    return;
                }
                // Each Init that reaches here makes a new bar and adds it to the layout; progress
                // then points only at the newest one.
                progress = new ProgressBar( activity, null, progress_type );
                layout.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER) );
            }
        });
    }
    public void Init( int type )
    {
        Init(type, UnityPlayer.currentActivity);
    }
    public void showProgressBar() {
        if( progress != null ) progress.setVisibility( View.VISIBLE );
    }
    public void hideProgressBar() {
        if( progress != null ) progress.setVisibility( View.GONE );
    }
    public void setProgressMax(int max) {
        // Max, progress and secondary progress apply only to the horizontal style (type 0); for
        // spinner styles these calls do nothing.
        if( progress != null && progress_type == android.R.attr.progressBarStyleHorizontal )
            progress.setMax(max);
    }
    public void setProgress(int value) {
        if( progress != null && progress_type == android.R.attr.progressBarStyleHorizontal )
            progress.setProgress(value);
    }
    public void setSecondaryProgress(int value) {
        if( progress != null && progress_type == android.R.attr.progressBarStyleHorizontal )
            progress.setSecondaryProgress(value);
    }
    public void setProgressType(int type) {
        // Types 0 to 3 map to the horizontal, small, normal and large styles. Any other value
        // leaves progress_type unchanged, so an out-of-range first type keeps -1 and Init adds no
        // bar.
        switch (type) {
            case 0:
                progress_type = android.R.attr.progressBarStyleHorizontal;
                break;
            case 1:
                progress_type = android.R.attr.progressBarStyleSmall;
                break;
            case 2:
                progress_type = android.R.attr.progressBarStyle;
                break;
            case 3:
                progress_type = android.R.attr.progressBarStyleLarge;
                break;
        }
    }
}
