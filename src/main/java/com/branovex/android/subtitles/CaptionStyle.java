package com.branovex.android.subtitles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.google.android.exoplayer2.text.CaptionStyleCompat;

/**
 * Options for rendering closed captions.
 */
public class CaptionStyle {

  /** The default foreground color for captions. */
  public static int defaultForegroundColor = Color.WHITE;

  /** The default background color for captions. */
  public static int defaultBackgroundColor = Color.TRANSPARENT;

  /** The default window color for captions. */
  public static int defaultWindowColor = Color.TRANSPARENT;

  /** The default edge type for captions. */
  public static int defaultEdgeType = CaptionStyleCompat.EDGE_TYPE_NONE;

  /** The default edge color for captions. */
  public static int defaultEdgeColor = Color.TRANSPARENT;

  /** The default text size for captions. */
  public static int defaultTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;

  /** The default margin start for captions. */
  public static int defaultMarginStart = 0;

  /** The default stroke width. */
  public static int defaultStrokeWidth = 0;

  /**
   * The default text scale.
   */
  public static float defaultTextScale = 1.0f;

  /** The default padding at the start. */
  public static int defaultPaddingStart = 0;

  /** The default padding at the end. */
  public static int defaultPaddingEnd = 0;

  /** The default padding at the top. */
  public static int defaultPaddingTop = 0;

  /** The default padding at the bottom. */
  public static int defaultPaddingBottom = 0;

  /**
   * The default typeface of the text.
   */
  public static Typeface defaultTypeface = Typeface.DEFAULT;

  /**
   * The default bold state of the text.
   */
  public static boolean defaultBold = false;


  /** The color of text and bitmap captions. */
  public final int foregroundColor;

  /** The background color of the captions. */
  public final int backgroundColor;

  /** The color of the window containing the caption. */
  public final int windowColor;

  /** Edge type of the text */
  public final int edgeType;

  /** Color for all of the out lines and drop shadows. */
  public final int edgeColor;

  /** The text size. */
  public final int textSize;

  /** The margin start for captions. */
  public final int marginStart;

  /**
   * The stroke width.
   */
  public final int strokeWidth;

  /**
   * The typeface of the text.
   */
  public final Typeface typeface;

  /**
   * The text scale.
   */
  public final float textScale;

  /**
   * The radius of the shadow effect.
   */
  public final int shadowRadius;

  /** Flag if the text should be bold. */
  public final boolean bold;

  /**
   * The padding at the start of the cue box.
   */
  public final int paddingStart;

  /**
   * The padding at the end of the cue box.
   */
  public final int paddingEnd;

  /**
   * The padding at the top of the cue box.
   */
  public final int paddingTop;

  /**
   * The padding at the bottom of the cue box.
   */
  public final int paddingBottom;

  /**
   * The has flags record whether a value was set explicitly rather than taken from the defaults.
   * The value fields hold a usable value in either case.
   */
  public final boolean hasForegroundColor;

  public final boolean hasBackgroundColor;

  public final boolean hasWindowColor;

  public final boolean hasEdgeType;

  public final boolean hasTextSize;

  public final boolean hasMarginStart;

  public final boolean hasShadowRadius;

  public final boolean hasEdgeColor;

  public final boolean hasStrokeWidth;

  public final boolean hasCustomTypeface;

  /** The text alignment for cues. */
  public final int textAlignment;

  /** Pixels the captions are moved down by (up when negative), e.g. to clear a controller. */
  public final int verticalOffset;


  /**
   * Only CaptionStyleBuilder.build calls this. The long run of adjacent int and boolean parameters
   * means a swapped argument still compiles, so the order must match build exactly.
   */
  private CaptionStyle(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, int textSize, int marginStart, int strokeWidth,
      Typeface typeface, float textScale,
      int shadowRadius,
      boolean hasShadowRadius,
      boolean hasForegroundColor,
      boolean hasBackgroundColor,
      boolean hasWindowColor,
      boolean hasEdgeType,
      boolean hasTextSize,
      boolean hasMarginStart,
      boolean hasStrokeWidth,
      boolean hasCustomTypeface,
      boolean hasEdgeColor,
      int paddingStart,
      int paddingEnd, int paddingTop, int paddingBottom, boolean bold, int textAlignment, int verticalOffset) {
    super();
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.windowColor = windowColor;
    this.edgeType = edgeType;
    this.edgeColor = edgeColor;
    this.textSize = textSize;
    this.marginStart = marginStart;
    this.strokeWidth = strokeWidth;
    this.typeface = typeface;
    this.textScale = textScale;
    this.shadowRadius = shadowRadius;

    this.hasShadowRadius = hasShadowRadius;
    this.hasForegroundColor = hasForegroundColor;
    this.hasBackgroundColor = hasBackgroundColor;
    this.hasWindowColor = hasWindowColor;
    this.hasEdgeType = hasEdgeType;
    this.hasTextSize = hasTextSize;
    this.hasMarginStart = hasMarginStart;
    this.hasEdgeColor = hasEdgeColor;
    this.hasStrokeWidth = hasStrokeWidth;
    this.hasCustomTypeface = hasCustomTypeface;

    this.paddingStart = paddingStart;
    this.paddingEnd = paddingEnd;
    this.paddingTop = paddingTop;
    this.paddingBottom = paddingBottom;
    this.bold = bold;
    this.textAlignment = textAlignment;
    this.verticalOffset = verticalOffset;
  }

