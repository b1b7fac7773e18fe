// Stand-in for ijkplayer's sample widget tv.danmaku.ijk.media.example.widget.media.IjkVideoView (a video renderer): draws
// nothing; takes the path, and on the first start() after it reports rendering start to the info listener (an empty path
// reports an error); stopPlayback() of an opened path reports completion. Reports are posted on the main looper.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Pause leaves the path opened, so the next start resumes without a second rendering-start report.
 * setVideoPath and stopPlayback cancel a pending report and reset state; after stopPlayback, start
 * needs a new path.
 */
public class IjkVideoView extends FrameLayout {
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer mMediaPlayer = new IMediaPlayer() {
    };
    private final Runnable mRenderingStart = () -> {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mMediaPlayer, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    };
    private String mPath;
    private boolean mOpened, mPlaying;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MediaController controller) {
        // the stand-in shows no controls
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setVideoPath(String path) {
        mHandler.removeCallbacks(mRenderingStart);
        mPath = path;
        mOpened = mPlaying = false;
    }

    public void start() {
        if (mPath == null || mPlaying) return;
        // An empty path never sets mPlaying, so each start call posts another error.
        if (mPath.isEmpty()) {
            mHandler.post(() -> {
                if (mOnErrorListener != null) mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            });
            return;
        }
        mPlaying = true;
        if (!mOpened) {
            mOpened = true;
            mHandler.post(mRenderingStart);
        }
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mRenderingStart);
        if (mOpened) {
            mHandler.post(() -> {
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mMediaPlayer);
            });
        }
        mPath = null;
        mOpened = mPlaying = false;
    }
}
