// Plain stand-in for JCVideoPlayerStandard of the app's modified JCVideoPlayer fork (no video engine; see
// JCVideoPlayer), written from the app's calls: reports playback completion to an OnSeekProgressListener.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    private OnSeekProgressListener seekListener;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarListener(OnSeekProgressListener listener) {
        seekListener = listener;
    }

    @Override
    protected void onAutoCompletion() {
        if (seekListener != null) {
            seekListener.onVideoPlayComplete(100, getDuration());
        }
    }

    public interface OnSeekProgressListener {
        void onVideoPlayComplete(int progressPercent, int durationMs);
    }
}