  /**
   * Field initializers read the static defaults when a builder is created. Changing a default
   * affects builders created afterwards, not styles already built.
   */
  public static class CaptionStyleBuilder {

    private int foregroundColorBuilder = defaultForegroundColor;
    private boolean hasForegroundColorFlag;
    private int backgroundColorBuilder = defaultBackgroundColor;
    private boolean hasBackgroundColorFlag;
    private int windowColorBuilder = defaultWindowColor;
    private boolean hasWindowColorFlag;
    private int edgeTypeBuilder = defaultEdgeType;
    private boolean hasEdgeTypeFlag;
    private int edgeColorBuilder = defaultEdgeColor;
    private boolean hasEdgeColorFlag;
    private int textSizeBuilder = defaultTextSizeUnit;
    private boolean hasTextSizeFlag;
    private int marginStartBuilder = defaultMarginStart;
    private boolean hasMarginStartFlag;
    private int strokeWidthBuilder = defaultStrokeWidth;
    private float textScaleBuilder = defaultTextScale;
    /**
     * Shadow radius has no static default and starts at 0.
     */
    private int shadowRadiusBuilder;
    private boolean hasShadowRadius;
    private Typeface typefaceBuilder = defaultTypeface;
    private boolean hasStrokeWidthFlag;
    private boolean hasCustomTypefaceFlag;
    private int paddingStartBuilder = defaultPaddingStart;
    private int paddingEndBuilder = defaultPaddingEnd;
    private int paddingTopBuilder = defaultPaddingTop;
    private int paddingBottomBuilder = defaultPaddingBottom;
    private boolean boldBuilder = defaultBold;
    private int textAlignmentBuilder = 0;
    private int verticalOffsetBuilder = 0;


    /**
     * A new builder starts from the static defaults; from() starts from an existing style.
     */
    public CaptionStyleBuilder() {
    }

    /**
     * The flag is stored exactly as passed, independent of the value. A color can be set with its
     * flag false.
     */
    public CaptionStyleBuilder setForegroundColor(int foregroundColor, boolean hasForegroundColorFlag) {
      this.foregroundColorBuilder = foregroundColor;
      this.hasForegroundColorFlag = hasForegroundColorFlag;
      return this;
    }

    public CaptionStyleBuilder setBackgroundColor(int backgroundColor, boolean hasBackgroundColorFlag) {
      this.backgroundColorBuilder = backgroundColor;
      this.hasBackgroundColorFlag = hasBackgroundColorFlag;
      return this;
    }

    public CaptionStyleBuilder setWindowColor(int windowColor, boolean hasWindowColorFlag) {
      this.windowColorBuilder = windowColor;
      this.hasWindowColorFlag = hasWindowColorFlag;
      return this;
    }

    public CaptionStyleBuilder setEdgeType(int edgeType, boolean hasEdgeTypeFlag) {
      this.edgeTypeBuilder = edgeType;
      this.hasEdgeTypeFlag = hasEdgeTypeFlag;
      return this;
    }

    public CaptionStyleBuilder setTextSize(int textSize, boolean hasTextSizeFlag) {
      this.textSizeBuilder = textSize;
      this.hasTextSizeFlag = hasTextSizeFlag;
      return this;
    }

    public CaptionStyleBuilder setMarginStart(int marginStart, boolean hasMarginStartFlag) {
      this.marginStartBuilder = marginStart;
      this.hasMarginStartFlag = hasMarginStartFlag;
      return this;
    }

    /**
     * Always marks the edge color as set. As a result, from() yields hasEdgeColor true even when
     * the source style had it false.
     */
    public CaptionStyleBuilder setEdgeColor(int edgeColor) {
      this.edgeColorBuilder = edgeColor;

      this.hasEdgeColorFlag = true;
      return this;
    }

    /**
     * Padding, bold, text scale and alignment have no has flag. Their values are used as they are.
     */
    public CaptionStyleBuilder setPaddingStart(int paddingStart) {
      this.paddingStartBuilder = paddingStart;
      return this;
    }

    public CaptionStyleBuilder setPaddingEnd(int paddingEnd) {
      this.paddingEndBuilder = paddingEnd;
      return this;
    }

    public CaptionStyleBuilder setPaddingTop(int paddingTop) {
      this.paddingTopBuilder = paddingTop;
      return this;
    }

