package com.branovex.android.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;
import com.branovex.sdk.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * A View that hosts the video surface of a {@link PlayerController}.
 */
public class PlayerView extends FrameLayout implements PlayerContainer {
    protected PlayerController playerController;
    protected View surfaceView;
    /**
     * The surface currently handed to the controller. It is kept so that a controller set later
     * receives it too. Only the texture path creates it, so releaseSurface releases it only for
     * the texture surface type.
     */
    protected Surface surface;
    protected FrameLayout videoContainer;
    private PlayerLifecycle lifecycleDelegate;
    private boolean playbackEnabled;
    private int scalingMode = 0;
    private float aspectRatio;
    // we support either surface view (0) or texture (1) as surface type
    private int surfaceType = 0;
    private boolean surfaceHidden;

    /**
     * Views created by view extensions; they are registered with every controller passed to
     * setPlayerController.
     */
    private List<View> pendingViews;


    private ViewComponentRegistry factoryRegistry;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Stored first so that a controller set after creation still gets this surface.
            surface = surfaceHolder.getSurface();
            if (playerController != null) {
                playerController.setSurface(surfaceHolder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // The controller is detached before the reference is dropped; a SurfaceView's surface
            // is not released here.
            if (playerController != null) {
                playerController.setSurface(null);
            }
            surface = null;
        }
    };

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            // This Surface is created by the view, so it is released in onSurfaceTextureDestroyed.
            surface = new Surface(surfaceTexture);
            if (playerController != null) {
                playerController.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (playerController != null) {
                playerController.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Updates the aspect ratio when the video size changes
     */
    private final NoOpPlayerListener aspectRatioListener = new NoOpPlayerListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, float colorRange) {
            // A height of 0 gives a ratio of 1 instead of dividing by zero. Example: 1920 by 1080
            // with a third argument of 1 gives about 1.78.
            setAspectRatio(height == 0 ? 1 : (width * colorRange) / height);
        }
    };


    public PlayerView(Context context) {
        this(context, null, 0);
    }


    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Needed to make it behave properly inside a RelativeLayout
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        readAttributes(context, attrs);
        videoContainer = new FrameLayout(context, null, 0) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Get the dimensions of our container
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                // Ok get the adjusted size
                Pair<Integer, Integer> measures = computeMeasuredSize(w, h);