    public CaptionStyleBuilder setPaddingBottom(int paddingBottom) {
      this.paddingBottomBuilder = paddingBottom;
      return this;
    }

    public CaptionStyleBuilder setBold(boolean bold) {
      this.boldBuilder = bold;
      return this;
    }

    /**
     * A negative width resets to defaultStrokeWidth and clears the flag. For example,
     * setStrokeWidth(-3, true) gives width 0 and hasStrokeWidth false.
     */
    public CaptionStyleBuilder setStrokeWidth(int strokeWidth, boolean hasStrokeWidthFlag) {
      if (strokeWidth >= 0) {
        this.strokeWidthBuilder = strokeWidth;
        this.hasStrokeWidthFlag = hasStrokeWidthFlag;
      } else {
        this.strokeWidthBuilder = defaultStrokeWidth;
        this.hasStrokeWidthFlag = false;
      }
      return this;
    }

    public CaptionStyleBuilder setTextScale(float textScale) {
      // A non-positive scale falls back to the default. For example, 0f or -0.5f gives 1.0f.
      this.textScaleBuilder = textScale <= 0 ? defaultTextScale : textScale;
      return this;
    }

    public CaptionStyleBuilder setShadowRadius(int shadowRadius, boolean hasShadowRadius) {
      this.shadowRadiusBuilder = shadowRadius;
      this.hasShadowRadius = hasShadowRadius;
      return this;
    }

    /**
     * Null restores the default typeface. A typeface equal to defaultTypeface counts as not custom
     * even when passed explicitly.
     */
    public CaptionStyleBuilder setTypeface(Typeface typeface) {
      if (typeface == null) {
        this.typefaceBuilder = defaultTypeface;
        this.hasCustomTypefaceFlag = false;
      } else {
        this.typefaceBuilder = typeface;
        this.hasCustomTypefaceFlag = !typeface.equals(defaultTypeface);
      }
      return this;
    }

    public CaptionStyleBuilder setTextAlignment(int textAlignment) {
      this.textAlignmentBuilder = textAlignment;
      return this;
    }

    public CaptionStyleBuilder setVerticalOffset(int verticalOffset) {
      this.verticalOffsetBuilder = verticalOffset;
      return this;
    }

    /**
     * Each call creates a new immutable style from the current builder values. Later setter calls
     * do not change styles already built.
     */
    public CaptionStyle build() {
      return new CaptionStyle(
          foregroundColorBuilder,
          backgroundColorBuilder,
          windowColorBuilder,
          edgeTypeBuilder,
          edgeColorBuilder,
          textSizeBuilder,
          marginStartBuilder,
          strokeWidthBuilder,
          typefaceBuilder,
          textScaleBuilder,
          shadowRadiusBuilder,
          hasShadowRadius,
          hasForegroundColorFlag,
          hasBackgroundColorFlag,
          hasWindowColorFlag,
          hasEdgeTypeFlag,
          hasTextSizeFlag,
          hasMarginStartFlag,
          hasStrokeWidthFlag,
          hasCustomTypefaceFlag,
          hasEdgeColorFlag,
          paddingStartBuilder,
          paddingEndBuilder,
          paddingTopBuilder,
          paddingBottomBuilder,
          boldBuilder,
          textAlignmentBuilder,
          verticalOffsetBuilder
      );
    }

    /**
     * captionStyle must not be null. Every value passes through its setter again, so the stroke
     * width, text scale and typeface rules are reapplied to the copy.
     */
    public static CaptionStyleBuilder from(CaptionStyle captionStyle) {
      return new CaptionStyleBuilder()
          .setForegroundColor(captionStyle.foregroundColor, captionStyle.hasForegroundColor)
          .setBackgroundColor(captionStyle.backgroundColor, captionStyle.hasBackgroundColor)
          .setWindowColor(captionStyle.windowColor, captionStyle.hasWindowColor)
          .setEdgeType(captionStyle.edgeType, captionStyle.hasEdgeType)
          .setEdgeColor(captionStyle.edgeColor)
          .setTextSize(captionStyle.textSize, captionStyle.hasTextSize)
          .setMarginStart(captionStyle.marginStart, captionStyle.hasMarginStart)
          .setStrokeWidth(captionStyle.strokeWidth, captionStyle.hasStrokeWidth)
          .setTextScale(captionStyle.textScale)
          .setShadowRadius(captionStyle.shadowRadius, captionStyle.hasShadowRadius)
          .setTypeface(captionStyle.typeface)
          .setPaddingStart(captionStyle.paddingStart)
          .setPaddingEnd(captionStyle.paddingEnd)
          .setPaddingTop(captionStyle.paddingTop)
          .setPaddingBottom(captionStyle.paddingBottom)
          .setBold(captionStyle.bold)
          .setTextAlignment(captionStyle.textAlignment)
          .setVerticalOffset(captionStyle.verticalOffset);
    }
  }
}