                // Remeasures with exact specs only when the computed size differs, so children are
                // laid out at the adjusted size.
                if ((w != measures.first || h != measures.second)) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(measures.first, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measures.second, MeasureSpec.EXACTLY));
                }
                // The container stays invisible until the first nonzero aspect ratio reaches a
                // measure pass.
                if (aspectRatio != 0 && videoContainer.getVisibility() == View.INVISIBLE) {
                    videoContainer.setVisibility(View.VISIBLE);
                }
            }
        };
        videoContainer.setVisibility(View.INVISIBLE);
        // Index 0 keeps the video behind the other children of this view.
        addView(videoContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The layout editor skips extension lookup, which leaves pendingViews null.
        if (!isInEditMode()) {
            initViewComponents();
        }
    }


    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, boolean playbackEnabled) {
        this(context, attrs, defStyleAttr);
        this.playbackEnabled = !playbackEnabled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (playerController != null && playerController.getAdsStateChecker() != null
                && playerController.getAdsStateChecker().isPlayingAd()) {
            // Keep the focus on this view while an ad is playing
            requestFocus();
        }
        return super.dispatchKeyEvent(event);
    }

    private void initViewComponents() {
        ensureRegistry();
        pendingViews = new LinkedList<View>();

        List<ViewExtensionProvider.ViewExtension> listComps = new ArrayList<>(factoryRegistry.getViewComponents().values());
        // sort these by priority first
        // we want to have lowest priority first
        Collections.sort(listComps, new Comparator<ViewExtensionProvider.ViewExtension>() {
            @Override
            public int compare(ViewExtensionProvider.ViewExtension lhs, ViewExtensionProvider.ViewExtension rhs) {
                // Sorts by ascending priority, so lower-priority views are created and registered
                // first.
                return lhs.getPriority() - rhs.getPriority();
            }
        });

        for (ViewExtensionProvider.ViewExtension ext : listComps) {
            Collection<? extends View> views = ext.createViews(this);
            pendingViews.addAll(views);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PlayerView,
                0, 0
        );
        try {
            surfaceType = a.getInt(R.styleable.PlayerView_surface, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading fails.
            a.recycle();
        }
    }

    void ensureRegistry() {
        if (factoryRegistry == null) {
            factoryRegistry = ViewComponentRegistry.create();
        }
    }

    private void addTextureSurface() {
        TextureView v = new TextureView(getContext(), null);
        v.setSurfaceTextureListener(textureListener);
        videoContainer.addView(v, 0, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // surface stays unset until onSurfaceTextureAvailable fires.
        this.surfaceView = v;
    }

    private void addSurfaceView() {
        SurfaceView v = new SurfaceView(getContext());

        v.getHolder().addCallback(surfaceCallback);
        videoContainer.addView(v, 0, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            v.setSecure(!PlayerSDK.strictMode);
        }
        surfaceView = v;
        // Taken from the holder only if already valid; surfaceCreated assigns it when the surface
        // is created.
        Surface holderSurface = v.getHolder().getSurface();
        if (holderSurface != null && holderSurface.isValid()) {
            surface = holderSurface;
        }
    }

    private void setAspectRatio(float aspectRatio) {
        // Relayout happens only when the ratio actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            if (surfaceView != null) {
                surfaceView.requestLayout();
            }
        }
    }


    /**
     * Worked example: a 1000 by 1000 container with aspect ratio 2 gives r = 2, h = 500 and f = 1.
     * The default mode returns 1000 by 500 (fit). Mode 1 returns 2000 by 1000, filling the height
     * and overflowing the width. Ratios within 1 percent of the container keep the original size.
     */
    public Pair<Integer, Integer> computeMeasuredSize(int originalWidth, int originalHeight) {
        // Surface is hidden, so return desired size 0
        if (surfaceHidden) {
            return new Pair<>(0, 0);
        }

        // Scaling mode 2 stretches with no aspect ratio regard
        // Also if the aspectRatio has not yet been set we will stretch as well
        if (aspectRatio == 0 || scalingMode == 2) {
            return new Pair<>(originalWidth, originalHeight);
        } else {
            // Get ratios of the original container
            float ratio = ((float) originalWidth) / originalHeight;
            // Preserve aspect of video in both modes below
            float r = aspectRatio / ratio;

            if (Math.abs(r - 1f) <= 0.01f) {
                // Aspect is identical, no pixels shall be lost
                return new Pair<>(originalWidth, originalHeight);
            } else {
                // Aspect is not identical, let's calculate
                // pixels lost
                float f = 0f;
                int w = originalWidth;
                int h = originalHeight;
                if (r > 1f) {
                    // the ratio is wider, so we are loosing pixels in height
                    // Resize to aspect
                    h = ((int) (originalWidth / aspectRatio));
                    // get difference between restored height and original
                    // norm difference on height
                    f = (originalHeight / (float) h) - 1f;
                } else {
                    // ratio is taller, loosing pixels in width
                    // Resize to aspect
                    w = ((int) (originalHeight * aspectRatio));
                    // norm difference on width
                    f = (originalWidth / (float) w) - 1f;
                }
                if (scalingMode == 1) {
                    // Scale up by the lost fraction so the surface fills the container
                    w = (int) (w + w * f);
                    h = (int) (h + h * f);
                }
                return new Pair<>(w, h);
            }
        }
    }

    @Override
    public PlayerController getPlayerController() {
        // Creates and attaches a controller on first access.
        if (playerController == null) {
            setPlayerController(new PlayerController(getContext()));
        }
        return playerController;
    }

    @Override
    public void setPlayerController(PlayerController newController) {
        // The old controller is detached and released only when a different one replaces it;
        // setting the same controller again keeps it alive. Its listener, container and surface
        // are cleared before release.
        if (this.playerController != null && newController != this.playerController) {
            this.playerController.removePlayerListener(aspectRatioListener);
            this.playerController.setPlayerContainer((PlayerContainer) null);
            this.playerController.setSurface(null);
            this.playerController
                    .releasePlayer();
        }
        this.playerController = newController;
        if (this.playerController != null) {
            this.playerController.setPlayerContainer(this);
            this.playerController.addPlayerListener(aspectRatioListener);

            // The new controller receives this view's playback flag, the pending views and the
            // current surface, in that order.
            this.playerController.setAnalyticsDisabled(playbackEnabled);

            for (View v : pendingViews) {
                this.playerController.addView(v.getId(), v);
            }
            if (surface != null) {
                newController.setSurface(surface);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a delegate created through getLifecycleDelegate is destroyed.
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDestroy();
        }
    }

    @Override
    public PlayerController getController() {
        // Unlike getPlayerController, this never creates a controller and may return null.
        return playerController;
    }

    /**
     * Returns the lifecycle delegate of this view, creating it on first use.
     */
    public PlayerLifecycle getLifecycleDelegate() {
        if (lifecycleDelegate == null) {
            lifecycleDelegate = new PlayerLifecycle(this);
        }
        return lifecycleDelegate;
    }

    /**
     * Returns the video scaling mode.
     */
    @Override
    public int getScalingMode() {
        return scalingMode;
    }

    /**
     * Set the video scaling mode. <br/>
     * <br/>
     * 1 - scales the surface up to fill the parent. <br/>
     * 2 - stretches the surface to the parent. <br/>
     * Any other value fits the aspect of the surface into the parent. <br/>
     *
     * @param scalingMode The scaling mode to use for the surface. <br/>
     */
    @Override
    public void setScalingMode(int scalingMode) {
        if (this.scalingMode != scalingMode) {
            this.scalingMode = scalingMode;
            if (surfaceView != null) {
                surfaceView.requestLayout();
            }
        }
    }

    /**
     * Set the type of the surface to use. The default is 0 (surface view).
     *
     * @param type this can either be 0 (surface view) or 1 (texture view)
     */
    public void setSurfaceType(int type) {
        // Takes effect only when setupSurface next creates a view. To switch an existing surface,
        // releaseSurface must run first.
        if (type == 0 || type == 1) {
            this.surfaceType = type;
        } else {
            throw new IllegalArgumentException(type + " is not a valid surface type!");
        }
    }

    /**
     * Setup the surface here
     */
    protected void setupSurface() {
        // Repeated calls do nothing while a surface view exists.
        if (surfaceView != null) {
            // no need to add it again!
            return;
        }
        if (surfaceType == 1) {
            addTextureSurface();
        } else {
            addSurfaceView();
        }
    }

    @Override
    public void releaseSurface() {
        if (surfaceView != null) {
            // The controller lets go of the surface before it is released.
            if (surface != null) {
                if (playerController != null) {
                    playerController.setSurface(null);
                }
                if (surfaceView instanceof TextureView) {
                    surface.release();
                }
                surface = null;
            }
            // This will also clean any references to the surface
            if (surfaceView instanceof SurfaceView) {
                ((SurfaceView) surfaceView).getHolder().removeCallback(surfaceCallback);
            } else if (surfaceView instanceof TextureView) {
                ((TextureView) surfaceView).setSurfaceTextureListener(null);
            }
            videoContainer.removeView(surfaceView);
            surfaceView = null;
        }
    }

    /**
     * Makes the surface visible/invisible. A hidden surface is measured with a size of 0.
     *
     * @param isVisible <br/>
     *                  <code>true</code> -> the surface is made visible <br/>
     */
    public void setSurfaceVisibility(boolean isVisible) {
        // Hidden means measured as 0 by 0; the surface view itself stays attached.
        this.surfaceHidden = !isVisible;
        if (surfaceView != null) {
            surfaceView.requestLayout();
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        // INVISIBLE keeps the layout space, unlike GONE.
        setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initSurface() {
        setupSurface();
    }

    public ViewGroup getVideoView() {
        return videoContainer;
    }

    @Override
    public ViewGroup getRootView() {
        // Overrides View.getRootView to return this view rather than the window's root.
        return this;
    }
}
